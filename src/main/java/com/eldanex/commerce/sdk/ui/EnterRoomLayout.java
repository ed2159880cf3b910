/*
 * Shows a queued "user entered" banner that slides in from the left, pauses, then slides out to
 * the right, styled by the user's level. Callers pass level, name and medal URL to
 * displayAnimation, which appends them to a list and starts a run only when the banner container
 * is not visible. Each run moves through the enter, stay, out and idle states. When a run ends,
 * the container is hidden, the state returns to idle and the next queued entry is started. The
 * star and fire GIF decorations are turned on or off per level while the banner stays on screen.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc:入场效果
 */

public class EnterRoomLayout extends FrameLayout {
    private static final String Tag = "EnterRoomLayout";

    /**
     * A full run lasts 500 + 2000 + 500 = 3000 ms: enter slide, stay delay, then exit slide.
     */
    private static final int TIME_ENTER = 500;//入场动画时间
    private static final int TIME_STAY = 2000;//停留动画时间
    private static final int TIME_OUT = 500;//出场动画时间

    /**
     * animState gates startEnterAnimation, which only acts in STATE_IDEL. It is reset to idle only
     * at the end of the exit animation, or in init.
     */
    private static final int STATE_IDEL = 0;//初始状态
    private static final int STATE_ENTER = 1;//入场
    private static final int STATE_STAY = 2;//停留
    private static final int STATE_OUT = 3;//出场


    private RelativeLayout rlAnimContainer;
    private ImageView ivLevel;//等级
    private SimpleDraweeView medalIcon;//勋章
    private TextView tvName;//进入者名字
    private SimpleDraweeView sdvStar;//装饰效果
    private SimpleDraweeView sdvFire;


    private int animState = STATE_IDEL;//动画状态
    /**
     * Created lazily on the first displayAnimation call. Entries are taken from index 0, so they
     * play in arrival order.
     */
    private List<EffectInfo> effectInfoList;//入场队列动画数据
    /**
     * Read by showDecorationEffect once the enter slide ends, so it must be set before that
     * animation starts.
     */
    EffectInfo currentEffectInfo;//当前入场动画数据


    public EnterRoomLayout(Context context) {
        this(context, null);
    }

