package com.eldanex.commerce.sdk.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.AdapterClick;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.room.im.IMUtils;
import com.eldanex.commerce.sdk.room.im.MSGMananger;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {

    /**
     * Held by reference and returned as-is by getDatalist, so changes made through either need a
     * notify call.
     */
    private final List<ChatListDisplay> datalist;
    private AdapterClick<ChatListDisplay> callback;

    public ChatListAdapter(List<ChatListDisplay> datalist, AdapterClick<ChatListDisplay> callback) {
        this.datalist = datalist;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_chat_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public List<ChatListDisplay> getDatalist() {
        return datalist;
    }

    public ChatListDisplay getItemByPosition(int position) {
        return datalist.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatListDisplay chatListDisplay = datalist.get(position);
        // The tag carries the bound item, so the holder's listeners act on whatever this row shows
        // now rather than a captured position.
        holder.root.setTag(chatListDisplay);
        holder.root.setOnClickListener(holder);
        holder.root.setOnLongClickListener(holder);
        holder.userName.setText(chatListDisplay.mLiveUserInfo.userName);
        holder.time.setText(IMUtils.getFormatTime(chatListDisplay.mMSG.date));
        holder.userHead.setImageURI(Uri.parse(chatListDisplay.mLiveUserInfo.smallHeadImg));
        holder.content.setText(chatListDisplay.mMSG.content);
        // The badge shows the unread count as plain decimal text.
        holder.weidu.setText(""+ chatListDisplay.number);
        // sex 1 shows the male icon; any other value shows the female icon.
        if(chatListDisplay.mLiveUserInfo.sex == 1){
            holder.userGender.setImageResource(R.drawable.global_male);
        }else{
            holder.userGender.setImageResource(R.drawable.global_female);
        }

    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private View root;

        private SimpleDraweeView userHead;
        private TextView userName;
        private ImageView userGender;
        private TextView content;
        private TextView time;
        private TextView weidu;


        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
            root.setOnLongClickListener(this);
            userHead = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userGender = (ImageView) itemView.findViewById(R.id.user_gender);
            content = (TextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
            weidu = (TextView) itemView.findViewById(R.id.badge);
        }

        /**
         * Clears the unread count in three places before the callback runs: the badge, the item
         * and MSGMananger. The callback therefore sees number 0.
         */
        @Override
        public void onClick(View v) {
            ChatListDisplay chatListDisplay = (ChatListDisplay) v.getTag();
            weidu.setText("0");
            chatListDisplay.number = 0;
            MSGMananger.getInstance().clearChatListNumber(chatListDisplay.mLiveUserInfo.uid);
            if (callback != null) {
                callback.onAdpaterClick(chatListDisplay);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            ChatListDisplay chatListDisplay = (ChatListDisplay) v.getTag();
            if (callback != null) {
                callback.onAdpaterLongClick(chatListDisplay);
            }
            // Returning false leaves the long press unconsumed, so the framework may also deliver
            // a click when the press is released.
            return false;
        }
    }
}
