/*
 * Lists recommended rooms as cards with a cover image, room name and formatted viewer count, and
 * enters the room on tap. The cover is reloaded only when the HD image URL differs from the one
 * stored in the view tag. The tap calls RoomUtils.enterRoom with the room id, name and that URL,
 * but only when Utils.isNetworkAvailable reports a connection; otherwise a toast is shown.
 */
package com.eldanex.commerce.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RecommendRoomBean;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.utils.GuaGuaUtils;

import java.util.List;

public class SquareRecItemRoomAdapter extends RecyclerView.Adapter<SquareRecItemRoomAdapter.RecRoomViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;

    private List<RecommendRoomBean> mList;

    public SquareRecItemRoomAdapter(Context context, List<RecommendRoomBean> mList) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.mList = mList;
    }

    @Override
    public RecRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecRoomViewHolder(inflater.inflate(R.layout.item_room_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecRoomViewHolder holder, int position) {
        final RecommendRoomBean roomBean = mList.get(position);
        // The tag remembers the loaded URL; an empty or different tag means the holder was showing
        // another room or nothing yet.
        String imgTag = (String) holder.sdv_room_logo.getTag();
        if (TextUtils.isEmpty(imgTag) || !imgTag.equals(roomBean.getImgurl_hd())) {
            holder.sdv_room_logo.setImageURI(roomBean.getImgurl_hd());
            holder.sdv_room_logo.setTag(roomBean.getImgurl_hd());
        }

        holder.tv_room_ninkname.setText(roomBean.getRoom_name());
        // GuaGuaUtils.getNumToStr turns the raw online count into the display text.
        holder.tv_onlinelook_num.setText(GuaGuaUtils.getNumToStr(roomBean.getOnline_num()));

        // Replaced on each bind so the handler enters the room of this position's bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(mContext)) {
                    // The HD image URL is passed in two argument slots, with empty strings in the
                    // two slots between them.
                    RoomUtils.enterRoom(mContext, roomBean.getRoomid(), roomBean.room_name, roomBean.getImgurl_hd(),
                            "", "", roomBean.getImgurl_hd());
                } else {
                    ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and unlike the link-mic adapter there is no cap on rows.
        return mList != null ? mList.size() : 0;
    }

    public class RecRoomViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdv_room_logo;
        private TextView tv_room_ninkname;
        private TextView tv_onlinelook_num;

        public RecRoomViewHolder(View itemView) {
            super(itemView);
            sdv_room_logo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_room_logo);
            tv_room_ninkname = (TextView) itemView.findViewById(R.id.tv_room_ninkname);
            tv_onlinelook_num = (TextView) itemView.findViewById(R.id.tv_onlinelook_num);
        }
    }
}
