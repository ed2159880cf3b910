/*
 * Shows the room's online users and re-polls the list on a timer. onCreate asks the CHS command
 * handler for the user list and the refresh interval, and both replies arrive as EventBus events
 * on the main thread. Packets that carry users build up in mUserInfoList until a packet with zero
 * users arrives. That packet sorts the list, converts it to adapter rows and toggles the empty
 * view. Once both replies have come, MyHandler clears the list after the interval and requests it
 * again, so polling repeats until onStop removes pending messages.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.OnlineUserAdapter;
import com.eldanex.commerce.bean.FootprintPrvPhotoBean;
import com.eldanex.commerce.bean.HallStatusBean;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_ONLINE_USER_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_ONLINE_USER_LIST_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_ONLINE_USER_LIST_INTERVAL_ID;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineUserActivity extends LiveBaseFragmentActivity {
    private static String TAG = "OnlineUserActivity";
    /**
     * handleMessage matches this value through the literal 1, so the two must change together.
     */
    private static int INTERVAL_WHAT = 1;

    /**
     * Both flags only ever go from false to true, and scheduling waits until both are set.
     * requestUserListBack is set by any list packet, including ones that are not final.
     */
    private boolean requestUserListBack;
    private boolean requestIntervalTime;
    /**
     * Milliseconds; stays 0 until the interval reply arrives.
     */
    private int intervalTime = 0;

    private TextView mTextView;
    private LinearLayout mLinearLayout;
    private RecyclerView messageRecycleView;
    private OnlineUserAdapter adapter;
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Collects users across the packets of one list round. MyHandler clears it before each new
     * request so the next round starts from empty.
     */
    public List<STRU_CL_CHS_ONLINE_USER_INFO> mUserInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_user_activity);

        // Unregistered only in onDestroy, so replies that arrive while the activity is stopped
        // still update the list.
        EventBusManager.getInstance().register(this);

        setTitle(R.string.online_user_title);
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);

        initView();
        initData();
    }

    private void initData() {
        LiveRoomManager.getInstance().getCHSCmdHandler().requestOnlineUserList();
        LiveRoomManager.getInstance().getCHSCmdHandler().requestIntervalTime();
    }

    private void initView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        mTextView = (TextView) findViewById(R.id.tv_data);
        messageRecycleView = (RecyclerView) findViewById(R.id.rcl_records);
        messageRecycleView.setHasFixedSize(true);
        messageRecycleView.setLayoutManager(new GridLayoutManager(this, 1, OrientationHelper.VERTICAL, false));
        // Starts with no rows; setUserInfoList fills it after the first complete round.
        adapter = new OnlineUserAdapter(this, null);
        messageRecycleView.setAdapter(adapter);
    }

    @Override
    protected boolean hasCustomTitle() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHallStatus(HallStatusBean obj) {
        if (obj != null && !LiveApplication.isBackStatus) {
            ToastUtils.showToast(this, obj.msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOnlineUserList(STRU_CL_CHS_ONLINE_USER_LIST_ID result) {
        Log.i(TAG, TAG + "-->result:" + result.toString());
        requestUserListBack = true;
        // An empty packet marks the end of the user list
        if (result.m_wUserCnt == 0) {
            if (mUserInfoList.size() == 0) {
                mLinearLayout.setVisibility(View.VISIBLE);
                messageRecycleView.setVisibility(View.GONE);
            } else {
                mLinearLayout.setVisibility(View.GONE);
                messageRecycleView.setVisibility(View.VISIBLE);
            }

            // Sorts by the natural ordering of STRU_CL_CHS_ONLINE_USER_INFO, so that class must
            // implement Comparable.
            Collections.sort(mUserInfoList);
            List<FootprintPrvPhotoBean.ListBean> rows = new ArrayList<>();
            for (STRU_CL_CHS_ONLINE_USER_INFO info : mUserInfoList) {
                FootprintPrvPhotoBean.ListBean row = new FootprintPrvPhotoBean.ListBean();
                row.setGuagua_id(String.valueOf(info.m_i64UserID));
                row.setGuagua_name(info.m_szNickName);
                row.setFace_imgurl(info.m_szUserFaceUrl);
                // The view time joins date and duration with a space, and online_num is fixed at
                // "0" for every row.
                row.setView_time(info.date + " " + info.duration);
                row.setOnline_num("0");
                rows.add(row);
            }
            adapter.setUserInfoList(rows);
            // The next poll is scheduled only after a round ends and a nonzero interval is known.
            // For example, an interval reply of 30 makes the next request 30000 ms after this end
            // packet.
            if (intervalTime != 0 && requestIntervalTime && requestUserListBack) {
                mHandler.sendEmptyMessageDelayed(INTERVAL_WHAT, intervalTime);
            }
        } else {
            // The list reference in a non-final packet is not kept; only its users are copied in.
            mUserInfoList.addAll(result.userList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIntervalTime(STRU_CL_CHS_ONLINE_USER_LIST_INTERVAL_ID result) {
        Log.i(TAG, TAG + "-->result:" + result.toString());
        requestIntervalTime = true;
        // The server gives the interval in seconds, for example 5 becomes 5000 ms. If a list
        // packet has already come back, this reply starts the first poll itself.
        intervalTime = result.m_lInterval * 1000;
        if (requestUserListBack && requestIntervalTime) {
            mHandler.sendEmptyMessageDelayed(INTERVAL_WHAT, intervalTime);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending message, so no list requests are sent while the
        // activity is stopped.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Uses the current intervalTime. If no interval reply has arrived yet, that is 0, so the
        // poll fires at once.
        mHandler.sendEmptyMessageDelayed(INTERVAL_WHAT, intervalTime);

    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Both finish and back set RESULT_OK, so the caller gets the same result however the
        // screen is closed.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Holds the activity through a WeakReference, so delayed poll messages do not keep a destroyed
     * activity alive. Once the activity is collected, the instanceof check fails and the message
     * is ignored.
     */
    static class MyHandler extends android.os.Handler{
        WeakReference<Activity> mActivityReference;

        public MyHandler(Activity activity){
            mActivityReference= new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            if (activity instanceof OnlineUserActivity) {
                OnlineUserActivity onlineUserActivity = (OnlineUserActivity) activity;
                if (activity != null) {
                    switch (msg.what) {
                        case 1:
                            // The list is cleared before the new request so the coming packets
                            // rebuild it from empty rather than adding duplicates.
                            onlineUserActivity.mUserInfoList.clear();
                            LiveRoomManager.getInstance().getCHSCmdHandler().requestOnlineUserList();
                            break;
                    }
                }
            }
        }
    }


}
