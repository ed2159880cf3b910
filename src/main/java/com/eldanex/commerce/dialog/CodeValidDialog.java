package com.eldanex.commerce.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.lib.utils.CloseUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Image captcha: shown after repeated failed logins (and when the server answers 301 to an SMS
 * code request). It loads the captcha picture from the server (tap it for a new one) and lets the
 * user type the characters. Confirm hands the dialog to the click listener with BUTTON_POSITIVE;
 * the listener reads getInput() and sends it as imgcode. Cancel just closes the dialog.
 */
public class CodeValidDialog extends Dialog implements View.OnClickListener {

	/**
	 * The captcha picture. The server ties it to the device through the usual request headers; a
	 * time stamp makes every load a new picture.
	 */
	public static final String CODE_IMAGE_URL = "http://mobile.liveapp.example/user/getimgcode.do";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ImageView ivCode;
	private TextView tvTip;
	private EditText etInput;
	private DialogInterface.OnClickListener mClickListener;
	/**
	 * Increases with every load, so an older answer arriving late is dropped.
	 */
	private int loadSeq = 0;

	public CodeValidDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_code_valid);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		ivCode = (ImageView) findViewById(R.id.code_valid_image);
		tvTip = (TextView) findViewById(R.id.code_valid_tip);
		etInput = (EditText) findViewById(R.id.code_valid_input);
		ivCode.setOnClickListener(this);
		tvTip.setOnClickListener(this);
		findViewById(R.id.code_valid_cancel).setOnClickListener(this);
		findViewById(R.id.code_valid_confirm).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
	}

	public void setClickListener(DialogInterface.OnClickListener listener) {
		this.mClickListener = listener;
	}

	/**
	 * What the user typed, without surrounding blanks ("" when nothing).
	 */
	public String getInput() {
		return etInput.getText().toString().trim();
	}

	/**
	 * Every showing starts with an empty field and a fresh picture.
	 */
	@Override
	public void show() {
		etInput.setText("");
		refreshCode();
		super.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.code_valid_image || id == R.id.code_valid_tip) {
			refreshCode();
		} else if (id == R.id.code_valid_cancel) {
			dismiss();
		} else if (id == R.id.code_valid_confirm) {
			if (mClickListener != null) {
				mClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			} else {
				dismiss();
			}
		}
	}

	/**
	 * Loads a new captcha picture in the background.
	 */
	public void refreshCode() {
		final int seq = ++loadSeq;
		tvTip.setText(R.string.code_valid_loading);
		tvTip.setVisibility(View.VISIBLE);
		final String url = CODE_IMAGE_URL + "?r=" + System.currentTimeMillis();
		NetManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				InputStream in = null;
				try {
					conn = NetManager.getInstance().openConnection(url, null);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						in = conn.getInputStream();
						bitmap = BitmapFactory.decodeStream(in);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					CloseUtils.close(in);
					if (conn != null) {
						conn.disconnect();
					}
				}
				final Bitmap result = bitmap;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (seq != loadSeq) {
							return;
						}
						if (result != null) {
							ivCode.setImageBitmap(result);
							tvTip.setVisibility(View.GONE);
						} else {
							ivCode.setImageBitmap(null);
							tvTip.setText(R.string.code_valid_load_failed);
							tvTip.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});
	}
}
