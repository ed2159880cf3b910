/*
 * Shows a dialog with a ranking list of red-packet takers and, below it, the current user's own
 * row. The constructor sets the layout, and initView binds the views and fills the list through an
 * inner adapter that reads mData directly. When the list is null or empty, a no-data tip replaces
 * it. Tapping the close button dismisses the dialog and then notifies an optional listener.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_RAIN_MONEY_TOP5_ITEM;
import com.eldanex.commerce.sdk.ui.BaseDialog;

import java.util.List;

/**
 * 红包实际收入Dialog
 */

public class RedPackResultDialog extends BaseDialog implements View.OnClickListener {
    private RecyclerView rclRankList;
    private ImageView ivCloseBtn;
    private TextView tvNoDataTip;
    private TextView tvRankNum;
    private TextView tvUserName;
    private TextView tvCoin;

    private RankListAdapter adapter;

    private DialogInterface.OnClickListener listener;

    /**
     * Held as passed in and read by the adapter at bind time; null gives an empty list.
     */
    List<STRU_RAIN_MONEY_TOP5_ITEM> mData;
    STRU_RAIN_MONEY_TOP5_ITEM myRankData;

    public RedPackResultDialog(Context context, List<STRU_RAIN_MONEY_TOP5_ITEM> rankList, STRU_RAIN_MONEY_TOP5_ITEM myRankData) {
        super(context, R.style.signDlgTheme);
        // The content view must be set before initView, because every findViewById there depends
        // on it.
        setContentView(R.layout.dlg_redpack_result);
        mData = rankList;
        this.myRankData = myRankData;
        initView();
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    private void initView() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The transparent window background leaves only the layout's own shape visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent_color);
        getWindow().setWindowAnimations(R.style.signDlgAnim);

        rclRankList = (RecyclerView) findViewById(R.id.rcl_rank_list);
        ivCloseBtn = (ImageView) findViewById(R.id.iv_close_btn);
        ivCloseBtn.setOnClickListener(this);
        tvNoDataTip = (TextView) findViewById(R.id.tv_no_data_tip);
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclRankList.setLayoutManager(linearLayoutManager);
        adapter = new RankListAdapter();
        rclRankList.setAdapter(adapter);
        tvRankNum = (TextView) findViewById(R.id.tv_rank_num);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvCoin = (TextView) findViewById(R.id.tv_coin);

        // Null and empty data both show the tip and remove the list from layout.
        if (mData == null || mData.size() == 0) {
            tvNoDataTip.setVisibility(View.VISIBLE);
            rclRankList.setVisibility(View.GONE);
        } else {
            tvNoDataTip.setVisibility(View.GONE);
            rclRankList.setVisibility(View.VISIBLE);
        }

        initMyRank(myRankData);
    }


    private void initMyRank(STRU_RAIN_MONEY_TOP5_ITEM myRankData) {
        if (myRankData != null) {
            // Sort order is zero-based, so 0 shows as "NO.1". The amount is truncated to an int,
            // so 12.9 shows as "12币". Without rank data, dashes, the logged-in user's name and
            // zero coins are shown instead.
            int rankNum = myRankData.getM_bySortOrder() + 1;
            tvRankNum.setText("NO." + rankNum);
            tvUserName.setText(myRankData.getM_szNickName());
            tvCoin.setText(new Double(myRankData.getM_dTakeMoney()).intValue() + "币");
        } else {
            tvRankNum.setText("---");
            tvUserName.setText(UserManager.getUser().guagua_name);
            tvCoin.setText("0币");
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered, so v is always that button; the dialog is dismissed
        // first, and the listener then gets the view id as its which argument.
        dismiss();
        if (listener != null) {
            listener.onClick(this, v.getId());
        }
    }

    private class RankListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RankItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.readpack_rank_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((RankItemHolder) holder).bindData(position);
        }

        @Override
        public int getItemCount() {
            // Null data counts as zero rows.
            return mData == null ? 0 : mData.size();
        }
    }

    private class RankItemHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView tvRankNum;
        private TextView tvUserName;
        private TextView tvCoin;

        public RankItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvRankNum = (TextView) itemView.findViewById(R.id.tv_rank_num);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvCoin = (TextView) itemView.findViewById(R.id.tv_coin);
        }

        public void bindData(int postion) {
            // Odd positions get the striped background and even ones the transparent one; both
            // branches set it because holders are reused across positions.
            if (postion % 2 != 0) {
                rootView.setBackgroundResource(R.drawable.redpack_rankitem_bg);
            } else {
                rootView.setBackgroundResource(R.drawable.redpack_rankitem_trans_bg);
            }
            STRU_RAIN_MONEY_TOP5_ITEM data = mData.get(postion);
            // Same zero-based rank and truncated amount as the user's own row.
            int rankNum = data.getM_bySortOrder() + 1;
            tvRankNum.setText("NO." + rankNum);
            tvUserName.setText(data.getM_szNickName());
            tvCoin.setText(new Double(data.getM_dTakeMoney()).intValue() + "币");

        }
    }
}
