/*
 * Shows a contribution ranking in which each row carries an avatar, a rank marker, a nickname, a
 * coin amount and a level icon. The rank marker depends only on the adapter position: the first
 * three rows show a medal image and later rows show their one-based rank number on a button. Every
 * visible view of a row is set on each bind, so a recycled holder never keeps content from its
 * earlier entry.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RankBean;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.util.ArrayList;

public class ContributionRankAdapter extends RecyclerView.Adapter<ContributionRankAdapter.ViewHolder> {
    private ArrayList<RankBean> mList;
    private Context context;
    private static final String TAG = "UserRatingAdapter";
    private OnItemClickListener mOnItemClickListener;

    /**
     * The list is kept by reference; a null list gives a count of zero.
     */
    public ContributionRankAdapter(ArrayList<RankBean> mList) {
        this.mList = mList;

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Taken from the parent and kept in a field, since the constructor takes no context.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.li_contribution_rank_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An entry with an empty url shows no avatar; rank, nickname, coins and level are
        // bound for every entry.
        if (!TextUtils.isEmpty(mList.get(position).url)) {
            holder.sdvUserHead.setImageURI(Uri.parse(mList.get(position).url));
        } else {
            holder.sdvUserHead.setImageURI((Uri) null);
        }

            // Positions 0 to 2 hide the number button and show a medal; hiding it here keeps a
            // recycled lower row from showing its number over the medal.
            switch (position) {
                case 0:
                    holder.weekStarRankBtn.setVisibility(View.GONE);
                    holder.weekStarRankBgIv.setVisibility(View.VISIBLE);
                    holder.weekStarRankBgIv.setBackgroundResource(R.drawable.top1);
                    break;
                case 1:
                    holder.weekStarRankBtn.setVisibility(View.GONE);
                    holder.weekStarRankBgIv.setVisibility(View.VISIBLE);
                    holder.weekStarRankBgIv.setBackgroundResource(R.drawable.top2);
                    break;
                case 2:
                    holder.weekStarRankBtn.setVisibility(View.GONE);
                    holder.weekStarRankBgIv.setVisibility(View.VISIBLE);
                    holder.weekStarRankBgIv.setBackgroundResource(R.drawable.top3);
                    break;
                default:
                    // recycled top-3 rows must not keep their medal image
                    holder.weekStarRankBgIv.setVisibility(View.GONE);
                    holder.weekStarRankBtn.setVisibility(View.VISIBLE);
                    // Rank is one-based, so position 3 shows 4.
                    holder.weekStarRankBtn.setText(String.valueOf(position + 1));
                    break;
            }

            holder.userNicknameTv.setText(mList.get(position).nickname);
            // The amount goes through PublicUtils.formatFloatNumber and gets the 币 suffix
            // appended.
            holder.userCoinTv.setText(PublicUtils.formatFloatNumber(mList.get(position).amount) + "币");
            // The level is turned into a string and mapped by PublicUtils.getUserLeavl to a
            // drawable resource id for the level icon.
            int resId = PublicUtils.getUserLeavl(String.valueOf(mList.get(position).level));
            holder.userLevelImg.setImageResource(resId);


    }

    @Override
    public int getItemCount() {
        return null != mList ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdvUserHead;
        public TextView userNicknameTv;
        public TextView userCoinTv;
        public ImageView userLevelImg;
        public ImageView weekStarRankBgIv;
        public Button weekStarRankBtn;

        /**
         * Looks up all six row views once at creation, so binding only sets their content.
         */
        public ViewHolder(View view) {
            super(view);
            sdvUserHead = view.findViewById(R.id.sdv_user_head);
            userNicknameTv = view.findViewById(R.id.user_nickname_tv);
            userCoinTv = view.findViewById(R.id.user_coin_tv);
            userLevelImg = view.findViewById(R.id.user_level_iv);
            weekStarRankBgIv = view.findViewById(R.id.rank_bg_iv);
            weekStarRankBtn = view.findViewById(R.id.rank_btn);


        }
    }

    public interface OnItemClickListener {
        void onSearchHistoryItemClick(String content);
    }
}
