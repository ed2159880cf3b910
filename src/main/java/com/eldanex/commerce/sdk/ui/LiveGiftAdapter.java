/*
 * Backs a gift grid. Each Gift is bound to a recycled item view that shows a static mask image
 * over an image view, and that image view's controller loads an animated variant derived from the
 * gift's source; the item also shows a price or count, the gift's name and an optional property
 * label. Selection state lives in selected and clicknum. updateSelect sets them, shows the count
 * badge, pulses the item and replays its animation, while cancleSelect clears them and stops the
 * animation after a short delay. getView reapplies the same state whenever views are rebound.
 * MyControllerListener falls back to the static image when the animated load fails and marks the
 * holder, so later binds of that gift skip the animated load.
 */
package com.eldanex.commerce.sdk.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.bean.Gift;

import java.lang.reflect.Field;
import java.util.List;

public class LiveGiftAdapter extends BaseAdapter {
    private static final String GIFT_IMG_TYPE_PNG = "_7.png";//图片
    private static final String GIFT_IMG_TYPE_GIF = "_9.gif";//动画
    /**
     * -1 means nothing is selected; getView compares each position with this to decide which view
     * shows the badge and the selected state.
     */
    private int selected = -1;
    /**
     * The count shown in the badge; -1 while nothing is selected.
     */
    private int clicknum = -1;
    List<Gift> datalist;
	/**
	 * Created lazily in cancleSelect with the calling thread's looper, so cancleSelect must run on
	 * a looper thread, normally the UI thread.
	 */
	private Handler mGiftCtrHandler;
	/**
	 * When true the price label shows giftPrice, otherwise it shows giftNum.
	 */
	boolean isLiveGift;

    public LiveGiftAdapter(List<Gift> datalist, boolean isLiveGift) {
        this.datalist = datalist;
		this.isLiveGift = isLiveGift;
    }

    public int getSelected() {
        return selected;
    }

    public int getClicknum() {
        return clicknum;
    }

