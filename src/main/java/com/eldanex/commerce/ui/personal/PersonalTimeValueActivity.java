/*
 * Lets the user set a coin value for a time length. The allowed range comes from the "price_range"
 * extra, given as "min,max". The length comes from "time_long" and is shown in the unit label.
 * Confirm parses the input, checks it against the range inclusively and sends a push-rule request.
 * A successful PushRuleState event closes the screen. The EventBus subscription lasts from
 * initView to onDestroy.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.PushRuleState;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalTimeValueActivity extends LiveBaseFragmentActivity implements View.OnClickListener{
    private static final String TITLE = "时间价值";
    private EditText etInputValue;
    private TextView tvPriceRang;

    private HomeRequest mHomeRequest;
    /**
     * Both stay 0 if price_range has fewer than two parts; then only an input of 0 passes the
     * check.
     */
    private int minValue;
    private int maxValue;
    private TextView timeLong;
    private TextView tvConfirm;
    private String price_range;
    private String time_long;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_personal_time_value);
        price_range=getIntent().getStringExtra("price_range");
        time_long=getIntent().getStringExtra("time_long");
        // price_range must be non-null. For example, "100,500" gives min 100 and max 500. Parts
        // are not trimmed, so "100, 500" throws in parseInt. Parts after the second are ignored.
        String[] split = price_range.split(",");
        if(split.length>1){
            String min=split[0];
            String max=split[1];
            minValue= Integer.parseInt(min);
            maxValue= Integer.parseInt(max);
        }
        initView();
        mHomeRequest = new HomeRequest();
        TCAgent.onEvent(mActivity,"我的","进入我的财富页面");
    }

   private void initView() {
       setTitle(TITLE);
       setLeftBtnDrawable(R.drawable.left_close);
       // Registers here; the matching unregister is in onDestroy.
       EventBusManager.getInstance().register(this);
       timeLong = findViewById(R.id.time_long);
       tvConfirm = findViewById(R.id.tv_confirm);
       etInputValue = findViewById(R.id.etInputValue);
       tvPriceRang = findViewById(R.id.tv_price_rang);
       tvPriceRang.setText("您的价格区间是"+minValue+"币~"+maxValue+"币");
       // For example, a time_long of "30" shows the unit label "币/30分钟" beside the input.
       timeLong.setText("币/" + time_long + "分钟");
       tvConfirm.setOnClickListener(this);
       etInputValue.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable s) {
               // Confirm is enabled only when the trimmed text is non-empty, so whitespace alone
               // keeps it disabled. Its state before the first edit comes from the layout.
               String phoneNumStr = s.toString().trim();
               if (phoneNumStr.length() > 0) {
                   tvConfirm.setEnabled(true);
               } else {
                   tvConfirm.setEnabled(false);
               }

           }
       });
   }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
   public void onClick(View view) {
       if(view.getId()==R.id.tv_confirm){
           String trim = etInputValue.getText().toString().trim();
           if(TextUtils.isEmpty(trim)){
               ToastUtils.showToast(PersonalTimeValueActivity.this,"请填写范围内价值区间");
           }else{
               int currentValue;
               try {
                   // Non-numeric input and values beyond the int range both show the same toast as
                   // an empty field.
                   currentValue = Integer.parseInt(trim);
               } catch (NumberFormatException e) {
                   ToastUtils.showToast(PersonalTimeValueActivity.this,"请填写范围内价值区间");
                   return;
               }
               // Bounds are inclusive: with "100,500", both 100 and 500 are sent, while 99 and 501
               // show the toast.
               if(currentValue<minValue||currentValue>maxValue ){
                   ToastUtils.showToast(PersonalTimeValueActivity.this,"请填写范围内价值区间");
               }else{
                   //设置时间价值
                   mHomeRequest.reqSetPushRule("", "", currentValue + "", "");
               }
           }
       }

   }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTimeValue(PushRuleState state) {
        // A failed result does nothing, so the screen stays open for another try.
        if (state.isSuccess()) {
            ToastUtils.showToast(PersonalTimeValueActivity.this,"设置成功");
            finish();
        }

    }



}
