/*
 * Bottom-sheet share dialog that passes the id of the tapped button to a single
 * DialogInterface.OnClickListener. If no listener is set, taps do nothing, and the dialog stays
 * open until it is dismissed.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.eldanex.commerce.R;
import com.tendcloud.tenddata.TCAgent;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Public so that callers can compare the listener's which argument with these ids.
     */
    public final static int share_wchat = R.id.share_wchat;
    public final static int share_wchatspace = R.id.share_wchatspace;
    public final static int share_qq = R.id.share_qq;
    public final static int share_qqspace = R.id.share_qqspace;
    public final static int share_sinaweibo = R.id.share_sinaweibo;
    public final static int share_cancel = R.id.share_cancel;
    private DialogInterface.OnClickListener listener;

    public ShareDialog(Context context) {
        super(context, R.style.giftDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.li_dialog_share);
        findViewById(share_wchat).setOnClickListener(this);
        findViewById(share_wchatspace).setOnClickListener(this);
        findViewById(share_qq).setOnClickListener(this);
        findViewById(share_qqspace).setOnClickListener(this);
        findViewById(share_sinaweibo).setOnClickListener(this);
        findViewById(share_cancel).setOnClickListener(this);

        // Full width, anchored to the bottom, with no dimming of the screen behind it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            // The view id is passed as which; the dialog does not close itself.
            listener.onClick(this, id);
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        // The animation is set before every show and dismiss so that opening and closing both use
        // dialogAnim.
        window.setWindowAnimations(R.style.dialogAnim);
        super.show();
    }

    @Override
    public void dismiss() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogAnim);
        // Logged on every dismiss, including cancels from the back key or a tap outside, because
        // cancel goes through dismiss.
        TCAgent.onEvent(getContext(), "直播间", "关闭分享面板");
        super.dismiss();
    }
}
