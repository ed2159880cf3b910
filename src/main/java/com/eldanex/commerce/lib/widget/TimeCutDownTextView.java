/*
 * A text view that starts disabled and forwards clicks to a ClickCallBack. startTimeCutDown runs a
 * countdown that updates the text once a second through a self-reposting Runnable. At zero it
 * re-enables itself, restores its label and resets the counter to 60.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TimeCutDownTextView extends TextView implements View.OnClickListener {
	/**
	 * Seconds left in the countdown; 60 when idle.
	 */
	private int defaultTime = 60;
	private Runnable cutDownTask ;
    ClickCallBack mClickCallBack;
	
	public void setOnclickCallBack(ClickCallBack callBack){
		mClickCallBack = callBack;
	}
	


	public TimeCutDownTextView(Context context) {
		this(context, null);
	}

	public TimeCutDownTextView(Context context,  AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TimeCutDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
		cutDownTask = new Runnable() {
			@Override
			public void run(){
				// The label shows the value before it is decremented, so it reads 60 down to 1,
				// and the 61st run restores the idle state.
				if (defaultTime > 0) {
					setText(String.format("重新获取%ds", defaultTime));
					postDelayed(cutDownTask, 1000);
					defaultTime--;
				} else {
					setEnabled(true);
					setText("获取验证码");
					defaultTime = 60;
				}
			}
		};
	}
	
	private void init(){
		setOnClickListener(this);
		setEnabled(false);
	}
	
	@Override
	public void onClick(View v){
        if (mClickCallBack != null){
            mClickCallBack.onClick();
        }
	}
	
	
	public void  startTimeCutDown(){
		setEnabled(false);
		// Clearing any pending run first keeps two countdown chains from running at once.
		removeCallbacks(cutDownTask);
		post(cutDownTask);
	}
	
	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// Stops the chain when the view leaves its window.
		removeCallbacks(cutDownTask);
	}
	
	public boolean isCanStartCutDown(){
		return (defaultTime == 0 | defaultTime == 60);
	}
	
	public void reset(){
		removeCallbacks(cutDownTask);
		setEnabled(true);
		setText("获取验证码");
		defaultTime = 60;
	}
	
	public interface ClickCallBack{
		public void onClick();
	}
}
