/*
 * Shows the tags passed in through the launching Intent as rounded, coloured buttons laid out in a
 * FlowLayout. onCreate inflates the layout and calls initView, which sets up the title bar, reads
 * the tag list from the Intent extra and hands it to setView, which builds one button per coloured
 * tag.
 */
package com.eldanex.commerce.ui.personal;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.TagBean;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.widget.FlowLayout;

import java.util.List;

public class LabelUserImprActvity extends LiveBaseFragmentActivity {

    /**
     * Intent extra key; the value stored under it must be a Serializable List<TagBean>, since
     * initView casts it straight to that type.
     */
    public static String USER_IMPR_LIST = "user_impr_list";

    private FlowLayout flowLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_user_impr);
        initView();
    }


    /**
     * Builds one 22dp-high button per tag and appends it to flowLayout in list order; runs once
     * from initView, so buttons are never removed or rebuilt.
     */
    private void setView(List<TagBean> firTitleAndSecDesBeanList) {
        for (int i = 0; i < firTitleAndSecDesBeanList.size(); i++) {
            Button tabBtn = new Button(this);
            tabBtn.setHeight(Utils.dip2px(this, 22));
            // A tag with an empty colour is skipped entirely, so it gets no button even if it has
            // a name.
            if (!TextUtils.isEmpty(firTitleAndSecDesBeanList.get(i).getTag_rgb())) {
                tabBtn.setPadding(Utils.dip2px(this, 8), 0, Utils.dip2px(this, 8), 0);
                GradientDrawable drawable = new GradientDrawable();
                // A 100px radius is more than half the button height, so both ends are drawn as
                // full semicircles.
                drawable.setCornerRadius((float) 100);
                // The colour string is prefixed with "#" before parsing, so tag_rgb must be bare
                // hex digits in a form Color.parseColor accepts, or parsing throws.
                drawable.setColor(Color.parseColor("#" + firTitleAndSecDesBeanList.get(i).getTag_rgb()));
                tabBtn.setBackgroundDrawable(drawable);
                tabBtn.setTextColor(Color.parseColor("#ffffffff"));
                tabBtn.setTextSize(11);
                if (!TextUtils.isEmpty(firTitleAndSecDesBeanList.get(i).getTag_name())) {
                    // Name and count are joined with no separator; a tag named "Kind" with count 3
                    // reads "Kind3". Without a name the button is still added, just with no text.
                    tabBtn.setText(firTitleAndSecDesBeanList.get(i).getTag_name() + firTitleAndSecDesBeanList.get(i).getTag_num());
                }
                flowLayout.addView(tabBtn);
            }
        }
    }

    private void initView() {
        setTitle("用户印象");
        setLeftBtnDrawable(R.drawable.li_btn_back);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        if (getIntent() != null) {
            List<TagBean> userImprList = (List<TagBean>) getIntent().getSerializableExtra(USER_IMPR_LIST);
            setView(userImprList);
        }

    }

    @Override
    protected boolean hasCustomTitle() {
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
