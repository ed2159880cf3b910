/*
 * Backs the room's gift picker. Each row shows a gift's price and name, plus a static image mask
 * over an image that loads the gift's gif with autoplay off. Selection is a single index:
 * updateSelect records it, pulses the row and starts its gif looping, and cancleSelect clears it
 * and plays the gif only briefly. getView restores the selected state on recycled rows. When a gif
 * load fails, ImgListener swaps in the static image and flags the row's ViewHolder, so later binds
 * of the same gift skip the gif.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.bean.Gift;

import java.lang.reflect.Field;
import java.util.List;

public class RoomGiftAdapter extends BaseAdapter {

    /**
     * getView turns a static URL into its gif URL by swapping RESOURCES_PNG for this suffix, so
     * "a/rose_7.png" becomes "a/rose_9.gif".
     */
    private static final String RESOURCES_GIF = "_9.gif";
    private static final String RESOURCES_PNG = "_7.png";
    private List<Gift> datalist; // 礼物列表
    /**
     * Position of the chosen gift in datalist, or -1 when nothing is chosen; updateSelect sets it
     * and cancleSelect resets it.
     */
    private int selected;

    public RoomGiftAdapter(List<Gift> datalist) {
        this.datalist = datalist;
        selected = -1;
    }
    
    /**
     * Returns null while selected is -1; otherwise selected must still be a valid position in
     * datalist.
     */
    public Gift getSelectedGift(){
    	if(selected > -1){
        	return datalist.get(selected);
    	}
    	return  null;
    }
    public int getSelected(){
    	return  selected;
    }

    /**
     * Clears the row's highlight, starts its gif and stops it again 97 ms later. selected goes
     * back to -1 even when view is null.
     */
    public void cancleSelect(View view) {
        if (view != null) {
            view.setSelected(false);
            SimpleDraweeView giftImage = (SimpleDraweeView) view.findViewById(R.id.giftImage);
            final Animatable animatable = giftImage.getController().getAnimatable();
            if (animatable != null) {
                animatable.start();
                view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        animatable.stop();
                    }
                }, 97);
            }
        }
        selected = -1;

    }
    /**
     * Rebinds every visible row through getView, which gives each gif image a new controller with
     * autoplay off.
     */
    public void resetAnimState() {
        notifyDataSetChanged();
    }

    /**
     * Sets selected even when view is null, then returns that gift's description, so position must
     * be valid in datalist.
     */
    public String updateSelect(View view, int position) {
        selected = position;
        if (view != null) {
            view.setSelected(true);
            // Scaling 1.0 to 1.06 and back to 1.0 on both axes over 200 ms gives a short pulse.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.06f, 1.0f).setDuration(200);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.06f, 1.0f).setDuration(200);
            AnimatorSet  animatorSet = new AnimatorSet();
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.start();
            SimpleDraweeView giftImage = (SimpleDraweeView) view.findViewById(R.id.giftImage);
            SimpleDraweeView giftImagMask = (SimpleDraweeView) view.findViewById(R.id.giftImage_mask);
            // Hiding the mask reveals the animated image underneath it.
            giftImagMask.setVisibility(View.INVISIBLE);
            Animatable animatable = giftImage.getController().getAnimatable();
            // Only a stopped animation is restarted; a running one is left as it is.
            if (animatable != null && !animatable.isRunning()) {
                if (animatable instanceof AbstractAnimatedDrawable) {
                    AbstractAnimatedDrawable animatedDrawable = (AbstractAnimatedDrawable) animatable;
                    if (animatedDrawable.getLoopCount() != 0) {
                        // 通过反射把循环次数重置为0，使动画无限播放
                        try {
                            // mLoopCount is a private field of Fresco's AbstractAnimatedDrawable,
                            // so reflection is needed. If it fails, the exception is printed and
                            // the gif keeps its own loop count.
                            Field loopCount_field = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
                            loopCount_field.setAccessible(true);
                            loopCount_field.set(animatable, 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
                giftImage.getController().getAnimatable().start();
            }
        }
        return datalist.get(selected).giftDesc;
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
        // Every row reports ID 0, so IDs cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vieHolder = null;
        // New rows inflate item_roomgift and store a ViewHolder in the view tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_roomgift, null);
            vieHolder = new ViewHolder();
            vieHolder.giftImage = (SimpleDraweeView) convertView.findViewById(R.id.giftImage);
            vieHolder.giftImagMask = (SimpleDraweeView) convertView.findViewById(R.id.giftImage_mask);
            vieHolder.giftPrice = (TextView) convertView.findViewById(R.id.giftPrice);
            vieHolder.giftLable = (TextView) convertView.findViewById(R.id.giftLable);
            vieHolder.giftCount = (TextView) convertView.findViewById(R.id.giftCount);
            convertView.setTag(vieHolder);
        } else {
            vieHolder = (ViewHolder) convertView.getTag();
        }
        Gift gift = datalist.get(position);
        // The mask is shown again on each bind and covers the gif image until updateSelect hides
        // it.
        vieHolder.giftImagMask.setVisibility(View.VISIBLE);
        vieHolder.giftImagMask.setImageURI(gift.giftViewSrc);
        // giftImage's tag holds the URL last bound to this row. When the row now shows another
        // gift, the failure flag is cleared so that gift's gif is tried.
        if (vieHolder.giftImage.getTag() == null || !vieHolder.giftImage.getTag().equals(gift.giftViewSrc)) {
            vieHolder.noGifRes = false;
        }
        vieHolder.giftImage.setTag(gift.giftViewSrc);


        // noGifRes stays set while the row shows the same gift, so a gift whose gif failed shows
        // its static image.
        if (vieHolder.noGifRes) {
            vieHolder.giftImage.setImageURI(gift.giftViewSrc);
        }else{
            // 静态图地址换成对应的gif动图地址
            String giftUrl="";
            if (gift.giftViewSrc!=null){
                if (gift.giftViewSrc.endsWith(RESOURCES_PNG)) {
                    giftUrl=gift.giftViewSrc.replace(RESOURCES_PNG, RESOURCES_GIF);
                }else if (gift.giftViewSrc.endsWith(RESOURCES_GIF)){
                    giftUrl=gift.giftViewSrc;
                }

            }
            // Autoplay is off, so gifs animate only when updateSelect or cancleSelect starts them.
            // The listener gets the static URL to fall back to.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(false)
                    .setOldController(vieHolder.giftImage.getController())
                    .setControllerListener(new ImgListener(vieHolder,gift.giftViewSrc))
                    .setUri(giftUrl)
                    .build();
            vieHolder.giftImage.setController(draweeController);
        }

        vieHolder.giftPrice.setText(""+gift.giftPrice);
        vieHolder.giftLable.setText(gift.name);
        // Recycled rows may have been selected for another position, so the highlight is always
        // reset from selected.
        convertView.setSelected(position == selected);
        return convertView;
    }
    /**
     * Holds the row's ViewHolder and the static URL so that a failed gif load can switch that row
     * to the static image.
     */
    static class ImgListener extends BaseControllerListener<ImageInfo> {
        private ViewHolder mViewHolder;
        private String mGiftUrl;
        public ImgListener(ViewHolder viewHolder,String url) {
            mGiftUrl = url;
            mViewHolder = viewHolder;
        }


        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // gif加载失败时退回静态图
            if (mViewHolder!=null) {
                mViewHolder.giftImage.setImageURI(mGiftUrl);
                mViewHolder.noGifRes=true;
            }
        }

    }

    static class ViewHolder{
        public SimpleDraweeView giftImage;
        public SimpleDraweeView giftImagMask;
        public TextView giftPrice;
        public TextView giftLable;
        public TextView giftCount;
        /**
         * Set after a gif load fails for the gift whose URL is in giftImage's tag; getView reads
         * it to skip the gif.
         */
        public boolean  noGifRes;
    }
}
