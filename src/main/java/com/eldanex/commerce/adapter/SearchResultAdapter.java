/*
 * Shows search results in a RecyclerView and handles taps on a result row and on its follow and
 * unfollow buttons. bindData fills a row from a SearchResult and stores it as the item view's tag.
 * onClick reads that tag back, so every tap acts on the result last bound to that holder. A row
 * tap is handled only when the tapped view has the id search_result_item_root. It branches on
 * v_type: "1" opens a live room or a profile, "3" opens the anchor info screen, "16" enters a room
 * by its room id, any other non-null value opens a profile, and null does nothing.
 */
package com.eldanex.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.SearchResult;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.utils.UIUtils;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    private final static int HIGH_LIGHT_COLOR = 0xFFFF4578;

    private ArrayList<SearchResult> mResultList;
    private String mKeyword;
    /**
     * In the v_type "1" branch this is cast to Activity, so it must be an Activity whenever that
     * branch runs.
     */
    public Context mContext;

    public SearchResultAdapter(ArrayList<SearchResult> searchResults, String keyword, Context context) {
        this.mResultList = searchResults;
        this.mKeyword = keyword;
        this.mContext = context;
    }

    public int mPosition;

    /**
     * Stores the given position in mPosition and returns that same value, because an assignment
     * expression yields the assigned value.
     */
    public int position(int position) {
        return this.mPosition = position;
    }

    @Override
    public SearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_search_result_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchResultAdapter.ViewHolder holder, int position) {
        holder.bindData(mResultList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null result list counts as zero rows, so binding never reads from it.
        return mResultList != null ? mResultList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView ivPic;
        View vIsLiving;
        TextView tvContent;
        ImageView ivSex;
        ImageView ivLevel;
        TextView tvUserDesc;
        ImageView ivFollow;
        ImageView ivCancelFollow;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = (SimpleDraweeView) itemView.findViewById(R.id.iv_pic);
            vIsLiving = itemView.findViewById(R.id.v_is_living);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivSex = (ImageView) itemView.findViewById(R.id.iv_sex);
            ivLevel = (ImageView) itemView.findViewById(R.id.iv_level);
            tvUserDesc = (TextView) itemView.findViewById(R.id.tv_user_desc);
            ivFollow = (ImageView) itemView.findViewById(R.id.iv_follow);
            ivCancelFollow = (ImageView) itemView.findViewById(R.id.iv_cancel_follow);

            // All three views share one listener, and onClick tells them apart by view id.
            itemView.setOnClickListener(this);
            ivFollow.setOnClickListener(this);
            ivCancelFollow.setOnClickListener(this);
        }

        public void bindData(SearchResult searchResult) {
            vIsLiving.setVisibility(searchResult.isMic ? View.VISIBLE : View.GONE);

            tvContent.setText(searchResult.getNickName());
            // A gender of "0" picks the male icon, and any other value, null included, picks the
            // female icon.
            ivSex.setImageResource("0".equals(searchResult.gender) ? R.drawable.li_global_male : R.drawable.li_global_female);

            // For v_type "16" the row shows room_id and leaves the picture empty when there is no
            // head image. Other types show uid and fall back to a default face URL built from the
            // uid.
            if ("16".equals(searchResult.v_type)) {
                tvUserDesc.setText("ID " + searchResult.room_id);
                ivPic.setImageURI(TextUtils.isEmpty(searchResult.headImgSmall) ? null : Uri.parse(searchResult.headImgSmall));
            } else {
                tvUserDesc.setText("ID " + searchResult.uid);
                if (TextUtils.isEmpty(searchResult.headImgSmall)) {
                    ivPic.setImageURI(Uri.parse(PublicUtils.getDefFaceURL(String.valueOf(searchResult.uid))));
                } else {
                    ivPic.setImageURI(Uri.parse(searchResult.headImgSmall));
                }
            }
            // The tag is the only link from a later tap back to this result.
            itemView.setTag(searchResult);
        }

        @Override
        public void onClick(View v) {
            // Before the first bind the tag is null, so the instanceof check ignores the tap.
            Object object = itemView.getTag();
            if (object instanceof SearchResult) {
                SearchResult searchResult = (SearchResult) object;
                // Live data is parsed before branching and is attached to the anchor in the v_type
                // "1" branch.
                LiveData liveData = UIUtils.getLiveData(searchResult.live_data);
                if (v.getId() == R.id.iv_follow) {
                    // Follow sends both uid and v_type, while cancelling sends only uid.
                    new RoomRequest().reqFollow(searchResult.uid, searchResult.v_type);
                } else if (v.getId() == R.id.iv_cancel_follow) {
                    new RoomRequest().cancelFollow(searchResult.uid);
                } else if (v.getId() == R.id.search_result_item_root) {
                    if (searchResult.v_type != null) {
                        if ("1".equals(searchResult.v_type)) {
                            String roomId = searchResult.room_id;
                            long uid = searchResult.uid;
                            String nickName = searchResult.nickName;
                            String picUrl = searchResult.headImgSmall;
                            HomeAnchor anchor = new HomeAnchor();
                            anchor.liveData = liveData;
                            anchor.roomId = roomId;
                            anchor.guagua_id = "" + uid;
                            anchor.userName = nickName;
                            anchor.bigHeadImg = picUrl;
                            Activity activity = (Activity) mContext;

                            // Without live data and a room, open the user's profile instead of a live room
                            if (TextUtils.isEmpty(searchResult.live_data) && "0".equals(roomId)) {
                                // Passes isAnchor as a boolean extra and the uid as a string.
                                Intent pintent = new Intent(mContext, PersonalOtherInfoActivity.class);
                                if (searchResult.isAnchor) {
                                    pintent.putExtra("isAnchor", true);
                                } else {
                                    pintent.putExtra("isAnchor", false);
                                }
                                pintent.putExtra("userId", searchResult.uid + "");
                                mContext.startActivity(pintent);
                            } else {
                                UIUtils.enterLiveRoom(activity, anchor);
                            }
                        } else if ("3".equals(searchResult.v_type)) {
                            // The screen is started from the application context, which needs
                            // FLAG_ACTIVITY_NEW_TASK because that context is not an Activity.
                            Intent intent = new Intent(LiveApplication.getInstance(), AnchorPersonalInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, 0);
                            bundle.putString("anchor_id_key", searchResult.uid + "");
                            bundle.putString("room_anchor_url", searchResult.headImgSmall);
                            // This second putInt on the same key replaces the 0 written above with
                            // online_status.
                            bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, searchResult.online_status);
                            intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            LiveApplication.getInstance().startActivity(intent);
                        } else if ("16".equals(searchResult.v_type)) {
                            // Uses the room id and room name, with the head image passed both as
                            // the face and as the last argument.
                            RoomUtils.enterRoom(mContext, searchResult.room_id, searchResult.room_name, searchResult.headImgSmall, "", "", searchResult.headImgSmall);
                        } else {
                            // Any v_type other than "1", "3" or "16" opens the same profile screen
                            // that branch "1" uses when there is no live data and the room id is
                            // "0".
                            Intent pintent = new Intent(mContext, PersonalOtherInfoActivity.class);
                            if (searchResult.isAnchor) {
                                pintent.putExtra("isAnchor", true);
                            } else {
                                pintent.putExtra("isAnchor", false);
                            }
                            pintent.putExtra("userId", searchResult.uid + "");
                            mContext.startActivity(pintent);
                        }
                    }
                }
            }
        }
    }


}
