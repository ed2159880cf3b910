/*
 * A cancelable dialog showing one piece of medal description text. The constructor inflates the
 * layout before initView looks up the text view, so bindData works on any constructed instance.
 * The transparent window background leaves the layout's own background as the visible frame, and a
 * touch outside dismisses the dialog.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.BaseDialog;

public class MedalDetailDialog extends BaseDialog {
    private static final String Tag = "MedalDetailDialog";

    private TextView medalDetailTv;
    private Context mCtx;

    public MedalDetailDialog(Context context) {
        super(context, R.style.signDlgTheme);
        mCtx = context;
        setContentView(R.layout.dlg_show_medal_detail);

        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(R.color.transparent_color);
        getWindow().setWindowAnimations(R.style.signDlgAnim);

        medalDetailTv = (TextView) findViewById(R.id.medal_detail_text);
    }

    public void bindData(String medalDetailStr) {
        medalDetailTv.setText(medalDetailStr);
    }
}
