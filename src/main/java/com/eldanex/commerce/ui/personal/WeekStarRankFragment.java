/*
 * Shows a horizontal strip of gifts and, below it, a vertical ranking of anchors for the checked
 * gift. Each onResume requests the gift list. The gift reply re-checks a gift (the kept position,
 * or 0), records its base_goods_id, and requests that gift's ranking until the user has tapped a
 * gift. Tapping a gift or pulling to refresh also requests the ranking for currentBaseGoodsId. The
 * ranking reply replaces the rows and switches between the list and the empty-state view. Follow
 * buttons send follow or unfollow requests, and the reply is matched back to the row by the stored
 * position.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.WeekStarGiftAdapter;
import com.eldanex.commerce.adapter.WeekStarRankAdapter;
import com.eldanex.commerce.bean.AnchorFollow;
import com.eldanex.commerce.bean.WeekStarGift;
import com.eldanex.commerce.bean.WeekStarRank;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.CustomRecyclerView;
import com.eldanex.commerce.widget.PullToRefreshView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeekStarRankFragment extends Fragment implements PullToRefreshView.OnRefreshListener, PullToRefreshView.OnGetMoreListener, WeekStarGiftAdapter.onItemClickListener, WeekStarRankAdapter.onItemClickListener {

    private PullToRefreshView refreshView;
    private CustomRecyclerView weekStarRankGiftRcyView;
    private RecyclerView weekStarRankRcyView;
    private ArrayList<WeekStarGift.GiftBean> mWeekStarGift = new ArrayList<>();
    private ArrayList<WeekStarRank.WeekStarBean> mWeekStarRank = new ArrayList<>();
    private WeekStarGiftAdapter weekStarGiftAdapter;
    private WeekStarRankAdapter weekStarRankAdapter;
    /**
     * Set true by the first gift tap and never reset. After that, gift replies no longer request a
     * ranking themselves.
     */
    private boolean isChangeChecked = false;
    /**
     * Holds the base_goods_id of the checked gift, which setGiftRankdChecked sets. It stays 0
     * until a gift is checked.
     */
    private long currentBaseGoodsId = 0;
    /**
     * Index into mWeekStarGift of the checked gift. It is kept across gift reloads so the same
     * slot stays selected.
     */
    private int currentCheckedPosition = 0;
    /**
     * Index into mWeekStarRank of the row whose follow button was tapped last.
     */
    private int currentFollowClickPosition = 0;
    private boolean isFollowed = false;
    private HomeRequest mHomeRequest;
    private Dialog loadingDialog;
    private LinearLayout noDataLinearLayout;
    private TextView noDataTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_week_star_rank, null);
        // If initView throws, the stack trace is printed and the fragment still registers and
        // returns the view, but fields set after the failing step remain null.
        try {
            initView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBusManager.getInstance().register(this);
        return v;
    }

    private void initView(View v) throws Exception {
        refreshView = (PullToRefreshView) v.findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnGetMoreListener(this);

        weekStarRankRcyView = (RecyclerView) v.findViewById(R.id.week_star_rank_recyclerview);
        weekStarRankAdapter = new WeekStarRankAdapter(mWeekStarRank, getContext());
        weekStarRankRcyView.setAdapter(weekStarRankAdapter);
        weekStarRankAdapter.setOnItemClickListener(this);
        LinearLayoutManager weekStarRankLM = new MyLinearLayoutManager(getContext());
        weekStarRankLM.setOrientation(LinearLayoutManager.VERTICAL);
        weekStarRankRcyView.setLayoutManager(weekStarRankLM);


        weekStarRankGiftRcyView = (CustomRecyclerView) v.findViewById(R.id.week_star_rank_gift_recyclerview);
        weekStarGiftAdapter = new WeekStarGiftAdapter(mWeekStarGift, getContext());
        weekStarGiftAdapter.setOnItemClickListener(this);
        weekStarRankGiftRcyView.setAdapter(weekStarGiftAdapter);
        LinearLayoutManager weekGiftLM = new MyLinearLayoutManager(getContext());
        weekGiftLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        weekStarRankGiftRcyView.setLayoutManager(weekGiftLM);

        noDataLinearLayout = (LinearLayout)v.findViewById(R.id.rl_no_data);
        noDataTextView = (TextView)v.findViewById(R.id.tv_no_data);

        // No connection only shows a toast. The loading dialog and later requests still go ahead.
        if (!Utils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.text_network_unavailable));
        }
        if (mHomeRequest == null) {
            mHomeRequest = new HomeRequest();
        }
        // The dialog opened here is closed when the first gift reply arrives.
        showAnimLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The gift list is requested again on every resume, so returning to this screen reloads
        // both lists.
        mHomeRequest.reqWeekStarGiftRank(UserManager.getUserID());
    }

    protected void showAnimLoading() {
        // At most one dialog is held. A second call while one is showing does nothing.
        if (loadingDialog == null) {
            loadingDialog = UIUtils.showAnimLoading(getContext(), "", false, false);
        }

    }

    protected void dismissAnimLoading() {
        UIUtils.dismissAnimLoading(loadingDialog);
        // Clearing the field lets the next showAnimLoading create a new dialog.
        loadingDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWeekStarGiftRank(WeekStarGift weekStarGift) {
        if (weekStarGift.isSuccess()) {
            mWeekStarGift.clear();
            mWeekStarGift.addAll(weekStarGift.list);
            // The kept position is reset when the new list is shorter. For example, position 4
            // against a 3-item list becomes 0.
            if (currentCheckedPosition >= mWeekStarGift.size()) {
                currentCheckedPosition = 0;
            }
            if (!mWeekStarGift.isEmpty()) {
                // This also sets currentBaseGoodsId to the checked gift's id, so the test below
                // sees that id rather than an older value.
                setGiftRankdChecked(currentCheckedPosition);
            }
            weekStarGiftAdapter.notifyDataSetChanged();
            if (!isChangeChecked && !mWeekStarGift.isEmpty()) {
                // Only when the checked gift's id is 0 does the request fall back to the first
                // gift's id.
                if (currentBaseGoodsId == 0) {
                    mHomeRequest.reqThisWeekStarRank(weekStarGift.list.get(0).base_goods_id, UserManager.getUserID());
                } else {
                    mHomeRequest.reqThisWeekStarRank(currentBaseGoodsId, UserManager.getUserID());
                }
            }
        }
        // The dialog is dismissed whether the reply succeeded or failed.
        dismissAnimLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWeekStarRank(WeekStarRank weekStarRank) {

        if (weekStarRank.isSuccess()) {
            mWeekStarRank.clear();
            // An empty list switches to the empty-state view. A null list takes the other branch,
            // so the ranking stays visible with no rows.
            if (weekStarRank.list != null && weekStarRank.list.size() == 0) {
                weekStarRankRcyView.setVisibility(View.GONE);
                noDataLinearLayout.setVisibility(View.VISIBLE);
                noDataTextView.setText("暂时还没有主播上榜");
            }else{
                weekStarRankRcyView.setVisibility(View.VISIBLE);
                noDataLinearLayout.setVisibility(View.GONE);
            }
            if (weekStarRank.list != null) {
                // Together with the clear above, this replaces the rows rather than adding to
                // them.
                mWeekStarRank.addAll(weekStarRank.list);
            }
            weekStarRankAdapter.notifyDataSetChanged();
            refreshView.loadComplete(false);
        } else {
            // The toast appears only when there is no connection or the error code is 2. On
            // failure the old rows are not cleared.
            if (!Utils.isNetworkConnected(getContext()) || weekStarRank.getErrorCodeID() == 2) {
                ToastUtils.showToast(getContext(), getString(R.string.net_cut_error));
            }
            if(weekStarRank.list != null && weekStarRank.list.size()==0){
                weekStarRankRcyView.setVisibility(View.GONE);
                noDataLinearLayout.setVisibility(View.VISIBLE);
                noDataTextView.setText("暂时还没有主播上榜");
            }
        }
        // The pull-to-refresh indicator stops in every case.
        refreshView.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(AnchorFollow anchorFollow) {

        if (anchorFollow.isSuccess()) {

            // The response is matched to the last clicked row by position. If that row is not laid
            // out, the icon does not change. The list must not be reloaded
            // between the click and the response.
            if (currentFollowClickPosition < mWeekStarRank.size()) {
                // The model is updated even when the row is off screen, so the next bind shows the
                // new state.
                mWeekStarRank.get(currentFollowClickPosition).followed = anchorFollow.isFollow;
            }
            RecyclerView.ViewHolder viewHolder = weekStarRankRcyView.findViewHolderForAdapterPosition(currentFollowClickPosition);
            if (viewHolder != null && viewHolder instanceof WeekStarRankAdapter.WeekStarRankViewHolder) {
                WeekStarRankAdapter.WeekStarRankViewHolder weekStarRankViewHolder = (WeekStarRankAdapter.WeekStarRankViewHolder) viewHolder;
                if (anchorFollow.isFollow) {
                    weekStarRankViewHolder.weekStarRankFollowIv.setImageResource(R.drawable.week_star_rank_followed);
                    mWeekStarRank.get(currentFollowClickPosition).followed = true;
                    ToastUtils.showToast(getContext(), "关注成功");
                } else {
                    weekStarRankViewHolder.weekStarRankFollowIv.setImageResource(R.drawable.week_star_rank_follow);
                    mWeekStarRank.get(currentFollowClickPosition).followed = false;
                    ToastUtils.showToast(getContext(), "取消关注");
                }
            }
        } else {
            // A failed follow reply shows the server's message and leaves the row as it was.
            ToastUtils.showToast(getContext(), anchorFollow.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        dismissAnimLoading();
    }

    @Override
    public void onRefresh() {
        mHomeRequest.reqThisWeekStarRank(currentBaseGoodsId, UserManager.getUserID());
    }

    @Override
    public void onGetMore() {

    }

    @Override
    public void onItemClick(int position) {
        setGiftRankdChecked(position);
        isChangeChecked = true;
        currentCheckedPosition = position;
        weekStarGiftAdapter.notifyDataSetChanged();
        mHomeRequest.reqThisWeekStarRank(currentBaseGoodsId, UserManager.getUserID());
    }

    /**
     * Marks only the gift at position as checked and records its id. position must be within
     * mWeekStarGift, or get throws IndexOutOfBoundsException.
     */
    private void setGiftRankdChecked(int position) {
        for (int i = 0; i < mWeekStarGift.size(); i++) {
            if (i == position) {
                mWeekStarGift.get(i).is_checked = true;
            } else {
                mWeekStarGift.get(i).is_checked = false;
            }
        }
        currentBaseGoodsId = mWeekStarGift.get(position).base_goods_id;
    }

    @Override
    public void onAvatarClick(int position) {
        Intent pintent = new Intent(getContext(), PersonalOtherInfoActivity.class);
        // The isAnchor extra is derived from the uid, and the uid is passed on as a string.
        if (UserManager.isAnchorUid(mWeekStarRank.get(position).uid)) {
            pintent.putExtra("isAnchor", true);
        } else {
            pintent.putExtra("isAnchor", false);
        }
        pintent.putExtra("userId", String.valueOf(mWeekStarRank.get(position).uid));
        startActivity(pintent);
    }

    @Override
    public void onAttentionBtnClick(int position) {
        if (mWeekStarRank == null || mWeekStarRank.get(position) == null)
            return;
        // The request is chosen from the row's current followed flag. The flag itself changes only
        // when the follow reply arrives in onEventFollow.
        if (mWeekStarRank.get(position).followed) {
            mHomeRequest.cancelFollow(String.valueOf(mWeekStarRank.get(position).uid));
        } else {
            mHomeRequest.addFollow(String.valueOf(mWeekStarRank.get(position).uid), "1", "1");
        }
        isFollowed = mWeekStarRank.get(position).followed;
        // onEventFollow reads this position to locate the row when the reply arrives.
        currentFollowClickPosition = position;
    }
}
