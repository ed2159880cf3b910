/*
 * Lists close-rank entries as rows with an avatar and nickname, and opens a profile screen when a
 * row is tapped. Each holder stores its bound CloseRankInfo as the row view's tag, and the click
 * handler reads that tag back to choose the target screen by user type. Both screens are started
 * from the context passed to the constructor.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.CloseRankInfo;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;

import java.util.List;

public class CloseRankAdapter extends RecyclerView.Adapter<com.eldanex.commerce.adapter.CloseRankAdapter.ViewHolder> {
    private List<CloseRankInfo> mCloseRankList;
    private Context mContext;
    public CloseRankAdapter (List<CloseRankInfo> list, Context context) {
        mCloseRankList = list;
        mContext = context;
    }

    @Override
    public com.eldanex.commerce.adapter.CloseRankAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_contribution_total_rank_item,parent,false);
        com.eldanex.commerce.adapter.CloseRankAdapter.ViewHolder viewHolder = new com.eldanex.commerce.adapter.CloseRankAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(com.eldanex.commerce.adapter.CloseRankAdapter.ViewHolder holder, int position) {
        // getItemCount reports 0 for a null list, so binding is only reached with a list; the
        // bound check skips positions past its end.
        if (position < mCloseRankList.size()) {
            CloseRankInfo closeRankInfo = mCloseRankList.get(position);
            holder.bindData(closeRankInfo);
        }
    }

    @Override
    public int getItemCount() {
        return null != mCloseRankList ? mCloseRankList.size() : 0;
    }

    /**
     * One instance per row; it is its own click listener, so a tap anywhere on the row goes to
     * onClick.
     */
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

        public void bindData(CloseRankInfo closeRankInfo) {

            // The tag is set before the avatar check, so a row without an avatar still opens a
            // profile when tapped.
            itemView.setTag(closeRankInfo);

            // An entry without an avatar URL clears the image and shows its nickname, if any.
            if (closeRankInfo == null || closeRankInfo.getAvatarUrl() == null) {
                userHeadImg.setImageURI((Uri) null);
                userNickNameTv.setText(closeRankInfo == null ? null : closeRankInfo.getNickname());
                return;
            }
            userHeadImg.setImageURI(Uri.parse(closeRankInfo.getAvatarUrl()));
            userNickNameTv.setText(closeRankInfo.getNickname());

        }

        @Override
        public void onClick(View view) {
            // A null tag, from no bind or a bind with a null entry, makes the tap do nothing.
            if (itemView.getTag() != null) {
                CloseRankInfo closeRankInfo = (CloseRankInfo)itemView.getTag();
                // User types 1 and 3 open AnchorPersonalInfoActivity with the id in a bundle under
                // ANCHOR_BUNDLE; any other type opens PersonalOtherInfoActivity with a flat id
                // extra.
                if(closeRankInfo.getUserType()!= 1 && closeRankInfo.getUserType()!=3){
                    Intent pintent = new Intent(mContext, PersonalOtherInfoActivity.class);
                    Log.e("ping"," userType = "+closeRankInfo.getUserType());
                    // isAnchor is true only for type 2; for example type 0 sends false.
                    if(closeRankInfo.getUserType() == 2){
                        pintent.putExtra("isAnchor", true);
                    }else{
                        pintent.putExtra("isAnchor", false);
                    }
                    // The user id is sent as a string in both branches.
                    pintent.putExtra("userId", String.valueOf(closeRankInfo.getUserId()));
                    mContext.startActivity(pintent);
                }else{
                    Intent intent = new Intent(mContext, AnchorPersonalInfoActivity.class);
                    Bundle b = new Bundle();
                    b.putString("anchor_id_key", String.valueOf(closeRankInfo.getUserId()));
                    intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, b);
                    mContext.startActivity(intent);
                }

            }

        }
    }
}
