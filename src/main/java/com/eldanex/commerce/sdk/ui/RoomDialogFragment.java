/*
 * Builds a GAlertDialog for a numeric type and message passed as fragment arguments and, for most
 * types, finishes the host activity when the user acts. newInstance packs type and message into
 * the arguments, and onCreateDialog reads them to choose buttons, rewrite the text and decide
 * whether dismissal ends the activity. The activity is captured in onCreate, and each finishing
 * path sets it to null so the activity is finished at most once. Types not handled by the switch
 * show only the message, with no buttons added here.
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
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.sdk.LiveSDKManager;

public class RoomDialogFragment extends LiveDialogFragment
{
	/**
	 * Dialog types; the value given to newInstance selects a case in onCreateDialog.
	 */
	public static final int DIALOG_NORMAL_TIP = 1;

	public static final int DIALOG_BE_STRIKED_OUT_ROOM = 4;

	public static final int DIALOG_FORBIT_CHAT = 5;

	public static final int DIALOG_FORBIT_IP = 6;
	public static final int DIALOG_UNSUPPORT_ROOM = 10001;
	public static final int DIALOG_LIVE_ERROR = 10002;
	public static final int DIALOG_OPEN_VIDEO_PROMT_COST_FLOW=12;
	public static final int DIALOG_3G_PROMT_SET_SAVE_FLOW=11;
	public static final int DIALOG_OPEN_VIDEO_IN_FLOW=15;
	public static final int DIALOG_FORBID_ENTER_ROOM = 9;
	public static final int DIALOG_FORBID_ENTER_ROOM_GUEST = 10;
	public static final int DIALOG_CONCERT_CONFIRM=13;
	public static final int DIALOG_CONCERT_BUY_TICKET=14;


	private static final String EXTRA_MSG = "msg";
	private static final String EXTRA_TYPE = "type";

	/**
	 * When true, onDismiss finishes the host activity; callers can set it, and several types force
	 * it on in onCreateDialog.
	 */
	private boolean dismiss2Finish = false;

	private Handler handler;
	private EditText pwdEditText;

	/**
	 * Captured in onCreate so button callbacks and onDismiss can finish it; set to null after
	 * finishing to prevent a second finish.
	 */
	private FragmentActivity roomActivity;

	/**
	 * Type and message travel in the arguments Bundle, which the fragment framework restores when
	 * the fragment is recreated.
	 */
	public static RoomDialogFragment newInstance(int type, String msg)
	{
		RoomDialogFragment fragment = new RoomDialogFragment();

		Bundle args = new Bundle();
		args.putInt(EXTRA_TYPE, type);
		args.putString(EXTRA_MSG, msg);

		fragment.setArguments(args);
		return fragment;
	}

	public void setOnDismiss2Finish(boolean dismiss2finish)
	{
		dismiss2Finish = dismiss2finish;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handler = new Handler();
		roomActivity = getActivity();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();
		int type = bundle.getInt(EXTRA_TYPE);
		CharSequence msg = bundle.getString(EXTRA_MSG);
		GAlertDialog.Builder qiqiBuilder = new GAlertDialog.Builder(
				getActivity());
		switch (type)
		{
		// Kicked-out and IP-banned users get a single negative button that finishes the activity;
		// this argument type selects the GAlertDialog.Builder overload.
		case DIALOG_BE_STRIKED_OUT_ROOM:
		case DIALOG_FORBIT_IP:
		{
			setDialogNegativeButtonFinishBtn(qiqiBuilder, R.string.btn_ok);
			dismiss2Finish = true;
		}
			break;
		case DIALOG_FORBIT_CHAT:
			qiqiBuilder.setPositiveButton(getActivity().getString(
					R.string.btn_ok));
			break;
		// These cases differ only in the positive button's label; tapping it finishes the
		// activity, and dismissal does too because the flag is forced on.
		case DIALOG_FORBID_ENTER_ROOM:
			buildForbidEnterRoomDialog(qiqiBuilder,R.string.btn_ok);
			dismiss2Finish = true;
			break;
		case DIALOG_FORBID_ENTER_ROOM_GUEST:
			buildForbidEnterRoomDialog(qiqiBuilder,R.string.sdk_text_login);
			dismiss2Finish = true;
			break;
		case DIALOG_CONCERT_CONFIRM:
			buildForbidEnterRoomDialog(qiqiBuilder,R.string.btn_confirm);
			dismiss2Finish = true;
			break;
		case DIALOG_UNSUPPORT_ROOM:
			buildForbidEnterRoomDialog(qiqiBuilder,R.string.btn_ok);
			dismiss2Finish = true;
			break;
		case DIALOG_LIVE_ERROR:
		{
			qiqiBuilder.setPositiveButton(getActivity().getString(
					R.string.btn_ok));
			// The full-width exclamation mark is stripped before the text is parsed as HTML, so
			// markup in the message is rendered rather than shown.
			msg = Html.fromHtml(msg.toString().replace("！", ""));
			dismiss2Finish = true;
		}
			break;
		case DIALOG_NORMAL_TIP:
		{
			qiqiBuilder.setPositiveButton(getActivity().getString(
					R.string.btn_ok));
			String msgString = msg.toString();
			String msgSendFail30Second = LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fail_30_second);
			String msgSendFast = LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fast);
			// Two known server texts get the generic send-failure text and a space in front; a
			// message equal to the "too fast" text becomes failure text, a space, then that text.
			if(msgString.equals(msgSendFail30Second))
			{
				msgString = LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fail)+" "+LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fail_30_second);
			}
			else if(msgString.equals(msgSendFast))
			{
				msgString = LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fail)+" "+LiveSDKManager.getInstance().getApplication().getString(R.string.sdk_msg_send_fast);
			}
			msg = Html.fromHtml(msgString.replace("！", ""));
		}

			break;
		default:
			break;
		}
		// Every type, including unhandled ones, sets the message here after any rewriting above.
		qiqiBuilder.setMessage( msg);
		GAlertDialog qiqiDialog = qiqiBuilder.create();
		qiqiDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{

			@Override
			public void onShow(DialogInterface dialog)
			{
				// The cast assumes the built dialog is a GAlertDialog; the positive button is kept
				// to one line when one exists.
				GButton btn = (GButton) ((GAlertDialog) dialog).getPositiveBtn();
				if (btn != null)
				{
					btn.setSingleLine(true);
				}
			}
		});
		return qiqiDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);

		// Finishes the activity only if this dialog was marked to do so and no button callback has
		// already finished it.
		if (dismiss2Finish && roomActivity != null)
		{
			roomActivity.finish();
			roomActivity = null;
		}

	}

	/**
	 * Overload for a plain AlertDialog.Builder: the finishing listener is attached directly to the
	 * negative button.
	 */
	private void setDialogNegativeButtonFinishBtn(
			AlertDialog.Builder builder, int btnTextResId)
	{
		builder.setNegativeButton(btnTextResId, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (roomActivity != null)
				{
					roomActivity.finish();
					roomActivity = null;
				}
			}
		});
	}
	
	/**
	 * Sets the positive label and a dialog-wide listener; only BUTTON_POSITIVE finishes the
	 * activity, and any other button is ignored.
	 */
	private void buildForbidEnterRoomDialog(GAlertDialog.Builder builder,int btnTextResId){
		builder.setPositiveButton(getActivity().getString(
				btnTextResId));
		builder.setOnClickListener(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (roomActivity != null)
                        {
                            roomActivity.finish();
                            roomActivity = null;
                        }
                        break;
                }
            }
        });
	}
	
	/**
	 * GAlertDialog variant: the label is set as text and the dialog-wide listener reacts only to
	 * BUTTON_NEGATIVE by finishing the activity.
	 */
	private void setDialogNegativeButtonFinishBtn(
			GAlertDialog.Builder builder, int btnTextResId)
	{
		builder.setNegativeButton(getActivity().getString(btnTextResId));
		builder.setOnClickListener(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (roomActivity != null)
                        {
                            roomActivity.finish();
                            roomActivity = null;
                        }
                        break;
                }
            }
        });
	}
}
