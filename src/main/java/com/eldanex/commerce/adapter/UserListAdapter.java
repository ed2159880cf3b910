/*
 * Binds room users into list rows, and lets the current user see and toggle their own hidden
 * state. Each row is filled by TaskItemHolder.bindData from a RoomUser. For the current user's
 * row, the hidden state comes from a boolean kept in a shared-preferences store; for everyone else
 * it comes from the RoomUser itself. The toggle button only reports the tap through
 * OnItemClickListener. A payload refresh goes to updateItemUI, which re-reads the stored flag
 * without rebinding the whole row. A tap on the avatar or the row opens a single reused
 * RoomUserInfoDialog.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.room.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.ui.RoomUserInfoDialog;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Created on the first card shown and reused after that, so only one info dialog instance
     * exists per adapter.
     */
    private RoomUserInfoDialog dialog;
    private List<RoomUser> userList;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds the current user's hidden flag under "user_hide_or_show_state". Both full and payload
     * binds read it, but nothing here writes it.
     */
    private SharedPrefUtil roomUserSP;

    /**
     * Receives the tapped row's RoomUser from the toggle button. The row only changes after the
     * stored flag is changed and the item is bound again.
     */
    public interface OnItemClickListener {
        void onShowOrHideUser(RoomUser roomUser);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public UserListAdapter(Context context, List<RoomUser> userList) {
        this.context = context;
        this.userList = userList;
        roomUserSP = new SharedPrefUtil(context, "package_room_user_state");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new TaskItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audience_info, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TaskItemHolder) holder).bindData(position);
    }

    /**
     * Sets three views from the stored flag alone: the bottom image, the toggle background and the
     * label text. Text colours and the label's visibility keep whatever the last full bind gave
     * them.
     */
    private void updateItemUI(final TaskItemHolder holder, RoomUser roomUser) {
        if (roomUserSP.getBoolean("user_hide_or_show_state", false)) {
            holder.itemView.findViewById(R.id.sdv_bottom_iv).setVisibility(View.VISIBLE);
            ((ImageButton) holder.itemView.findViewById(R.id.show_hide_imgbtn)).setBackgroundResource(R.drawable.li_toggle_btn_checked);
            ((TextView) holder.itemView.findViewById(R.id.mystery_man_tv)).setText("隐身");
        } else {
            holder.itemView.findViewById(R.id.sdv_bottom_iv).setVisibility(View.GONE);
            ((ImageButton) holder.itemView.findViewById(R.id.show_hide_imgbtn)).setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
            ((TextView) holder.itemView.findViewById(R.id.mystery_man_tv)).setText("显示");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list, as sent by notifyItemChanged(position, payload), takes the
        // light path. The payload contents themselves are not inspected.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            updateItemUI((TaskItemHolder) holder, userList.get(position));
        }
    }


    /**
     * A null user shows a failure toast instead of the card. Either way, an event on the bus tells
     * listeners whether the card opened (true) or not (false).
     */
    private void showUserInfoCard(RoomUser userInfo) {
        if (userInfo != null) {
            if (dialog == null) {
                dialog = new RoomUserInfoDialog(context);
            }
            dialog.setData(userInfo);
            dialog.show();
            EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(true));
        } else {
            ToastUtils.showToast(context, R.string.sdk_get_userinfo_failed);
            EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(false));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return userList == null ? 0 : userList.size();
    }


    class TaskItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SimpleDraweeView sdvUserHead;
        private final TextView tvUserName;
        private final ImageView ivUserLevelIcon;
        private final TextView mystery_man_tv;
        private final ImageButton showHideImgBtn;
        private final ImageView sdvBottomIv;
        private Context mCtx;
        private View itemView;

        public TaskItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            sdvUserHead = (SimpleDraweeView) itemView.findViewById(R.id.sdv_user_head);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            ivUserLevelIcon = (ImageView) itemView.findViewById(R.id.iv_user_level_icon);
            mystery_man_tv = (TextView) itemView.findViewById(R.id.mystery_man_tv);
            showHideImgBtn = (ImageButton) itemView.findViewById(R.id.show_hide_imgbtn);
            sdvBottomIv = (ImageView) itemView.findViewById(R.id.sdv_bottom_iv);
            mCtx = itemView.getContext();
            sdvUserHead.setOnClickListener(this);
            showHideImgBtn.setOnClickListener(this);
            // The avatar, the toggle and the whole row all share one onClick, which tells them
            // apart by view id.
            itemView.setOnClickListener(this);
        }


        /**
         * Order matters here. The hidden-state styling is applied first and the toggle block
         * second, because the toggle block can override the label's visibility. The tags are set
         * last, so clicks see the user from this bind.
         */
        public void bindData(final int position) {
            Log.i("RoomUserState", "UserListAdapter " + "userList.size()" + userList.size());
            final RoomUser roomUser = userList.get(position);
            // The current user's own row takes its hidden state from the stored flag, not from
            // roomUser.isHideInRoom().
            if (roomUser.uid == UserManager.getUserID()) {
                if (roomUserSP.getBoolean("user_hide_or_show_state", false)) {
                    sdvBottomIv.setVisibility(View.VISIBLE);
                    mystery_man_tv.setVisibility(View.VISIBLE);
                    tvUserName.setTextColor(Color.parseColor("#ff999999"));
                    mystery_man_tv.setTextColor(Color.parseColor("#ff999999"));
                } else {
                    sdvBottomIv.setVisibility(View.GONE);
                    mystery_man_tv.setVisibility(View.GONE);
                    tvUserName.setTextColor(Color.parseColor("#ff333333"));
                    mystery_man_tv.setTextColor(Color.parseColor("#ff333333"));
                }
                // The current user's row gets a background colour that differs from other rows, so
                // it stands apart in the list.
                itemView.setBackgroundColor(Color.parseColor("#fffaf0ec"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#fffbf7f6"));
                if (roomUser.isHideInRoom()) {
                    sdvBottomIv.setVisibility(View.VISIBLE);
                    mystery_man_tv.setVisibility(View.VISIBLE);
                    tvUserName.setTextColor(Color.parseColor("#ff999999"));
                    mystery_man_tv.setTextColor(Color.parseColor("#ff999999"));
                } else {
                    sdvBottomIv.setVisibility(View.GONE);
                    mystery_man_tv.setVisibility(View.GONE);
                    tvUserName.setTextColor(Color.parseColor("#ff333333"));
                    mystery_man_tv.setTextColor(Color.parseColor("#ff333333"));
                }
            }


            // The current user's avatar prefers the face URL from UserManager when it is
            // non-empty. Otherwise the row's own m_szFaceUrl is used.
            if (roomUser.uid == UserManager.getUserID() && !TextUtils.isEmpty(UserManager.getUser().face)) {
                sdvUserHead.setImageURI(Uri.parse(UserManager.getUser().face));
            } else {
                if (position == 0) {
                    if (roomUser.m_szFaceUrl.equals("mystery")) {
                        sdvUserHead.setImageURI(Uri.parse("res:///" + R.drawable.li_logo));
                    } else {
                        sdvUserHead.setImageURI(roomUser.m_szFaceUrl);
                    }
                } else {
                    sdvUserHead.setImageURI(roomUser.m_szFaceUrl);
                }
            }
            tvUserName.setText(roomUser.name);
            // The icon is picked in this order. A non-anchor with compere grade 0 gets the agent
            // icon if the agent bit is set, or else the icon for their nobility grade. An anchor,
            // or anyone with a compere grade above 0, gets the compere icon for that grade.
            if (!UserManager.isAnchorUid(roomUser.uid) && UserGradeUtils.getCompereGrade(roomUser.m_i64EquipState) == 0) {
                if (UserGradeUtils.getAgent(roomUser.m_i64EquipState)) {
                    ivUserLevelIcon.setImageResource(R.drawable.icon_cell);
                } else {
                    ivUserLevelIcon.setImageResource(PublicUtils.getNobilityIcon((int) UserGradeUtils.getNobilityGrade(roomUser.m_i64EquipState2)));
                }
            } else {
                ivUserLevelIcon.setImageResource(PublicUtils.getCompereIcon((int) UserGradeUtils.getCompereGrade(roomUser.m_i64EquipState)));
            }

            int itemNobility = (int) UserGradeUtils.getNobilityGrade(roomUser.m_i64EquipState2);
            Log.i("RoomUserState", "UserListAdapter " + "bindData" + ((roomUser.uid == UserManager.getUserID() && (roomUser.m_byUserRule >= 120 || itemNobility >= 9))));


            // The toggle appears only on the current user's row, and only when m_byUserRule >= 120
            // or nobility >= 9. For example, rule 100 with nobility 9 shows it, while rule 100
            // with nobility 8 hides it.
            if (roomUser.uid == UserManager.getUserID() && (roomUser.m_byUserRule >= 120 || itemNobility >= 9)) {

                showHideImgBtn.setVisibility(View.VISIBLE);
                // This forces the label visible even when the hidden-state block above set it to
                // GONE.
                mystery_man_tv.setVisibility(View.VISIBLE);
                Log.i("RoomUserState", "UserListAdapter" + roomUserSP.getBoolean("user_hide_or_show_state", false));
                if (roomUserSP.getBoolean("user_hide_or_show_state", false)) {
                    showHideImgBtn.setBackgroundResource(R.drawable.li_toggle_btn_checked);
                    mystery_man_tv.setText("隐身");
                } else {
                    showHideImgBtn.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
                    mystery_man_tv.setText("显示");
                }
            } else {
                // Only the button is hidden here; the label keeps the visibility chosen in the
                // hidden-state block.
                showHideImgBtn.setVisibility(View.GONE);
            }
            // Rows are recycled, so the tags must be refreshed on every bind for onClick to find
            // the right user.
            sdvUserHead.setTag(roomUser);
            showHideImgBtn.setTag(roomUser);
            itemView.setTag(roomUser);
        }

        @Override
        public void onClick(View v) {
            // A view without a RoomUser tag ignores the click.
            Object object = v.getTag();
            if (object instanceof RoomUser) {
                RoomUser userInfo = (RoomUser) v.getTag();
                if (v.getId() == R.id.show_hide_imgbtn) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onShowOrHideUser(userInfo);
                    }
                } else {
                    // Rows whose face URL is "mystery" open no info card.
                    if (!userInfo.m_szFaceUrl.equals("mystery")) {
                        showUserInfoCard(userInfo);
                    }
                }
            }
        }
    }
}
