/*
 * Shows the current user's one-to-one call history as a paged, pull-to-refresh list, and lets the
 * user clear it, delete single records, open a chat or profile, or call the other party back.
 * ReqCallList fetches pages and reports through the BatchesCallback methods, which fill mRecords,
 * the same list the adapter draws. Server results for clearing, deleting, balance, anchor info and
 * status updates come back as event-bus events handled on the main thread. A call-back needs the
 * balance fetched in onCreate, a tap that stores the record in my_record, and then the anchor-info
 * reply, which checks status and price before asking to connect.
 */
package com.eldanex.commerce.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AnchorInfoEvent;
import com.eldanex.commerce.bean.HallStatusBean;
import com.eldanex.commerce.bean.LinkReadState;
import com.eldanex.commerce.bean.MyAnchorInfoEvent;
import com.eldanex.commerce.bean.UpdateLinkAnchorStatus;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.http.BatchesCallback;
import com.eldanex.commerce.lib.http.VolleyManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.CallRecord;
import com.eldanex.commerce.sdk.bean.CallRecordDeleBean;
import com.eldanex.commerce.sdk.bean.ClearLinkRecordBean;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.cmdHandler.HallTcpCmdHandler;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_INFO;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.eldanex.commerce.wxapi.PayOrderActivity;
import com.tendcloud.tenddata.TCAgent;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as refresh, load-more, paging and click listener, so the pull view, the pager
 * and the header buttons all call back into this one activity.
 */
