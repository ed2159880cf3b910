/*
 * Runs a one-to-one text chat with one user, who is loaded from local storage by the id or uid
 * passed in the Intent. That user's messages are loaded into a SparseArray keyed by message id,
 * which the ChatAdapter displays. Each MSG event for the user is put into the same array, then the
 * list is redrawn, scrolled to the end, and the user's unread count is reset. Sending passes a
 * sensitive-word check and a network check before MSGMananger is asked to send. Layout changes
 * scroll the list to the bottom, and touches outside the input area hide the soft keyboard.
 */
package com.eldanex.commerce.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.SensitivewordFilterInterface;
import com.eldanex.commerce.sdk.adapter.ChatAdapter;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.im.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSG;
import com.eldanex.commerce.sdk.room.im.MSGDAO;
import com.eldanex.commerce.sdk.room.im.MSGMananger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseFragmentActivity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	public final static String INTENT_USERINFO_ID = "user_info_id";
	public final static String INTENT_USERINFO_UID = "user_info_uid";
	public static final int CLEART = 0;

	private LiveUserInfo mLiveUserInfo;

	private TextView mName;
	private EditText mEditText;
	private View mBack;
	private TextView mSend;

	/**
	 * Keyed by message id. SparseArray keeps its keys in ascending order, so adapter positions
	 * follow id order and size()-1 is the newest id.
	 */
	private SparseArray<MSG> mData;

	/**
	 * Handles every message the same way: it scrolls to the last row. onGlobalLayout queues these
	 * messages, so the newest message comes back into view after each layout change.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mData.size() > 0) {
				mRecyclerView.smoothScrollToPosition(mData.size() - 1);
			}
		}
	};

	/**
	 * Resets the unread count for this user; it is posted after each incoming message because the
	 * conversation is open.
	 */
	private Runnable clear = new Runnable() {

		@Override
		public void run() {
			MSGMananger.getInstance().clearChatListNumber(mLiveUserInfo.uid);
		}
	};

	private Runnable update = new Runnable() {

		@Override
		public void run() {
			mChatAdapter.notifyDataSetChanged();
			mRecyclerView.smoothScrollToPosition(mData.size() - 1);
		}
	};

	private Rect mEditGlobalVisible;

	private View mInputLayout;

	private RecyclerView mRecyclerView;

	private RoomRequest mRoomRequest;

	private ChatAdapter mChatAdapter;

	private static final String TAG = "ChatActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.li_activity_chat);
		// user_id is preferred, with uid as the fallback. One of the two extras must be present
		// and numeric, or Long.parseLong throws NumberFormatException.
		String user_id = getIntent().getStringExtra(INTENT_USERINFO_ID);
		String uid = getIntent().getStringExtra(INTENT_USERINFO_UID);
		LogUtils.d(TAG, "chatactivity " + user_id + " " + uid);
		if (user_id != null) {
			mLiveUserInfo = MSGDAO.loadUserInfoByID(Long.parseLong(user_id));
		} else {
			mLiveUserInfo = MSGDAO.loadUserInfo(Long.parseLong(uid));
		}
		// Every later step reads mLiveUserInfo, so a user missing from storage stops the activity
		// here.
		if (mLiveUserInfo == null) {
			throw new IllegalStateException("mLiveUserInfo must not null");
		}
		LogUtils.d(TAG, "chatactivity " + mLiveUserInfo.uid + " " + mLiveUserInfo.userName);
		// initView must run before initData, because initData writes into mName and mRecyclerView.
		initView();
		initData();
		mRoomRequest = new RoomRequest();
		// Registration happens after initData, because onEventMSG writes into mData.
		EventBusManager.getInstance().register(this);
		MSGMananger.getInstance().clearChatListNumber(mLiveUserInfo.uid);

	}

	@Override
	protected boolean hasCustomTitle() {
		return false;
	}

	/** A message stored for this conversation (sent or received) joins the list. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMSG(MSG msg) {
		// Matching on either the sender or the receiver brings both outgoing and incoming messages
		// for this user into the list.
		if (msg.senderUid == mLiveUserInfo.uid || msg.receiverUid == mLiveUserInfo.uid) {
			// put replaces any entry with the same key. For example, if message id 42 arrives
			// twice, it still shows as one row.
			mData.put(msg.getId().intValue(), msg);
			mHandler.post(update);
			mHandler.post(clear);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	private void initData() {
		mData = MSGMananger.getInstance().loadAllMSG(mLiveUserInfo);
		mChatAdapter = new ChatAdapter(this, mData);
		// A blank name falls back to showing the uid.
		if (mLiveUserInfo.userName != null && !mLiveUserInfo.userName.trim().equals("")) {
			mName.setText(mLiveUserInfo.userName);
		} else {
			mName.setText("" + mLiveUserInfo.uid);
		}
		mRecyclerView.setAdapter(mChatAdapter);
		mRecyclerView.scrollToPosition(mData.size() - 1);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the listener added in initView, so the tree observer does not keep calling
		// this activity after it is detached.
		if (mEditText != null) {
			mEditText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

	private void initView() {
		setContentView(R.layout.li_activity_chat);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
		mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
		mSend = (TextView) findViewById(R.id.send);
		mSend.setOnClickListener(this);
		mInputLayout = findViewById(R.id.layout_chat);
		mName = (TextView) findViewById(R.id.name);
		mEditText = (EditText) findViewById(R.id.input);
		mEditText.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mEditGlobalVisible = new Rect();
		mBack = findViewById(R.id.layout_back);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send) {
			String content = mEditText.getEditableText().toString();
			// Empty input is ignored. On a sensitive word or with no network, the text is kept so
			// the user can edit it or retry. The field is cleared only when the send goes ahead.
			if (!TextUtils.isEmpty(content)) {
				SensitivewordFilterInterface filter = LiveSDKManager.getInstance()
					.getSensitivewordFilter();
				if (filter != null && filter.isContainSensitiveWord(content)) {
					ToastUtils.showToast(this, R.string.sdk_room_gift_error_sensitive);
				} else if (Utils.isNetworkAvailable(this)) {
					mEditText.setText("");
					MSGMananger.getInstance().sendSimpleMSG(mLiveUserInfo, content);
				} else {
					ToastUtils.noNetwork(this);
				}
			}
		} else if (v.getId() == R.id.layout_back) {
			finish();
		}
	}

	@Override
	public void onGlobalLayout() {
		// The 200 ms delay lets the layout settle before scrolling. Each layout pass queues one
		// more scroll.
		mHandler.sendEmptyMessageDelayed(1, 200);
	}

	// 点击输入区域以外时收起软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (MotionEventCompat.getActionMasked(ev)) {
			case MotionEvent.ACTION_DOWN:
				final int pointerIndex = MotionEventCompat.getActionIndex(ev);
				final int x = (int) MotionEventCompat.getX(ev, pointerIndex);
				final int y = (int) MotionEventCompat.getY(ev, pointerIndex);
				mInputLayout.getGlobalVisibleRect(mEditGlobalVisible);
				// Touch coordinates are compared with the visible rectangle of the whole input
				// layout, so touches inside that area keep the keyboard open.
				if (!mEditGlobalVisible.contains(x, y)) {
					Utils.hideSoftInput(mEditText, this);
				}
			// The down case has no break, so every event, including ACTION_DOWN, still goes on to
			// normal dispatch.
			default:
				return super.dispatchTouchEvent(ev);
		}

	}
}
