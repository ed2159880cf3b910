/*
 * Binds a list of browse-history entries into RecyclerView rows. Each row shows an image loaded
 * from a URL, a time, a name and a signature. The caller passes the list to the constructor and
 * can register one listener through setOnBroHisItemClickLis. Row taps and long presses go to that
 * listener with the row's current adapter position, and are ignored while no listener is set.
 */
package com.eldanex.commerce.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BrowseHistoryBean;

import java.util.List;

public class BrowseHistotryAdapter extends RecyclerView.Adapter<BrowseHistotryAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The constructor stores this reference as passed; getItemCount treats null as zero rows, and
     * binding reads entries straight from it.
     */
    private List<BrowseHistoryBean.BroseBean> mList;
    private Context mContext;
    private OnBroHisItemClickListener broHisItemClickListener;

    public BrowseHistotryAdapter(Context context, List<BrowseHistoryBean.BroseBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_browse_history_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final BrowseHistoryBean.BroseBean broseBean = mList.get(position);

        holder.sdvBrowseHistoryIcon.setImageURI(broseBean.face_imgurl);
        holder.tvBrowsehisTime.setText(broseBean.view_time);
        // Non-anchor entries, and entries whose v_type is 16, show room_name; only anchor entries
        // with any other v_type show guagua_name. For example, is_anchor true with v_type 16 still
        // shows room_name.
        if (!broseBean.is_anchor || broseBean.v_type == 16) {
            holder.tvBrowsehisNickname.setText(broseBean.room_name);
        } else {
            holder.tvBrowsehisNickname.setText(broseBean.guagua_name);
        }
        holder.tvBrowsehisDescribe.setText(broseBean.signature);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not at bind time, so a row that moved
                // after binding reports where it is now; during removal it can be
                // RecyclerView.NO_POSITION (-1).
                if (broHisItemClickListener != null)
                    broHisItemClickListener.onBroHisItemClick(holder.getAdapterPosition());
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (broHisItemClickListener != null)
                    broHisItemClickListener.onBroHisItemLongClick(holder.getAdapterPosition());
                // Returning false leaves the long press unconsumed, so lifting the finger
                // afterwards can also deliver a normal tap to onBroHisItemClick.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the four views once per inflated row, so each rebind only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdvBrowseHistoryIcon;
        private TextView tvBrowsehisNickname;
        private TextView tvBrowsehisDescribe;
        private TextView tvBrowsehisTime;

        public ViewHolder(View itemView) {
            super(itemView);
            sdvBrowseHistoryIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_browse_history_icon);
            tvBrowsehisNickname = (TextView) itemView.findViewById(R.id.tv_browsehis_nickname);
            tvBrowsehisDescribe = (TextView) itemView.findViewById(R.id.tv_browsehis_describe);
            tvBrowsehisTime = (TextView) itemView.findViewById(R.id.tv_browsehis_time);
        }
    }

    public interface OnBroHisItemClickListener {
        void onBroHisItemClick(int position);

        void onBroHisItemLongClick(int position);
    }

    /**
     * Replaces any earlier listener; passing null stops click and long-press forwarding.
     */
    public void setOnBroHisItemClickLis(OnBroHisItemClickListener itemClickLis) {
        this.broHisItemClickListener = itemClickLis;
    }
}
