/*
 * Lists the week-star ranking: each row shows avatar, nickname, received-gift count, level badge,
 * rank marker and a follow icon, and taps are passed back by position. The two-argument
 * onBindViewHolder binds a whole row from mList. The payload overload, given any payload,
 * refreshes only the follow icon from the bean's followed flag, so a caller can flip followed and
 * notify with a payload without rebinding the rest. Taps on the nickname, gift count or avatar go
 * to onAvatarClick, and taps on the follow icon go to onAttentionBtnClick, through the listener
 * stored by setOnItemClickListener.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.WeekStarRank;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周星榜排行
 */
public class WeekStarRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied; a null list yields zero rows in getItemCount.
     */
    private ArrayList<WeekStarRank.WeekStarBean> mList;

    // 声明回调接口
    public interface onItemClickListener {
        /**
         * Fired by taps on the nickname, the gift-count text or the avatar, with the position
         * bound at that time.
         */
        void onAvatarClick(int position);

        /**
         * Fired by a tap on the follow icon; the icon itself changes only when the row is bound
         * again.
         */
        void onAttentionBtnClick(int position);
    }

    // 提供set方法
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WeekStarRankAdapter(ArrayList<WeekStarRank.WeekStarBean> mList,
                               Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayout(R.layout.li_week_star_rank_adapter);
        return new WeekStarRankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; any non-empty list, whatever it holds,
        // updates only the follow icon.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (null != holder && holder instanceof WeekStarRankViewHolder) {
                WeekStarRankViewHolder weekStarRankViewHolder = (WeekStarRankViewHolder) holder;
                // Reads followed from the bean now at this position, so the caller must update the
                // bean before notifying.
                if (mList.get(position).followed) {
                    weekStarRankViewHolder.weekStarRankFollowIv.setImageResource(R.drawable.week_star_rank_followed);
                } else {
                    weekStarRankViewHolder.weekStarRankFollowIv.setImageResource(R.drawable.week_star_rank_follow);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null != holder && holder instanceof WeekStarRankViewHolder) {
            WeekStarRankViewHolder weekStarRankViewHolder = (WeekStarRankViewHolder) holder;
            // With an empty avatar URL the avatar image is cleared; the rest of the row is still
            // bound.
            if(TextUtils.isEmpty(mList.get(position).imgurl)){
                weekStarRankViewHolder.sdvUserHead.setImageURI((Uri) null);
            } else {
                weekStarRankViewHolder.sdvUserHead.setImageURI(Uri.parse(mList.get(position).imgurl));
            }
            // Reset to GONE first because the default branch never touches it, so a recycled row
            // from ranks 1–3 would otherwise keep its trophy background.
            weekStarRankViewHolder.weekStarRankBgIv.setVisibility(View.GONE);

            // For example, rank 2 hides the number button and shows the top2 background, while
            // rank 7 shows the button with the text "7" and the background stays hidden.
            switch (mList.get(position).rank) {
                case 1:
                    weekStarRankViewHolder.weekStarRankBtn.setVisibility(View.GONE);
                    weekStarRankViewHolder.weekStarRankBgIv.setVisibility(View.VISIBLE);
                    weekStarRankViewHolder.weekStarRankBgIv.setBackgroundResource(R.drawable.top1);
                    break;
                case 2:
                    weekStarRankViewHolder.weekStarRankBtn.setVisibility(View.GONE);
                    weekStarRankViewHolder.weekStarRankBgIv.setVisibility(View.VISIBLE);
                    weekStarRankViewHolder.weekStarRankBgIv.setBackgroundResource(R.drawable.top2);
                    break;
                case 3:
                    weekStarRankViewHolder.weekStarRankBtn.setVisibility(View.GONE);
                    weekStarRankViewHolder.weekStarRankBgIv.setVisibility(View.VISIBLE);
                    weekStarRankViewHolder.weekStarRankBgIv.setBackgroundResource(R.drawable.top3);
                    break;
                default:
                    weekStarRankViewHolder.weekStarRankBtn.setVisibility(View.VISIBLE);
                    weekStarRankViewHolder.weekStarRankBtn.setText(String.valueOf(mList.get(position).rank));
                    break;
            }
            weekStarRankViewHolder.userNicknameTv.setText(mList.get(position).guagua_name);

            // For example, count 12 gives "收到12个", length 5: indices 0–2 ("收到") are grey #dddddd
            // and indices 2–5 ("12个") are orange #FF6600.
            String str = "收到" + mList.get(position).count + "个";
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#dddddd")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置指定位置文字的颜色
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            weekStarRankViewHolder.giftStatisticsTv.setText(style);
            // level_v3 is turned into a drawable resource id by PublicUtils.getAuthorLevel.
            int resId = PublicUtils.getAuthorLevel(mList.get(position).level_v3);
            weekStarRankViewHolder.userLevelImg.setImageResource(resId);

            // Same choice as the payload path; the two must stay in step or a partial refresh
            // would show a different icon from a full bind.
            if (mList.get(position).followed) {
                weekStarRankViewHolder.weekStarRankFollowIv.setImageResource(R.drawable.week_star_rank_followed);
            } else {
                weekStarRankViewHolder.weekStarRankFollowIv.setImageResource(R.drawable.week_star_rank_follow);
            }

            // A final copy lets the anonymous listeners below capture the position of this bind.
            final int finalPosition = position;
            weekStarRankViewHolder.userNicknameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAvatarClick(finalPosition);
                    }
                }
            });

            weekStarRankViewHolder.giftStatisticsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAvatarClick(finalPosition);
                    }
                }
            });

            weekStarRankViewHolder.sdvUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAvatarClick(finalPosition);
                    }
                }
            });

            weekStarRankViewHolder.weekStarRankFollowIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAttentionBtnClick(finalPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Inflates with mContext and no parent; RecyclerView attaches the returned view itself.
     */
    private View getLayout(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    /**
     * 排名栏
     */
    public class WeekStarRankViewHolder extends RecyclerView.ViewHolder {

        // 用户头像
        public SimpleDraweeView sdvUserHead;
        // 用户昵称
        public TextView userNicknameTv;
        // 礼物统计
        public TextView giftStatisticsTv;
        // 用户等级
        public ImageView userLevelImg;
        // 关注
        public ImageView weekStarRankFollowIv;
        // 背景图
        public ImageView weekStarRankBgIv;
        // 序号
        public Button weekStarRankBtn;

        /**
         * Each child view is looked up once per holder here and reused on every bind.
         */
        public WeekStarRankViewHolder(View view) {
            super(view);
            sdvUserHead = (SimpleDraweeView) view.findViewById(R.id.sdv_user_head);
            userNicknameTv = (TextView) view.findViewById(R.id.user_nickname_tv);
            giftStatisticsTv = (TextView) view.findViewById(R.id.gift_statistics_tv);
            userLevelImg = (ImageView) view.findViewById(R.id.user_level_iv);

            weekStarRankFollowIv = (ImageView) view.findViewById(R.id.week_star_rank_follow_iv);

            weekStarRankBgIv = (ImageView) view.findViewById(R.id.rank_bg_iv);
            weekStarRankBtn = (Button) view.findViewById(R.id.rank_btn);
        }
    }
}
