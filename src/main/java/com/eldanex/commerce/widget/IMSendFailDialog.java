/*
 * Alert dialog with a message text and send and cancel buttons whose clicks go to an
 * OnMyClickListener. Each button calls its listener method and then dismisses the dialog, and
 * dismiss itself notifies the listener, so a send click reports send followed by dismiss, while
 * touching outside reports only dismiss. show widens the window to a fraction of the display once
 * it appears.
 */
package com.eldanex.commerce.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldanex.commerce.lib.R;

public class IMSendFailDialog extends Dialog implements View.OnClickListener {

  private TextView tv_message;
  private TextView cancle;
  private TextView send;

  private OnMyClickListener mOnClickListener;

  public IMSendFailDialog(Context context) {
    this(context, 0);
  }

  @SuppressLint("InflateParams")
  public IMSendFailDialog(Context context, int theme) {
    super(context, R.style.gAlertDialogTheme);
    setCanceledOnTouchOutside(true);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent, so the root's own layout_ attributes are dropped and the width
    // set in show decides the size.
    View layout = inflater.inflate(com.eldanex.commerce.R.layout.im_dialog_alert, null);

    tv_message = (TextView) layout.findViewById(com.eldanex.commerce.R.id.tv_message);


    cancle = (TextView) layout.findViewById(com.eldanex.commerce.R.id.cancle);
    send = (TextView) layout.findViewById(com.eldanex.commerce.R.id.send);

    cancle.setOnClickListener(this);
    send.setOnClickListener(this);
    this.setContentView(layout);

  }

  @Override
  public void show() {
    // Animation and width are set after super.show, once the window has been shown.
    super.show();
    // 获得窗口的参数
    getWindow().setWindowAnimations(R.style.AlertAnim);
    WindowManager m = getWindow().getWindowManager();
    Display display = m.getDefaultDisplay();
    DisplayMetrics dm = new DisplayMetrics();
    display.getMetrics(dm);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // Narrower screens get a larger share: 1080 px wide gives 756 px, 480 px wide gives 384 px.
    float scale = 0.7f;
    if (dm.widthPixels < 720) {
      scale = 0.8f;
    }
    params.width = (int) (display.getWidth() * scale); // 宽度为屏幕的

    // 设置窗口的参数
    this.getWindow().setAttributes(params);

  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == com.eldanex.commerce.R.id.send) {// 发送
      if (mOnClickListener != null) {
        mOnClickListener.send();
      }
      dismiss();
    } else if (id == com.eldanex.commerce.R.id.cancle) {// 取消
      if (mOnClickListener != null) {
        mOnClickListener.cancle();
      }
      dismiss();
    }
  }


  public void setOnClickListener(OnMyClickListener onClickListener) {
    this.mOnClickListener = onClickListener;
  }

  @Override
  public void dismiss() {
    // Runs on every dismissal path, before the window closes.
    if (mOnClickListener != null) {
      mOnClickListener.dismiss();
    }
    super.dismiss();
  }
}
