/*
 * Lists room users as avatar images in a RecyclerView. Each bind resets the avatar to a default
 * image, stores the UserInfo as the row's tag and loads the head image URL when it is non-empty. A
 * row tap reads that tag back and shows the user card through a single QiQiRoomUserInfoDialog that
 * is created once and reused, then posts a RoomUserInfoDialogEvent. updateUserList refills the
 * list in place and redraws everything.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.qiqi.bean.UserInfo;
import com.eldanex.commerce.sdk.ui.QiQiRoomUserInfoDialog;
import com.eldanex.commerce.sdk.ui.room.RoomMsgDialog;

import java.util.List;

public class QiQiRoomTopUsersAdapter extends RecyclerView.Adapter<QiQiRoomTopUsersAdapter.ViewHolder> {

    private List<UserInfo> mUserInfos;
    private Context mContext;
    /**
     * Created lazily on the first card request and reused for later taps, with setData swapping in
     * the chosen user.
     */
    QiQiRoomUserInfoDialog dialog;
    public int type = 0;

    public QiQiRoomTopUsersAdapter(List<UserInfo> userInfos, Context context) {
        mUserInfos = userInfos;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_room_user_item, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions beyond the list are left unbound instead of being read from it.
        if (position < mUserInfos.size()) {
            UserInfo userInfo = mUserInfos.get(position);
            // The reset comes before bindData so that a recycled row whose new user has no image
            // URL shows the default head instead of the previous user's avatar.
            holder.userHeadImg.setImageResource(R.drawable.li_default_head_small);
            holder.bindData(userInfo);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mUserInfos != null ? mUserInfos.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView userHeadImg;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            userHeadImg = (SimpleDraweeView) itemView.findViewById(R.id.li_img_user_head);
            itemView.setOnClickListener(this);
        }

        public void bindData(UserInfo userInfo) {
            itemView.setTag(userInfo);
            if (!TextUtils.isEmpty(userInfo.getUserHeadImg())) {
                userHeadImg.setImageURI(Uri.parse(userInfo.getUserHeadImg()));
            }
        }

        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            // A row that was never bound has no UserInfo tag, and instanceof is false for null, so
            // such taps are ignored.
            if (object instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) v.getTag();
                showUserInfoCard(userInfo);
            }
        }
    }

    /**
     * Clears and refills the same list instance the constructor received, so the caller's list
     * changes too.
     */
    public void updateUserList(List<UserInfo> upateUserInfos) {
        mUserInfos.clear();
        mUserInfos.addAll(upateUserInfos);
        notifyDataSetChanged();
    }

    /**
     * A found user opens the card and posts a true event; null shows a failure toast and posts a
     * false event.
     */
    private void showUserInfoCard(UserInfo userInfo) {
        if (userInfo != null) {
            if (dialog == null) {
                dialog = new QiQiRoomUserInfoDialog(mContext, RoomMsgDialog.CREATE_FROM_QQ, false);
            }
            dialog.setData(userInfo);
            dialog.show();
            EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(true));
        } else {
            ToastUtils.showToast(mContext, R.string.sdk_get_userinfo_failed);
            EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(false));
        }
    }

    public void releas() {
        EventBusManager.getInstance().unregister(this);
    }
}
