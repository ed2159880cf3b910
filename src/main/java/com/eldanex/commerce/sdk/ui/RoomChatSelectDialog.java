/*
 * Lists the user's chat conversations in a bottom dialog and reports user choices to a
 * DialogInterface.OnClickListener. Each constructor runs intialize, which sets the content view,
 * fills the list from MSGMananger and attaches ChatListAdapter, so the views exist before show. A
 * tap stores the row in clickItem and reports CHAT_CLICK_ID, the close view reports CLOSE_VIEW_ID,
 * and a long press asks for confirmation before deleting the conversation. show and refreshData
 * register for events, dismiss unregisters, and show and dismiss post DialogDismissOrShow with 1
 * or 2. NowChatList events append a row for a friend who is not yet listed.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.AdapterClick;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.sdk.adapter.ChatListAdapter;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.bean.DialogDismissOrShow;
import com.eldanex.commerce.sdk.room.im.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.room.im.NowChatList;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomChatSelectDialog extends Dialog implements AdapterClick<ChatListDisplay> {
	/**
	 * These ids reach the listener as its `which` argument, letting one listener tell a close from
	 * a chat selection.
	 */
	public static int CLOSE_VIEW_ID = 0x01;
	public static int CHAT_CLICK_ID = 0x02;
	private DialogInterface.OnClickListener listener;
	private static final String Tag = "RoomChatSelectDialog";
	/**
	 * Last row tapped or long-pressed; the listener reads it through getClickItem, and
	 * DeleteDialogListener deletes it.
	 */
	private ChatListDisplay clickItem;
	/**
	 * Filled in place by loadGuanZhuMSGList; refreshData clears and refills this same list instead
	 * of replacing it.
	 */
	private List<ChatListDisplay> datalist;
	private ChatListAdapter listAdapter;
	private RecyclerView mRecycler;
	private DeleteDialogListener deleteDialogListener;
	private View closeView;
	private View emptyView;

	public RoomChatSelectDialog(@NonNull Context context) {
		super(context, R.style.RoomPrivateChatDialog);
		intialize(context);
	}

	public RoomChatSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		intialize(context);
	}

	public RoomChatSelectDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		intialize(context);
	}

	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	public ChatListDisplay getClickItem() {
		return clickItem;
	}

	private void intialize(Context context) {
		setContentView(R.layout.li_dialog_room_chat_select);
		// Bottom-anchored, full width and wrap-content height, with no background dimming.
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		datalist = new ArrayList<>();
		MSGMananger.mInstance.loadGuanZhuMSGList(datalist);
		listAdapter = new ChatListAdapter(datalist, this);
		closeView = findViewById(R.id.closeView);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(getContext(), "直播间", "点击私聊面板关闭按钮");
				callDialogClick(CLOSE_VIEW_ID);
			}
		});
		emptyView = findViewById(R.id.emptyView);
		mRecycler = (RecyclerView) findViewById(R.id.recycler);
		mRecycler.setLayoutManager(new MyLinearLayoutManager(getContext()));
		mRecycler.setAdapter(listAdapter);
		// Shows the empty view when the adapter has no rows; every path that changes the list
		// calls this again.
		checkAdapterIsEmpty();
	}

	/**
	 * Reloads the whole list from the message store and re-evaluates the empty view.
	 */
	public void refreshData() {
		if (datalist == null) {
			datalist = new ArrayList<>();
		} else {
			datalist.clear();
		}
		MSGMananger.mInstance.loadGuanZhuMSGList(datalist);
		listAdapter.notifyDataSetChanged();
		checkAdapterIsEmpty();
		// Event bus registration happens here and in show(), not at construction; dismiss
		// unregisters.
		EventBusManager.getInstance().register(this);
	}

	@Override
	public void show() {
		super.show();
		EventBusManager.getInstance().register(this);
		TCAgent.onEvent(getContext(), "直播间", "进入私聊面板");
		EventBusManager.getInstance().post(new DialogDismissOrShow(1, 0));
	}

	@Override
	public void dismiss() {
		super.dismiss();
		EventBusManager.getInstance().unregister(this);
		TCAgent.onEvent(getContext(), "直播间", "关闭私聊面板");
		EventBusManager.getInstance().post(new DialogDismissOrShow(2, 0));
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	private void checkAdapterIsEmpty() {
		if (listAdapter.getItemCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUpdateChatList(NowChatList nowChatList) {
		// Only friends are added; a uid already in the list ends the handler early after a linear
		// scan.
		boolean isFriend = MSGMananger.getInstance().isFriend(nowChatList.userId);
		if (isFriend) {
			List<ChatListDisplay> data = listAdapter.getDatalist();
			int size = data.size();
			for (int i = 0; i < size; i++) {
				ChatListDisplay chatListDisplay = data.get(i);
				if (chatListDisplay.mLiveUserInfo.uid == nowChatList.userId) {
					return;
				}
			}
			// Picks the other party's info: if userId equals the sender's uid the sender is used,
			// otherwise the receiver, so userId 7 with sender 7 yields the sender.
			LiveUserInfo liveUserInfo = nowChatList.userId == nowChatList.msg.sender.uid ? nowChatList.msg.sender : nowChatList.msg.receiver;
			// The new row carries the event's message and unread number.
			ChatListDisplay chatListDisplay = ChatListDisplay.build(nowChatList.msg, liveUserInfo, nowChatList.number);
			listAdapter.getDatalist().add(chatListDisplay);
			listAdapter.notifyDataSetChanged();
			checkAdapterIsEmpty();
		}
	}

	@Override
	public void onAdpaterClick(ChatListDisplay clickItem) {
		this.clickItem = clickItem;
		callDialogClick(CHAT_CLICK_ID);
	}

	@Override
	public void onAdpaterLongClick(ChatListDisplay chatListDisplay) {
		// Stores the row before asking, because the confirmation callback has no other way to know
		// which conversation to delete.
		clickItem = chatListDisplay;
		// One listener instance is created lazily and reused for every later long press.
		if (deleteDialogListener == null) {
			deleteDialogListener = new DeleteDialogListener();
		}
		RoomUtils.showDialog(getContext(), deleteDialogListener, R.string.room_delet_secret_chat_list_tips, R.string.yes, R.string.no);
	}

	/**
	 * Does nothing when no listener is set, so taps are ignored silently.
	 */
	private void callDialogClick(int id) {
		if (listener != null) {
			listener.onClick(this, id);
		}
	}

	class DeleteDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// Confirming deletes the stored conversation, clears its unread count, removes the row
			// and refreshes the empty view; declining only closes the confirmation dialog.
			case DialogInterface.BUTTON_POSITIVE:
				MSGMananger.mInstance.deleteChatList(clickItem.mLiveUserInfo);
				MSGMananger.getInstance().clearChatListNumber(clickItem.mLiveUserInfo.uid);
				listAdapter.getDatalist().remove(clickItem);
				listAdapter.notifyDataSetChanged();
				checkAdapterIsEmpty();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;

			}
		}
	}

}
