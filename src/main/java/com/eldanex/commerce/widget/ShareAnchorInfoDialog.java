/*
 * Full-width share sheet pinned to the bottom of the window with no background dimming. Each of
 * the five share buttons and the close button reports its view id to a
 * DialogInterface.OnClickListener, and the public constants let the caller compare that id. A
 * click never dismisses the dialog here. Every dismissal sends an analytics event through TCAgent.
 */
package com.eldanex.commerce.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.eldanex.commerce.R;
import com.tendcloud.tenddata.TCAgent;

public class ShareAnchorInfoDialog extends Dialog implements View.OnClickListener {

    private DialogInterface.OnClickListener listener;

    public static final int invitation_code_dialog_close = R.id.invitation_code_dialog_close;

    public static final int share_wchat = R.id.share_wchat;

    public static final int share_wchatspace = R.id.share_wchatspace;

    public static final int share_qq = R.id.share_qq;

    public static final int share_qqspace = R.id.share_qqspace;

    public static final int share_sinaweibo = R.id.share_sinaweibo;

    public ShareAnchorInfoDialog(Context context) {
        super(context, R.style.giftDialog);
        // The feature request has to come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.li_dialog_anchor_info_share);
        findViewById(R.id.share_wchat).setOnClickListener(this);
        findViewById(R.id.share_wchatspace).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qqspace).setOnClickListener(this);
        findViewById(R.id.share_sinaweibo).setOnClickListener(this);
        findViewById(R.id.invitation_code_dialog_close).setOnClickListener(this);


        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        // A zero dim amount leaves the screen behind the sheet undarkened.
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        listener = onClickListener;
    }


    @Override
    public void onClick(View view) {
        // Without a listener every button, close included, does nothing; with one, the listener
        // decides whether to dismiss.
        if (listener != null) {
            int id = view.getId();
            listener.onClick(this, id);
        }
    }

    @Override
    public void show() {
        getWindow().setWindowAnimations(R.style.dialogAnim);
        super.show();
    }

    @Override
    public void dismiss() {
        getWindow().setWindowAnimations(R.style.dialogAnim);
        // Cancelling by back key or outside touch also goes through dismiss, so those closings are
        // logged too.
        TCAgent.onEvent(getContext(),"直播间", "关闭分享面板");
        super.dismiss();
    }
}