public class LinkRecordActivity extends BaseFragmentActivity implements PullToRefreshView.OnRefreshListener,
        PullToRefreshView.OnGetMoreListener, BatchesCallback, View.OnClickListener {

    private static String TAG = LinkRecordActivity.class.getSimpleName();

    /**
     * Backing list shared by reference with the adapter, so every change here must be followed by
     * a notifyDataSetChanged call to reach the screen.
     */
    private List<CallRecord> mRecords = new ArrayList<CallRecord>();

    private RecyclerView messageRecycleView;

    private LinkRecordAdapter adapter;

    private PullToRefreshView mPullToRefreshView;

    /**
     * Pager for the call list; refreshResult, getMoreResult and requestFailed receive its results.
     */
    ReqCallList reqCallList;

    private TextView mClearLinkRecords;

    private ImageView mCloseIv;

    private LinearLayout mLinearLayout;

    private RoomRequest mRoomRequest;

    /**
     * Record whose call button was tapped last, kept so the anchor-info and recharge handlers know
     * which party to call or pay for; those handlers read it without a null check.
     */
    static CallRecord my_record;

    /**
     * Shared by the activity and the row holders for balance, anchor-info and delete requests;
     * replaced on each onCreate.
     */
    private static HomeRequest homeRequest;
    private static MyAnchorInfoEvent currentAnchorInfo;

    /**
     * True only after a successful balance reply; until then a call-back attempt shows a network
     * toast instead of connecting.
     */
    private boolean getUserBalance;
    /**
     * Whole-number balance parsed from the balance reply and compared with the anchor's time
     * price.
     */
    private long currentUserMoney;

    /**
     * Built on first use in showRechargeDialog and reused afterwards.
     */
    private ConfirmDialog rechargeDialog;

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before any request is sent so the balance, clear, delete and anchor-info
        // replies have a subscriber.
        EventBusManager.getInstance().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_record_activity);
        homeRequest = new HomeRequest();
        // Balance request whose reply is handled by onEventMainThread(UserBalance), which also
        // dismisses the loading animation shown next.
        homeRequest.reqUserBalance(UserManager.getUserID(), "money");
        showAnimLoading(null, true, true);
        initView();
        initData();
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    private void initData() {
        // The callback is set before refresh so the first page reaches refreshResult.
        reqCallList = new ReqCallList();
        reqCallList.setBatchesCallback(this);
        reqCallList.refresh();
        mRoomRequest = new RoomRequest();
    }

    private void initView() {
        mClearLinkRecords = (TextView) findViewById(R.id.clear_link_records);
        mCloseIv = (ImageView) findViewById(R.id.link_record_close);
        mClearLinkRecords.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        mTextView = (TextView) findViewById(R.id.tv_data);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setOnGetMoreListener(this);
        messageRecycleView = (RecyclerView) findViewById(R.id.rcl_records);
        messageRecycleView.setHasFixedSize(true);
        // A one-span vertical grid, which lays the rows out as a simple list.
        messageRecycleView.setLayoutManager(new GridLayoutManager(this, 1, OrientationHelper.VERTICAL, false));
        // The adapter keeps a reference to mRecords instead of a copy.
        adapter = new LinkRecordAdapter(mRecords);
        messageRecycleView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Header buttons: one clears the whole history, the other closes the page through finish.
        if (v.getId() == R.id.clear_link_records) {
            clearRecords();
        } else if (v.getId() == R.id.link_record_close) {
            finish();
        }
    }

    /**
     * 清空历史记录
     */
    private void clearRecords() {
        // Confirmation dialog; only the positive button sends the clear request, and the list is
        // emptied later when ClearLinkRecordBean reports success.
        UIUtils.showDialog(this, "清空内容", "确认清空通话记录吗?", "确认", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    mRoomRequest.reqClearLinkRecord();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
                }
            }
        }, null, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClearRecord(ClearLinkRecordBean bean) {
        // On a failed clear nothing changes, so the old rows stay visible.
        if (bean.isSuccess()) {
            mRecords.clear();
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(this, "已清空");
            mLinearLayout.setVisibility(View.VISIBLE);
            messageRecycleView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDelRecord(CallRecordDeleBean bean) {
        if (bean.isSuccess()) {
            // Removes by the position sent with the delete request, which onBindViewHolder stored
            // on the record when it was bound.
            mRecords.remove(bean.my_position);
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(this, "已删除");
        }
    }

    @Override
    public void onRefresh() {
        if (reqCallList != null) {
            reqCallList.refresh();
        }
    }

    @Override
    public void onGetMore() {
        // Fetches another page only while the pager reports more data; otherwise the pull view
        // keeps its current state.
        if (reqCallList.canLoadMore()) {
            reqCallList.getmore();
        }
    }

    @Override
    public void refreshResult(ArrayList list) {
        // A non-empty first page replaces all rows and shows the list; an empty or null page
        // clears the rows and shows the no-data view.
        if (list != null && list.size() > 0) {
            // Online status is merged into the new records before they are copied into mRecords.
            updateAnchorStatus(list);
            // 刷新的时候，，清除所有状态，，重新赋值
            mRecords.clear();
            mRecords.addAll(list);
            // Only the first record of the page is checked; if it was not connected (call_status
            // other than 1) its callid is saved as read.
            CallRecord record = (CallRecord) list.get(0);
            if (record.call_status != 1) {// 没接通，未读状态
                LinkReadState linkReadState = new LinkReadState();
                linkReadState.setRead(true);
                linkReadState.setId(record.callid);
                UserManager.saveCallUnreadState(linkReadState);
            }
            adapter.notifyDataSetChanged();
            // loadComplete is given the pager's canLoadMore result.
            boolean isLastPage = reqCallList.canLoadMore();
            mPullToRefreshView.loadComplete(isLastPage);
            mPullToRefreshView.setRefreshing(false);
            mLinearLayout.setVisibility(View.GONE);
            messageRecycleView.setVisibility(View.VISIBLE);
        } else {
            mRecords.clear();
            adapter.notifyDataSetChanged();
            mPullToRefreshView.setRefreshing(false);
            messageRecycleView.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新在线状态
     */
    private void updateAnchorStatus(List<CallRecord> list) {
        // Current user states held by the live-room handler, used to label each row's party as
        // online, chatting or offline.
        List<STRU_CL_CHS_USER_INFO> stateList = LiveRoomManager.getInstance().getCHSCmdHandler().getUserStateList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CallRecord callRecord = list.get(i);
                for (int j = 0; j < stateList.size(); j++) {
                    STRU_CL_CHS_USER_INFO userInfo = stateList.get(j);
                    String id = "";
                    // Matches on the sender's id when this user placed the call, otherwise on the
                    // receiver's id, e.g. a received call with recv_guagua_id "1001" matches the
                    // state whose m_i64UserID is 1001.
                    if (callRecord.isSender) {
                        id = callRecord.send_guagua_id;
                    } else {
                        id = callRecord.recv_guagua_id;
                    }
                    if (id.equals(String.valueOf(userInfo.m_i64UserID))) {
                        // 用户在线状态 为 长整形
                        callRecord.anchor_status = (int) userInfo.m_i64UserState;
                    }
                }
            }
        }
    }

    @Override
    public void getMoreResult(ArrayList list) {
        // An empty or null page adds nothing, but the adapter and pull view are still updated so
        // the loading footer finishes.
        if (list != null && list.size() > 0) {
            mRecords.addAll(list);
        }
        adapter.notifyDataSetChanged();
        boolean isLastPage = reqCallList.canLoadMore();
        mPullToRefreshView.loadComplete(isLastPage);
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    public void requestFailed() {
        // Any failure, including a failed load-more, hides the list and shows the no-data view.
        messageRecycleView.setVisibility(View.GONE);
        mLinearLayout.setVisibility(View.VISIBLE);
        boolean isLastPage = reqCallList.canLoadMore();
        mPullToRefreshView.loadComplete(isLastPage);
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * Draws CallRecord rows from the list it was given, which is the activity's mRecords.
     */
    private class LinkRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CallRecord> callRecords;

        public LinkRecordAdapter(List<CallRecord> callRecords) {
            this.callRecords = callRecords;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_record_item, parent, false);
            RecordItemHolder vh = new RecordItemHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CallRecord callRecord = callRecords.get(position);
            // Stores the current position on the record so a long-press delete can report which
            // row to remove.
            callRecord.position = position;
            ((RecordItemHolder) holder).bindData(callRecord);
        }

        @Override
        public int getItemCount() {
            // Returns zero when no list was given.
            return callRecords == null ? 0 : callRecords.size();
        }
    }

    /**
     * One row: avatar, name, call result, date and the other party's online label, with click,
     * long-click and call-back actions.
     */
    private class RecordItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private SimpleDraweeView sdvAnchorIcon;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvTime;
        private TextView ivOnlineState;
        private View itemRootView;

        public RecordItemHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            itemRootView = itemView.findViewById(R.id.rl_item_rootview);
            itemRootView.setOnClickListener(this);
            itemRootView.setOnLongClickListener(this);
            sdvAnchorIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_anchor_icon);
            sdvAnchorIcon.setOnClickListener(this);
            tvName = (TextView) itemView.findViewById(R.id.tv_anchor_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            ivOnlineState = (TextView) itemView.findViewById(R.id.tv_online_state);
        }

        /**
         * Every field shown comes from the send_ side when isSender is true and from the recv_
         * side otherwise; the call-back button uses the same choice.
         */
        public void bindData(final CallRecord record) {
            if (record.isSender) {
                // An empty image URL falls back to the default face URL built from the same side's
                // id.
                if (!"".equals(record.send_imgurl_mid)) {
                    sdvAnchorIcon.setImageURI(Uri.parse(record.send_imgurl_mid));
                } else {
                    sdvAnchorIcon.setImageURI(Uri.parse(PublicUtils.getDefFaceURL(record.send_guagua_id)));
                }
                tvName.setText(record.send_guagua_name);
                // call_status 1 shows the call duration with the success icon; any other value
                // shows the not-connected text with the failed icon.
                if (record.call_status == 1) {
                    tvTime.setText(record.time_long);
                    Drawable drawableLeft = LiveApplication.getInstance().getResources()
                            .getDrawable(R.drawable.link_success);
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                } else {
                    tvTime.setText("未接通");
                    Drawable drawableLeft = LiveApplication.getInstance().getResources()
                            .getDrawable(R.drawable.link_failed);
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }
                // Call-back button: starts the anchor-info request whose reply decides whether to
                // connect.
                tvTime.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Users with is_linkanchor set cannot call back from this list.
                        if (UserManager.getUser().is_linkanchor) {
                            return;
                        }
                        if (!Utils.isNetworkAvailable(LinkRecordActivity.this)) {
                            ToastUtils.showToast(LinkRecordActivity.this, R.string.sdk_network_unreachable);
                            return;
                        }
                        // Set before the request so the reply handler and the recharge dialog act
                        // on this record.
                        LinkRecordActivity.my_record = record;
                        showAnimLoading(null, true, true);
                        LogUtils.i("xie34", "____________onClick_______________" + record.send_guagua_id);
                        homeRequest.reqMyAnchorInfo("" + record.send_guagua_id, "all");
                    }
                });
            } else {
                if (!"".equals(record.recv_imgurl_mid)) {
                    sdvAnchorIcon.setImageURI(Uri.parse(record.recv_imgurl_mid));
                } else {
                    sdvAnchorIcon.setImageURI(Uri.parse(PublicUtils.getDefFaceURL(record.recv_guagua_id)));
                }
                tvName.setText(record.recv_guagua_name);
                if (record.call_status == 1) {
                    tvTime.setText(record.time_long);
                    Drawable drawableLeft = LiveApplication.getInstance().getResources()
                            .getDrawable(R.drawable.link_success);
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                } else {
                    tvTime.setText("未接通");
                    Drawable drawableLeft = LiveApplication.getInstance().getResources()
                            .getDrawable(R.drawable.link_failed);
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }
                tvTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserManager.getUser().is_linkanchor) {
                            return;
                        }
                        if (!Utils.isNetworkAvailable(LinkRecordActivity.this)) {
                            ToastUtils.showToast(LinkRecordActivity.this, R.string.sdk_network_unreachable);
                            return;
                        }
                        LinkRecordActivity.my_record = record;
                        showAnimLoading(null, true, true);
                        homeRequest.reqMyAnchorInfo("" + record.recv_guagua_id, "all");
                    }
                });
            }
            tvDate.setText(record.call_datetime);
            // Online labels are hidden for link anchors; for others status 0, 1 and 2 select the
            // online, chatting and offline label and dot, and any other value leaves the label as
            // it was.
            if (UserManager.getUser().is_linkanchor) {
                ivOnlineState.setVisibility(View.GONE);
            } else {
                switch (record.anchor_status) {
                case 0:
                    Drawable my_drawable = LiveApplication.getInstance().getResources()
                            .getDrawable(R.drawable.link_point);
                    ivOnlineState.setText("在线");
                    // setCompoundDrawables needs explicit bounds, so the drawable's minimum size
                    // is applied first.
                    my_drawable.setBounds(0, 0, my_drawable.getMinimumWidth(), my_drawable.getMinimumHeight());
                    ivOnlineState.setCompoundDrawables(my_drawable, null, null, null);
                    break;
                case 1:
                    my_drawable = LiveApplication.getInstance().getResources().getDrawable(R.drawable.link_point2);
                    ivOnlineState.setText("在聊");
                    my_drawable.setBounds(0, 0, my_drawable.getMinimumWidth(), my_drawable.getMinimumHeight());
                    ivOnlineState.setCompoundDrawables(my_drawable, null, null, null);
                    break;
                case 2:
                    my_drawable = LiveApplication.getInstance().getResources().getDrawable(R.drawable.link_point3);
                    ivOnlineState.setText("离线");
                    my_drawable.setBounds(0, 0, my_drawable.getMinimumWidth(), my_drawable.getMinimumHeight());
                    ivOnlineState.setCompoundDrawables(my_drawable, null, null, null);
                    break;
                }
            }
            // The record is stored as the tag on both clickable views; the click and long-click
            // handlers read it back from there.
            sdvAnchorIcon.setTag(record);
            itemRootView.setTag(record);
        }

        @Override
        public void onClick(View v) {
            // Both row actions need the network, so the check happens before looking at which view
            // was tapped.
            if (!Utils.isNetworkAvailable(LinkRecordActivity.this)) {
                ToastUtils.showToast(LinkRecordActivity.this, R.string.sdk_network_unreachable);
                return;
            }
            int id = v.getId();
            if (id == R.id.rl_item_rootview) {
                if (v.getTag() != null) {
                    CallRecord record = (CallRecord) v.getTag();
                    String userID;
                    String nickName;
                    if (record.isSender) {
                        nickName = record.send_guagua_name;
                    } else {
                        nickName = record.recv_guagua_name;
                    }
                    // Picks the other party's id the same way as the name, then opens a private
                    // conversation carrying the cached anchor_status.
                    userID = String.valueOf(record.isSender ? record.send_guagua_id : record.recv_guagua_id);
                    Bundle bundle = new Bundle();
                    bundle.putInt("anchor_status", record.anchor_status);
                    UIUtils.startConversation(LinkRecordActivity.this, Conversation.ConversationType.PRIVATE, userID,
                            nickName, bundle);
                }
            } else if (id == R.id.sdv_anchor_icon) {
                if (v.getTag() != null) {
                    enterAnchorPersonalInfo(v);
                }
            }
        }

        /**
         * 进入主播个人信息
         */
        private void enterAnchorPersonalInfo(View v) {
            // Link anchors viewing a record whose send_v_type is not 3 get the general profile
            // page, marked as anchor unless send_v_type is 7; everyone else gets the anchor
            // profile page after a tracking event.
            CallRecord record = (CallRecord) v.getTag();
            // 主播权限的
            if (UserManager.getUser().is_linkanchor && record.send_v_type != 3) {
                Intent pintent = new Intent(LinkRecordActivity.this, PersonalOtherInfoActivity.class);
                if (record.send_v_type != 7) {
                    pintent.putExtra("isAnchor", true);
                } else {
                    pintent.putExtra("isAnchor", false);
                }
                // The user id comes from the send_ or recv_ side depending on isSender, while the
                // type checks above always read send_v_type.
                pintent.putExtra("userId", record.isSender ? record.send_guagua_id : record.recv_guagua_id);
                startActivity(pintent);
            } else {// 普通用户权限或是普通主播
                Map<String, String> map = new HashMap<String, String>();
                map.put("进入直播间位置", "1v1通话记录页");
                TCAgent.onEvent(LiveApplication.getInstance(), "1v1主播详情", "进行主播详情页", map);
                Intent intent = new Intent(LiveApplication.getInstance(), AnchorPersonalInfoActivity.class);
                Bundle bundle = new Bundle();
                if (record.isSender) {
                    bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, record.anchor_status);
                    bundle.putString("anchor_id_key", record.send_guagua_id);
                    bundle.putString("room_anchor_url", record.send_imgurl_mid);
                } else {
                    bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, record.anchor_status);
                    bundle.putString("anchor_id_key", record.recv_guagua_id);
                    bundle.putString("room_anchor_url", record.recv_imgurl_mid);
                }
                intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
                // The activity is started from the application context, which Android only allows
                // with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LiveApplication.getInstance().startActivity(intent);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // A long press on an untagged view does nothing and returns false, so the press is not
            // consumed.
            if (view.getTag() != null) {
                final CallRecord record = (CallRecord) view.getTag();
                String msgContent = getString(R.string.message_delete);
                String cancel = getString(R.string.btn_cancel);
                String ok = getString(R.string.btn_ok);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Delete type 2 is sent for calls this user placed and 1 for calls
                            // received; the reply arrives as CallRecordDeleBean.
                            if (record.isSender) {
                                // 是我主动打的
                                homeRequest.reqCallListDele(record.callid, 2, record.position);
                            } else {
                                // 别人打给我的
                                homeRequest.reqCallListDele(record.callid, 1, record.position);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                };
                UIUtils.showDialog(LinkRecordActivity.this, null, msgContent, ok, cancel, listener, null, true);
            }
            // Returns true whenever a record was found, so the long press does not also fire the
            // row click.
            return view.getTag() != null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBalance userBalance) {
        dismissAnimLoading();
        LogUtils.i("xie34", "_________UserBalance___________________" + userBalance.isSuccess());
        // A failed reply leaves getUserBalance false, so later call-backs show the network toast.
        if (userBalance.isSuccess()) {
            getUserBalance = true;
            // Drops any fractional part before parsing, e.g. "123.45" becomes "123" and
            // currentUserMoney becomes 123.
            if (userBalance.money.contains(".")) {
                userBalance.money = userBalance.money.substring(0, userBalance.money.indexOf("."));
            }
            currentUserMoney = Long.parseLong(userBalance.money);
        } else {
            ToastUtils.showToast(this, "余额请求失败，请稍后重试");
        }
    }

    /**
     * 余额不足时 显示充值dialog
     */
    public void showRechargeDialog() {
        // Lazily creates the dialog; its positive button, labelled cancel, only dismisses, and its
        // negative button opens recharge.
        if (rechargeDialog == null) {
            rechargeDialog = new ConfirmDialog(this).setMessage(R.string.sdk_room_gift_error_no_money)
                    .setPositiveText(R.string.btn_cancel).setNegativeText(R.string.li_to_recharge);
            rechargeDialog.setPositveListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            rechargeDialog.setNegativeListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(LinkRecordActivity.this, PayOrderActivity.class);
                    // The pay page receives the other party's id from the last tapped record as
                    // roomId.
                    if (my_record.isSender) {
                        intent.putExtra("roomId", my_record.send_guagua_id);
                    } else {
                        intent.putExtra("roomId", my_record.recv_guagua_id);
                    }
                    startActivity(intent);
                }
            });
            rechargeDialog.setCanceledOnTouchOutside(true);
        }
        rechargeDialog.show();

    }

    /**
     * 请求主播信息返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyAnchorInfoEvent anchorInfoEvent) {
        // Always dismisses the loading shown by the call-back tap, whether the reply succeeded or
        // failed.
        dismissAnimLoading();
        if (anchorInfoEvent.isSuccess()) {//查看主播详情
            currentAnchorInfo = anchorInfoEvent;
            if (currentAnchorInfo != null) {
                //切换状态
                if (!HallTcpCmdHandler.ConectSuccess) {
                  // Posted when HallTcpCmdHandler.ConectSuccess is false, before the status check
                  // below.
                  EventBusManager.getInstance().post(new HallStatusBean(true, ""));
                }
                // Uses the status cached on the tapped record: 0 tries to connect, 1 and 2 show a
                // try-later toast, any other value does nothing.
                switch (my_record.anchor_status) {
                case 0:
                    if (currentAnchorInfo != null) {
                        // Connecting needs a fetched balance at least equal to the anchor's time
                        // price, e.g. a balance of 123 against a price of 100 connects, while a
                        // price of 150 opens the recharge dialog.
                        if (getUserBalance) {
                            if (currentUserMoney >= currentAnchorInfo.getTime_price()) {
                                Map<String, String> map = new HashMap<String, String>();
                                String roomId = "";
                                String roomUrl = "";
                                if (my_record.isSender) {
                                    roomId = my_record.send_guagua_id;//主播id
                                    roomUrl = my_record.send_imgurl_mid;
                                } else {
                                    roomId = my_record.recv_guagua_id;
                                    roomUrl = my_record.recv_imgurl_mid;
                                }
                                // The fetched name, id and price are saved as the current anchor
                                // together with the avatar URL before the connect request.
                                AnchorInfoEvent anchorInfo = new AnchorInfoEvent();
                                anchorInfo.setGuagua_name(currentAnchorInfo.getGuagua_name());
                                anchorInfo.setGuagua_id(currentAnchorInfo.getGuagua_id());
                                anchorInfo.setTime_price(currentAnchorInfo.getTime_price());
                                UserManager.getInstance().setCurrentAnchorInfo(anchorInfo, roomUrl);
                                // The room id string is parsed as a long; a non-numeric id would
                                // throw NumberFormatException here.
                                LiveRoomManager.getInstance().getCHSCmdHandler()
                                        .requestServiceConnectMai(Long.parseLong(roomId), UserManager.getUserID());
                            } else {
                                showRechargeDialog();
                            }
                        } else {
                            ToastUtils.showToast(this, R.string.sdk_network_unreachable);
                        }
                    }
                    break;
                case 1:
                    ToastUtils.showToast(this, "主播现在不方便接收视频，请稍后重试");
                    break;
                case 2:
                    ToastUtils.showToast(this, "该主播休息中，请稍候再来");
                    break;
                }
            }
            LogUtils.i("xie34", "______________AnchorInfoEvent___________________" + anchorInfoEvent.getGuagua_name());
        } else {
            Toast.makeText(LinkRecordActivity.this, "用户信息请求失败，稍后再试.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新用户状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateAnchorStatus(UpdateLinkAnchorStatus mBean) {
        // Same id matching as updateAnchorStatus, but applied to the rows already shown, followed
        // by a redraw.
        if (mRecords != null) {
            for (int i = 0; i < mRecords.size(); i++) {
                for (int j = 0; j < mBean.list.size(); j++) {
                    CallRecord callRecord = mRecords.get(i);
                    STRU_CL_CHS_USER_INFO user_info = mBean.list.get(j);
                    if (callRecord.isSender) {
                        if (callRecord.send_guagua_id.equals(String.valueOf(user_info.m_i64UserID))) {
                            callRecord.anchor_status = (int) user_info.m_i64UserState;
                        }
                    } else {
                        if (callRecord.recv_guagua_id.equals(String.valueOf(user_info.m_i64UserID))) {
                            callRecord.anchor_status = (int) user_info.m_i64UserState;
                        }
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void finish() {
        // Reports RESULT_OK to the caller for every way of closing this page.
        setResult(RESULT_OK);
        super.finish();
        // Cancels pending Volley requests and drops the event subscription so no late reply
        // reaches a closing page.
        VolleyManager.getInstance().cancleRequest();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The back key sets the same result as finish.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
