/*
 * Inline editor for an ID. A display row (ll_daili_num) is swapped for a GEditText when the edit
 * button is tapped or showAgentIDEdit is called, and it is swapped back when the field loses focus
 * or hide() runs. onFinishInflate looks up the child views by id before it attaches listeners, so
 * those ids must exist in the inflated layout. A text watcher caps the input at MAX_COUNT
 * characters, and getAgentID reads the field's text even while the field is hidden.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GEditText;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;

public class EditDaiLiNumFL extends FrameLayout implements SoftInputRl.SoftInputChangeListener {
	
	private LinearLayout ll_daili_num;
	private GEditText gEditText;
	private Button btn_edit;
	public TextView tv_daili_num;
	
	/**
	 * Length cap enforced in afterTextChanged and quoted in its toast.
	 */
	private int MAX_COUNT= 6;
	private Context context;
	
	/**
	 * Only the XML-inflation constructor exists, so the view is created from a layout; the Context
	 * is kept for keyboard calls and toasts.
	 */
	public EditDaiLiNumFL(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
		initListener();
	}
	
	private void initView(){
		ll_daili_num = (LinearLayout)findViewById(R.id.ll_daili_num);
		gEditText = (GEditText)findViewById(R.id.et_daili_num);
		btn_edit = (Button)findViewById(R.id.iv_edit);
		tv_daili_num = (TextView)findViewById(R.id.tv_daili_num);
		tv_daili_num.setText("服务代理商ID：无");
	}
	
	private void initListener(){
		
		btn_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击“修改”按钮
				ll_daili_num.setVisibility(View.GONE);
				gEditText.setVisibility(View.VISIBLE);
				gEditText.requestFocus();
				Utils.showSoftInput(context);
			}
		});
		
		gEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				LogUtils.d("focus", hasFocus+"");
				// Focus is the switch back: losing it restores the display row, hides the field
				// and closes the keyboard.
				if(hasFocus){
					//获取焦点
					ll_daili_num.setVisibility(View.GONE);
				}else {
					//失去焦点
					ll_daili_num.setVisibility(View.VISIBLE);
					gEditText.setVisibility(View.GONE);
					Utils.hideSoftInput((GEditText)v, context);
				}
			}
		});
		
		gEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				s.toString();
		        int nSelStart = gEditText.getSelectionStart();
		        int nSelEnd = gEditText.getSelectionEnd();
		        boolean nOverMaxLength = (s.length() > MAX_COUNT) ? true : false;
		        if(nOverMaxLength){
		        	ToastUtils.showToast(context, "最多只能输入"+MAX_COUNT+"位数字");
		        	// Removes the character just before the cursor, which is the one just typed:
		        	// with six digits and a seventh typed at the end, start and end are 7, so
		        	// delete(6, 7) drops it and the length returns to 6.
		        	s.delete(nSelStart - 1, nSelEnd);
		        	gEditText.setTextKeepState(s);
		        }
				
			}
		});
	}
	
	public void hideSoftInput(){
		if(gEditText != null && context != null){
			Utils.hideSoftInput(gEditText, context);
		}
	}
	//获取经纪代理商id,无则返回null
	public String getAgentID(){
		// Hiding the field does not clear it, so this returns the last typed value; empty text
		// gives null.
		String agent_id = gEditText.getText().toString();
		if(TextUtils.isEmpty(agent_id)){
			return null;
		}
		return agent_id;
	}
	
	//显示区域
	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		ll_daili_num.setVisibility(View.VISIBLE);
		gEditText.setVisibility(View.GONE);
		gEditText.getText().toString();
		tv_daili_num.setVisibility(View.VISIBLE);
		invalidate();//重绘
	}
	
	public void showAgentIDEdit(){
		//手动将键盘唤起，以便弹出输入代替商id界面
		ll_daili_num.setVisibility(View.GONE);
		gEditText.setVisibility(View.VISIBLE);
		gEditText.requestFocus();
		Utils.showSoftInput(context);
	}

}