    /**
     * The view passed in is the currently selected item. Its badge is hidden and emptied, and its
     * animation is started and then stopped after a short delay. selected and clicknum are reset
     * even when view is null.
     */
    public void cancleSelect(View view) {
        if (view != null ) {
            TextView giftCount = (TextView) view.findViewById(R.id.giftCount);
            giftCount.setVisibility(View.GONE);
            giftCount.setText("");
            view.setSelected(false);
			final SimpleDraweeView giftImage = (SimpleDraweeView) view.findViewById(R.id.giftImage);
			// 停止动画
			if (mGiftCtrHandler == null) {
				mGiftCtrHandler = new Handler();
			}
			final Animatable anim = giftImage.getController().getAnimatable();
			if (anim != null) {
				anim.start();
				mGiftCtrHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						anim.stop();
					}
				}, 97);
			}
        }
        selected = -1;
        clicknum = -1;
    }

    /** 重置动画播放状态 */
    public void resetAnimState() {
        // Rebinds every visible item through getView, which reapplies the stored selection and
        // rebuilds each image controller.
        notifyDataSetChanged();
    }

    /** 
     * @return 选中礼物的描述
     */
    public String updateSelect(View view, int position, int clickNum ) {
        // Stored before the null check, so a later getView shows the badge at this position even
        // when no view was passed.
        selected = position;
        clicknum = clickNum;
        
        if (view != null) {
            TextView giftCount = (TextView) view.findViewById(R.id.giftCount);
            giftCount.setVisibility(View.VISIBLE);
            String num;
            // For example, clickNum 3 gives "x3" and 12 gives "  x12  "; getView uses the same
            // format.
            if (clicknum < 10) {
                num = "x" + clicknum;
            } else {
                num = "  x" + clicknum + "  ";
            }
            giftCount.setText(num);
            view.setSelected(true);
            //start animation
            ObjectAnimator scaleX = ObjectAnimator
                    .ofFloat(view, "scaleX", new float[] {1.0f,1.06f,1.0f}).setDuration(200);
            ObjectAnimator scaleY = ObjectAnimator
                    .ofFloat(view, "scaleY", new float[] {1.0f,1.06f,1.0f}).setDuration(200);

            // Both axes scale 1.0 to 1.06 and back to 1.0 together over 200 ms, giving a short
            // pulse.
            AnimatorSet animatorSet = new AnimatorSet();  //组合动画
            animatorSet.play(scaleX).with(scaleY);  //设置动画
            animatorSet.start();  //启动动画

            final SimpleDraweeView giftImage = (SimpleDraweeView) view.findViewById(R.id.giftImage);
            // 重放动画
            SimpleDraweeView gifMask = (SimpleDraweeView) view.findViewById(R.id.giftImage_mask);
            // Hides the static mask so the animated image beneath it shows.
            gifMask.setVisibility(View.INVISIBLE);
            final Animatable anim = giftImage.getController().getAnimatable();
            // Only an idle animation is replayed, so taps during playback don't restart it.
            if (anim != null && !anim.isRunning()) {
            	if (anim instanceof AbstractAnimatedDrawable) {
					AbstractAnimatedDrawable gifDrawable = (AbstractAnimatedDrawable) anim;
					int loopCount = gifDrawable.getLoopCount();
					// A nonzero loop count is reset to 0 through the private mLoopCount field
					// before the restart. If the reflection fails, the stack trace is printed and
					// start still runs.
					if (loopCount != 0) {
						try {
							Field mLoopCount = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
							mLoopCount.setAccessible(true);
							mLoopCount.set(gifDrawable, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				giftImage.getController().getAnimatable().start();
            }
            
        }
        
        // position must be a valid index into datalist, or get throws.
        return datalist.get(selected).giftDesc ;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vieHolder;
        // Child views are looked up and cached in a holder only when a view is first inflated;
        // recycled views take their holder from the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_livegift, null);
            vieHolder = new ViewHolder();

            vieHolder.giftImage = (SimpleDraweeView)convertView.findViewById(R.id.giftImage);
            vieHolder.giftImagMask = (SimpleDraweeView) convertView.findViewById(R.id.giftImage_mask);
            vieHolder.giftPrice = (TextView) convertView.findViewById(R.id.giftPrice);
            vieHolder.giftLable = (TextView) convertView.findViewById(R.id.giftLable);
            vieHolder.giftCount = (TextView) convertView.findViewById(R.id.giftCount);

			vieHolder.giftProperty = (TextView) convertView.findViewById(R.id.tv_gift_property);
			
            convertView.setTag(vieHolder);
        } else {
            vieHolder = (ViewHolder) convertView.getTag();
        }
        final Gift mGift = datalist.get(position);
        
        //加载mask图片
        vieHolder.giftImagMask.setVisibility(View.VISIBLE);
        vieHolder.giftImagMask.setImageURI(mGift.giftViewSrc == null ? null : Uri.parse(mGift.giftViewSrc));
        // The tag on giftImage records which source this holder last bound. A different source
        // clears the failure flag, so a new gift gets its own animated load attempt.
        if (!TextUtils.equals((String) vieHolder.giftImage.getTag(), mGift.giftViewSrc)) {
            vieHolder.noGifRes = false;
        }
        vieHolder.giftImage.setTag(mGift.giftViewSrc);
		// noGifRes is set by MyControllerListener.onFailure and cleared when this recycled holder
		// is bound to a different gift, so only the gift that failed skips the gif load.
		if (vieHolder.noGifRes) {
			vieHolder.giftImage.setImageURI(mGift.giftViewSrc == null ? null : Uri.parse(mGift.giftViewSrc));
		} else {
			// For example, ".../rose_7.png" becomes ".../rose_9.gif", and a source already ending
			// in "_9.gif" is used as is. Any other source, including null, leaves giftUrl at its
			// initial value.
			String giftUrl = "";
			if (mGift.giftViewSrc != null) {
				if (mGift.giftViewSrc.endsWith(GIFT_IMG_TYPE_PNG)) {
					giftUrl = mGift.giftViewSrc.replace(GIFT_IMG_TYPE_PNG, GIFT_IMG_TYPE_GIF);
				} else if (mGift.giftViewSrc.endsWith(GIFT_IMG_TYPE_GIF)) {
					giftUrl = mGift.giftViewSrc;
				}
			}
			PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
			// Autoplay is off, so the animation runs only when updateSelect starts it. The
			// listener receives the holder and the static source so it can fall back on failure.
			DraweeController controller = builder
					.setAutoPlayAnimations(false)
					.setOldController(vieHolder.giftImage.getController())
					.setControllerListener(new MyControllerListener(vieHolder, mGift.giftViewSrc))
					.setUri(giftUrl)
					.build();
			vieHolder.giftImage.setController(controller);
		}
        if (isLiveGift) {
            vieHolder.giftPrice.setText(mGift.giftPrice + "");
        } else {
            vieHolder.giftPrice.setText(mGift.giftNum + "");
        }
        vieHolder.giftLable.setText(mGift.name);

		// The badge moves to the left at positions whose remainder modulo 8 is 6 or 7. For
		// example, position 14 (remainder 6) goes left, while position 13 (remainder 5) goes
		// right.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vieHolder.giftCount.getLayoutParams();
		if (position % 8 == 6 || position % 8 == 7) {
			params.gravity = Gravity.LEFT;
		} else {
			params.gravity = Gravity.RIGHT;
		}
		vieHolder.giftCount.setLayoutParams(params);
        String num;
        if (clicknum < 10) {
            num = "x" + clicknum;
        } else {
            num = "  x" + clicknum + "  ";
        }
        vieHolder.giftCount.setText(num);
        vieHolder.giftCount.setVisibility(position == selected ? View.VISIBLE :View.GONE);

		// The property label is hidden when the property is null or empty.
		vieHolder.giftProperty.setVisibility(TextUtils.isEmpty(mGift.property) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(mGift.property)) {
			vieHolder.giftProperty.setText(mGift.property);
		}

        convertView.setSelected(position == selected ? true : false);
		return convertView;
    }

	/**
	 * Caches one item's child views together with the noGifRes flag, which persists while the
	 * holder is recycled for the same gift.
	 */
	static class ViewHolder {
		/** 融合资源的imageView */
		public SimpleDraweeView giftImage;
		/** 融合前的图片, 用来显示mask */
		public SimpleDraweeView giftImagMask;
		public TextView giftPrice;
		public TextView giftLable;
		public TextView giftCount;
		public boolean noGifRes;

		public TextView giftProperty;
	}

	/**
	 * A new listener is created for each bind, holding that bind's holder and static source.
	 */
	static class MyControllerListener extends BaseControllerListener<ImageInfo> {
		private String mGiftUrl;
		private ViewHolder mViewHolder;

		public MyControllerListener(ViewHolder viewHolder, String imageUrl) {
			mGiftUrl = imageUrl;
			mViewHolder = viewHolder;
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			if (mViewHolder != null) {
				mViewHolder.giftImage.setImageURI(mGiftUrl == null ? null : Uri.parse(mGiftUrl));
				mViewHolder.noGifRes = true;
			}
		}

		/**
		 * Does nothing on success, because playback is started from updateSelect.
		 */
		@Override
		public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
		}
	}

}
