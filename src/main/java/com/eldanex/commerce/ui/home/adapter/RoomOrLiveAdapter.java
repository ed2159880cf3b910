/*
 * Shows a mixed list of rooms and live anchors in one RecyclerView and picks each row's type from
 * the element's class. RoomModel2 elements become room rows and HomeAnchor elements become live
 * rows, and both are inflated from the same item layout. getItemViewType picks the type,
 * onCreateViewHolder makes the matching holder, and onBindViewHolder casts the element back to
 * fill the image, the name and the formatted online count. A tap reaches the single registered
 * listener, with the element and its position, only while the network is reachable; otherwise a
 * toast is shown.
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
import com.eldanex.commerce.bean.RoomModel2;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.utils.GuaGuaUtils;

import java.util.List;

public class RoomOrLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in both onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int ITEM_ROOM_TYPE = 1;
    private static final int ITEM_LIVE_TYPE = 2;
    /**
     * Elements are expected to be RoomModel2 or HomeAnchor instances; the list is held as passed,
     * and null gives zero rows.
     */
    private List<Object> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private ItemClickListener mItemClickListener;

    public RoomOrLiveAdapter(List<Object> list, Context context) {
        this.mList = list;
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Both cases inflate item_room_layout, so only the holder class tells the bind step which
        // cast to apply.
        switch (viewType) {
            case ITEM_ROOM_TYPE:
                viewHolder = new RoomHolder(inflater.inflate(R.layout.item_room_layout, parent, false));
                break;
            case ITEM_LIVE_TYPE:
                viewHolder = new LiveHolder(inflater.inflate(R.layout.item_room_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's own type, so each cast below matches the holder made in
        // onCreateViewHolder.
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case ITEM_ROOM_TYPE:
                final RoomModel2 rm = (RoomModel2) mList.get(position);
                RoomHolder roomHolder = (RoomHolder) holder;
                // The tag holds the URL last loaded into this recycled image view. The image is
                // reloaded only when the tag is empty or differs. Example: a holder tagged with
                // URL A, bound to an element with URL A, skips setImageURI; bound to URL B, it
                // loads B and retags.
                String roomLogoTag = (String) roomHolder.sdvLogo.getTag();
                if (TextUtils.isEmpty(roomLogoTag) || !rm.imgurl_hd.equals(roomLogoTag)) {
                    roomHolder.sdvLogo.setTag(rm.imgurl_hd);
                    roomHolder.sdvLogo.setImageURI(rm.imgurl_hd);
                }
                roomHolder.itemName.setText(rm.roomname);
                // GuaGuaUtils.getNumToStr turns the raw online count into display text.
                roomHolder.onlineLookNum.setText(GuaGuaUtils.getNumToStr(rm.online_num));
                // The handler keeps the position captured at this bind and reads the element from
                // the list again when tapped.
                roomHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            // With a listener set but no network, a toast appears instead of the
                            // callback; with no listener, the tap does nothing.
                            if (!Utils.isNetworkAvailable(mContext)) {
                                ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
                            } else {
                                mItemClickListener.onItemClick(mList.get(position), position);
                            }
                        }
                    }
                });
                break;
            case ITEM_LIVE_TYPE:
                final HomeAnchor ha = (HomeAnchor) mList.get(position);
                LiveHolder liveHolder = (LiveHolder) holder;
                String liveLogoTag = (String) liveHolder.sdvLogo.getTag();
                // Same tag check as the room case, keyed on midHeadImg.
                if (TextUtils.isEmpty(liveLogoTag) || !ha.midHeadImg.equals(liveLogoTag)) {
                    liveHolder.sdvLogo.setTag(ha.midHeadImg);
                    liveHolder.sdvLogo.setImageURI(ha.midHeadImg);
                }
                liveHolder.itemName.setText(ha.userName);
                liveHolder.onlineLookNum.setText(GuaGuaUtils.getNumToStr(ha.onlineNum));
                liveHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            if (!Utils.isNetworkAvailable(mContext)) {
                                ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
                            } else {
                                mItemClickListener.onItemClick(mList.get(position), position);
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RoomModel2 gives 1 and HomeAnchor gives 2. Any other element gets the base adapter's
        // default value 0, which matches neither case.
        return mList.get(position) instanceof RoomModel2 ? ITEM_ROOM_TYPE :
                (mList.get(position) instanceof HomeAnchor ? ITEM_LIVE_TYPE : super.getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private static class RoomHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdvLogo;
        private TextView itemName;
        private TextView onlineLookNum;

        public RoomHolder(View itemView) {
            super(itemView);
            sdvLogo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_room_logo);
            itemName = (TextView) itemView.findViewById(R.id.tv_room_ninkname);
            onlineLookNum = (TextView) itemView.findViewById(R.id.tv_onlinelook_num);
        }
    }

    private static class LiveHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdvLogo;
        private TextView itemName;
        private TextView onlineLookNum;

        public LiveHolder(View itemView) {
            super(itemView);
            sdvLogo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_room_logo);
            itemName = (TextView) itemView.findViewById(R.id.tv_room_ninkname);
            onlineLookNum = (TextView) itemView.findViewById(R.id.tv_onlinelook_num);
        }
    }

    public interface ItemClickListener {
        void onItemClick(Object object, int position);
    }

    /**
     * Replaces any earlier listener; null stops tap forwarding.
     */
    public void setOnItemClickListener(ItemClickListener clickListener) {
        mItemClickListener = clickListener;
    }
}
