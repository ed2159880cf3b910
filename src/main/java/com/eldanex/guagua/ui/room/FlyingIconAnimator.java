/*
 * Plays a gift icon flying from the bottom shortcut bar to the centre of the room info area, and
 * play lets this happen only once per instance. startFlyAnimation decodes the icon and measures
 * and caches the screen positions on first use. It adds one ImageView to flying_container, then
 * runs a fade-in followed by a shrinking, curved flight.
 */
package com.eldanex.guagua.ui.room;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.modules.anim.PathAnimation;
import com.eldanex.modules.util.Logger;

import java.util.ArrayList;

/**
 * 图标从底部飞向房间信息的动画
 */
public final class FlyingIconAnimator {

    ImageView flyingView;
    int showCount;
    public int[] startPosition, endPosition;

    /**
     * 构造方法
     */
    public FlyingIconAnimator() {
        startPosition = null;
        endPosition = null;
        showCount = 0;
    }

    /**
     * 播放飞行动画
     */
    final void startFlyAnimation(RoomActivity activity) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gift_icon_guagua);
        } catch (Exception e) {
            Logger.logException(e);
        }
        if (bitmap != null) {
            // Positions are measured only once. The end point is the centre of room_info, so a
            // view at (0, 200) sized 720x400 gives (360, 400).
            if (startPosition == null || endPosition == null) {
                startPosition = new int[2];
                endPosition = new int[2];
                View showFlyTop = (View) activity.findViewById(R.id.room_bottom_controller_shortcut);
                View roomInfo = (View) activity.findViewById(R.id.room_info);
                showFlyTop.getLocationOnScreen(startPosition);
                roomInfo.getLocationOnScreen(endPosition);
                endPosition[0] += roomInfo.getWidth() / 2;
                endPosition[1] += roomInfo.getHeight() / 2;
            }

            ViewGroup panelView = (ViewGroup) activity.findViewById(R.id.flying_container);
            if (flyingView == null) {
                flyingView = new ImageView(activity);
                flyingView.setImageBitmap(bitmap);
                panelView.addView(flyingView);
            }

            // X centres the icon at its 1.5x starting scale: a 720-wide screen and a 100-wide
            // bitmap give 360 - 75 = 285. Y sits 1.5 bitmap heights above the shortcut bar.
            float startX = PayNavigator.getScreenWidth() / 2 - 1.50f * bitmap.getWidth() / 2,
                  startY = startPosition[1] - 1.5f * bitmap.getHeight(),
                  endX = endPosition[0],
                  endY = endPosition[1];

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(300);
            // With no pivot given, scaling is about the view's top-left corner, shrinking from
            // 1.5x to 0.2x once the fade-in is over.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 0.20f,
                    1.5f, 0.20f);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setStartOffset(300);
            ArrayList<PointF> points = new ArrayList<PointF>();
            points.add(new PointF(startX, startY));
            // The middle point lies halfway between the end X and the right screen edge, so width
            // 720 and endX 360 give 540. Its Y is endY plus a fifth of startY.
            points.add(new PointF((PayNavigator.getScreenWidth() - endX) / 2 + endX, startY / 5 + endY));
            points.add(new PointF(endX, endY));
            PathAnimation pathAnimation = new PathAnimation(points);
            pathAnimation.setDuration(1000);
            pathAnimation.setStartOffset(300);

            // Passing false lets each child keep its own interpolator. The fade runs from 0 to 300
            // ms, while scale and path run from 300 to 1300 ms.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(alphaAnimation);
            set.addAnimation(scaleAnimation);
            set.addAnimation(pathAnimation);
            flyingView.startAnimation(set);
            set.setAnimationListener(new FlyAnimationListener(this, panelView, activity));
        }
    }

    void clearFlyingView() {
        flyingView = null;
    }

    /**
     * 只在第一次调用时播放动画
     */
    public final void play(RoomActivity activity) {
        // Counting happens before the check, so a failed bitmap decode on the first call still
        // uses up the only chance to animate.
        showCount++;
        if (showCount <= 1) {
            startFlyAnimation(activity);
        }
    }
}
