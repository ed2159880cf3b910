/*
 * Lists system messages and lets the user open or delete them, keeping read and deleted flags in
 * the local Sugar ORM store for each user. A click restyles the row as read, opens
 * MessageDetailActivity with the message and saves the read flag. A long click asks for
 * confirmation and then soft-deletes the message in storage and removes it from the list. Every
 * save calls NumberChangeListener. Binding the last row calls LoadMoreListener so the owner can
 * append more messages.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.room.im.Message;
import com.eldanex.commerce.ui.home.MessageDetailActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private static final String Tag = "SystemMessageAdapter";
    private List<Message> mData;
    private Context mCtx;

    /**
     * sdf1 parses the stored send time and sdf2 re-formats it as month, day and hour:minute for
     * display. Both are shared fields used only from adapter callbacks.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 HH:mm");

    private LoadMoreListener mLoadMoreListener;
    private NumberChangeListener numberChangeListener;

    public void setLoadMoreListener(LoadMoreListener mLoadMoreListener) {
        this.mLoadMoreListener = mLoadMoreListener;
    }

    public LoadMoreListener getLoadMoreListener() {
        return mLoadMoreListener;
    }

    public SystemMessageAdapter(List<Message> mData, Context mCtx) {
        this.mData = mData;
        this.mCtx = mCtx;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag that bindData sets on the row's root view.
        int postion = (int) v.getTag();
        Message msg = mData.get(postion);
        Intent intent = new Intent(mCtx, MessageDetailActivity.class);
        // pass message data to message detail acvitity
        intent.putExtra("Message", msg);
        // Restyles the clicked row directly instead of rebinding it, so it looks read at once.
        changeItemViewState(v);
        mCtx.startActivity(intent);
        // The read flag is set after the intent is built, then saved to storage, which also
        // notifies NumberChangeListener.
        msg.setReaded(true);
        // Update message state, set readed
        saveMessage(msg);
    }

    /**
     * change item view state
     */
    private void changeItemViewState(View v) {
        ImageView ivMsgLogo = (ImageView) v.findViewById(R.id.iv_msg_logo);
        ivMsgLogo.setImageResource(R.drawable.icon_sys_msg_read);
        View unreadMsgDot = v.findViewById(R.id.iv_msg_unread);
        unreadMsgDot.setVisibility(View.INVISIBLE);
        TextView tvMsgTitle = (TextView) v.findViewById(R.id.tv_msg_type);
        tvMsgTitle.setTextColor(mCtx.getResources().getColor(R.color.color_cccccc));
        TextView tvMsgContent = (TextView) v.findViewById(R.id.tv_msg_content);
        tvMsgContent.setTextColor(mCtx.getResources().getColor(R.color.color_cccccc));
        TextView tvMsgTime = (TextView) v.findViewById(R.id.tv_msg_time);
        tvMsgTime.setTextColor(mCtx.getResources().getColor(R.color.color_cccccc));
    }

    /**
     * Keeps at most one stored row for each message ID and user pair. If no row matches, the
     * message itself is saved with the current user ID. Otherwise only the read and deleted flags,
     * and the user ID, are copied onto the first match, which is then saved.
     */
    private void saveMessage(Message msg) {
        List<Message> list = SugarRecord.find(Message.class, "msg_Id = ? and user_Id = ?",
                msg.getMsgId(), "" + UserManager.getUserID());
        if (list.size() == 0) {
            msg.setUserId("" + UserManager.getUserID());
            msg.save();
        } else {
            Message cacheMessage = list.get(0);
            cacheMessage.setReaded(msg.isReaded());
            cacheMessage.setUserId("" + UserManager.getUserID());
            cacheMessage.setDeleted(msg.isDeleted());
            cacheMessage.save();
        }
        if (numberChangeListener != null) {
            numberChangeListener.onChange();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int postion = (int) v.getTag();
        final Message msg = mData.get(postion);
        String msgContent = mCtx.getString(R.string.message_delete);
        String cancel = mCtx.getString(R.string.btn_cancel);
        String ok = mCtx.getString(R.string.btn_ok);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button deletes. Cancel, or closing the dialog, changes
                // nothing.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        deleteMessage(msg);
                        break;
                }
            }
        };
        UIUtils.showDialog(mCtx, null, msgContent, ok, cancel, listener, null, true);
        return true;
    }

    /**
     * Delete message
     */
    private void deleteMessage(Message msg) {
        msg.setDeleted(true);
        saveMessage(msg);
        if (mData != null && mData.size() > 0) {
            // Removal relies on Message.equals, and the whole list is redrawn so later rows pick
            // up their new position tags.
            mData.remove(msg);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns an empty string when sendTime is null or does not match the year-month-day
     * hour:minute:second pattern, because any exception is caught.
     */
    private String getFormatTime(String sendTime) {
        String returnValue = "";
        try {
            Date date = sdf1.parse(sendTime);
            returnValue = sdf2.format(date).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.li_sys_message_item, parent, false);

        SysMsgItemHolder vh = new SysMsgItemHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This runs each time the last position is bound, including rebinds, so the listener may
        // be called more than once for the same end of the list.
        if (position == getItemCount() - 1) {
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
        SysMsgItemHolder vh = (SysMsgItemHolder) holder;
        vh.bindData(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setNumberChangeListener(NumberChangeListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

    /**
     * load more data listener
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface NumberChangeListener {
        void onChange();
    }

    private class SysMsgItemHolder extends RecyclerView.ViewHolder {

        private View itemRootView;
        private ImageView ivMsgLogo;
        private ImageView ivMsgUnreadDot;
        private TextView tvMsgTitle;
        private TextView tvMsgContent;
        private TextView tvMsgTime;

        public SysMsgItemHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            itemRootView = itemView.findViewById(R.id.rl_item_rootview);
            itemRootView.setOnClickListener(SystemMessageAdapter.this);
            itemRootView.setOnLongClickListener(SystemMessageAdapter.this);

            ivMsgLogo = (ImageView) itemView.findViewById(R.id.iv_msg_logo);
            ivMsgUnreadDot = (ImageView) itemView.findViewById(R.id.iv_msg_unread);
            tvMsgTitle = (TextView) itemView.findViewById(R.id.tv_msg_type);
            tvMsgContent = (TextView) itemView.findViewById(R.id.tv_msg_content);
            tvMsgTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
        }

        public void bindData(int postion) {
            Message msg = mData.get(postion);
            // Read messages use the read icon, hide the dot and grey out all text. Unread messages
            // show the dot, use the unread icon and use darker colours for the title and body.
            if (msg.isReaded()) {
                ivMsgLogo.setImageResource(R.drawable.icon_sys_msg_read);
                ivMsgUnreadDot.setVisibility(View.INVISIBLE);
                tvMsgTime.setTextColor(mCtx.getResources().getColor(R.color.color_cccccc));
                tvMsgTitle.setTextColor(mCtx.getResources().getColor(R.color.color_cccccc));
                tvMsgContent.setTextColor(mCtx.getResources().getColor(R.color.color_cccccc));
            } else {
                ivMsgLogo.setImageResource(R.drawable.icon_sys_msg_unread);
                ivMsgUnreadDot.setVisibility(View.VISIBLE);
                tvMsgTime.setTextColor(mCtx.getResources().getColor(R.color.color_666666));
                tvMsgTitle.setTextColor(mCtx.getResources().getColor(R.color.color_333333));
                tvMsgContent.setTextColor(mCtx.getResources().getColor(R.color.color_666666));
            }
            tvMsgTitle.setText(msg.getMsgTitle());
            tvMsgTime.setText(getFormatTime(msg.getSendTime()));
            tvMsgContent.setText(msg.getMsgContent());
            // Saves the position for the click and long-click handlers, which look the message up
            // in mData by this tag.
            itemRootView.setTag(postion);
        }
    }
}
