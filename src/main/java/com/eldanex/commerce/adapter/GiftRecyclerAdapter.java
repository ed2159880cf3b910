/*
 * Shows one page of room gifts as a grid of cells, each with a static mask image over an animated
 * image, a price and a name, and tracks which cell is selected. bindData loads each gift's
 * animated variant with autoplay off and relies on ImgListener to fall back to the static image
 * when that load fails. A click stores the gift in RoomGiftDialog.selectedGift and hands it to the
 * registered callback, which may call setSelectedItem to deselect the previous cell and select the
 * new one. The previous cell is kept in the static lastSelectedHolder, shared by every adapter
 * instance, so one selection spans all pages of gifts.
 */
package com.eldanex.commerce.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.eldanex.commerce.sdk.ui.room.RoomGiftDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Description:房间送礼页面
 */
public class GiftRecyclerAdapter extends RecyclerView.Adapter<GiftRecyclerAdapter.GiftViewHolder> {

    /**
     * Cell selected last. It is static, so a click on any page's adapter undoes a selection made
     * on another page. Only setSelectedItem assigns it.
     */
    public static GiftViewHolder lastSelectedHolder = null;
    private List<Gift> mGifts;
    private Context mContext;
    private OnGiftClickListener mOnGiftClickListener;
    private OnGiftClickCallBack giftClickCallBack;

    /**
     * Suffixes swapped in bindData: a URL ending in _7.png is rewritten to its _9.gif counterpart
     * for the animated load.
     */
    private final static String RESOURCES_GIF = "_9.gif";
    private final static String RESOURCES_PNG = "_7.png";

    public GiftRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list and redraws every cell; a null list shows no cells because getItemCount
     * then returns 0.
     */
    public void setGifts(List<Gift> gifts) {
        this.mGifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mGifts == null ? 0 : mGifts.size();
    }


