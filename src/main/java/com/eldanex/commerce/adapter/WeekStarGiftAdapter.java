/*
 * Shows a RecyclerView row of week-star gifts, each with an image, a frame image and a name, and
 * reports taps on a gift image back by position. The caller passes the gift list and a Context to
 * the constructor; the Context is used only in bindData, to size views through Utils.dip2px.
 * onBindViewHolder takes the bean at the position and hands it to ViewHolder.bindData, which
 * styles the row larger or smaller by its is_checked flag. It then wires the image's click to
 * whatever listener setOnItemClickListener has stored.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.WeekStarGift;
import com.eldanex.commerce.lib.utils.Utils;

import java.util.List;

/**
 * 周星榜-礼物
 */
public class WeekStarGiftAdapter extends RecyclerView.Adapter<WeekStarGiftAdapter.ViewHolder> {

    private Context mContext;

    // 声明回调接口
    public interface onItemClickListener {
        /**
         * Called with the position that was bound when the gift image was tapped.
         */
        void onItemClick(int position);
    }

    // 提供set方法
    private onItemClickListener onItemClickListener;

    /**
     * The field is read at tap time, so the listener may be set before or after rows are bound;
     * while it is null, taps do nothing.
     */
    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The constructor stores the caller's list itself, not a copy; a null list yields zero rows in
     * getItemCount.
     */
    private List<WeekStarGift.GiftBean> weekStarGift;

    public WeekStarGiftAdapter(List<WeekStarGift.GiftBean> weekStarGift, Context context) {
        this.weekStarGift = weekStarGift;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates against the parent so the item root gets the parent's layout params, with
        // attachToRoot false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_star_gift_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A position at or past the list's end leaves the row unbound rather than throwing.
        if (position < weekStarGift.size()) {
            WeekStarGift.GiftBean giftBean = weekStarGift.get(position);
            holder.bindData(giftBean);
            // A fresh listener replaces the previous one on each bind and captures this bind's
            // position.
            holder.giftImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return weekStarGift != null ? weekStarGift.size() : 0;
    }

    /**
     * 礼物栏
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        // 礼物图片
        private SimpleDraweeView giftImg;
        // 背景图
        private ImageView giftCoverImg;
        // 礼物名称
        private TextView giftNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            giftImg = (SimpleDraweeView) itemView.findViewById(R.id.gift_sdv);
            giftNameTv = (TextView) itemView.findViewById(R.id.gift_name_tv);
            giftCoverImg = (ImageView) itemView.findViewById(R.id.gift_conver_iv);
        }

        public void bindData(WeekStarGift.GiftBean giftBean) {
            // The tag is set even when the bean is null.
            itemView.setTag(giftBean);
            // When the bean or its img_url is null, the image, sizes, colours and name are left as
            // they were.
            if (giftBean != null && giftBean.img_url != null) {
                giftImg.setImageURI(Uri.parse(giftBean.img_url));

                // Checked gives a 50dp image in a 55dp frame with 13sp #333333 text; unchecked
                // gives a 46dp image in a 50dp frame with 9sp #999999 text.
                if(giftBean.is_checked){
                    ViewGroup.LayoutParams giftIvLayoutParams = giftImg.getLayoutParams();
                    giftIvLayoutParams.width = Utils.dip2px(mContext, 50);
                    giftIvLayoutParams.height = Utils.dip2px(mContext, 50);
                    // setLayoutParams is called again after the fields are changed so the view
                    // requests a new layout with the new size.
                    giftImg.setLayoutParams(giftIvLayoutParams);

                    ViewGroup.LayoutParams layoutParams = giftCoverImg.getLayoutParams();
                    layoutParams.width = Utils.dip2px(mContext, 55);
                    layoutParams.height = Utils.dip2px(mContext, 55);
                    giftCoverImg.setLayoutParams(layoutParams);
                    giftCoverImg.setImageResource(R.drawable.week_star_gift_checked);
                    giftNameTv.setTextSize(13);
                    giftNameTv.setTextColor(Color.parseColor("#333333"));
                }else{
                    ViewGroup.LayoutParams giftIvLayoutParams = giftImg.getLayoutParams();
                    giftIvLayoutParams.width = Utils.dip2px(mContext, 46);
                    giftIvLayoutParams.height = Utils.dip2px(mContext, 46);
                    giftImg.setLayoutParams(giftIvLayoutParams);

                    ViewGroup.LayoutParams layoutParams = giftCoverImg.getLayoutParams();
                    layoutParams.width = Utils.dip2px(mContext, 50);
                    layoutParams.height = Utils.dip2px(mContext, 50);
                    giftCoverImg.setLayoutParams(layoutParams);
                    giftCoverImg.setImageResource(R.drawable.week_star_gift_unchecked);
                    giftNameTv.setTextSize(9);
                    giftNameTv.setTextColor(Color.parseColor("#999999"));
                }
                // Both branches fall through to here, so the name is set whatever is_checked is.
                giftNameTv.setText(giftBean.goods_name);
            }
        }
    }
}
