/*
 * Shows recharge options as a single-select list: each row displays a coin amount and a price.
 * Tapping a row makes it the only selected option, redraws the list and reports the choice.
 * Selection lives in each RechargeGradient's isSelected flag, shared with the caller through the
 * list reference, and setInitAdpater clears it.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RechargeGradient;

import java.util.ArrayList;

public class RechargeGradientAdapter extends RecyclerView.Adapter<RechargeGradientAdapter.ViewHolder> {
    private ArrayList<RechargeGradient> mRechargeGradients;
    private OnRechargeItemListener mOnRechargeItemListener;
    private Context mContext;

    public RechargeGradientAdapter(Context context,ArrayList<RechargeGradient> rechargeGradients) {
        mRechargeGradients = rechargeGradients;
        mContext = context;
    }

    public void setOnRechargeItemListener(OnRechargeItemListener listener) {
        mOnRechargeItemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_recharge_gradient_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RechargeGradient item = mRechargeGradients.get(position);
        // Coins are the price times 2000, e.g. money 6 shows 12000币.
        holder.mBeanTV.setText(item.money * 2000 + "币");
        holder.mMoneyTV.setText("￥" + item.money);
        // The bound item is kept on the price view so onClick can find it after the row is
        // recycled.
        holder.mMoneyTV.setTag(item);
        if (item.isSelected) {
            holder.mItemView.setSelected(true);
        } else {
            holder.mItemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mRechargeGradients.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mBeanTV;
        private TextView mMoneyTV;
        private View mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mBeanTV = (TextView)itemView.findViewById(R.id.tv_recharge_item_bean);
            mMoneyTV = (TextView)itemView.findViewById(R.id.tv_recharge_item_money);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener the tap does nothing, and the selection does not change either.
            if (mMoneyTV != null && mMoneyTV.getTag() != null && mOnRechargeItemListener != null) {
                RechargeGradient item = (RechargeGradient) mMoneyTV.getTag();
                // Clears every flag first so exactly one item stays selected, then redraws all
                // rows before notifying the listener.
                for (RechargeGradient newItem : mRechargeGradients) {
                    newItem.isSelected = false;
                }
                item.isSelected = true;
                notifyDataSetChanged();
                mOnRechargeItemListener.itemClick(item);
            }
        }
    }

    public interface OnRechargeItemListener {
        public void itemClick(RechargeGradient item);
    }
    
    /**
     * Clears every selection and redraws, leaving no row selected.
     */
    public void setInitAdpater(){
    	for (RechargeGradient newItem : mRechargeGradients) {
    		 newItem.isSelected = false;
         }
    	 notifyDataSetChanged();
    }
}
