/*
 * Shows a status dialog for an integer state id. It picks one of three layouts: one for ids 10 to
 * 13, one for id 14 and one for every other id. Two maps keyed 0 to 15 supply the status icon and
 * text. Id 14 never reads the maps; for any other id outside 0 to 15 the lookup returns null and
 * unboxing throws NullPointerException. Every layout starts an endless spinner and wires an OK
 * button, which calls the optional callback and then dismisses.
 */
package com.eldanex.guagua.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.guagua.R;

import java.util.HashMap;
import java.util.Map;

public final class RotatingStatusDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Chooses the layout and the map keys; it is fixed at construction.
     */
    private int statusCode; // 主播状态--对应
    private ImageView iconView; // 图
    private ImageView spinner; // 转环
    private RotateAnimation spinAnimation; // 转环
    private ImageView statusIcon; // 主播状态--图标
    /**
     * One drawable per state id from 0 to 15, read once while building the layout.
     */
    private Map<Integer, Integer> iconResIds; // 主播状态--图对应关系
    /**
     * One string resource per state id from 0 to 15, read once alongside iconResIds.
     */
    private Map<Integer, Integer> textResIds; // 主播状态--资源ID对应
    private TextView statusText; // 主播状态--文本
    /**
     * Bound only in the default branch, where even ids show the wheat icon and odd ids the point
     * icon.
     */
    private ImageView bigIcon;// 大图标--仅默认布局时
    private Button okButton;// 按钮
    /**
     * Bound for ids 10 to 13 but made visible only for 10, 11 and 12.
     */
    private TextView tipText; // 提示--仅状态id为10/11/12时

    public RotatingStatusDialog(Context context, int stateId) {
        super(context, 2131230752);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutinflater = LayoutInflater.from(getContext());
        statusCode = stateId;
        iconResIds = new HashMap<Integer, Integer>();
        iconResIds.put(Integer.valueOf(0), Integer.valueOf(R.drawable.gg_sweep_art_0b5));
        iconResIds.put(Integer.valueOf(1), Integer.valueOf(2130837686));
        iconResIds.put(Integer.valueOf(2), Integer.valueOf(R.drawable.gg_sweep_art_15f));
        iconResIds.put(Integer.valueOf(3), Integer.valueOf(2130837860));
        iconResIds.put(Integer.valueOf(4), Integer.valueOf(R.drawable.gg_sweep_art_161));
        iconResIds.put(Integer.valueOf(5), Integer.valueOf(2130837687));
        iconResIds.put(Integer.valueOf(6), Integer.valueOf(R.drawable.gg_sweep_art_168));
        iconResIds.put(Integer.valueOf(7), Integer.valueOf(2130837854));
        iconResIds.put(Integer.valueOf(8), Integer.valueOf(R.drawable.gg_sweep_art_166));
        iconResIds.put(Integer.valueOf(9), Integer.valueOf(2130837863));
        iconResIds.put(Integer.valueOf(10), Integer.valueOf(R.drawable.gg_sweep_art_035));
        iconResIds.put(Integer.valueOf(11), Integer.valueOf(2130837607));
        iconResIds.put(Integer.valueOf(12), Integer.valueOf(R.drawable.gg_sweep_art_036));
        iconResIds.put(Integer.valueOf(13), Integer.valueOf(2130838256));
        iconResIds.put(Integer.valueOf(14), Integer.valueOf(R.drawable.gg_sweep_art_162));
        iconResIds.put(Integer.valueOf(15), Integer.valueOf(2130837856));
        textResIds = new HashMap<Integer, Integer>();
        textResIds.put(Integer.valueOf(0), Integer.valueOf(2131165484));
        textResIds.put(Integer.valueOf(1), Integer.valueOf(2131165485));
        textResIds.put(Integer.valueOf(2), Integer.valueOf(2131165489));
        textResIds.put(Integer.valueOf(3), Integer.valueOf(2131165491));
        textResIds.put(Integer.valueOf(4), Integer.valueOf(2131165493));
        textResIds.put(Integer.valueOf(5), Integer.valueOf(2131165486));
        textResIds.put(Integer.valueOf(6), Integer.valueOf(2131165494));
        textResIds.put(Integer.valueOf(7), Integer.valueOf(2131165492));
        textResIds.put(Integer.valueOf(8), Integer.valueOf(2131165490));
        textResIds.put(Integer.valueOf(9), Integer.valueOf(2131165488));
        textResIds.put(Integer.valueOf(10), Integer.valueOf(2131165498));
        textResIds.put(Integer.valueOf(11), Integer.valueOf(2131165497));
        textResIds.put(Integer.valueOf(12), Integer.valueOf(2131165499));
        textResIds.put(Integer.valueOf(13), Integer.valueOf(2131165496));
        textResIds.put(Integer.valueOf(14), Integer.valueOf(2131165495));
        textResIds.put(Integer.valueOf(15), Integer.valueOf(2131165487));
        LinearInterpolator linearinterpolator = new LinearInterpolator();
        View view;
        switch (statusCode) {
        case 10:// 状态id为10/11/12/13
        case 11:
        case 12:
        case 13:
            view = layoutinflater.inflate(R.layout.room_dialog_status, null);
            tipText = (TextView) view.findViewById(R.id.alert_icon_tip);
            if (statusCode == 13) {
                tipText.setVisibility(View.GONE);
            }
            else {
                tipText.setVisibility(View.VISIBLE);
            }
            iconView = (ImageView) view.findViewById(R.id.left_icon);
            // Ids 10 and 12 get the wheat side icon, and 11 and 13 get the point icon.
            if (statusCode == 10 || statusCode == 12) {
                iconView.setImageResource(R.drawable.alert_icon_wheat);
            }
            else {
                iconView.setImageResource(R.drawable.alert_icon_point);
            }
            statusIcon = (ImageView) view.findViewById(R.id.alert_icon);
            statusIcon.setImageResource(iconResIds.get(Integer
                    .valueOf(statusCode)).intValue());
            statusText = (TextView) view.findViewById(R.id.alert_text);
            statusText.setText(textResIds.get(Integer
                    .valueOf(statusCode)).intValue());
            spinner = (ImageView) view.findViewById(R.id.spinner);
            // Turns from 359 down to 0 degrees about the view's centre, one counter-clockwise turn
            // every 3000 ms at steady speed, repeating without end.
            spinAnimation = new RotateAnimation(359.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            spinAnimation.setDuration(3000L);
            spinAnimation.setInterpolator(linearinterpolator);
            spinAnimation.setRepeatCount(Animation.INFINITE);
            // Started in the constructor, so the spinner is already turning before the dialog is
            // shown.
            spinner.startAnimation(spinAnimation);
            okButton = (Button) view.findViewById(R.id.ok_button);
            break;

        // Id 14 sets no icon or text and skips both maps; only the spinner and the button are
        // bound.
        case 14:// 状态id为14
            view = layoutinflater.inflate(R.layout.room_dialog_status_nointro, null);
            spinner = (ImageView) view.findViewById(R.id.loadicon);
            spinAnimation = new RotateAnimation(359.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            spinAnimation.setDuration(3000L);
            spinAnimation.setInterpolator(linearinterpolator);
            spinAnimation.setRepeatCount(Animation.INFINITE);
            spinner.startAnimation(spinAnimation);
            okButton = (Button) view.findViewById(R.id.okbtn);
            break;

        default:
            view = layoutinflater.inflate(R.layout.room_dialog_status_intro, null);
            bigIcon = (ImageView) view.findViewById(R.id.big_icon);
            // Tests the lowest bit: 4 & 1 = 0 gives the wheat icon, and 7 & 1 = 1 gives the point
            // icon.
            if ((statusCode & 1) == 0) {
                bigIcon.setImageResource(R.drawable.alert_icon_wheat);
            }
            else {
                bigIcon.setImageResource(R.drawable.alert_icon_point);
            }
            statusIcon = (ImageView) view.findViewById(R.id.status_icon);
            statusIcon.setImageResource(iconResIds.get(Integer
                    .valueOf(statusCode)).intValue());
            statusText = (TextView) view.findViewById(R.id.status_text);
            statusText.setText(textResIds
                    .get(Integer.valueOf(statusCode)).intValue());
            spinner = (ImageView) view.findViewById(R.id.loading_icon);
            spinAnimation = new RotateAnimation(359.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            spinAnimation.setDuration(3000L);
            spinAnimation.setInterpolator(linearinterpolator);
            spinAnimation.setRepeatCount(Animation.INFINITE);
            spinner.startAnimation(spinAnimation);
            okButton = (Button) view.findViewById(R.id.spotwheatbtn);
            break;
        }
        // Each branch binds okButton from its own layout id, and onClick accepts all three ids.
        okButton.setOnClickListener(this);
        setContentView(view);
        WindowManager windowmanager = getWindow().getWindowManager();
        android.view.WindowManager.LayoutParams layoutparams = getWindow()
                .getAttributes();
        // The dialog spans the full width of its window.
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutparams);
        getWindow().setWindowAnimations(2131230824);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.spotwheatbtn:
        case R.id.ok_button:
        case R.id.okbtn:
            // The callback runs before dismiss, while the dialog is still showing.
            if (okCallback != null) {
                okCallback.onClickOk();
            }
            dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * Null until setOnClickOkCallBack is called; until then OK only dismisses.
     */
    private OnClickOkCallBack okCallback;

    public final void setOnClickOkCallBack(OnClickOkCallBack onclickokcallback) {
        okCallback = onclickokcallback;
    }

}
