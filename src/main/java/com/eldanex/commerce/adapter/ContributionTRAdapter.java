/*
 * Lists contribution ranking entries as avatar and nickname rows and opens a user's profile screen
 * when a row is tapped. Each holder tags its row view with the bound RankBean; the click handler
 * reads it back and passes its uid as a string to enterUserCenter, which asks UserManager whether
 * the uid belongs to an anchor before starting PersonalOtherInfoActivity.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RankBean;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;

import java.util.List;

public class ContributionTRAdapter extends RecyclerView.Adapter<com.eldanex.commerce.adapter.ContributionTRAdapter.ViewHolder> {
    private List<RankBean> mContributionRanks;
    private Context mContext;

    public ContributionTRAdapter(List<RankBean> list, Context context) {
        mContributionRanks = list;
        mContext = context;
    }

    @Override
    public com.eldanex.commerce.adapter.ContributionTRAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_contribution_total_rank_item,parent,false);
        com.eldanex.commerce.adapter.ContributionTRAdapter.ViewHolder viewHolder = new com.eldanex.commerce.adapter.ContributionTRAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(com.eldanex.commerce.adapter.ContributionTRAdapter.ViewHolder holder, int position) {
        // Only positions inside the list are bound; a null list is never bound because
        // getItemCount then returns 0.
        if (position < mContributionRanks.size()) {
            RankBean rankBean = mContributionRanks.get(position);
            holder.bindData(rankBean);
        }
    }

    @Override
    public int getItemCount() {
        return null != mContributionRanks ? mContributionRanks.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private SimpleDraweeView userHeadImg;
        private TextView userNickNameTv;
        private View itemView;
        public ViewHolder(View comboLuckContributionItem) {
            super(comboLuckContributionItem);
            itemView = comboLuckContributionItem;
            userHeadImg = (SimpleDraweeView)itemView.findViewById(R.id.li_img_user_head);
            userNickNameTv = (TextView)itemView.findViewById(R.id.li_user_nickname_tv);
            itemView.setOnClickListener(this);

        }

        public void bindData(RankBean rankBean) {

            // Tagging comes first, so an entry with no url is still tappable.
            itemView.setTag(rankBean);

            // A null entry or url leaves the avatar and nickname views untouched.
            if (rankBean == null || rankBean.url == null) {
                return;
            }
            userHeadImg.setImageURI(Uri.parse(rankBean.url));
            userNickNameTv.setText(rankBean.nickname);

        }

        @Override
        public void onClick(View view) {
            // Taps on rows with no bound entry are ignored.
            if (itemView.getTag() != null) {
                RankBean rankBean = (RankBean)itemView.getTag();
                enterUserCenter(String.valueOf(rankBean.uid));
            }

        }
    }
    /**
     * The uid string is parsed back to a long for the anchor check, so it must hold a valid
     * number; the string itself goes out as the userId extra.
     */
    private void enterUserCenter(String uid) {
        Intent pintent = new Intent(mContext, PersonalOtherInfoActivity.class);
        if (UserManager.isAnchorUid(Long.parseLong(uid))) {
            pintent.putExtra("isAnchor", true);
        } else {
            pintent.putExtra("isAnchor", false);
        }
        pintent.putExtra("userId", uid);
        mContext.startActivity(pintent);
    }
}
