/*
 * Shows a bottom-anchored private chat with one user and keeps it in step with the message store
 * and the event bus. The constructor refreshes the user's info through MSGMananger, and onCreate
 * lays out the window, wires the views, loads stored messages into a SparseArray backing
 * ChatAdapter, then registers for events. Sending goes through the room command handler first and
 * is recorded locally only if that call does not throw. Incoming MSG events for this user are
 * merged into the same array and scrolled into view, and a delayed runnable resets the user's
 * unread count. Registration is undone by releas, not by dismiss.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BindPhoneEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.adapter.ChatAdapter;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.room.im.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSG;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomChatDialog extends Dialog implements View.OnClickListener {
	public static int DIALOG_BACK_ID = 1;
	public static int DIALOG_EXIT_ID = 2;
	/**
	 * Passed as the `which` argument to the listener when the back control is tapped.
	 */
	public final static int BACK_CLICK_ID = 0x01;
	private LiveUserInfo mLiveUserInfo;
	private boolean isShowBack;
	private OnClickListener mListener;
	private View root;
	private View mLayoutChat;
	private TextView mSendBtn;
	private EditText mInput;
	private RecyclerView mRecyclerView;
	/**
	 * Keyed by message id and shared with ChatAdapter, so appending here and calling
	 * notifyDataSetChanged is how new messages appear.
	 */
	private SparseArray<MSG> mData;
	private ChatAdapter mChatAdapter;
	private static final String Tag = "RoomChatDialog";
	private View mBack;
	private View mClose;
	/**
	 * Reused on every touch-down to hold the chat area's on-screen bounds, so no Rect is allocated
	 * per event.
	 */
	private Rect mEditGlobalVisible;
	private TextView mTitle;

	public RoomChatDialog(Context context, LiveUserInfo liveUserInfo) {
		super(context, R.style.RoomPrivateChatDialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		mLiveUserInfo = liveUserInfo;
		// Runs at construction, before any view exists, so the user info may already be refreshed
		// by the time onCreate reads userName.
		MSGMananger.mInstance.loadAndUpdateUserInfo(mLiveUserInfo, true);
		isShowBack = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_dialog_room_chat);
		// Full width, wrap-content height, anchored to the bottom; setting flags by assignment
		// drops any other window flags, and dimAmount 0 leaves the background undarkened even
		// though FLAG_DIM_BEHIND is on.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.alpha = 1.0f;
		lp.dimAmount = 0.0f;
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		getWindow().setAttributes(lp);
		// initView must run first because initChatData attaches the adapter to mRecyclerView,
		// which initView looks up.
		initView();
		initChatData();
		EventBusManager.getInstance().register(this);
	}

	private void initChatData() {
		mData = MSGMananger.mInstance.loadAllMSG(mLiveUserInfo);
		mChatAdapter = new ChatAdapter(getContext(), mData);
		mRecyclerView.setAdapter(mChatAdapter);
		// Opens the list at its newest message, the last index of the loaded array.
		mRecyclerView.scrollToPosition(mData.size() - 1);
		mEditGlobalVisible = new Rect();
	}

	private void initView() {
		root = findViewById(R.id.root);
		mTitle = (TextView) findViewById(R.id.user_name);
		// Falls back to the numeric uid when there is no name, so a user with uid 1024 and an
		// empty name is titled "1024".
		if (TextUtils.isEmpty(mLiveUserInfo.userName)) {
			mTitle.setText(mLiveUserInfo.uid + "");
		} else {
			mTitle.setText(mLiveUserInfo.userName);
		}
		mInput = (EditText) findViewById(R.id.input);
		mSendBtn = (TextView) findViewById(R.id.send);
		mSendBtn.setOnClickListener(this);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
		mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
		mBack = findViewById(R.id.back);
		mClose = findViewById(R.id.close);
		mBack.setOnClickListener(this);
		mClose.setOnClickListener(this);
		mLayoutChat = findViewById(R.id.layout_chat);

	}

	public void setShowBack(boolean isShowBack) {
		this.isShowBack = isShowBack;
	}

	public void setListener(OnClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public void show() {
		// A dialog with no user is dismissed instead of shown, which keeps the null check in one
		// place for callers.
		if (mLiveUserInfo == null) {
			dismiss();
		} else {
			super.show();

		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		TCAgent.onEvent(getContext(), "直播间", "关闭私聊面板");
		// Drops any pending unread-count reset so it does not fire after the panel is closed.
		mHandler.removeCallbacks(clear);
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send) {
			String content = mInput.getEditableText().toString();
			// Checks run in order: empty text, then phone verification, then length; a
			// 301-character message is refused, a 300-character one passes.
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast(LiveSDKManager.getInstance().getApplication(), R.string.input_something_tips);
			} else {
				boolean needVerifyPhone = LiveSDKManager.getInstance().getIsSysNeedVerifyPhone();
				String isBindPhone = LiveSDKManager.getInstance().getIsBindPhone();
				// When the system requires a verified phone and none is bound, the chat closes and
				// a BindPhoneEvent asks another component to handle binding.
				if (needVerifyPhone && TextUtils.isEmpty(isBindPhone)) {
					dismiss();
					EventBusManager.getInstance().post(new BindPhoneEvent(100));
				} else if (content.length() > 300) {
					ToastUtils.showToast(LiveSDKManager.getInstance().getApplication(), R.string.input_is_last_size);
				} else {
					if (com.eldanex.commerce.lib.utils.Utils.isNetworkAvailable(getContext())) {
						// Input is cleared and the message recorded locally by sendSimpleMSG only
						// after sendMsg succeeds; a failure keeps the input and shows a toast.
						try {
							LiveRoomManager.getInstance().getRoomCmdHandler().sendMsg(mLiveUserInfo.uid, content, true);
							mInput.setText("");
							MSGMananger.mInstance.sendSimpleMSG(mLiveUserInfo, content);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.noNetwork(LiveSDKManager.getInstance().getApplication());
						}
					} else {
						ToastUtils.noNetwork(LiveSDKManager.getInstance().getApplication());
					}
					// These analytics events are logged after the network branch whatever its
					// outcome, and the map records success either way.
					TCAgent.onEvent(getContext(), "直播间", "发送私聊");
					TalkingDataAppCpa.onCustEvent1();
					Map<String, String> map = new HashMap<String, String>();
					map.put("记录是否成功", "成功");
					TCAgent.onEvent(getContext(), "直播间", "点击发送按钮", map);
				}
			}
		} else if (v.getId() == R.id.close) {
			TCAgent.onEvent(getContext(), "直播间", "点击私聊面板关闭按钮");
			dismiss();
		} else if (v.getId() == R.id.back) {
			dismiss();
			TCAgent.onEvent(getContext(), "直播间", "点击返回私聊列表按钮");
			if (mListener != null) {
				mListener.onClick(this, BACK_CLICK_ID);
			}

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only touch-down is inspected; every branch still passes the event to super, so hiding
		// the keyboard never consumes the touch.
		switch (MotionEventCompat.getActionMasked(ev)) {
		case MotionEvent.ACTION_DOWN: {
			final int index = MotionEventCompat.getActionIndex(ev);
			final int x = (int) MotionEventCompat.getX(ev, index);
			final int y = (int) MotionEventCompat.getY(ev, index);
			mLayoutChat.getGlobalVisibleRect(mEditGlobalVisible);
			// A tap outside the input area's visible bounds hides the soft keyboard.
			if (!mEditGlobalVisible.contains(x, y)) {
				Utils.hideSoftInput(mInput, getContext());
				return super.dispatchTouchEvent(ev);
			}
			return super.dispatchTouchEvent(ev);
		}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMSG(MSG msg) {
		// Accepts messages in either direction between the local user and this dialog's user;
		// others are ignored.
		if (msg.sender.uid == mLiveUserInfo.uid || msg.receiver.uid == mLiveUserInfo.uid) {
			// Deduplicates by message id: an id already present is not replaced, though the list
			// is still refreshed and scrolled.
			MSG temp = mData.get(msg.getId().intValue());
			if (isShowing()) {
				// While visible, each matching message schedules another unread-count reset 500 ms
				// later, so the counter is cleared while the user is looking.
				mHandler.postDelayed(clear, 500);
			}
			if (temp == null) {
				mData.append(msg.getId().intValue(), msg);
			}
			mChatAdapter.notifyDataSetChanged();
			mRecyclerView.smoothScrollToPosition(mData.size() - 1);

		}
	}

	/**
	 * Created on the thread that constructs the dialog, so the clear runnable runs on that
	 * thread's looper.
	 */
	private Handler mHandler = new Handler();
	private Runnable clear = new Runnable() {

		@Override
		public void run() {
			MSGMananger.getInstance().clearChatListNumber(mLiveUserInfo.uid);
		}
	};

	/**
	 * Counterpart to the registration in onCreate; the owner must call it, since dismiss does not
	 * unregister.
	 */
	public void releas() {
		EventBusManager.getInstance().unregister(this);
	}

}
