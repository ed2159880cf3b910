/*
 * Lets the user pick a gender by tapping one of two images; each tap sets a result code and
 * finishes, returning no data intent.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

public class SexSelectActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

    private ImageView mGirlIV, mBoyIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_sex_select);
        setTitle(R.string.modify_gender_title);
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        mGirlIV = (ImageView) findViewById(R.id.iv_select_sex_girl);
        mBoyIV = (ImageView) findViewById(R.id.iv_select_sex_boy);
        mGirlIV.setOnClickListener(this);
        mBoyIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_select_sex_girl) {
            // The caller tells the choices apart only by result code, 1003 for the girl image and
            // 1004 for the boy image.
            setResult(1003);
            finish();

        } else if (v.getId() == R.id.iv_select_sex_boy) {
            setResult(1004);
            finish();
        }
    }
}
