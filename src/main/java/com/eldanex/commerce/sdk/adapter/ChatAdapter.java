/*
 * Shows chat messages held in a SparseArray, ordered by index through valueAt. Messages whose
 * sender uid matches the user captured when the adapter was built use the right-hand layout, and
 * all others use the left-hand layout. Both holder types bind the same content text and sender
 * head image and differ only in the layout they wrap.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.room.im.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSG;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    private static final int TYPE_RIGHT = 1;
    private static final int TYPE_LEFT = 2;

    private Context mContext;
    /**
     * The caller's array is used as it is, not copied, so the caller must notify the adapter after
     * changing it.
     */
    private SparseArray<MSG> mData;
    private LiveUserInfo mCurrentLiveUserInfo;

    public ChatAdapter(Context context, SparseArray<MSG> data) {
        mContext = context;
        mData = data;
        // The current user is read once here; later changes to the signed-in user are not seen by
        // getItemViewType.
        mCurrentLiveUserInfo = LiveSDKManager.getInstance().getmCurrentUser();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatViewHolder viewHolder;
        if (viewType == TYPE_RIGHT) {
            // Inflated against the parent without attaching, so the root layout parameters from
            // the XML are applied.
            viewHolder = new ChatViewRightHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_chat_right_item, parent, false));
        } else {
            viewHolder = new ChatViewLeftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_chat_left_item, parent, false));
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // valueAt walks the SparseArray in ascending key order, so position 0 is the message with
        // the smallest key.
        MSG msg = mData.valueAt(position);
        return msg.sender.uid == mCurrentLiveUserInfo.uid ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        MSG msg = mData.valueAt(position);
        holder.mContent.setText(msg.content);
        // The small head image URL of the sender must not be null for Uri.parse.
        holder.mUserHead.setImageURI(Uri.parse(msg.sender.smallHeadImg));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView mUserHead;
        TextView mContent;
        public ChatViewHolder(View itemView) {
            super(itemView);
            mUserHead = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            mContent = (TextView) itemView.findViewById(R.id.content);
        }
    }

    /**
     * Adds nothing to ChatViewHolder; the left and right classes only mark which layout was
     * inflated.
     */
    public static class ChatViewLeftHolder extends ChatViewHolder {
        public ChatViewLeftHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ChatViewRightHolder extends ChatViewHolder {
        public ChatViewRightHolder(View itemView) {
            super(itemView);
        }
    }
}
