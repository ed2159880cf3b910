/*
 * A dialog shown after a payment, with one of two layouts chosen at construction. Both layouts
 * have continue and finish buttons that share one click listener. That listener forwards to an
 * optional caller-set DialogInterface listener and then dismisses. show styles the window as a
 * centered, full-width, transparent panel with an animation before displaying it.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;

public class PaySuccessDialog extends Dialog {

	public static final String TAG = "PopupLoginDialog";

	private Context context;// 上下文对象
	private TextView message;
	private TextView tv_submit_time;

	public PaySuccessDialog(Context context,boolean isSureSuccess) {
		super(context);
		// Hide the title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 点击外面是否消失。
		setCanceledOnTouchOutside(true);
		this.context = context;
		// True selects dialog_pay_success, which has a message view; false selects
		// dialog_may_pay_success, which has a submit-time view.
		if(isSureSuccess){
			init1();			
		}else{
			init2();
		}
	}

	// 点击监听
	public View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btnContinue) {
				if (onContinueListener != null) {
					onContinueListener.onClick(PaySuccessDialog.this, v.getId());
				}
			} else if (id == R.id.btnFinish) {
				if (onFinishListener != null) {
					onFinishListener.onClick(PaySuccessDialog.this, v.getId());
				}
			}
			dismiss();
		}
	};

	/**
	 * Set directly by callers; either may stay null, in which case that button only dismisses.
	 */
	public DialogInterface.OnClickListener onContinueListener = null;
	public DialogInterface.OnClickListener onFinishListener = null;

	private void init2() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View form = inflater.inflate(R.layout.dialog_may_pay_success,
				new RelativeLayout(context), false);
		Button btnContinue = (Button) form.findViewById(R.id.btnContinue);
		Button btnFinish = (Button) form.findViewById(R.id.btnFinish);
		tv_submit_time = (TextView) form.findViewById(R.id.tv_submit_time);
		
		btnContinue.setOnClickListener(onClickListener);
		btnFinish.setOnClickListener(onClickListener);
		setContentView(form);
	}
	
	private void init1() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View form = inflater.inflate(R.layout.dialog_pay_success,
				new RelativeLayout(context), false);
		Button btnContinue = (Button) form.findViewById(R.id.btnContinue);
		Button btnFinish = (Button) form.findViewById(R.id.btnFinish);
		message = (TextView) form.findViewById(R.id.tv_content);
		btnContinue.setOnClickListener(onClickListener);
		btnFinish.setOnClickListener(onClickListener);
		setContentView(form);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Only usable when isSureSuccess was true, since init1 is the only place message is assigned.
	 * The text is parsed as HTML, so markup in it is rendered.
	 */
	public void setMessage(String text) {
		message.setText(Html.fromHtml(text));

	}
	
	/**
	 * Only usable when isSureSuccess was false, since init2 is the only place tv_submit_time is
	 * assigned.
	 */
	public void setSubmitTime(String timeStr) {
		tv_submit_time.setText(timeStr);

	}

	@Override
	public void show() {
		// The window settings are applied before super.show. Any exception is logged and
		// swallowed, so callers get no error.
		try {
			Window window = getWindow();
			// 设置窗口出现动画
			window.setWindowAnimations(R.style.bottomWindowAnim);
			// 设置布局背景为透明
			window.setBackgroundDrawableResource(android.R.color.transparent);
			WindowManager.LayoutParams params = window.getAttributes();
			// 中间显示
			params.gravity = Gravity.CENTER;
			// 设置对话框的宽度
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
			super.show();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}

	}

}
