/*
 * Binds a list of income-detail records into RecyclerView rows, each showing a description text
 * and a date text taken from one record. The list is given to the constructor and held as passed.
 * A listener can be stored through setOnBroHisItemClickLis.
 */
package com.eldanex.commerce.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.IncomeDetailsListBean;

import java.util.List;

public class IncomeDetailsAdapter extends RecyclerView.Adapter<IncomeDetailsAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Null is allowed and shows as zero rows.
     */
    private List<IncomeDetailsListBean.IncomeDetialsBean> mList;
    private Context mContext;
    private OnBroHisItemClickListener broHisItemClickListener;

    public IncomeDetailsAdapter(Context context, List<IncomeDetailsListBean.IncomeDetialsBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_income_details_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Both texts come from the record at the bound position, so a recycled row shows nothing
        // left over from its previous record.
        final IncomeDetailsListBean.IncomeDetialsBean incomeDetialsBean = mList.get(position);
        holder.tvIncomeDetailsDescribe.setText(incomeDetialsBean.record_desc);
        holder.tvIncomeDetailsDate.setText(incomeDetialsBean.cdate_desc);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvIncomeDetailsDescribe;
        private TextView tvIncomeDetailsDate;

        /**
         * Finds the two text views once when the row is inflated from item_income_details_layout;
         * the date goes into the view with id tv_browsehis_time.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvIncomeDetailsDescribe = (TextView) itemView.findViewById(R.id.tv_income_details_describe);
            tvIncomeDetailsDate = (TextView) itemView.findViewById(R.id.tv_browsehis_time);
        }
    }

    public interface OnBroHisItemClickListener {
        void onBroHisItemClick(int position);

        void onBroHisItemLongClick(int position);
    }

    /**
     * Stores the listener, replacing any earlier one.
     */
    public void setOnBroHisItemClickLis(OnBroHisItemClickListener itemClickLis) {
        this.broHisItemClickListener = itemClickLis;
    }
}