    @Override
    public GiftRecyclerAdapter.GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roomgift, parent, false);

        return new GiftViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GiftRecyclerAdapter.GiftViewHolder holder, int position) {
        holder.bindData(mGifts.get(position));
    }

    /**
     * Moves the selection to cell v: runs cancleSelect on the last selected cell, then
     * updateSelect on v if v carries a GiftViewHolder tag. lastSelectedHolder is overwritten even
     * when the tag is null, so a tagless view clears it.
     */
    @SuppressLint("NewApi")
    public static void setSelectedItem(View v) {
        GiftViewHolder holder = (GiftViewHolder) v.getTag();
        if (null != lastSelectedHolder) {
            GiftRecyclerAdapter.cancleSelect(lastSelectedHolder.mItemView);
        }
        if (null != holder) {
            GiftRecyclerAdapter.updateSelect(v);
        }

        lastSelectedHolder = holder;

    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {


        private final View mItemView;
        public SimpleDraweeView giftImage;
        public TextView giftPrice;
        public TextView giftLable;
        public TextView giftCount;
        public SimpleDraweeView giftImagMask;

        /**
         * Set by ImgListener.onFailure; bindData resets it when the holder is bound to a different
         * image URL.
         */
        public boolean noGifRes;

        public GiftViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            // The tag lets setSelectedItem and the click callbacks recover the holder from the
            // item view.
            mItemView.setTag(this);
            giftImage = (SimpleDraweeView) itemView.findViewById(R.id.giftImage);
            giftImagMask = (SimpleDraweeView) itemView.findViewById(R.id.giftImage_mask);
            giftPrice = (TextView) itemView.findViewById(R.id.giftPrice);
            giftLable = (TextView) itemView.findViewById(R.id.giftLable);
            giftCount = (TextView) itemView.findViewById(R.id.giftCount);
        }

        /**
         * A null gift leaves the cell exactly as it was.
         */
        public void bindData(final Gift gift) {
            if (gift != null) {
                giftImagMask.setVisibility(View.VISIBLE);
                giftImagMask.setImageURI(gift.giftViewSrc);
                // giftImage's tag remembers the URL bound last, so the fallback flag survives a
                // rebind of the same gift but is cleared when the holder is reused for another
                // gift.
                if (giftImage.getTag() == null || !giftImage.getTag().equals(gift.giftViewSrc)) {
                    noGifRes = false;
                }
                giftImage.setTag(gift.giftViewSrc);
                // ImgListener.onFailure sets noGifRes after an animated load fails. While the
                // holder shows the same gift it then loads only the static URL.
                if (noGifRes) {
                    giftImage.setImageURI(gift.giftViewSrc);
                } else {
                    // For example a_7.png loads a_9.gif and a_9.gif loads as is; any other ending,
                    // or a null URL, leaves uri at its initial value.
                    String uri = "";
                    if (gift.giftViewSrc != null) {
                        if (gift.giftViewSrc.endsWith(RESOURCES_PNG)) {
                            uri = gift.giftViewSrc.replace(RESOURCES_PNG, RESOURCES_GIF);
                        } else if (gift.giftViewSrc.endsWith(RESOURCES_GIF)) {
                            uri = gift.giftViewSrc;
                        }
                    }
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                    // Animations stay paused after loading; updateSelect starts the selected
                    // cell's animation and cancleSelect plays it briefly on deselect.
                    builder.setAutoPlayAnimations(false);
                    // Passing the old controller lets Fresco reuse it when the holder is rebound.
                    builder.setOldController(giftImage.getController());
                    // The listener gets the static URL rather than uri, so a failed animated load
                    // shows the static image.
                    builder.setControllerListener(new ImgListener(this, gift.giftViewSrc));
                    builder.setUri(uri);
                    DraweeController controller = builder.build();
                    giftImage.setController(controller);
                }
                // Concatenation turns the price into a String for setText.
                giftPrice.setText(gift.giftPrice + "");
                giftLable.setText(gift.name);
                // A cell whose gift matches RoomGiftDialog.selectedGift by giftId is reselected on
                // bind, so scrolling back or rebuilding the page restores the highlight and
                // lastSelectedHolder.
                if (RoomGiftDialog.selectedGift != null && RoomGiftDialog.selectedGift.giftId == gift.giftId) {
                    GiftRecyclerAdapter.setSelectedItem(mItemView);
                    itemView.setSelected(true);
                } else {
                    itemView.setSelected(false);
                }
                // A new listener on each bind holds the gift now shown, so a reused view never
                // reports its earlier gift.
                mOnGiftClickListener = new OnGiftClickListener();
                itemView.setOnClickListener(mOnGiftClickListener);
                mOnGiftClickListener.gift = gift;

            }
        }

    }

    /**
     * 礼物点击监听
     */
    private class OnGiftClickListener implements View.OnClickListener {

        private Gift gift;


        @Override
        public void onClick(View v) {
            // bindData compares against this static field when cells are rebound. Changing the
            // visual selection is left to the callback.
            RoomGiftDialog.selectedGift = gift;
            if (giftClickCallBack != null) {
                giftClickCallBack.onGiftClick(gift, v);
            }


        }
    }

    /**
     * Receives the clicked gift and the clicked item view, whose tag is its GiftViewHolder.
     */
    public interface OnGiftClickCallBack {
        public void onGiftClick(Gift gift, View v);
    }


    public void setOnGiftClickCallBack(OnGiftClickCallBack cb) {
        giftClickCallBack = cb;
    }

    /**
     * Keeps the holder and the static URL captured at bind time; being a static class, it holds no
     * reference to the adapter itself.
     */
    static class ImgListener extends BaseControllerListener<ImageInfo> {
        private GiftViewHolder mViewHolder;
        private String mGiftUrl;

        public ImgListener(GiftViewHolder holder, String url) {
            mGiftUrl = url;
            mViewHolder = holder;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (mViewHolder != null) {
                mViewHolder.giftImage.setImageURI(mGiftUrl);
                mViewHolder.noGifRes = true;
            }
        }

        /**
         * Nothing happens on success; the animation stays paused until updateSelect starts it.
         */
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

        }
    }


    /**
     * Highlights a cell: marks it selected, pulses it to 1.06 times its size and back over 200 ms
     * on both axes, hides the mask so the animated image shows, and starts the animation if it is
     * not already running.
     */
    public static void updateSelect(View view) {
        if (view != null) {
            view.setSelected(true);
            ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.06f, 1f).setDuration(200);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.06f, 1f).setDuration(200);
            AnimatorSet set = new AnimatorSet();
            set.play(a1).with(a2);
            set.start();


            SimpleDraweeView giftImage = (SimpleDraweeView) view.findViewById(R.id.giftImage);
            SimpleDraweeView giftImagMask = (SimpleDraweeView) view.findViewById(R.id.giftImage_mask);
            giftImagMask.setVisibility(View.INVISIBLE);
            Animatable animatable = giftImage.getController().getAnimatable();
            if (animatable != null) {
                if (!animatable.isRunning()) {
                    // If the animated drawable's loop count is not 0, the private mLoopCount field
                    // is set to 0 by reflection before the start. A failure there is printed and
                    // the animation still starts.
                    if (animatable instanceof AbstractAnimatedDrawable) {
                        AbstractAnimatedDrawable gifDrawable = (AbstractAnimatedDrawable) animatable;
                        int mLoopCount = gifDrawable.getLoopCount();
                        if (mLoopCount != 0) {
                            try {
                                Field field = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
                                field.setAccessible(true);
                                field.set(animatable, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    giftImage.getController().getAnimatable().start();
                }
            }

        }
    }


    /**
     * Deselects a cell: clears its selected state, then starts its animation and stops it 97 ms
     * later through a delayed post on the view. The mask hidden by updateSelect is not shown again
     * here; bindData shows it on the next bind.
     */
    public static void cancleSelect(View view) {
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
    }
}
