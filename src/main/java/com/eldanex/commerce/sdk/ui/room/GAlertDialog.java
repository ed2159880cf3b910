/*
 * Dialog whose Builder collects a title, a message, button texts, listeners and an optional custom
 * view; create() then inflates one fixed layout and hides or restyles parts of it depending on
 * which values were set. Both buttons go through a single click handler that calls the matching
 * listener, if there is one, and then dismisses. dismiss() runs the super dismissal first and then
 * the stored dismiss callback, so the callback fires for button clicks and for direct dismiss()
 * calls. Each time show() runs, it applies an animation style and sets the window width to 85% of
 * the display width.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;

public class GAlertDialog extends Dialog {

	private OnDialogDismissCallBack dismissCallBack;

	 @Override
	 public void show() {
	 super.show();
	 //对话框宽度为屏幕宽度的85%
	 this.getWindow().setWindowAnimations(R.style.AlertAnim);
	
	 WindowManager m = this.getWindow().getWindowManager();
	 Display d = m.getDefaultDisplay();
	 WindowManager.LayoutParams p = this.getWindow().getAttributes();
	 // Worked example: a display 1080 pixels wide gives 1080 * 0.85 = 918, cast down to int.
	 p.width = (int) (d.getWidth() * 0.85);
	 this.getWindow().setAttributes(p);
	 }

	public GAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public GAlertDialog(Context context) {
		super(context);
	}

	/**
	 * Looks up android.R.id.message in the current content view; if no such view is present the
	 * call does nothing.
	 */
	public void setMessage(CharSequence message) {
		TextView messageView = (TextView) findViewById(android.R.id.message);
		if (messageView != null) {
			messageView.setText(message);
		}
	}
	
	public void onDismissCallBack(OnDialogDismissCallBack callback) {
		dismissCallBack = callback;
	}

	@Override
	public void dismiss() {
		// The callback runs after the window is already dismissed, and only when one was
		// registered through onDismissCallBack.
		super.dismiss();

		if (dismissCallBack != null) {
			dismissCallBack.dismiss();
		}
		
	}

	/**
	 * Looked up in the current content view, so these return null when it holds no view with that
	 * id.
	 */
	public Button getPositiveBtn() {
		return (Button) findViewById(R.id.button_ok);
	}

	public Button getNegativeBtn() {
		return (Button) findViewById(R.id.button_cancel);
	}

	/**
	 * Sets the text colour of both buttons; returns this dialog.
	 */
	public GAlertDialog setButtonTextColor(int color) {
		Button p = getPositiveBtn();
		Button n = getNegativeBtn();
		if (p != null) {
			p.setTextColor(color);
		}
		if (n != null) {
			n.setTextColor(color);
		}
		return this;
	}

	public interface OnDialogDismissCallBack {
		void dismiss();
	}

	public static class Builder {
		private Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveButtonText;
		private CharSequence negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Defaults to true, so Back cancels unless setCancelable(false) is called.
		 */
		private boolean cancelable = true;
		private OnDialogDismissCallBack m_DismissCallBack;
		private View view;

		private boolean isHaveTitle = true;
		/** Listener for any button that has no listener of its own (setOnClickListener). */
		private DialogInterface.OnClickListener clickListener;
		/**
		 * Boxed so that null means never set, in which case create() leaves the dialog's own
		 * touch-outside setting untouched.
		 */
		private Boolean canceledOnTouchOutside;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setIsHaveTitle(boolean isHaveTitle) {
			this.isHaveTitle = isHaveTitle;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = context.getText(title);
			return this;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setView(View v) {
			this.view = v;
			return this;
		}

		public Builder setCancelable(boolean flag) {
			this.cancelable = flag;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(positiveButtonText),
					listener);
		}

		public Builder setPositiveButton(CharSequence positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/** Sets the text only; clicks go to the setOnClickListener listener. */
		public Builder setPositiveButton(CharSequence positiveButtonText) {
			this.positiveButtonText = positiveButtonText;
			return this;
		}

		/** Sets the text only; clicks go to the setOnClickListener listener. */
		public Builder setNegativeButton(CharSequence negativeButtonText) {
			this.negativeButtonText = negativeButtonText;
			return this;
		}

		/**
		 * One listener for both buttons; it gets BUTTON_POSITIVE or BUTTON_NEGATIVE. A button
		 * given its own listener keeps that one.
		 */
		public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
			this.clickListener = listener;
			return this;
		}

		/**
		 * Same effect as setDissMissCallBack: both store the callback that create() hands to the
		 * dialog.
		 */
		public Builder setDissmissCallBack(OnDialogDismissCallBack callBack) {
			this.m_DismissCallBack = callBack;
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean cancel) {
			this.canceledOnTouchOutside = cancel;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(negativeButtonText),
					listener);
		}

		public Builder setNegativeButton(CharSequence negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setDissMissCallBack(OnDialogDismissCallBack callBack) {
			this.m_DismissCallBack = callBack;
			return this;
		}

		public GAlertDialog create() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final GAlertDialog dialog = new GAlertDialog(context,
					R.style.gAlertDialogTheme);
			// The fallback happens here, in create(), so setOnClickListener may be called before
			// or after the per-button setters; a button's own listener wins because only a null
			// one is replaced.
			if (positiveButtonClickListener == null) {
				positiveButtonClickListener = clickListener;
			}
			if (negativeButtonClickListener == null) {
				negativeButtonClickListener = clickListener;
			}
			// Inflated with no parent, so it is attached only through setContentView.
			View layout = inflater.inflate(R.layout.gg_dialog_alert, null);

			dialog.setContentView(layout);
			
			View mid_view = layout.findViewById(R.id.mid_line);
			View hor_mid_line = layout.findViewById(R.id.hor_mid_line);
			TextView tv_title = (TextView) layout
					.findViewById(R.id.g_alert_dialog_title);
			tv_title.getPaint().setFakeBoldText(true);// 加粗

			TextView tv_message = (TextView) layout
					.findViewById(R.id.g_alert_dialog_message);
			Button sbtn_p = (Button) layout.findViewById(R.id.button_ok);
			sbtn_p.getPaint().setFakeBoldText(true);
			Button sbtn_n = (Button) layout.findViewById(R.id.button_cancel);
			Button btn_temp = (Button) layout.findViewById(R.id.button_temp);
			View no_button_bg_View = layout
					.findViewById(R.id.no_button_dialog_bg_temp);
			LinearLayout content_layout = (LinearLayout) layout
					.findViewById(R.id.layout_dialog_content);
			FrameLayout frame_view = (FrameLayout) layout
					.findViewById(R.id.frame_view);
			// LinkMovementMethod lets link spans inside the message be tapped.
			tv_message.setMovementMethod(LinkMovementMethod.getInstance());

			// The listener is called first and the dialog is then dismissed either way, so a
			// listener cannot keep the dialog open.
			android.view.View.OnClickListener btnListener = new android.view.View.OnClickListener() {
				public void onClick(View v) {
					int itemId = v.getId();
					if (itemId == R.id.button_ok) {
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
							dialog.dismiss();
						}

						else {
							dialog.dismiss();
						}
					}

					if (itemId == R.id.button_cancel) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
							dialog.dismiss();
						}

						else {
							dialog.dismiss();
						}
					}

				}
			};

			if (title != null) {
				tv_title.setText(title);
			}

			// 设置按钮
			if (positiveButtonText != null) {

				sbtn_p.setText(positiveButtonText);
				sbtn_p.setOnClickListener(btnListener);
			} else {
				// With neither button text set, the divider line is hidden and the content area
				// takes the background of the placeholder view no_button_dialog_bg_temp.
				if (negativeButtonText == null) {
					hor_mid_line.setVisibility(View.GONE);
					content_layout
							.setBackgroundDrawable(no_button_bg_View
									.getBackground());
				}

				// When the positive text is missing, the positive button and the divider between
				// the buttons are hidden. The negative button is stretched to full width with the
				// single-button background taken from btn_temp.
				mid_view.setVisibility(View.GONE);
				sbtn_p.setVisibility(View.GONE);
				sbtn_p.getPaint().setFakeBoldText(false);
				sbtn_n.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				sbtn_n.setBackgroundDrawable(btn_temp.getBackground());
				
			}

			if (negativeButtonText != null) {
				sbtn_n.setText(negativeButtonText);
				sbtn_n.setOnClickListener(btnListener);

			} else {
				// Mirror case: without negative text the positive button takes the full width and
				// the single-button background. If neither text is set, both buttons end up
				// hidden.
				mid_view.setVisibility(View.GONE);
				sbtn_n.setVisibility(View.GONE);

				sbtn_p.getPaint().setFakeBoldText(false);
				sbtn_p.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				sbtn_p.setBackgroundDrawable(btn_temp.getBackground());

			}

			if (message != null) {
				tv_message.setText(message);

			} else {
				tv_message.setVisibility(View.GONE);

			}
			
			// The custom view goes into frame_view, which is made visible only when a view was
			// supplied.
			if (view != null) {
				frame_view.setVisibility(View.VISIBLE);
				frame_view.addView(view);
			}

			if (!isHaveTitle) {
				tv_title.setVisibility(View.GONE);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				// Without a title the message gets weight 1 and margins of 35 above and 5 below,
				// given in pixels.
				lp.setMargins(0, 35, 0, 5);
				tv_message.setLayoutParams(lp);
			}


			// Passes the callback even when it is null, which leaves dismiss() with nothing to
			// call.
			dialog.onDismissCallBack(m_DismissCallBack);
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			if (canceledOnTouchOutside != null) {
				dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			}

			return dialog;
		}

		public GAlertDialog show() {
			GAlertDialog dialog = create();
			dialog.show();
			return dialog;

		}

		/**
		 * Like show(), with the dialog centred on the screen.
		 */
		public GAlertDialog showCenter() {
			GAlertDialog dialog = create();
			// Gravity is set before show(), so the window opens centred; show() then still applies
			// the 85% width.
			dialog.getWindow().setGravity(android.view.Gravity.CENTER);
			dialog.show();
			return dialog;
		}

	}

}
