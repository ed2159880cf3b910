/*
 * Home-tab list of notice summaries with pull-to-refresh. onCreateView inflates the layout and
 * finds the list and the empty view. onActivityCreated then builds the adapter, registers two
 * event-bus listeners and a logout broadcast receiver, and sends the first summary request. The
 * static helpers take the fragment as an argument, so other classes in the package can end the
 * refresh and show the empty view. onDestroy unregisters what onActivityCreated registered, and
 * tapping a row opens the mic or system notice screen and clears that row's unread count.
 */
package com.eldanex.guagua.ui.notice;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.eldanex.guagua.R;
import com.eldanex.guagua.adapter.NoticeFragmentAdapter;
import com.eldanex.guagua.bean.Notice;
import com.eldanex.guagua.net.request.NoticeController;
import com.eldanex.guagua.ui.home.HomeBaseFragment;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.guagua.widget.GPullToRefreshListView;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.widget.AlertDialogBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class NoticeFragment extends HomeBaseFragment implements AdapterView.OnItemClickListener {
    protected com.b.a.b.f imageLoader;
    GPullToRefreshListView listView;
    NoticeFragmentAdapter adapter;
    ArrayList<Notice> notices = new ArrayList<Notice>();
    private View rootView;
    private NoticeListener noticeListener;
    private NoticeFragmentListener logoutListener;
    private LogoutReceiver logoutReceiver;
    private NoticeController noticeController;
    FrameLayout emptyView;

    /**
     * Static and package-visible, so classes outside the fragment can reach the list through the
     * fragment's own field.
     */
    static void completeRefresh(NoticeFragment fragment) {
        fragment.listView.r();
    }

    public static final NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    /**
     * Attaches the empty view only when the adapter's list is null or has no rows; nothing here
     * detaches it again.
     */
    static void showEmptyViewIfNeeded(NoticeFragment fragment) {
        if (fragment.adapter.dataList == null || fragment.adapter.dataList.size() <= 0) {
            fragment.listView.setEmptyView(fragment.emptyView);
        }
    }

    @Override
    public final void refresh() {
        this.listView.t();
    }

    public final void requestNotices() {
        Logger.log("NoticeFragment", "sendRequest");
        // noticeController is created in onActivityCreated just before the first call, so calling
        // this any earlier would use a null controller.
        this.noticeController.requestNoticeSummary();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.listView.setOnItemClickListener(this);
        this.adapter = new NoticeFragmentAdapter(getActivity(), this.imageLoader);
        this.listView.setAdapter(this.adapter);
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView.setOnRefreshListener(new NoticeRefreshListener(this));
        this.logoutListener = new NoticeFragmentListener(this);
        // Both bus listeners are kept in fields, so onDestroy can unregister the same instances
        // that were registered here.
        AppEventCenter.getInstance().getEventBus().register(this.logoutListener);
        this.noticeListener = new NoticeListener(this);
        AppEventCenter.getInstance().getEventBus().register(this.noticeListener);
        this.noticeController = new NoticeController(getActivity());
        requestNotices();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eldanex.action.LOGOUTSECCESS");
        // Kept in a field for unregistering in onDestroy; the null check there covers a fragment
        // destroyed before this line ran.
        this.logoutReceiver = new LogoutReceiver(this, (byte) 0);
        getActivity().registerReceiver(this.logoutReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onActivityCreated, so the image loader, the list and the empty view already
        // exist when the adapter is built there.
        this.imageLoader = com.b.a.b.f.a();
        this.rootView = inflater.inflate(R.layout.fragment_notice, null);
        this.listView = (GPullToRefreshListView) this.rootView.findViewById(R.id.listview);
        this.emptyView = (FrameLayout) this.rootView.findViewById(R.id.empty_view);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventCenter.getInstance().getEventBus().unregister(this.noticeListener);
        AppEventCenter.getInstance().getEventBus().unregister(this.logoutListener);
        if (this.logoutReceiver != null) {
            getActivity().unregisterReceiver(this.logoutReceiver);
        }
        PayNavigator.reset();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the pull-to-refresh header
        int index = position - 1;
        Intent intent = new Intent();
        // Type 1 opens the mic notice screen and needs a logged-in user; type 2 opens the system
        // notice screen. For example, tapping the first row gives position 1 and index 0.
        if (this.adapter.dataList.get(index).type == 1) {
            if (!UserManager.isLogin()) {
                // When the user is not logged in, a prompt appears whose confirm button runs
                // LoginPromptListener and whose cancel button has no listener. The method then
                // returns without opening a screen or clearing the unread count.
                new AlertDialogBuilder(getActivity()).setMessage(getResources().getString(R.string.no_login_open_al)).setPositiveButton(getResources().getString(R.string.gg_notice_login), new LoginPromptListener(this)).setNegativeButton(getResources().getString(R.string.gg_set_cancel), null).create().show();
                return;
            }
            intent.setClass(getActivity(), NoticeMicActivity.class);
        } else if (this.adapter.dataList.get(index).type == 2) {
            intent.setClass(getActivity(), NoticeSysActivity.class);
        }
        startActivity(intent);
        // The count is cleared only after the screen is started. The Handler is created on the UI
        // thread during the click, so NoticeUpdateRunnable runs there 300 ms later.
        this.adapter.dataList.get(index).unreadCount = 0;
        new Handler().postDelayed(new NoticeUpdateRunnable(this), 300L);
    }
}
