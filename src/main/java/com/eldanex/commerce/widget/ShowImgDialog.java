/*
 * Dialog with a coloured tip line and one button. The tip sentence gets three colour spans. The
 * button dismisses the dialog and then reports its id to an optional listener. Showing and
 * dismissing each log an analytics event through TCAgent.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.BaseDialog;
import com.tendcloud.tenddata.TCAgent;

public class ShowImgDialog extends BaseDialog implements View.OnClickListener {

    private DialogInterface.OnClickListener listener;
    private TextView tvBtn;
    private TextView tvTip;

    /**
     * The span offsets below assume tipStr starts with tipPrefix followed directly by giftName.
     */
    private static final String tipStr = "送主播为你心动，可以引爆红包雨";
    private static final String tipPrefix = "送主播";
    private static final String giftName = "为你心动";

    private SpannableString mSpannableString;

    public ShowImgDialog(Context context) {
        super(context, R.style.signDlgTheme);
        setContentView(R.layout.dlg_show_img);
        initView();
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        listener = onClickListener;
    }

    private void initView() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(R.color.transparent_color);
        getWindow().setWindowAnimations(R.style.signDlgAnim);

        tvBtn = (TextView) findViewById(R.id.tv_btn);
        tvBtn.setOnClickListener(this);

        tvTip = (TextView) findViewById(R.id.tv_tip);

        mSpannableString = new SpannableString(tipStr);
        // With prefix length 3 and gift name length 4, the spans cover characters 0 to 3 in grey,
        // 3 to 7 in red for the gift name, and 7 to the end at 15 in grey again.
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, tipPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5741")), tipPrefix.length(), tipPrefix.length() + giftName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), tipPrefix.length() + giftName.length(), tipStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(mSpannableString);

    }

    public void setBtnText(String textStr) {
        tvBtn.setText(textStr);
    }

    @Override
    public void show() {
        super.show();
        // The event is logged after the dialog is shown; dismiss likewise logs after closing.
        TCAgent.onEvent(getContext(), "直播间", "进入爱心弹窗页面");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        TCAgent.onEvent(getContext(), "直播间", "关闭爱心弹窗");
    }

    @Override
    public void onClick(View view) {
        // The dialog closes first, so the button dismisses even with no listener; the id passed on
        // is always tv_btn, the only view registered here.
        dismiss();
        if (listener != null) {
            listener.onClick(this, view.getId());
        }
    }

}
