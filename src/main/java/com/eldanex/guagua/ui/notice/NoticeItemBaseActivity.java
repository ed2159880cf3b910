/*
 * Shared screen for a list of notice items of one type, extended by the mic and system notice
 * activities. onCreate binds the views, sets up pull-to-refresh and shows a loading dialog. The
 * subclass must then call initAdapter before loadNotices, because the request uses the stored type
 * and the adapter is created only in initAdapter. The public helpers let other classes close the
 * loading dialog, set the empty view and attach the adapter once. Tapping a row opens a web page
 * or enters a room, depending on the item's type.
 */
package com.eldanex.guagua.ui.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.eldanex.guagua.R;
import com.eldanex.guagua.adapter.NoticeItemAdapter;
import com.eldanex.guagua.bean.NoticeItem;
import com.eldanex.guagua.net.request.NoticeController;
import com.eldanex.guagua.ui.BaseActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.widget.GPullToRefreshListView;
import com.eldanex.guagua.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class NoticeItemBaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public TextView titleView;
    public NoticeItemAdapter adapter;
    public ArrayList<NoticeItem> notices = new ArrayList<NoticeItem>();
    public ListView listView;
    private GPullToRefreshListView pullListView;
    private int noticeType;
    private FrameLayout emptyView;
    private NoticeController controller;
    private LoadingDialog loadingDialog;

    /**
     * Kept separate from Activity.setTitle, which the subclasses also call; this one places a
     * notice icon in the top drawable slot above the header text.
     */
    public final void setTitle2(int resId) {
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.notice_checked, 0, 0);
        this.titleView.setText(resId);
    }

    /**
     * Only creates the adapter; bindAdapter attaches it to the list later.
     */
    public final void initAdapter(int type, d_2 options) {
        this.noticeType = type;
        this.adapter = new NoticeItemAdapter(this, options);
    }

    public final void loadNotices() {
        // The type is sent as a decimal string, so 1 becomes "1"; noticeType stays 0 until
        // initAdapter sets it.
        this.controller.requestNoticeList(String.valueOf(this.noticeType));
    }

    public final void dismissLoading() {
        this.loadingDialog.dismiss();
        this.pullListView.r();
    }

    public final void updateEmptyView() {
        if (this.adapter.dataList == null || this.adapter.dataList.size() <= 0) {
            this.pullListView.setEmptyView(this.emptyView);
        }
    }

    public final void bindAdapter() {
        // The adapter is attached only the first time; later calls keep the existing one, so new
        // data has to go through the adapter itself.
        if (this.listView.getAdapter() == null) {
            this.listView.setAdapter(this.adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicnotice_item);
        this.emptyView = (FrameLayout) findViewById(R.id.gg_notice_empty_view);
        this.titleView = (TextView) findViewById(R.id.tv_publicnotice_title);
        this.pullListView = (GPullToRefreshListView) findViewById(R.id.lv_publicnotice);
        // The inner ListView taken from the pull widget; item clicks are registered on it
        // directly.
        this.listView = this.pullListView.l();
        this.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.pullListView.setOnRefreshListener(new NoticeItemRefreshListener(this));
        this.listView.setOnItemClickListener(this);
        this.controller = new NoticeController(this);
        this.loadingDialog = new LoadingDialog(this);
        // Shown before any request is made; dismissLoading is the method that closes it.
        this.loadingDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the pull-to-refresh header
        NoticeItem item = this.adapter.dataList.get(position - 1);
        switch (item.type) {
            case 1:
                if (item.link != null && (item.link.contains("http://") || item.link.contains("https://"))) {
                    PayNavigator.trackEvent(this, "systemNoticeClick", "活动web页", item.title);
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", item.link);
                    startActivity(intent);
                    return;
                }
                return;
            case 2:
                PayNavigator.trackEvent(this, "systemNoticeClick", "房间", item.title);
                // The item's link is passed as the room argument and its user id as a decimal
                // string, together with two empty strings and a fixed source label.
                PayNavigator.enterRoom(this, item.link, "", "", String.valueOf(item.userId), "上麦通知（App）");
                return;
            default:
                return;
        }
    }
}
