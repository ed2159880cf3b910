/*
 * A full-screen input dialog that searches a supplied user list and shows the matches in a
 * SearchResultFragment. setForConformView can instead turn it into a numeric gift-count entry. The
 * two-argument constructor builds the window and views, and the other constructors delegate to it.
 * Dismissing or cancelling resets the size tracking and hides the soft keyboard, and onDismiss
 * also notifies any SoftInputStateCallBack and saves the typed text. The dialog also closes itself
 * when the root layout grows by more than 100 px between reports, or when a touch lands outside
 * the input container. setUserList must be called before a search runs.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.inter.OnInputListener;
import com.eldanex.commerce.lib.widget.MessageLayout;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.ui.personal.SearchResultFragment;
import com.eldanex.commerce.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AudienceSearchDialog extends Dialog implements DialogInterface.OnDismissListener {

    public static final String TAG = "AudienceSearchDialog";

    private Context mCtx;
    private EditText messageBox;
    private MessageLayout rootLayout;
    private SoftInputStateCallBack softInputStateCallBack;
    private View flInputContainer;
    /**
     * Last size reported by the root layout; 0 means no baseline yet, and dismiss and cancel reset
     * it so the next report after showing becomes the new baseline.
     */
    private int lastHeight;
    private TextView searchTv;//搜索
    private List<RoomUser> userList;
    /**
     * Holds the box's text as it was at the last dismissal.
     */
    private String cacheText = "";

    private List<RoomUser> searchResultList;

    public interface SoftInputStateCallBack {

        void onSoftInputShow(int animHeight, int clickHeight);

        void onSoftInputHide();
    }

    /**
     * Delegates to the themed constructor, which already sets the dismiss listener and context;
     * the two lines here set them again.
     */
    public AudienceSearchDialog(@NonNull Context context) {
         this(context, R.style.conciseDialog);

        setOnDismissListener(this);
        mCtx = context;
    }

    public void setUserList(List<RoomUser> userList) {
        this.userList = userList;
    }

    private  InputFilter inputFilter = new InputFilter() {
        // The resulting length is the current text, minus the span being replaced, plus the
        // insertion, e.g. "12345" with "67" appended gives 5 - 0 + 2 = 7, so the input is
        // rejected.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Input that would make the field longer than 6 characters is rejected; a "0" typed
            // into an empty field is dropped, so no leading zero.
            if (dest.length() - (dend - dstart) + (end - start) > 6) {
                return "";
            }
            // Only a source equal to exactly "0" is dropped, so pasting "05" into an empty field
            // still passes.
            if (dest.length() == 0 && source.toString().equals("0")) {
                return "";
            }
            return source;
        }
    };

    /**
     * Must be called after construction, since it reconfigures views found there; clearing the
     * listener first swaps out the search handler, so the button no longer searches.
     */
    public void setForConformView(final OnInputListener onInputListener) {
        messageBox.setHint("");
        messageBox.setInputType(InputType.TYPE_CLASS_NUMBER);
        messageBox.setFilters(new InputFilter[]{inputFilter});
        searchTv.setText("确认");
        searchTv.setOnClickListener(null);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String giftNum = messageBox.getText().toString().trim();

                if (TextUtils.isEmpty(giftNum) || giftNum.equals("0")) {
                    ToastUtils.showToast(getContext(), "请输入礼物个数");
                    return;
                } else  {
                    int num = Integer.parseInt(giftNum);
                    if (num > 999999) {
                        ToastUtils.showToast(getContext(), "超过最大送礼个数");
                        return;
                    }
                }

                // The box is cleared before dismissing, so onDismiss stores an empty cacheText
                // after a confirmed entry.
                onInputListener.onInputString(giftNum);
                messageBox.setText("");
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after both dismiss and cancel, since this class registers itself as its own dismiss
        // listener.
        lastHeight = 0;
        if (softInputStateCallBack != null) {
            softInputStateCallBack.onSoftInputHide();
        }
        cacheText = messageBox.getText().toString();
    }

    public AudienceSearchDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mCtx = context;
        // The keyboard is shown when the dialog opens, and the window resizes around it; those
        // resizes are what the size listener below reacts to.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.roomsearchdialog);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        wl.dimAmount = 0f;
        wl.alpha = 1f;
        getWindow().setAttributes(wl);
        setCanceledOnTouchOutside(true);
        rootLayout = (MessageLayout) findViewById(R.id.rootLayout);
        messageBox = (EditText) findViewById(R.id.messageBox);
        flInputContainer = findViewById(R.id.fl_input_container);
        searchTv = (TextView) findViewById(R.id.searchTv);
        searchResultList = new ArrayList<RoomUser>();
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty box is refused, so a query of spaces is still matched as a
                // substring.
                if (TextUtils.isEmpty(messageBox.getText().toString())) {
                    ToastUtils.showToast(getContext(), "请输入搜索内容");
                    return;
                } else {
                    searchResultList.clear();
                    // The match is a case-sensitive substring test on the name or the decimal uid,
                    // e.g. a query of "12" matches uid 51234; userList must have been set, or the
                    // loop throws a NullPointerException.
                    for (RoomUser roomUser : userList) {
                        if (roomUser.name.contains(messageBox.getText().toString()) || String.valueOf(roomUser.uid).contains(messageBox.getText().toString())) {
                            searchResultList.add(roomUser);
                        }
                    }
                    // The cast requires the dialog to have been built with a RoomActivity context;
                    // any other context throws ClassCastException here.
                    FragmentTransaction ft = ((RoomActivity)mCtx).getSupportFragmentManager().beginTransaction();
                    Fragment prev = ((RoomActivity)mCtx).getSupportFragmentManager().findFragmentByTag("SearchResultFragment");
                    // Removing a result fragment with the same tag before showing the new one
                    // leaves at most one result dialog, and addToBackStack lets Back return to the
                    // search.
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    SearchResultFragment.newInstance(searchResultList).show(ft, "SearchResultFragment");
                }


            }
        });

        setOnDismissListener(this);
        rootLayout.setSizeListener(new MessageLayout.SizeListener() {
            @Override
            public void onSizeChanged(int curSize) {
                // The first report only records a baseline; later, growth above 100 px closes the
                // dialog, e.g. 1000 to 1150 is a 150 px growth and dismisses it.
                if (lastHeight > 0 && (curSize - lastHeight) > 100) {
                    dismiss();
                }
                if (lastHeight != 0) {

                    int delHeight = Math.abs(curSize - lastHeight);
                    if (softInputStateCallBack != null && delHeight > 0) {
                    }
                }
                lastHeight = curSize;
            }
        });
    }

    public void setSoftInputStateCallBack(SoftInputStateCallBack softInputStateCallBack) {
        this.softInputStateCallBack = softInputStateCallBack;
    }

    /**
     * Cancelability and the cancel listener are applied after the themed constructor has built the
     * window.
     */
    public AudienceSearchDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        this(context, R.style.conciseDialog);

        setOnCancelListener(cancelListener);
        setCancelable(cancelable);
    }

    @Override
    public void dismiss() {
        lastHeight = 0;
        hideSoftInput();
        super.dismiss();
    }

    @Override
    public void cancel() {
        lastHeight = 0;
        hideSoftInput();
        super.cancel();
    }

    private void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no view in the window holds focus, there is no keyboard to hide.
        View focus = getCurrentFocus();
        if (focus != null) {
            // With HIDE_IMPLICIT_ONLY, the keyboard is hidden only if the user did not explicitly
            // open it.
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A touch outside the input container closes the dialog, and the event is still passed on
        // to the default handling.
        if (!UIUtils.inRangeOfView(flInputContainer, event)) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }
}
