/*
 * Shows the recharge options in a RecyclerView and reports the one the user taps to a listener,
 * leaving only that option marked selected. Binding a row also copies its url into a static URL
 * field chosen by its payType, so those shared fields end up holding the url of the last bound row
 * of each type. A tap reads the bean stored as a tag on the row's description text, clears
 * isSelected on every bean, sets it on the tapped one, redraws all rows and then calls itemCheck.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RechargeWaysBean;
import com.eldanex.commerce.sdk.constant.ChangeURLConstant;

import java.util.ArrayList;

public class RechargeWaysAdapter extends RecyclerView.Adapter<RechargeWaysAdapter.ViewHolder> {
    /**
     * Held by reference, so the isSelected changes made on tap are written into the caller's
     * beans.
     */
    private ArrayList<RechargeWaysBean> mRechargeWays;
    /**
     * Optional; while it is null, onClick does nothing at all, and the selection does not change
     * either.
     */
    private OnRechargeCheckListener mOnRechargeItemListener;
    private Context mContext;

    public RechargeWaysAdapter(Context context, ArrayList<RechargeWaysBean> rechargeWaysBeans) {
        this.mRechargeWays = rechargeWaysBeans;
        this.mContext = context;
    }

    public void setOnRechargeCheckListener(OnRechargeCheckListener listener) {
        this.mOnRechargeItemListener = listener;
    }

    @Override
    public RechargeWaysAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_recharge_ways_item, parent, false);
        RechargeWaysAdapter.ViewHolder mViewHolder = new RechargeWaysAdapter.ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RechargeWaysAdapter.ViewHolder holder, int position) {
        RechargeWaysBean rechargeWaysBean = mRechargeWays.get(position);
        // Only payType 1 and 2 write a URL field, each to a different one; any other value leaves
        // both fields as they were.
        switch (rechargeWaysBean.payType) {
            case 1:
                ChangeURLConstant.URL_GET_WXPAY_ORDER = rechargeWaysBean.url;
                break;
            case 2:
                ChangeURLConstant.URL_GET_WXPAY_ONLINE_ORDER = rechargeWaysBean.url;
                break;
        }
        holder.mRechargeWayDes.setText(rechargeWaysBean.desc);
        // The bean is kept as a tag so the click handler can get this row's data without looking
        // up a position.
        holder.mRechargeWayDes.setTag(rechargeWaysBean);
        // Holders are reused, so the selected state is set on every bind; otherwise a recycled
        // view would keep the previous row's state.
        if (rechargeWaysBean.isSelected) {
            holder.mItemView.setSelected(true);
        } else {
            holder.mItemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mRechargeWays.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mRechargeRes;
        private TextView mRechargeWayDes;
        private View mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mRechargeRes = (ImageView) itemView.findViewById(R.id.iv_recharge_item);
            mRechargeWayDes = (TextView) itemView.findViewById(R.id.tv_recharge_way_desc);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag exists only after a bind, and without a listener the tap is ignored.
            if (mRechargeWayDes != null && mRechargeWayDes.getTag() != null && mOnRechargeItemListener != null) {
                RechargeWaysBean rechargeWaysBean = (RechargeWaysBean) mRechargeWayDes.getTag();
                for (RechargeWaysBean model : mRechargeWays) {
                    model.isSelected = false;
                }
                rechargeWaysBean.isSelected = true;
                // All rows are rebound so the previously selected row also loses its selected
                // state.
                notifyDataSetChanged();
                mOnRechargeItemListener.itemCheck(rechargeWaysBean);
            }
        }
    }

    public interface OnRechargeCheckListener {
        void itemCheck(RechargeWaysBean rechargeWaysBean);
    }


}
