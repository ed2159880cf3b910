/*
 * Hosts the square screen: four tabbed child pages in a TabDisplay pager driven by a TabAdapter, a
 * title bar shown or hidden by scroll events, a search button and an anchor-info banner.
 * onCreateView builds one TabConfig per TabBarLayout child and hands them to displayChildren,
 * which installs the adapter, the page listener and the menu click handlers once. Lifecycle and
 * visibility callbacks forward resume, pause, select, refresh and destroy to the adapter, which
 * passes them on to the pages. EventBus events drive the title bar and banner; the fragment is
 * registered only while visible to the user, and the banner can hide itself through a repeating
 * Timer.
 */
package com.eldanex.commerce.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LinkStautsBean;
import com.eldanex.commerce.bean.VideoPlayStateBean;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.home.square.Square1V1Fragment;
import com.eldanex.commerce.ui.home.square.SquareLiveFragment;
import com.eldanex.commerce.ui.home.square.SquareRecommendFragment;
import com.eldanex.commerce.ui.home.square.SquareRoomFragment;
import com.eldanex.commerce.ui.home.square.widget.RvScrollEntity;
import com.eldanex.commerce.ui.page.PageResult;
import com.eldanex.commerce.ui.page.TabAdapter;
import com.eldanex.commerce.ui.page.TabConfig;
import com.eldanex.commerce.ui.page.TabDisplay;
import com.eldanex.commerce.ui.personal.AnchorCertificationInfoActivity;
import com.eldanex.commerce.widget.TabBarLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广场主界面
 */
public class MainSquareFragment extends Fragment implements View.OnClickListener, PageResult {

