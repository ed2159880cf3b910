/*
 * Shows the room's users in a RecyclerView list. Each row gets an avatar, a crown for the first
 * three positions and a badge picked from the user's grade fields. Tapping a row does one of two
 * things, depending on the uid. It either sends a follow-state query and waits for the FollowState
 * event, or it requests room user info and opens an info card at once. The constructor registers
 * the adapter on the event bus, so `onEventIsFollow` runs on the main thread, and `releas` must be
 * called to unregister. Both dialogs are created lazily and then reused.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.ui.RoomUserInfoDialog;
import com.eldanex.commerce.sdk.ui.RoomUserInfoDialog2;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间用户列表
 */
public class RoomUserAdapter extends RecyclerView.Adapter<RoomUserAdapter.ViewHolder> {

    /**
     * The caller's list is stored as given, not copied. Rows, clicks and follow events all read
     * this same list.
     */
    private List<RoomUser> mUserInfos;
    private Context mContext;
    /**
     * Created on first use in `showUserInfoCard`, then refilled with `setData` on every later tap.
     */
    private RoomUserInfoDialog dialog;
    /**
     * Created on the first successful follow event. Later events reuse it.
     */
    private RoomUserInfoDialog2 dialog2;
    /**
     * Set to 1 when a user below the uid threshold is tapped. Nothing in this class resets it.
     */
    public int type = 0;
    private RoomRequest mRoomRequest;

    public RoomUserAdapter(List<RoomUser> userInfos, Context context) {
        mUserInfos = userInfos;
        mRoomRequest = new RoomRequest();
        mContext = context;
        // Registration has to be paired with `releas()`, or the bus keeps delivering events to
        // this adapter after its screen is gone.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_room_user_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips binding for positions past the end of the list, so the row keeps whatever the
        // recycled holder last showed.
        if (position < mUserInfos.size()) {
            RoomUser roomUser = mUserInfos.get(position);
            holder.bindData(roomUser, position);
        }
    }

    @Override
    public int getItemCount() {
        return mUserInfos != null ? mUserInfos.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView userHeadImg;
        private SimpleDraweeView userTypeImg;
        private ImageView crownImg;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            userHeadImg = (SimpleDraweeView) itemView.findViewById(R.id.li_img_user_head);
            userTypeImg = (SimpleDraweeView) itemView.findViewById(R.id.li_img_user_type);
            crownImg = (ImageView) itemView.findViewById(R.id.crown_iv);
            itemView.setOnClickListener(this);
        }

