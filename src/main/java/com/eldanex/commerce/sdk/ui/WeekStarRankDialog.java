/*
 * Shows a dialog at the bottom of the screen with a horizontal row of weekly gift ranking entries.
 * Above the row it shows the rank, count and top sender of the selected entry. showAndQuestData
 * supplies the entries and shows the dialog; the first bind of position 0 selects that entry, and
 * later taps move the selection and refill the header text. The entries' isSelected flags hold the
 * selection. A link button opens WebViewActivity with the URL and activity id from setDetilesData.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_WEEK_GIFT_RANKING_INFO;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class WeekStarRankDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "WeekStarRankDialog";
    private RecyclerView rclTaskList;
    private GiftRankListAdapter giftRankListAdapter;
    private ArrayList<STRU_SVR_WEEK_GIFT_RANKING_INFO> listData;
    private TextView tvEnterWeb;
    private String url;
    private RoomRequest roomRequest;
    private String activityid;

    private TextView tvCurrentRank;
    private TextView tvCurrentQuantity;
    private TextView tvTopSpotName;
    private TextView tvTopSpotQuality;
    /**
     * True once position 0 has been selected automatically. showAndQuestData resets it, so each
     * new data set starts with its first entry selected and shown in the header.
     */
    private boolean firstFlag;
    /**
     * Starts as the dialog's context, but each item holder's constructor overwrites it with the
     * item view's context. onClick starts WebViewActivity with whichever context it holds at that
     * time.
     */
    private Context mCtx;

    public WeekStarRankDialog(Context context) {
        super(context, R.style.giftDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mCtx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.li_dialog_week_star, null);
        try {
            this.setContentView(v);
        } catch (Exception e) {
        }
        init(v);
        // The dialog takes the full width and only the height of its content, is anchored to the
        // bottom and does not dim what is behind it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0F;
        lp.dimAmount = 0.0F;
        this.getWindow().setAttributes(lp);
    }

    private void init(View v) {
        rclTaskList = (RecyclerView) v.findViewById(R.id.rcl_task);
        tvEnterWeb = (TextView) v.findViewById(R.id.tv_enter_web);
        tvCurrentRank = (TextView) v.findViewById(R.id.tv_current_rank);
        tvCurrentQuantity = (TextView) v.findViewById(R.id.tv_current_quantity);
        tvTopSpotName = (TextView) v.findViewById(R.id.tv_top_spot_name);
        tvTopSpotQuality = (TextView) v.findViewById(R.id.tv_top_spot_quality);

        tvEnterWeb.setOnClickListener(this);
        giftRankListAdapter = new GiftRankListAdapter();
        rclTaskList.setLayoutManager(new MyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rclTaskList.setAdapter(giftRankListAdapter);
    }

    public void showAndQuestData(ArrayList<STRU_SVR_WEEK_GIFT_RANKING_INFO> m_aoWeekGiftRankingInfo) {
        // The list is kept by reference and dismiss clears it, so the caller's list is emptied
        // when the dialog closes.
        this.listData = m_aoWeekGiftRankingInfo;
        firstFlag = false;
        if (rclTaskList != null) {
            // Reattaching the adapter undoes the setAdapter(null) done by the previous dismiss.
            rclTaskList.setAdapter(giftRankListAdapter);
        }
        show();
    }

    /**
     * Must be called before the link button is tapped, because onClick reads url.
     */
    public void setDetilesData(String url, String activityid) {
        this.url = url;
        this.activityid = activityid;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The placeholder tokens are replaced only when the URL contains all three of uid, mcheck
        // and mid. The user id, the value from getMeck and the fixed value 1 are written in. The
        // result is stored back in url, so later taps reuse the filled-in URL.
        if (url.contains("uid") && url.contains("mcheck") && url.contains("mid")) {
            url = url.replace("guagua_id", "" + UserManager.getUserID());
            url = url.replace("meck", UserManager.getMeck());
            url = url.replace("mid_id", "1");
        }
        Intent intent = new Intent(mCtx, WebViewActivity.class);
        intent.putExtra("show_title", false);
        intent.putExtra(WebViewActivity.URL, url);
        intent.putExtra(WebViewActivity.ACTIVITYID, activityid);
        mCtx.startActivity(intent);
    }

    @Override
    public void show() {
        // The animation style is set before super.show here, and before super.dismiss below, so
        // both the enter and the exit transitions use dialogAnim.
        this.getWindow().setWindowAnimations(R.style.dialogAnim);
        super.show();
    }


    @Override
    public void dismiss() {
        this.getWindow().setWindowAnimations(R.style.dialogAnim);
        // Emptying the list and removing the adapter leaves nothing bound until the next
        // showAndQuestData supplies new data and reattaches the adapter.
        listData.clear();
        rclTaskList.setAdapter(null);
        super.dismiss();
    }

    class GiftRankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView never rebinds a holder made
            // for one position to another position.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GiftRankItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_rank, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((GiftRankItemHolder) holder).bindData(position);
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        class GiftRankItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView tvTaskName;
            private SimpleDraweeView sdvGiftIcon;
            private View roundBondLine;
            private LinearLayout rootView;

            public GiftRankItemHolder(View itemView) {
                super(itemView);
                rootView=(LinearLayout)itemView.findViewById(R.id.rootView);
                tvTaskName = (TextView) itemView.findViewById(R.id.tv_gift_name);
                sdvGiftIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gift_icon);
                roundBondLine = itemView.findViewById(R.id.roundBondLine);
                mCtx = itemView.getContext();

                rootView.setOnClickListener(this);
            }

            public void bindData(int position) {
                final STRU_SVR_WEEK_GIFT_RANKING_INFO giftRankBean = listData.get(position);
                // An entry whose base goods id has no matching Gift leaves its row unfilled and
                // untagged, so tapping that row does nothing.
                Gift gift= LiveGiftSDK.getInstance().getGiftByBaseGoodId(giftRankBean.m_BaseGoodsId);
                if (gift!=null) {
                    tvTaskName.setText(gift.name);
                    sdvGiftIcon.setImageURI(gift.giftViewSrc);
                    // The highlight follows isSelected, so a rebind after notifyDataSetChanged
                    // shows only the selected entry as highlighted.
                    if (giftRankBean.isSelected) {
                        tvTaskName.setSelected(true);
                        roundBondLine.setSelected(true);
                    } else {
                        roundBondLine.setSelected(false);
                        tvTaskName.setSelected(false);
                    }

                    // On the first bind after new data, the first entry is marked selected and its
                    // values fill the header. A rank of 0 shows the no-ranking text, and a top
                    // speaker id of 0 shows none as the name.
                    if (position == 0 && !firstFlag) {
                        tvTaskName.setSelected(true);
                        roundBondLine.setSelected(true);
                        giftRankBean.isSelected = true;
                        firstFlag = true;
                        tvCurrentRank.setText("" + giftRankBean.m_Ranking);
                        tvCurrentQuantity.setText("" + giftRankBean.m_BaseGoodsCount);
                        tvTopSpotName.setText("" + giftRankBean.m_TopOneNickname);
                        tvTopSpotQuality.setText("" + giftRankBean.m_TopOneBaseGoodsCount);
                        if (giftRankBean.m_Ranking == 0) {
                            tvCurrentRank.setText("暂无排名");
                        }
                        if (giftRankBean.m_TopOneSpeakerID == 0) {
                            tvTopSpotName.setText("无");
                        }
                    }
                    // The tag links this row's icon to its entry so that onClick can read the
                    // entry back.
                    sdvGiftIcon.setTag(giftRankBean);
                }
            }

            @Override
            public void onClick(View v) {
                // The tapped entry comes from the icon's tag. The code clears isSelected on every
                // entry, marks the tapped one and refills the header with the same rules as the
                // first-entry case. notifyDataSetChanged then rebinds the rows so the highlight
                // moves.
                if(sdvGiftIcon!=null&&sdvGiftIcon.getTag()!=null){
                   final STRU_SVR_WEEK_GIFT_RANKING_INFO item=(STRU_SVR_WEEK_GIFT_RANKING_INFO) sdvGiftIcon.getTag();
                    final Iterator<STRU_SVR_WEEK_GIFT_RANKING_INFO> iter = listData.iterator();
                    while (iter.hasNext()) {
                        iter.next().isSelected=false;
                    }
                    item.isSelected=true;
                    tvCurrentRank.setText(""+item.m_Ranking);
                    tvCurrentQuantity.setText(""+item.m_BaseGoodsCount);
                    tvTopSpotName.setText(""+item.m_TopOneNickname);
                    tvTopSpotQuality.setText(""+item.m_TopOneBaseGoodsCount);
                    if(item.m_Ranking==0){
                        tvCurrentRank.setText("暂无排名");
                    }
                    if(item.m_TopOneSpeakerID==0){
                        tvTopSpotName.setText("无");
                    }
                    notifyDataSetChanged();

                }
            }
        }

    }


}
