/*
 * Shows a bottom-anchored, full-size search dialog over a room's user list. The list arrives
 * through the fragment arguments, and the keyboard opens 500 ms after each resume. Pressing the
 * search view keeps every user whose name or uid text contains the typed query. It then opens a
 * SearchResultFragment with those matches and dismisses itself. Any dismissal hides the keyboard
 * and reports onSoftInputHide to the registered SoftInputStateCallBack.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.ui.personal.AudienceFragment;
import com.eldanex.commerce.ui.personal.SearchResultFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomSearchDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener {
    public static final String TAG = "RoomSearchDialog";

    private View rootView;
    private TextView sendTv;
    private EditText messageBox;
    /**
     * Reset to 0 in both dismiss and onDismiss.
     */
    private int lastHeight;
    public int from;

    private List<RoomUser> userList;
    private List<RoomUser> searchResultList;
    private SoftInputStateCallBack softInputStateCallBack;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0;//软件盘弹起后所占高度阀值

    /**
     * Only empties the text box, so messageBox must already exist, which means onCreateView must
     * have run.
     */
    public void clearChache() {
        messageBox.setText("");
    }

    public void setSoftInputStateCallBack(SoftInputStateCallBack softInputStateCallBack) {
        this.softInputStateCallBack = softInputStateCallBack;
    }

    /**
     * 定义接口获取键盘高度，并返回给房间
     */
    public interface SoftInputStateCallBack {
        void onSoftInputShow(int screenHeight, int keyHeigth);

        void onSoftInputHide();
    }

    /**
     * The list travels as a Serializable argument so it survives fragment recreation. The cast
     * throws ClassCastException if the given list's class does not implement Serializable.
     */
    public static RoomSearchDialogFragment newInstance(List<RoomUser> userList) {
        RoomSearchDialogFragment fragment = new RoomSearchDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(AudienceFragment.USER_LIST, (Serializable) userList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to match the parent in both directions on every resume.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable fires 500 ms later, when the fragment may already be detached.
                // Without this check, getContext inside showSoftInput would be null.
                if (getContext() == null) {
                    return;
                }
                showSoftInput();//弹出键盘
            }
        }, 500);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();//获取对话框的窗口参数
        wl.gravity = Gravity.BOTTOM;//对话框显示在底部
        getDialog().getWindow().setAttributes(wl);//设置对话框的系统参数
        wl.windowAnimations = R.style.dialogAnim;//通过style.xml设置的动画
        getDialog().getWindow().setAttributes(wl);
        // requestFeature has to run before the dialog's content view is set, which DialogFragment
        // does only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//对话框无标题
        getDialog().setCanceledOnTouchOutside(true);//触摸屏幕外消失
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = inflater.inflate(R.layout.roomsearchdialog, container, false);
        messageBox = (EditText) rootView.findViewById(R.id.messageBox);
        messageBox.setFocusable(true);
        messageBox.setFocusableInTouchMode(true);
        messageBox.requestFocus();
        sendTv = (TextView) rootView.findViewById(R.id.searchTv);

        if (userList == null) {
            userList = new ArrayList<>();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The list is cleared before it is refilled from the arguments, so recreating the view
            // does not duplicate users.
            userList.clear();
            userList.addAll((List<RoomUser>) bundle.getSerializable(AudienceFragment.USER_LIST));
        }
        if (searchResultList == null) {
            searchResultList = new ArrayList<>();
        }

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentTransaction ft = null;
                // Matches are rebuilt on each press. An empty query matches every user, because
                // String.contains of an empty string is true. A query "12" keeps a user with uid
                // 3124 even if the name has no "12".
                searchResultList.clear();
                for (RoomUser user : userList) {
                    if (user.name.contains(messageBox.getText().toString())
                            || String.valueOf(user.uid).contains(messageBox.getText().toString())) {
                        searchResultList.add(user);
                    }
                }

                ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag(
                        "SearchResultFragment");
                // Removes any result dialog still showing under the same tag, so a repeated search
                // never stacks two of them.
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // show(ft, tag) adds the fragment and commits the transaction, which is already on
                // the back stack.
                SearchResultFragment.newInstance(searchResultList).show(ft, "SearchResultFragment");
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void dismiss() {
        lastHeight = 0;
        // Runs before super.dismiss while the dialog still has a focused view whose window token
        // the input method can use.
        hideSoftInput();
        super.dismiss();
    }

    private void hideSoftInput() {
        InputMethodManager imm = ((InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // Flag 0 is used because showSoftInput was called with flag 0, an explicit request that
        // HIDE_IMPLICIT_ONLY would not hide.
        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus()
                .getWindowToken(), 0);

    }

    private void showSoftInput() {
        InputMethodManager imm = ((InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.showSoftInput(messageBox, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also reached when the dialog closes by a touch outside, so the callback hears of every
        // close and not only of dismiss calls.
        super.onDismiss(dialog);
        lastHeight = 0;

        if (softInputStateCallBack != null) {
            softInputStateCallBack.onSoftInputHide();
        }
    }
}
