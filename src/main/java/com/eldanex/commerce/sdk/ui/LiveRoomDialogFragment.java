/*
 * Builds the alert dialog for a live room from a type code and a message, and can close the
 * hosting activity when the dialog goes away or when certain buttons are pressed. newInstance
 * stores both values in the fragment arguments, and onCreateDialog reads them back. The two
 * password types get a platform AlertDialog with an EditText and OK/Cancel buttons. Every other
 * type gets a GAlertDialog whose buttons and close behaviour are picked per type. onCreate
 * captures the activity in roomActivity, and each finishing path finishes it and then nulls the
 * field.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LiveDialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;

public class LiveRoomDialogFragment extends LiveDialogFragment {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_MSG = "msg";
    /**
     * Type codes read by onCreateDialog. Codes with no case in its switch, such as
     * DIALOG_CONCERT_BUY_TICKET or the flow codes, get a GAlertDialog with the message and no
     * buttons added by this class.
     */
    public static final int DIALOG_NORMAL_TIP = 1;
    public static final int DIALOG_NEED_PASSWORD = 2;
    public static final int DIALOG_PASSWORD_ERROR = 3;
    public static final int DIALOG_BE_STRIKED_OUT_ROOM = 4;
    public static final int DIALOG_FORBIT_CHAT = 5;
    public static final int DIALOG_FORBIT_IP = 6;
    public static final int DIALOG_FORBID_ENTER_ROOM = 9;
    public static final int DIALOG_FORBID_ENTER_ROOM_GUEST = 10;
    public static final int DIALOG_UNSUPPORT_ROOM = 10001;
    public static final int DIALOG_LIVE_ERROR = 10002;

    public static final int DIALOG_CONCERT_CONFIRM = 13;
    public static final int DIALOG_CONCERT_BUY_TICKET = 14;

    public static final int DIALOG_OPEN_VIDEO_PROMT_COST_FLOW = 12;
    public static final int DIALOG_OPEN_VIDEO_IN_FLOW = 15;
    public static final int DIALOG_3G_PROMT_SET_SAVE_FLOW = 11;

    /**
     * Created only for the password types, so it stays null for all other dialogs.
     */
    private EditText pwdEditText;
    private Handler handler;
    /**
     * When true, onDismiss finishes the activity. Several types in onCreateDialog force it to
     * true, but no code here sets it back to false.
     */
    private boolean dismiss2Finish = false;

    /**
     * The type and message go into the arguments so that onCreateDialog can read them; the
     * framework keeps arguments when it recreates the fragment.
     */
    public static LiveRoomDialogFragment newInstance(int type, String msg) {
        LiveRoomDialogFragment f = new LiveRoomDialogFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_MSG, msg);
        f.setArguments(args);
        return f;
    }

    /**
     * Must be called before the dialog is built to matter, and a type that forces finishing
     * overrides a false value.
     */
    public void setOnDismiss2Finish(boolean dismiss2finish){
        dismiss2Finish = dismiss2finish;
    }

    /**
     * Finish paths null this field after calling finish, so the activity is finished at most once
     * through it.
     */
    private FragmentActivity roomActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler binds to the looper of the thread running onCreate, which for fragments is
        // the main thread.
        handler = new Handler();
        roomActivity = getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        final Bundle bundle = getArguments();
        // Requires the arguments from newInstance. msg must be non-null for the password,
        // NORMAL_TIP and LIVE_ERROR types, because those paths call toString on it.
        int type = bundle.getInt(EXTRA_TYPE);
        CharSequence msg = bundle.getString(EXTRA_MSG);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(DIALOG_NEED_PASSWORD == type
            || DIALOG_PASSWORD_ERROR == type ){

            buildPwdInputDialog(builder,type,msg.toString());
            builder.setMessage(msg);
            AlertDialog pwdDialog = builder.create();
            // The positive button only exists once the dialog is shown, so it is made single-line
            // from the show listener.
            pwdDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button btn = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    if(btn != null)
                        btn.setSingleLine(true);
                }
            });
            dialog = pwdDialog;
        }else{
            GAlertDialog.Builder qiqiBuilder = new GAlertDialog.Builder(getActivity());
            switch (type) {
                case DIALOG_NORMAL_TIP:
                    qiqiBuilder.setPositiveButton(getActivity().getString(R.string.btn_ok));
                    // Exact text match: if msg equals one of the two send-failure strings, the
                    // general send-fail text and a space are put before it, giving "<send fail>
                    // <30-second text>".
                    String msgString = msg.toString();
                    String msgSendFail30Second = LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fail_30_second);
                    String msgSendFast = LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fast);
                    if (msgString.equals(msgSendFail30Second)) {
                        msgString = LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fail) + " " + LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fail_30_second);
                    } else if (msgString.equals(msgSendFast)) {
                        msgString = LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fail) + " " + LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fast);
                    }
                    // Full-width exclamation marks are removed, then the text is parsed as HTML so
                    // any markup in the message renders.
                    msg = Html.fromHtml(msgString.replace("！", ""));
                    break;
                case DIALOG_LIVE_ERROR:
                    qiqiBuilder.setPositiveButton(getActivity().getString(R.string.btn_ok));
                    msg = Html.fromHtml(msg.toString().replace("！", ""));
                    dismiss2Finish = true;
                    break;
                case DIALOG_FORBIT_CHAT:
                    qiqiBuilder.setPositiveButton(getActivity().getString(R.string.btn_ok));
                    break;
                // Both types get a single negative button that finishes the activity, and
                // dismissing by any other means finishes it too.
                case DIALOG_FORBIT_IP:
                case DIALOG_BE_STRIKED_OUT_ROOM:
                    setDialogNegativeButtonFinishBtn(qiqiBuilder,R.string.btn_ok);
                    dismiss2Finish = true;
                    break;

                // Same behaviour as the forbid-enter types, but the button is labelled with the
                // confirm text.
                case DIALOG_CONCERT_CONFIRM:
                    buildForbidEnterRoomDialog(qiqiBuilder, R.string.btn_confirm);
                    dismiss2Finish = true;
                    break;
                case DIALOG_UNSUPPORT_ROOM:
                case DIALOG_FORBID_ENTER_ROOM:
                    buildForbidEnterRoomDialog(qiqiBuilder,R.string.btn_ok);
                    dismiss2Finish = true;
                    break;
                case DIALOG_FORBID_ENTER_ROOM_GUEST:
                    buildForbidEnterRoomDialog(qiqiBuilder,R.string.sdk_text_login);
                    dismiss2Finish = true;
                    break;
            }
            // The message is set after the switch so the rewritten NORMAL_TIP and LIVE_ERROR text
            // is the one used.
            qiqiBuilder.setMessage(msg);
            GAlertDialog qiqiDialog = qiqiBuilder.create();
            qiqiDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The positive button is cast to GButton. It can be null for types whose
                    // dialog adds no positive button, hence the check.
                    GButton btn = (GButton) ((GAlertDialog) dialog).getPositiveBtn();
                    if(btn != null)
                        btn.setSingleLine(true);
                }
            });
            dialog = qiqiDialog;
        }

        return dialog;
    }

    /**
     * super runs first. Finishing here also covers back-press or outside-touch dismissal, not only
     * button clicks.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismiss2Finish) {
            if (roomActivity != null) {
                roomActivity.finish();
                roomActivity = null;
            }
        }
    }

    /**
     * The EditText becomes the dialog content. The OK listener reads it on click and, when the
     * text is empty, shows a toast instead of continuing.
     */
    private void buildPwdInputDialog(AlertDialog.Builder builder, final int pwdDialogType, String msg) {

        pwdEditText = new EditText(getActivity());
        builder.setView(pwdEditText);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pwd = pwdEditText.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast(getActivity(), R.string.qiqi_room_pwd_not_be_empty, true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 100);
                }
               }
        });
        // The cancel button closes the whole room activity, not just the dialog.
        setDialogNegativeButtonFinishBtn(builder,R.string.btn_cancel);
    }

    /**
     * Overload for the platform builder, which takes a listener for each button.
     */
    private void setDialogNegativeButtonFinishBtn(AlertDialog.Builder builder,int btnTextResId){
        builder.setNegativeButton(btnTextResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (roomActivity != null) {
                    roomActivity.finish();
                    roomActivity = null;
                }

            }
        });
    }

    /**
     * The GAlertDialog builder takes one listener for all buttons, so the click is filtered on
     * which, and only the positive button finishes the activity.
     */
    private void buildForbidEnterRoomDialog(GAlertDialog.Builder builder, final int btnTextResId){
        builder.setPositiveButton(getActivity().getString(btnTextResId));
        builder.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (roomActivity != null) {
                            roomActivity.finish();
                            roomActivity = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same single-listener scheme as buildForbidEnterRoomDialog, but only the negative button
     * finishes the activity.
     */
    private void setDialogNegativeButtonFinishBtn(GAlertDialog.Builder builder,int btnTextResId){
        builder.setNegativeButton(getActivity().getString(btnTextResId));
        builder.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (roomActivity != null) {
                            roomActivity.finish();
                            roomActivity = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