    public EnterRoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Inflates the effect layout into this FrameLayout and caches its child views. Every other
     * method relies on these fields being non-null.
     */
    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.li_enter_room_effect_layout, this);
        rlAnimContainer = (RelativeLayout) findViewById(R.id.rl_anim_container);
        ivLevel = (ImageView) findViewById(R.id.iv_user_level);
        medalIcon = (SimpleDraweeView) findViewById(R.id.medalIcon);
        tvName = (TextView) findViewById(R.id.tv_user_name);
        sdvStar = (SimpleDraweeView) findViewById(R.id.sdv_star);
        sdvFire = (SimpleDraweeView) findViewById(R.id.sdv_fire);
        animState = STATE_IDEL;

    }

    /**
     * The queue check uses the container's visibility, not animState. While a banner is shown, the
     * container stays VISIBLE, so new entries only wait and are picked up by the exit animation's
     * end callback.
     */
    public void displayAnimation(int level, String userName, String medal_url) {
        EffectInfo info = new EffectInfo(level, userName, medal_url);
        if (null == effectInfoList) {
            effectInfoList = new ArrayList<>();
        }
        effectInfoList.add(info);
        if (rlAnimContainer.getVisibility() != VISIBLE) {
            startEnterAnimation(effectInfoList.remove(0));
        }
    }

    /**
     * 绑定数据到view中
     */
    private void bindData2View(int level, String userName) {
        // Levels map to tiers: 12–21, 22–31 and 32–41 use backgrounds 1–3 with name colour 1;
        // 42–48 use background 4 with colour 2; 49 and 50+ use backgrounds 5 and 6 with colour 3.
        // Example: level 45 gives background 4 and colour 2. Below 12 nothing is set, so the
        // previous banner's background and colour remain.
        if (level >= 12 && level <= 21) {
            rlAnimContainer.setBackgroundResource(R.drawable.enter_room_effect_bg_1);
            tvName.setTextColor(getResources().getColor(R.color.enter_room_name_text_color_1));
        } else if (level >= 22 && level <= 31) {
            rlAnimContainer.setBackgroundResource(R.drawable.enter_room_effect_bg_2);
            tvName.setTextColor(getResources().getColor(R.color.enter_room_name_text_color_1));
        } else if (level >= 32 && level <= 41) {
            rlAnimContainer.setBackgroundResource(R.drawable.enter_room_effect_bg_3);
            tvName.setTextColor(getResources().getColor(R.color.enter_room_name_text_color_1));
        } else if (level >= 42 && level <= 48) {
            rlAnimContainer.setBackgroundResource(R.drawable.enter_room_effect_bg_4);
            tvName.setTextColor(getResources().getColor(R.color.enter_room_name_text_color_2));
        } else if (level == 49) {
            rlAnimContainer.setBackgroundResource(R.drawable.enter_room_effect_bg_5);
            tvName.setTextColor(getResources().getColor(R.color.enter_room_name_text_color_3));
        } else if (level >= 50) {
            rlAnimContainer.setBackgroundResource(R.drawable.enter_room_effect_bg_6);
            tvName.setTextColor(getResources().getColor(R.color.enter_room_name_text_color_3));
        }

        // The level is turned into a string so PublicUtils can look up the level badge resource.
        ivLevel.setImageResource(PublicUtils.getUserLeavl(level + ""));

        tvName.setText(userName);
        //初始化动画
        Uri startUrl = Uri.parse("asset:///effect_enter_room_star.gif");
        // Passing the old controller lets Fresco reuse the existing controller for each new
        // banner. The listener then adjusts the loop count once the GIF is set.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(startUrl)
                .setAutoPlayAnimations(true)
                .setOldController(sdvStar.getController())
                .setControllerListener(new MyControllerListener())
                .build();
        sdvStar.setController(controller);

        Uri fireUrl = Uri.parse("asset:///effect_enter_room_fire.gif");
        DraweeController controller1 = Fresco.newDraweeControllerBuilder()
                .setUri(fireUrl)
                .setAutoPlayAnimations(true)
                .setOldController(sdvFire.getController())
                .setControllerListener(new MyControllerListener())
                .build();
        sdvFire.setController(controller1);
    }

    /**
     * Does nothing unless idle. Otherwise it shows or hides the medal (GONE when the URL is empty
     * or null), binds the text and colours, records the current entry and starts the slide-in.
     */
    private void startEnterAnimation(EffectInfo info) {
        if (animState == STATE_IDEL) {
            if (TextUtils.isEmpty(info.medal)) {
                medalIcon.setVisibility(GONE);
            } else {
                medalIcon.setVisibility(VISIBLE);
                medalIcon.setImageURI(info.medal);
            }
            bindData2View(info.mLevel, info.mName);
            currentEffectInfo = info;
            animState = STATE_ENTER;
            // X moves from one container width left of its position (-1.0 relative to self) to its
            // laid-out position, with no vertical movement.
            TranslateAnimation enterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            enterAnim.setDuration(TIME_ENTER);
            enterAnim.setFillAfter(true);
            enterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //动画效果 - 副
                    showDecorationEffect();
                    animState = STATE_STAY;
                    // The exit is scheduled 2000 ms after the slide-in ends. That delay is the
                    // time the banner holds still in STATE_STAY.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startOutAnimation();
                        }
                    }, TIME_STAY);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rlAnimContainer.startAnimation(enterAnim);
            rlAnimContainer.setVisibility(VISIBLE);
        }

    }

    /**
     * Hides both decorations first so the GIFs do not stay in place while the banner slides away.
     */
    private void startOutAnimation() {
        hideDecorationEffect();
        animState = STATE_OUT;
        // X goes from its position to two container widths to the right. With fillAfter set, it
        // stays off to the side until it is made invisible.
        TranslateAnimation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        outAnim.setDuration(TIME_OUT);
        outAnim.setFillAfter(true);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting INVISIBLE here lets the next displayAnimation call start a run directly.
                // The queue is then drained one entry per exit, so queued banners play back to
                // back.
                rlAnimContainer.setVisibility(INVISIBLE);
                animState = STATE_IDEL;
                if (null != effectInfoList && effectInfoList.size() > 0) {
                    startEnterAnimation(effectInfoList.remove(0));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rlAnimContainer.startAnimation(outAnim);
    }

    private void hideDecorationEffect() {
        sdvStar.setVisibility(INVISIBLE);
        sdvFire.setVisibility(INVISIBLE);
    }

    /**
     * The star shows for levels 42–49 and the fire for 50 and up, so at most one is visible.
     * Example: level 49 shows the star only, and level 55 shows the fire only.
     */
    private void showDecorationEffect() {
        if (currentEffectInfo.mLevel >= 42 && currentEffectInfo.mLevel <= 49) {
            sdvStar.setVisibility(VISIBLE);
        }else {
            sdvStar.setVisibility(INVISIBLE);
        }
        if (currentEffectInfo.mLevel >= 50) {
            sdvFire.setVisibility(VISIBLE);
        }else {
            sdvFire.setVisibility(INVISIBLE);
        }
    }

    /**
     * Holds one queued entry's level, name and medal URL until its turn comes.
     */
    private static class EffectInfo {
        int mLevel;
        String mName;
        String medal;

        EffectInfo(int level, String name, String medal) {
            this.mLevel = level;
            this.mName = name;
            this.medal = medal;
        }
    }

    /**
     * 禁用时不分发touch事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the view is disabled, returning false keeps touches from reaching the banner's
        // children.
        if (isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    /**
     * Attached to both the star and fire GIF controllers. Only onFinalImageSet adds behaviour; the
     * other overrides just call the base class.
     */
    private class MyControllerListener extends BaseControllerListener<ImageInfo> {
        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            // This acts only on an animated drawable that is not yet running and has a non-zero
            // loop count. The private mLoopCount field is then overwritten through reflection.
            if (animatable != null) {
                if (!animatable.isRunning()) {
                    if (animatable instanceof AbstractAnimatedDrawable) {
                        int loopCount = ((AbstractAnimatedDrawable) animatable).getLoopCount();
                        if (loopCount != 0) {
                            // 通过反射把循环次数设为0（无限循环）
                            try {
                                Field field = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
                                field.setAccessible(true);
                                field.set(animatable, 0);
                            } catch (Exception e) {
                                // If the field cannot be found or written, the error is only
                                // printed and the GIF keeps its own loop count.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
        }

        @Override
        public void onRelease(String id) {
            super.onRelease(id);
        }
    }
}
