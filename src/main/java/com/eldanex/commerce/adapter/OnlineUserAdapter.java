/*
 * Lists visitor records as rows with an avatar, name, view time and online-state badge, and routes
 * two kinds of tap. At bind time the bean is stored as a tag on both the row root and the avatar,
 * and each click handler reads it back from the tapped view. A row tap opens a private
 * conversation with the user. An avatar tap goes through enterAnchorPersonalInfo, which picks the
 * other-user profile or the anchor profile from the current user's is_linkanchor flag and the
 * record's v_type. setUserInfoList swaps in a new list and redraws everything.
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
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.FootprintPrvPhotoBean.ListBean;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.AnchorOnLineStateView;
import com.tendcloud.tenddata.TCAgent;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    /**
     * Replaced wholesale by setUserInfoList; a null list shows zero rows.
     */
    private List<ListBean> footprintPrvPhotoBeans;
    public OnlineUserAdapter(Context context,List<ListBean> footprintPrvPhotoBeans){
        this.mContext = context;
        this.footprintPrvPhotoBeans = footprintPrvPhotoBeans;
    }

    public void setUserInfoList(List<ListBean> footprintPrvPhotoBeans){
        this.footprintPrvPhotoBeans = footprintPrvPhotoBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.onlin_user_item, parent, false);
        OnlinUserItemHolder vh = new OnlinUserItemHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only one view type is ever created, so this cast always matches.
        final OnlinUserItemHolder itemHolder = (OnlinUserItemHolder)holder;
        itemHolder.bindData(footprintPrvPhotoBeans.get(position));
    }

    @Override
    public int getItemCount() {
        return footprintPrvPhotoBeans == null ? 0 :  footprintPrvPhotoBeans.size() ;
    }

    public class OnlinUserItemHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView sdvAnchorIcon;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvDate;
        private View itemRootView;
        private AnchorOnLineStateView onlineState;
        public OnlinUserItemHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            itemRootView = itemView.findViewById(R.id.rl_item_rootview);
            sdvAnchorIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_anchor_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_anchor_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            onlineState = (AnchorOnLineStateView) itemView.findViewById(R.id.tv_anchor_online_status);
        }

        public void bindData(final ListBean result) {
            // An empty face URL falls back to the default face built from the numeric guagua id.
            if (!"".equals(result.getFace_imgurl())) {
                sdvAnchorIcon.setImageURI(Uri.parse(result.getFace_imgurl()));
            } else {
                sdvAnchorIcon.setImageURI(Uri.parse(PublicUtils.getDefFaceURL(String.valueOf(result.getGuagua_id()))));
            }
            tvName.setText(result.getGuagua_name());
            tvDate.setText(result.getView_time());

            // online_num is parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException during bind; both click paths repeat the same parse.
            onlineState.setAnchorType(Integer.valueOf(result.getOnline_num()));
            itemRootView.setTag(result);
            itemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("rootItem","item click ");
                    // Reading the tag rather than the captured result keeps the handler pointed at
                    // the bean set by the latest bind.
                    ListBean record = (ListBean) v.getTag();
                    String nickName = record.getGuagua_name();
                    String  userID =  String.valueOf(record.getGuagua_id());
                    Bundle bundle = new Bundle();
                    // The online state travels with the conversation request in the bundle under
                    // anchor_status.
                    bundle.putInt("anchor_status",Integer.valueOf(record.getOnline_num()));
                    UIUtils.startConversation(mContext, Conversation.ConversationType.PRIVATE,userID,nickName,bundle);
                }
            });

            sdvAnchorIcon.setTag(result);
            sdvAnchorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterAnchorPersonalInfo(v);
                }
            });
        }
    }

    private void enterAnchorPersonalInfo(View v){
        ListBean record = (ListBean) v.getTag();
        Log.e("onCLick","----"+record.getV_type() );
        // Users with is_linkanchor set get the other-user profile for every record except v_type
        // 3, and everyone else, plus v_type 3, gets the anchor profile. For example, a linked
        // anchor tapping a v_type 7 record opens the other-user page with isAnchor false.
        if(UserManager.getUser().is_linkanchor&&record.getV_type()!= 3){
            Intent pintent = new Intent(mContext, PersonalOtherInfoActivity.class);
            if(record.getV_type()!= 7) {
                pintent.putExtra("isAnchor", true);
            }else {
                pintent.putExtra("isAnchor", false);
            }
            pintent.putExtra("userId",record.getGuagua_id());
            mContext.startActivity(pintent);
        }else{
            Map<String, String> map = new HashMap<String, String>();
            map.put("进入直播间位置", "1v1通话记录页");
            // Records an analytics event through TCAgent before the anchor profile opens.
            TCAgent.onEvent(LiveApplication.getInstance(), "1v1主播详情", "进行主播详情页", map);

            Intent intent = new Intent(LiveApplication.getInstance(),AnchorPersonalInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS,Integer.valueOf(record.getOnline_num()));
            bundle.putString("anchor_id_key", record.getGuagua_id());
            bundle.putString("room_anchor_url", record.getFace_imgurl());

            intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE,bundle);
            // FLAG_ACTIVITY_NEW_TASK lets this intent start even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

}