        public void bindData(RoomUser roomUserInfo, int position) {
            // The tag is the only link from a row to its user for `onClick`. A null user becomes a
            // null tag, and the `instanceof` check there then ignores the tap.
            itemView.setTag(roomUserInfo);
            // With a null user or a null face URL, only the badge is hidden. The avatar and crown
            // keep their recycled state.
            if (roomUserInfo != null && roomUserInfo.m_szFaceUrl != null) {
                // For the logged-in user, the locally stored face wins over the list's URL
                // whenever it is non-empty.
                if (roomUserInfo.uid == UserManager.getUserID() && !TextUtils.isEmpty(UserManager.getUser().face)) {
                    userHeadImg.setImageURI(Uri.parse(UserManager.getUser().face));
                } else {
                    userHeadImg.setImageURI(Uri.parse(roomUserInfo.m_szFaceUrl));
                }
                // Position 0 gets gold, 1 silver and 2 copper. Every other position is made
                // INVISIBLE rather than GONE, so the row keeps its space.
                switch (position) {
                    case 0:
                        crownImg.setImageResource(R.drawable.gold_crown_icon);
                        crownImg.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        crownImg.setImageResource(R.drawable.silver_crown_icon);
                        crownImg.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        crownImg.setImageResource(R.drawable.copper_crown_icon);
                        crownImg.setVisibility(View.VISIBLE);
                        break;
                    default:
                        crownImg.setVisibility(View.INVISIBLE);
                        break;
                }

                userTypeImg.setVisibility(View.VISIBLE);
                // Inside RoomActivity the badge is picked in order: compere icon, then agent icon,
                // then nobility icon. Elsewhere it is a grade background instead.
                if (mContext instanceof RoomActivity) {
                    if (UserManager.isAnchorUid(roomUserInfo.uid) || UserGradeUtils.getCompereGrade(roomUserInfo.m_i64EquipState) != 0) {
                        // An anchor whose compere grade is 0 still takes this branch, so
                        // `getCompereIcon` receives 0.
                        userTypeImg.setImageResource(PublicUtils.getCompereIcon((int) UserGradeUtils.getCompereGrade(roomUserInfo.m_i64EquipState)));
                    } else {
                        if (UserGradeUtils.getAgent(roomUserInfo.m_i64EquipState)) {
                            userTypeImg.setImageResource(R.drawable.icon_cell);
                        } else {
                            userTypeImg.setImageResource(PublicUtils.getNobilityIcon((int) UserGradeUtils.getNobilityGrade(roomUserInfo.m_i64EquipState2)));
                        }
                    }
                } else {
                    userTypeImg.setBackgroundResource(PublicUtils.getUserListLeavel((int) roomUserInfo.m_i64UserGrade));
                }
            } else {
                userTypeImg.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The analytics event fires on every tap, even when the row has no user tag.
            TCAgent.onEvent(mContext, "直播间", "点击直播间顶部用户头像");
            if (tag instanceof RoomUser) {
                RoomUser userInfo = (RoomUser) v.getTag();
                // Uids of 56700000000 and above only send a follow query. Their dialog is opened
                // later, by `onEventIsFollow`, once the reply arrives.
                if (userInfo.uid >= 56700000000L) {
                    mRoomRequest.reqUserIsFollow(userInfo.uid);
                } else {
                    // The info request goes out, but the card is shown right away from the list's
                    // own `RoomUser` data. It does not wait for the response, and it only appears
                    // inside RoomActivity.
                    mRoomRequest.reqRoomUserInfo(userInfo.uid, "gradelevel,face,income,fnum,pos");
                    type = 1;
                    if (mContext instanceof RoomActivity) {
                        showUserInfoCard(userInfo);
                    }
                }
            }
        }
    }

    /**
     * Ignores the event when the list is empty or the query failed. Otherwise it finds the first
     * user whose uid, turned into a string, equals `mUid`; for example, uid 12345 matches "12345".
     * It then builds a `RoomUserInfo` with `user_level` fixed at "0" and the reported follow flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsFollow(FollowState followState) {
        // 根据关注状态展示用户信息弹窗
        if (mUserInfos == null || mUserInfos.size() <= 0) {
            return;
        }
        if (followState.isSuccess()) {
            RoomUser userInfo = null;
            for (int i = 0; i < mUserInfos.size(); i++) {
                if (followState.mUid.equals(mUserInfos.get(i).uid + "")) {
                    userInfo = mUserInfos.get(i);
                    break;
                }
            }
            if (userInfo != null) {
                RoomUserInfo rUserInfo = new RoomUserInfo();
                rUserInfo.guagua_id = userInfo.uid;
                rUserInfo.guagua_name = userInfo.name;
                rUserInfo.face = userInfo.m_szFaceUrl;
                rUserInfo.user_level = "0";
                rUserInfo.isFollow = followState.isFollow();
                // The first event constructs and shows dialog2. Later events rebind and show it, but
                // only when it is not already showing, so a visible card is never replaced.
                if (dialog2 == null) {
                    dialog2 = new RoomUserInfoDialog2(mContext, rUserInfo, 2);
                    dialog2.show();
                } else {
                    if (!dialog2.isShowing()) {
                        dialog2.bindData2View(rUserInfo, 2);
                        dialog2.show();
                    }
                }
            }
        }
    }

    /**
     * A non-null user leads to a shown card and an event posting true. Null leads to a toast and
     * an event posting false, so listeners learn either way whether a card opened.
     */
    private void showUserInfoCard(RoomUser userInfo) {
        if (userInfo != null) {
            if (dialog == null) {
                dialog = new RoomUserInfoDialog(mContext);
            }
            dialog.setData(userInfo);
            dialog.show();
            EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(true));
        } else {
            ToastUtils.showToast(mContext, R.string.sdk_get_userinfo_failed);
            EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(false));
        }
    }

    /**
     * Only unregisters from the bus. Any dialog that is showing stays open.
     */
    public void releas() {
        EventBusManager.getInstance().unregister(this);
    }
}