    private static final String TAG = "MainSquare2";
    /**
     * Request codes given to each tab's TabConfig; onPagementResult checks them to decide whether
     * a child's result may switch pages.
     */
    private static final int REQUEST_ROOMLIST = 1;
    private static final int REQUEST_LIVELIST = 2;
    private static final int REQUEST_RECOMMEND = 3;
    private static final int REQUEST_ATTENTION_MAIN = 4;
    private static final int REQUEST_ONLY_WHEAT = 5;
    /**
     * Same value as Activity.RESULT_OK (-1); a child page reports success with it in
     * onPagementResult.
     */
    public static final int RESULT_OK = -1;
    private TabDisplay viewPager;
    private ImageView iv_search;
    /**
     * Passed unchanged to the TabAdapter constructor in displayChildren.
     */
    int global_id;
    /**
     * Created by autoRefresh and cancelled and cleared in onPause, so timed refreshes stop while
     * paused until autoRefresh is called again.
     */
    private Timer freshTimer;
    private TabAdapter mAdapter;
    private MyListener mListener;
    private SharedPrefUtil sp;
    private boolean todaySign;
    private RelativeLayout rlayout_square_title;
    private RelativeLayout rlAnchorInfo;
    private TextView reason;
    private TextView tvIgnore;
    private TextView tvOpen;
    /**
     * Timer, task and runnable for the banner auto-hide; startTimerTen replaces all three and
     * stopTenTimer cancels them.
     */
    private Timer pushTimer;
    private TimerTask timerTask;
    private TurnRunnable turnRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_square2, null);
        SharedPrefUtil prefUtil = new SharedPrefUtil(getContext(), "is_first_open_app");

        prefUtil.getBoolean("sp_show_AQ_icon", false);
        viewPager = (TabDisplay) v.findViewById(R.id.tabDisplay);
        iv_search = (ImageView) v.findViewById(R.id.iv_square_search);
        rlAnchorInfo = (RelativeLayout) v.findViewById(R.id.rlAnchorInfo);
        reason = (TextView) v.findViewById(R.id.reason);
        tvIgnore = (TextView) v.findViewById(R.id.tvIgnore);
        tvOpen = (TextView) v.findViewById(R.id.tvOpen);
        rlayout_square_title = (RelativeLayout) v.findViewById(R.id.rlayout_square_title);
        iv_search.setOnClickListener(this);
        tvIgnore.setOnClickListener(this);
        tvOpen.setOnClickListener(this);

        sp = new SharedPrefUtil(getContext(), "sign");
        // Read once from the "sign" preferences, defaulting to true when the key is absent.
        todaySign = sp.getBoolean("today_is_sign", true);

        TabBarLayout barLayout = (TabBarLayout) v.findViewById(R.id.barLayout);

        // Tabs are bound by child index of the bar, so child i becomes page i; the bar must have
        // at least four children, in the order recommend, room, 1V1, live.
        View menu0 = barLayout.getChildAt(0);
        TabConfig page0 = new TabConfig(menu0, new SquareRecommendFragment(), this).setRequestCode(REQUEST_RECOMMEND);
        View menu1 = barLayout.getChildAt(1);
        TabConfig page1 = new TabConfig(menu1, new SquareRoomFragment(), this).setRequestCode(REQUEST_ROOMLIST);
        View menu2 = barLayout.getChildAt(2);
        TabConfig page2 = new TabConfig(menu2, new Square1V1Fragment(), this).setRequestCode(REQUEST_ONLY_WHEAT);
        View menu3 = barLayout.getChildAt(3);
        TabConfig page3 = new TabConfig(menu3, new SquareLiveFragment(), this).setRequestCode(REQUEST_LIVELIST);

        // Takes effect only on the first call, because displayChildren returns early once mAdapter
        // exists.
        displayChildren(page0
                , page1
                , page2
                , page3
        );

        // 选中并显示当前页
        switchCurrent(0);
        viewPager.setOffscreenPageLimit(5);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null before displayChildren has run and after onDestroy; only the page
        // currently shown is resumed.
        if (mAdapter != null) {
            int current = viewPager.getCurrentItem();
            mAdapter.dispatchResume(current);
        }
        // Posts a visible scroll event so onRvScroll restores the title bar, but only if this
        // fragment is registered at that moment.
        EventBusManager.getInstance().post(new RvScrollEntity(true, 0));
    }

    /**
     * Refreshes every page now and then repeatedly until onPause cancels the timer; a Timer is
     * created here only when none exists, for example after onPause cleared it.
     */
    public void autoRefresh() {

        if (freshTimer == null) {
            freshTimer = new Timer();
        }

        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.dispatchRefresh();
                }

            }
        };
        // First timed run after one second, then every 3 * 60 * 1000 = 180000 ms (three minutes);
        // the task runs on the Timer's background thread, not the UI thread.
        freshTimer.schedule(task, 1000, 3 * 60 * 1000);
        //因为timer执行完后得下一次执行，所以这里自己多执行一次
        if (mAdapter != null) {
            mAdapter.dispatchRefresh();
        }

    }

    /**
     * Ties EventBus registration to user visibility: visible registers and resumes the current
     * page, hidden unregisters and pauses through the adapter; the play-state event goes out in
     * both cases.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        EventBusManager.getInstance().post(new VideoPlayStateBean(isVisibleToUser));
        if (isVisibleToUser) {
            EventBusManager.getInstance().register(this);
            if (mAdapter != null) {
                int current = viewPager.getCurrentItem();
                mAdapter.dispatchResume(current);
            }
        } else {
            EventBusManager.getInstance().unregister(this);
            if (mAdapter != null) {
                mAdapter.dispatchPause();
            }

        }
    }

    /**
     * Pages pause before the fragment's own pause; the timer is then set to null because a
     * cancelled Timer cannot schedule again, letting autoRefresh build a new one.
     */
    @Override
    public void onPause() {
        if (mAdapter != null) {
            mAdapter.dispatchPause();
        }
        super.onPause();
        if (freshTimer != null) {
            freshTimer.cancel();
            freshTimer = null;
        }
    }

    /**
     * Unregisters from EventBus, stops the banner timer, destroys pages through the adapter, then
     * detaches listener and adapter from the pager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        stopTenTimer();
        if (mAdapter != null) {
            mAdapter.dispatchDestroy();
            mAdapter = null;
        }
        if (viewPager != null){
            viewPager.removeOnPageChangeListener(mListener);
            viewPager.setAdapter(null);
            mListener = null;
            mAdapter = null;
        }
    }

    /**
     * One listener for three views, told apart by id: search opens SearchActivity, ignore hides
     * the banner, open starts AnchorCertificationInfoActivity; both banner buttons also stop the
     * auto-hide timer.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_square_search) {
            TCAgent.onEvent(getActivity(), "\u57fa\u672c\u52a8\u4f5c", "\u70b9\u51fb\u641c\u7d22\u6309\u94ae");//searchbutton
            TCAgent.onEvent(getActivity(), "\u641c\u7d22", "\u70b9\u51fb\u641c\u7d22\u6309\u94ae");//searchbutton
            Intent intent = new Intent(getContext(), SearchActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.tvIgnore) {
            rlAnchorInfo.setVisibility(View.GONE);
            stopTenTimer();
        } else if (view.getId() == R.id.tvOpen) {
            Intent _intent = new Intent(getContext(), AnchorCertificationInfoActivity.class);
            startActivity(_intent);
            stopTenTimer();
        }
    }

    /**
     * A child tab asks the host to jump to another tab by returning RESULT_OK with a pageIndex
     * extra; -1 serves as the absent marker, so a pageIndex of -1 is ignored. For example, the
     * live tab (REQUEST_LIVELIST) returning pageIndex 1 switches to the room tab; other codes or
     * results are dropped.
     */
    @Override
    public void onPagementResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == REQUEST_RECOMMEND && resultCode == RESULT_OK) {//推荐
            if (data != null && data.getInt("pageIndex", -1) != -1) {
                int pageIndex = data.getInt("pageIndex");
                switchCurrent(pageIndex);
            }

        } else if (requestCode == REQUEST_ATTENTION_MAIN && resultCode == RESULT_OK) {  //关注
            if (data != null && data.getInt("pageIndex", -1) != -1) {
                int pageIndex = data.getInt("pageIndex");
                switchCurrent(pageIndex);
            }

        } else if (requestCode == REQUEST_LIVELIST && resultCode == RESULT_OK) { //直播
            if (data != null && data.getInt("pageIndex", -1) != -1) {
                int pageIndex = data.getInt("pageIndex");
                switchCurrent(pageIndex);
            }

        } else if (requestCode == REQUEST_ONLY_WHEAT && resultCode == RESULT_OK) { //1V1
            if (data != null && data.getInt("pageIndex", -1) != -1) {
                int pageIndex = data.getInt("pageIndex");
                switchCurrent(pageIndex);
            }

        }


    }

    /*
     * @param item 是第item页
     */
    public final void switchCurrent(int item) {
        if (viewPager != null) {
            // Jumps without a smooth scroll; the page-change listener then passes the change on to
            // onMyPageSelected.
            viewPager.setCurrentItem(item, false);
        }
    }

    /**
     * Setup runs once: it returns unchanged if an adapter already exists, if no tabs are given, or
     * if the pager is not yet created. Otherwise it keeps the configs, attaches MyListener,
     * creates the adapter and its pages, wires each menu view to select its own index, and runs
     * the page-selected logic for page 0 directly.
     */
    public void displayChildren(TabConfig... array) {
        if (mAdapter != null) {

            return;
        }
        if (array.length == 0) {
            // 至少一个页卡
            return;
        }
        if (viewPager == null) {

            return;
        }
        pageArray = array;
        mListener = new MyListener(); // reset page-change-listener
        viewPager.addOnPageChangeListener(mListener);

        mAdapter = new TabAdapter(global_id, getActivity(), array);
        viewPager.setAdapter(mAdapter);
        mAdapter.dispatchCreate();

        // setup menu listener
        for (int i = 0; i < array.length; i++) {
            // Copied into a final local so each anonymous listener captures its own index; the
            // loop variable cannot be captured.
            final int position = i;
            View menu = array[i].getPageMenu();
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchCurrent(position);
                }
            });
        }

        // 手动调用一次页切换事件
        onMyPageSelected(0);
    }

    /**
     * Tab configs from the successful displayChildren call.
     */
    private TabConfig[] pageArray;

    /**
     * Forwards page changes to onMyPageSelected and posts a visible scroll event so the title bar
     * reappears on every page change.
     */
    private class MyListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            MainSquareFragment.this.onMyPageSelected(position);
            EventBusManager.getInstance().post(new RvScrollEntity(true, 0));
        }

    }

    /**
     * 页切换事件，允许重写
     *
     * @param position 页位置索引
     */
    @CallSuper
    protected void onMyPageSelected(int position) {
        // 总是分发页变换给每个页的附加Fragment
        int current = viewPager.getCurrentItem();
        // Needs mAdapter and viewPager set; it is reached from displayChildren after the adapter
        // exists and from MyListener. Selection and resume use the pager's current item, while
        // position only chooses the TCAgent events below.
        mAdapter.dispatchSelect(current);
        if (isResumed()) {
            // 如果自己处于Resumed状态，则允许当前页的Fragment也跟随自己一样Resumed
            mAdapter.dispatchResume(current);
        }
        // Records two TCAgent events per selected tab index; an index outside 0 to 3 records
        // nothing.
        switch (position) {
            case 0://关注
                TCAgent.onEvent(getActivity(), "\u5e7f\u573a", "\u70b9\u51fb\u5173\u6ce8\u6309\u94ae");
                TCAgent.onEvent(getActivity(), "\u5e7f\u573a", "\u8fdb\u5165\u5173\u6ce8\u5217\u8868\u9875");
                break;
            case 1://推荐
                TCAgent.onEvent(getActivity(), "\u5e7f\u573a", "\u70b9\u51fb\u63a8\u8350\u6309\u94ae");
                TCAgent.onEvent(getActivity(), "\u5e7f\u573a", "\u8fdb\u5165\u63a8\u8350\u5217\u8868\u9875");
                break;

            case 2://直播
                TCAgent.onEvent(getActivity(), "\u5e7f\u573a", "\u70b9\u51fb\u76f4\u64ad\u6309\u94ae");
                TCAgent.onEvent(getActivity(), "\u5e7f\u573a", "\u8fdb\u5165\u76f4\u64ad\u5217\u8868");
                break;
            case 3://房间
                TCAgent.onEvent(getActivity(), "\u5e7f\u573a", "\u70b9\u51fb\u623f\u95f4\u6309\u94ae");
                TCAgent.onEvent(getActivity(), "\u5e7f\u573a", "\u8fdb\u5165\u623f\u95f4\u5217\u8868\u9875");
                break;
            default:
                break;
        }
    }

    //广场标题的滚动事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRvScroll(RvScrollEntity rvScrollEntity) {
        // Visibility changes only when it differs, so repeated events of one kind do nothing; a
        // title bar that is INVISIBLE is left as it is.
        if (rvScrollEntity.isVisible) {
            if (rlayout_square_title.getVisibility() == View.GONE) {
                rlayout_square_title.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlayout_square_title.getVisibility() == View.VISIBLE) {
                rlayout_square_title.setVisibility(View.GONE);
            }
        }
    }

    //主播认证状态，按需显示提示框
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLinkStauts(LinkStautsBean obj) {
        // Acts only on a successful result. The banner shows when not linked with status "0" or
        // when linked with status "1", and only the second case starts the ten-second auto-hide;
        // the reason text is set in every successful case, even if the banner stays hidden.
        if (obj.isSuccess()) {
            if (!obj.is_linkanchor && obj.status.equals("0")) {
                rlAnchorInfo.setVisibility(View.VISIBLE);
            } else if (obj.is_linkanchor && obj.status.equals("1")) {
                rlAnchorInfo.setVisibility(View.VISIBLE);
                startTimerTen();
            }
            reason.setText(obj.reason);
        }
    }

    /**
     * Stops any earlier timer first so only one auto-hide runs. The task fires after ten seconds
     * and then every ten seconds on the Timer thread, and posts TurnRunnable to the banner view so
     * the visibility change runs on the UI thread.
     */
    private void startTimerTen() {
        stopTenTimer();
        turnRunnable = new TurnRunnable();
        pushTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                rlAnchorInfo.post(turnRunnable);
            }
        };
        pushTimer.schedule(timerTask, 10 * 1000, 10 * 1000);
    }

    public void stopTenTimer() {
        // Does nothing unless both timer and task exist; purge drops cancelled tasks from the
        // queue, and clearing pushTimer makes later calls do nothing until startTimerTen runs
        // again.
        if (pushTimer != null && timerTask != null) {
            pushTimer.cancel();
            timerTask.cancel();
            pushTimer.purge();
            pushTimer = null;
        }
    }

    class TurnRunnable implements Runnable {
        public void run() {

            // Hides a visible banner and stops the timer, so the banner hides about ten seconds
            // after startTimerTen; if it is not visible, nothing changes and the timer keeps
            // firing.
            int visibility = rlAnchorInfo.getVisibility();
            if (visibility == View.VISIBLE) {
                rlAnchorInfo.setVisibility(View.GONE);
                stopTenTimer();
            }
        }
    }

    public int getCurPageItem() {
        // Returns -1 while the pager has not been created.
        if (viewPager != null)
            return viewPager.getCurrentItem();
        return -1;
    }

    public void switchCurPager(int index) {
        if (viewPager != null) {
            // Unlike switchCurrent, this uses the pager's one-argument setCurrentItem, which may
            // animate the change.
            viewPager.setCurrentItem(index);
        }
    }

}
