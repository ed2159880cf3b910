/*
 * A full-screen loading dialog with a close button. onCreate removes the title, sizes the window
 * and content to the screen dimensions taken from RoomUtils with the LiveSDKManager application,
 * wires the button, and posts the start of the image's frame animation. Pressing the close button
 * dismisses the dialog and finishes the Activity held in context. Both constructors cast the
 * context to Activity, so a non-Activity context throws ClassCastException.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.utils.RoomUtils;

public class AnimLoadingDialogWithClose extends Dialog implements android.view.View.OnClickListener{
	boolean canWatchOutsideTouch = true;
	boolean dimBehindEnabled = false;
	private ImageView imageView_dialog_with_close_loading;
	private  AnimationDrawable animationDrawable;
	private Button closeBtn;
	/**
	 * The Activity finished by the close button; setCloseContext can replace it, and a null or
	 * non-Activity value makes the button do nothing.
	 */
	private Context context;
	boolean isCenter = false;
	public AnimLoadingDialogWithClose(Context context) {
		super(context, R.style.AnimDialogLoading);
		// The owner activity is fixed here; setCloseContext changes only which activity onClick
		// finishes.
		this.setOwnerActivity((Activity)context);
		this.context = context;
	}

	public AnimLoadingDialogWithClose(Context context, int theme) {
		super(context, R.style.AnimDialogLoading);
		this.setOwnerActivity((Activity)context);
		this.context = context;
	}
	public AnimLoadingDialogWithClose setWatchOutsideTouch(
			boolean canWatchOutsideTouch) {

		this.canWatchOutsideTouch = canWatchOutsideTouch;
		return this;
	}

	public AnimLoadingDialogWithClose setDimBehindEnabled(boolean dimBehindEnabled) {

		this.dimBehindEnabled = dimBehindEnabled;
		return this;
	}
	public AnimLoadingDialogWithClose setCentered(boolean isCenter) {
		this.isCenter = isCenter;
		return this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.MATCH_PARENT);//设置窗口的大小
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(R.layout.animloading_with_close, null);
		// The content view gets explicit screen width and height so it fills the screen as the
		// window does.
		setContentView(v, new ViewGroup.LayoutParams(RoomUtils.getScreenWidth(LiveSDKManager.getInstance().getApplication()), RoomUtils.getScreenHeight(LiveSDKManager.getInstance().getApplication())));
		closeBtn = (Button)findViewById(R.id.btn_no_net_close);
		closeBtn.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
		super.onCreate(savedInstanceState);
		
		imageView_dialog_with_close_loading = (ImageView) findViewById(R.id.imageView_dialog_with_close_loading);
		
		// getDrawable returns null when the image has none, so the cast yields null and the posted
		// start is skipped.
		animationDrawable = (AnimationDrawable) imageView_dialog_with_close_loading.getDrawable();
		imageView_dialog_with_close_loading.post(new Runnable() {
			@Override
			public void run() {
				if(animationDrawable!=null) {
					animationDrawable.start();
				}
			}
		});
		
	}

	@Override
	public void dismiss() {
		// Stops the animation after the dialog is removed; dismiss is also reached from the close
		// button.
		super.dismiss();
		if(animationDrawable!=null)
			animationDrawable.stop();
	}

	@Override
	public void show() {
		initXY();
		try {
			super.show();
		} catch (Exception ex) {
			LogUtils.printStackTrace(ex);
		}
	}
	private void initXY() {
		
	}
	/**
	 * Replaces only the activity that onClick finishes, not the owner activity set in the
	 * constructor.
	 */
	public void setCloseContext(Context context) {
		this.context = context;
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The click takes effect only for the close button with a non-null Activity context; the
		// dialog is dismissed first and then the activity is finished.
		if(id==R.id.btn_no_net_close&&context!=null) {
			if(context instanceof Activity) {
				this.dismiss();
				((Activity)context).finish();
			}
		}
	}
}
