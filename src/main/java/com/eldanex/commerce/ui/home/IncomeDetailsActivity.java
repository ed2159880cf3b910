/*
 * Shows the user's income records as a paged list with pull-to-refresh, load-more and a clear-all
 * action. Each page is requested through HomeRequest, and the reply comes back on the main thread
 * as an EventBus event. The activity therefore has to stay registered from creation until
 * destruction. Replies are appended to mList, which is the same list the adapter renders, and the
 * paging state lives in curPage and totalpage. The clear button sends the date of the first loaded
 * record, and a successful clear reply empties the list.
 */
package com.eldanex.commerce.ui.home;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.CleanIncomeDetailsBean;
import com.eldanex.commerce.bean.IncomeDetailsListBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.ui.home.adapter.IncomeDetailsAdapter;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收益明细页面
 */
public class IncomeDetailsActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshView.OnRefreshListener,
        PullToRefreshView.OnGetMoreListener {

    private static final String TAG = "IncomeDetailsActivity";
    private ImageView imgIncomeDetailsBack;
    private TextView tvIncomeDetailsClean;
    private PullToRefreshView refreshView;
    private RecyclerView rvIncomeDetails;
    private LinearLayout rlNoDetailsData;
    boolean byRefresh = false;  //是否是状态刷新(下拉刷新)

    private IncomeDetailsAdapter mIncomeDetailsAdapter;
    /**
     * The adapter holds this same list instance, so the addAll and clear calls below only show up
     * on screen after notifyDataSetChanged.
     */
    private List<IncomeDetailsListBean.IncomeDetialsBean> mList;
    private Dialog animDialog;
    HomeRequest homeRequest;

    /**
     * Page numbers start at 1. This is the page most recently requested, and it is reset to 1 by a
     * pull-to-refresh.
     */
    private int curPage = 1;
    /**
     * Taken from the latest non-empty reply. While it is still 0, onGetMore cannot advance
     * curPage, so it re-requests page 1.
     */
    private int totalpage = 0;  //总页数
    /**
     * Stays null until the first non-empty page arrives, and is re-read from mList after every
     * non-empty page.
     */
    private String in_date;  //首条记录的日期，清空时使用

    @Override
    protected void onCreate ( @Nullable Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        requestWindowFeature ( Window.FEATURE_NO_TITLE );
        setContentView ( R.layout.activity_income_details_layout );
        // Registration comes before initView sends the first request, so the reply subscriber is
        // already in place when the response is posted.
        EventBusManager.getInstance ().register ( this );
        initView ();
    }

    private void initView () {
        imgIncomeDetailsBack = ( ImageView ) findViewById ( R.id.img_income_details_back );
        imgIncomeDetailsBack.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View view ) {
                finish ();
            }
        } );
        tvIncomeDetailsClean = ( TextView ) findViewById ( R.id.tv_income_details_clean );

        refreshView = ( PullToRefreshView ) findViewById ( R.id.refreshView );
        refreshView.setOnRefreshListener ( this );
        refreshView.setOnGetMoreListener ( this );
        rvIncomeDetails = ( RecyclerView ) findViewById ( R.id.rv_income_details );
        rlNoDetailsData = ( LinearLayout ) findViewById ( R.id.rl_no_data );

        rvIncomeDetails.setHasFixedSize ( true );

        rvIncomeDetails.setOnClickListener ( this );
        tvIncomeDetailsClean.setOnClickListener ( this );

        rvIncomeDetails.setLayoutManager ( new LinearLayoutManager ( this ) );
        mList = new ArrayList<> ();
        mIncomeDetailsAdapter = new IncomeDetailsAdapter ( this, mList );
        rvIncomeDetails.setAdapter ( mIncomeDetailsAdapter );

        // The loading dialog is shown only here, before the first request, and is dismissed by the
        // reply handler.
        animDialog = UIUtils.showAnimLoading ( this, "正在加载...", false, false );
        homeRequest = new HomeRequest ();
        homeRequest.reqIncomeDetails ( curPage );
    }


    @Override
    public void onClick ( View v ) {
        if ( v.getId () == R.id.img_browse_back ) {
            finish ();
        } else if ( v.getId () == R.id.tv_income_details_clean ) {
            if ( homeRequest != null ) {
                Log.e ( TAG, "清空所有------" );
                // If no record has loaded yet, in_date is still null and is sent as is. The
                // outcome comes back as a CleanIncomeDetailsBean event.
                homeRequest.reqClearIncomeDetails ( in_date );
            }
        }
    }


    @Override
    protected void onResume () {
        super.onResume ();
    }

    @Override
    protected void onPause () {
        super.onPause ();
    }

    @Override
    protected void onDestroy () {
        // Unregistering stops replies that arrive after destruction from reaching this finished
        // activity and its views.
        EventBusManager.getInstance ().unregister ( this );
        super.onDestroy ();
    }


    /**
     * 收益明细数据请求结果
     */
    @Subscribe ( threadMode = ThreadMode.MAIN )
    public void onReqIncomeDetailsSucess ( IncomeDetailsListBean incomeDetailsListBean ) {
        // Runs on every reply, including later pages and refreshes, whether or not the request
        // succeeded.
        UIUtils.dismissAnimLoading ( animDialog );
        if ( incomeDetailsListBean.isSuccess () ) {
            if ( incomeDetailsListBean.list != null && incomeDetailsListBean.list.size () > 0 ) {
                totalpage = incomeDetailsListBean.page.totalpage;
                mList.addAll ( incomeDetailsListBean.list );
                if ( !incomeDetailsListBean.list.isEmpty () ) {
                    // Index 0 of mList is the first row of the whole list, not of the page just
                    // added. After page 2 loads, in_date still comes from page 1.
                    in_date = mList.get ( 0 ).in_date;
                }
                rvIncomeDetails.setVisibility ( View.VISIBLE );
                rlNoDetailsData.setVisibility ( View.GONE );
                mIncomeDetailsAdapter.notifyDataSetChanged ();
                // This decides whether load-more stays available. For example, with curpage 3 and
                // totalpage 3, loadComplete(false) is called, while curpage 2 of 3 passes true.
                if ( incomeDetailsListBean.page.curpage == incomeDetailsListBean.page.totalpage ) {
                    refreshView.loadComplete ( false );
                } else {
                    refreshView.loadComplete ( true );
                }
            } else {
                rvIncomeDetails.setVisibility ( View.GONE );
                rlNoDetailsData.setVisibility ( View.VISIBLE );
            }

        } else {
            // A toast is shown only when the device is offline or the server returns error code 2.
            // Other failures are silent.
            if ( !Utils.isNetworkConnected ( this ) || incomeDetailsListBean.getErrorCodeID () == 2 ) {
                ToastUtils.showToast ( this, getString ( R.string.net_cut_error ) );
            }

            // The empty view replaces the list only if no rows are loaded, so a failed later page
            // leaves the existing rows visible.
            if ( mList == null || mList.size () == 0 ) {
                rlNoDetailsData.setVisibility ( View.VISIBLE );
                rvIncomeDetails.setVisibility ( View.GONE );
            }
        }
        // Stops the refresh indicator on every path: success, empty result or failure.
        refreshView.setRefreshing ( false );
    }

    /**
     * 点击清空收益明细
     */
    @Subscribe ( threadMode = ThreadMode.MAIN )
    public void onClearIncomeDetailsEvent ( CleanIncomeDetailsBean cleanIncomeDetailsBean ) {
        // Only a successful reply clears the rows. On failure the list is left as it was.
        if ( cleanIncomeDetailsBean.isSuccess () ) {
            mList.clear ();
            mIncomeDetailsAdapter.notifyDataSetChanged ();
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh () {
        byRefresh = true;
        if ( mList != null ) {
            // The old rows are cleared first so that the new page 1 is not appended after them.
            mList.clear ();
            mIncomeDetailsAdapter.notifyDataSetChanged ();
        }

        curPage = 1;
        homeRequest.reqIncomeDetails ( curPage );
    }

    @Override
    public void onGetMore () {
        byRefresh = false;
        // For example, with totalpage 3 and curPage 2, curPage becomes 3. Once curPage equals
        // totalpage, the same page is requested again.
        if ( curPage < totalpage ) {
            curPage++;
        }
        homeRequest.reqIncomeDetails ( curPage );
    }
}
