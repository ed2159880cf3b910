/*
 * Shows the screen a viewer sees after a live room ends: the anchor's portrait on a blurred copy
 * of the same image, name, ID, level icon, audience count, a follow button and a horizontal strip
 * of recommended anchors. bindData fills the views from RoomParams and fires several RoomRequest
 * calls. Their results arrive as EventBus events in the @Subscribe handlers, which patch the same
 * views. The view registers with EventBusManager when attached to a window and unregisters on
 * detach, so those handlers are tied to that window lifecycle. Tapping a recommended anchor opens
 * AnchorPersonalInfoActivity and finishes the host activity.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LiveFinishEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.LastLiveInfo;
import com.eldanex.commerce.sdk.bean.LinkAnchorBean;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//直播结束
public class RoomFinishedView extends FrameLayout implements View.OnClickListener {
    private SimpleDraweeView mImgUserPortrait;
    private TextView mTvUserName;
    private TextView mTvAudienceNum;
    private TextView tv_user_id;
    private TextView mBtnFollow;
    private ImageView iv_leave;
    private SimpleDraweeView mBlurryViewBg;
    private RecyclerView mRecyclerView;
    private FinishLinkAdapter mFinishLinkAdapter;

    private RoomParams mRoomParams;
    /**
     * Kept as text because onEventLastLive writes it back into the audience count view after
     * bindData has set it.
     */
    private String userCount = "0";
    private RoomRequest mRoomRequest;
    /**
     * Parsed from bindData's userId; onEventRoomUserInfo compares replies against it, so replies
     * for other users are ignored.
     */
    private long uid = 0;
    /**
     * Cast from the constructor's context; the adapter's click handler uses it to start the
     * profile screen and to finish itself.
     */
    public Activity activity;

    public RoomFinishedView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.li_room_status_finished, this, true);
        mImgUserPortrait = (SimpleDraweeView) findViewById(R.id.img_user_portrait);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        mTvAudienceNum = (TextView) findViewById(R.id.tv_audience_num);
        mBtnFollow = (TextView) findViewById(R.id.btn_follow_anchor);
        iv_leave = (ImageView) findViewById(R.id.iv_leave);

        mBlurryViewBg = (SimpleDraweeView) findViewById(R.id.room_finishview_anchor_bg);

        mRecyclerView = (RecyclerView) findViewById(R.id.data_1v1_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // First item gets 13dp on the left only; later items get 18dp left and 13dp right.
                // For three items the gaps come out as 18dp between items 0 and 1 and 31dp (13 +
                // 18) between items 1 and 2.
                int border = Utils.dip2px(getContext(), 13);
                int center = Utils.dip2px(getContext(), 18);
                if (itemPosition == 0) {
                    outRect.left = border;
                } else {
                    outRect.left = center;
                    outRect.right = border;
                }
            }
        });
        mFinishLinkAdapter = new FinishLinkAdapter();
        mRecyclerView.setAdapter(mFinishLinkAdapter);

        // The home button and the follow button are the only click targets; onClick tells them
        // apart by view id.
        findViewById(R.id.btn_go_home).setOnClickListener(this);
        mBtnFollow.setOnClickListener(this);
        mTvAudienceNum.setText("0");

        mRoomRequest = new RoomRequest();
        // The recommendation list is requested as soon as the view is built, before bindData runs.
        mRoomRequest.reqFinishLinkData();
    }

    /**
     * speakTime and AuserLeavl are accepted but not read here; the audience count, level and
     * follow state come from the arguments and from the replies to the requests sent below.
     */
    public void bindData(RoomParams roomParams, boolean isFollow, int userCount, long speakTime, long AuserLeavl, String userId, long userLeavl) {
        EventBusManager.getInstance().post(new LiveFinishEvent());
        // userId must be a decimal long; null or non-numeric text makes parseLong throw
        // NumberFormatException.
        uid = Long.parseLong(userId);
        // Ids from 8000000 to 8999999 inclusive take their level icon from the grade reply handled
        // in onEventRoomUserInfo; all other ids use userLeavl further down.
        if (uid >= 8000000 && uid <= 8999999) {
            mRoomRequest.reqRoomUserInfo(uid, "gradelevel");//获取主播等级
        }
        mRoomParams = roomParams;
        // Zero and negative counts both show as "0"; for example 42 becomes "42" and -3 becomes
        // "0".
        if (userCount <= 0) {
            this.userCount = "0";
        } else {
            this.userCount = "" + userCount;
        }
        LogUtils.e("roomfinish", "uid2:" + mRoomParams.anchorId);
        // When the current user is the anchor, the follow button is removed entirely.
        if (LiveSDKManager.getInstance().getUid() == mRoomParams.anchorId) {
            mBtnFollow.setVisibility(View.GONE);
        } else {
            new RoomRequest().reqIsFollow(mRoomParams.anchorId);
            mBtnFollow.setVisibility(VISIBLE);
            // INVISIBLE keeps the button's space in the layout; a matching FollowState reply can
            // still make it visible again with the followed label.
            if (isFollow) {
                mBtnFollow.setVisibility(View.INVISIBLE);
            } else {
                mBtnFollow.setVisibility(View.VISIBLE);
                mBtnFollow.setText(R.string.sdk_room_follow_anchor);
            }
        }
        mImgUserPortrait.setImageURI(Uri.parse(mRoomParams.anchorHead));
        // The background uses the same head URL, blurred by a Fresco postprocessor.
        blurryBitmap(mRoomParams.anchorHead);
        // When mData is null, the list is requested again and onEventFinishLinkAnchor fills the
        // adapter.
        if (mData == null) {
            mRoomRequest.reqFinishLinkData();
        } else {
            mFinishLinkAdapter.setDatas(mData);
        }
        if (TextUtils.isEmpty(mRoomParams.anchorName)) {
            mTvUserName.setText(R.string.sdk_username_null);
        } else {
            mTvUserName.setText(mRoomParams.anchorName);
        }
        mTvAudienceNum.setText(this.userCount);
        if (uid < 8000000 || uid > 8999999) {
            int userLeavl1 = PublicUtils.getUserLeavl("" + userLeavl);
            iv_leave.setImageResource(userLeavl1);
        }
        tv_user_id.setText("ID:" + userId);
        // The reply triggers onEventLastLive, which sets the audience count from userCount again.
        mRoomRequest.reqRoomLastLive(mRoomParams.anchorId);//获取上次直播信息
    }


    /**
     * Loads anchorHead through Fresco with a postprocessor that blurs the decoded bitmap before
     * mBlurryViewBg draws it.
     */
    private void blurryBitmap(String anchorHead) {
        Postprocessor redMeshPostprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return "redMeshPostprocessor";
            }

            @Override
            public void process(Bitmap bitmap) {
                // BasePostprocessor's process(Bitmap) works on the bitmap in place, so the blur
                // has to change this bitmap directly rather than return a new one.
                Utils.getBlurryHead(bitmap, getContext());
            }
        };

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(anchorHead))
                .setPostprocessor(redMeshPostprocessor)
                .build();

        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(mBlurryViewBg.getController())
                        .build();
        mBlurryViewBg.setController(controller);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_follow_anchor) {
            LogUtils.e("roomfinish", "uid:" + mRoomParams.anchorId);
            // If the button's text equals the literal followed label, a cancel request is sent;
            // otherwise a follow request is sent with argument "1". The result comes back through
            // onEventFollow.
            if (mBtnFollow.getText().equals("已关注")) {
                new RoomRequest().cancelFollow((mRoomParams.anchorId));
            } else {
                new RoomRequest().reqFollow(mRoomParams.anchorId, "1");
            }
        } else if (id == R.id.btn_go_home) {
            EventBusManager.getInstance().post(new RoomEvent.Close());
        }
    }

    /**
     * Updates the follow label from the result of a follow or cancel request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow) {
        if (follow.isSuccess()) {
            mBtnFollow.setText(follow.isFollow ?
                    R.string.sdk_room_has_followed :
                    R.string.sdk_room_follow_anchor);
        } else {
            // Error code 200300 calls the room callback's exitLogin, if one is set, instead of
            // showing the failure toast.
            if (follow.getErrorCodeID() == 200300) {//需要退出登录
                if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                    LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                }
            } else {
                ToastUtils.showToast(getContext(), R.string.li_follow_fail);
            }
        }
    }

    /**
     * Applies the initial follow state, but only for a successful reply whose uid matches the
     * current anchor; the button is shown in both cases and only the label differs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsFollow(FollowState followState) {
        if (followState.isSuccess()) {
            if (followState.uid == mRoomParams.anchorId) {
                if (followState.isSuccess()) {
                    if (followState.isFollow()) {
                        mBtnFollow.setVisibility(View.VISIBLE);
                        mBtnFollow.setText(R.string.sdk_room_has_followed);
                    } else {
                        mBtnFollow.setVisibility(VISIBLE);
                        mBtnFollow.setText(R.string.sdk_room_follow_anchor);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLastLive(LastLiveInfo lastInfo) {
        // Rewrites the audience count with the value clamped in bindData.
        mTvAudienceNum.setText(userCount);
        if (lastInfo.isSuccess()) {
        }
    }

    /**
     * Posts LiveFinishEvent on every reply. It sets the anchor-grade level icon only on success
     * and only when guagua_id equals the uid from bindData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserInfo(RoomUserInfo userInfo) {
        EventBusManager.getInstance().post(new LiveFinishEvent());
        if (userInfo.isSuccess()) {
            if (userInfo.guagua_id == uid) {
                int AuthorLeavl = PublicUtils.getAuthorLevel(userInfo.anchorGrade);
                iv_leave.setImageResource(AuthorLeavl);
            }
        }
    }

    /**
     * Read by bindData to reuse a list instead of requesting it again.
     */
    private List<LinkAnchorBean> mData;

    /**
     * A null or empty list is ignored, so the adapter keeps whatever it showed before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishLinkAnchor(LinkAnchorBean beans) {
        if (beans.mBeanList != null && beans.mBeanList.size() > 0) {
            mFinishLinkAdapter.setDatas(beans.mBeanList);
        }
    }

    private class FinishLinkAdapter extends RecyclerView.Adapter<FinishLinkHolder> {
        private List<LinkAnchorBean> mDatas = new ArrayList<>();

        /**
         * Keeps the caller's list reference rather than a copy and redraws every row.
         */
        public void setDatas(List<LinkAnchorBean> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public FinishLinkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is forced to a 100dp square, whatever the item layout declares.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_child, parent, false);
            int width = Utils.dip2px(LiveApplication.getInstance(), 100);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            lp.height = width;
            return new FinishLinkHolder(view);
        }

        @Override
        public void onBindViewHolder(FinishLinkHolder holder, int position) {
            final LinkAnchorBean info = mDatas.get(position);
            // Status 0, 1 and 2 pick the online, busy and offline icons; any other value leaves
            // the icon a recycled holder already had.
            switch (info.online_status) {
                case 0:
                    holder.ivAnchorStatusFinishView.setImageResource(R.drawable.online_status_icon);
                    break;
                case 1:
                    holder.ivAnchorStatusFinishView.setImageResource(R.drawable.busy_status_icon);
                    break;
                case 2:
                    holder.ivAnchorStatusFinishView.setImageResource(R.drawable.unline_status_icon);
                    break;
            }
            holder.image.setImageURI(Uri.parse(info.imgurl_mid));

            // Opens the anchor's profile with status, id and image URL in a bundle, then finishes
            // the host activity so it leaves this screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, AnchorPersonalInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, info.online_status);
                    bundle.putString("anchor_id_key", info.guagua_id);
                    bundle.putString("room_anchor_url", info.imgurl_mid);
                    intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });

        }
    }

    /**
     * Caches the status icon and the image view of one recommendation cell.
     */
    static class FinishLinkHolder extends RecyclerView.ViewHolder {
        ImageView ivAnchorStatusFinishView;
        SimpleDraweeView image;

        public FinishLinkHolder(View itemView) {
            super(itemView);
            ivAnchorStatusFinishView = (ImageView) itemView.findViewById(R.id.iv_anchor_status_recommend);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }
    }
}
