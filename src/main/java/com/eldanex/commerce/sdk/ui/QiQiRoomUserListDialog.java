/*
 * Shows a right-side dialog listing at most fifty room users, with one blank footer row after
 * them. updateUserList must run before show: it drops the anchor's entry and keeps the list. show
 * builds the visible list from it and refreshes the adapter. Tapping a user opens a reused info
 * dialog, posts a RoomUserInfoDialogEvent and closes this list, and dismiss empties the visible
 * list.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.qiqi.bean.UserInfo;
import com.eldanex.commerce.sdk.ui.room.RoomMsgDialog;

import java.util.ArrayList;
import java.util.List;

public class QiQiRoomUserListDialog extends BaseDialog implements
		View.OnClickListener {

	private static final String TAG = "UserListDialog";
	public int type = 0;
	private RecyclerView rclUserList;
	private UserListAdapter mUserAdapter;
	private TextView textView;
	private RoomRequest mRoomRequest;
	private Context mCtx;
	/**
	 * Visible rows the adapter reads: up to fifty users plus a trailing blank UserInfo, rebuilt on
	 * every show.
	 */
	private List<UserInfo> userList;
	private Paint mPaint;
	private int dividerHight;
	private QiQiRoomUserInfoDialog dialog;
	private int USER_LIST_SIZE = 50;
	/**
	 * Source list handed over by updateUserList; getNeedUserList reads its size, so it must be set
	 * before show.
	 */
	private List<UserInfo> allUserList;

	/**
	 * mCtx is kept for the info dialog and for the failure toast in showUserInfoCard.
	 */
	public QiQiRoomUserListDialog(Context ctx) {
		super(ctx, R.style.signDlgTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.mCtx = ctx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.li_qiqi_room_dialog_user_list, null);
		try {
			setContentView(v);
		} catch (Exception e) {
		}
		init(v);

		// The width is replaced below by lp.width, so only the full height survives.
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().setWindowAnimations(R.style.RightAlertAnim);

		int screen_width = getContext().getResources().getDisplayMetrics().widthPixels;
		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		// Two thirds of the screen width, e.g. 1080 px wide gives a 720 px panel, pinned to the
		// right edge.
		lp.width = screen_width * 2 / 3;
		lp.gravity = Gravity.RIGHT;// 位置,Gravity.TOP---上,Gravity.BOTTOM---下
		lp.alpha = 1.0f;// 透明度
		lp.dimAmount = 0.000000f;// 暗淡，这里也就是不要背景
		getWindow().setAttributes(lp);

	}

	private void init(View v) {
		rclUserList = (RecyclerView) findViewById(R.id.rcl_user_list);
		textView = (TextView) findViewById(R.id.tv_pack_up);
		textView.setOnClickListener(this);
		mUserAdapter = new UserListAdapter();
		rclUserList.setLayoutManager(new MyLinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false));
		rclUserList.setAdapter(mUserAdapter);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1f);
		mPaint.setColor(getContext().getResources().getColor(
				R.color.color_ten_alpha_white));
		dividerHight = 1;
		// The divider is a one-pixel strip painted over the bottom of each visible row, in
		// mPaint's colour.
		rclUserList.addItemDecoration(new RecyclerView.ItemDecoration() {

			@Override
			public void onDraw(Canvas c, RecyclerView parent,
					RecyclerView.State state) {
				super.onDraw(c, parent, state);
				int childCount = parent.getChildCount();
				int left = parent.getPaddingLeft();
				int right = parent.getWidth() - parent.getPaddingRight();
				for (int i = 0; i < childCount; i++) {
					View view = parent.getChildAt(i);
					// getItemOffsets adds no space, so the strip sits inside the row's own bottom
					// pixel rather than between rows.
					float top = view.getBottom() - dividerHight;
					float bottom = view.getBottom();
					c.drawRect(left, top, right, bottom, mPaint);
				}
			}

			@Override
			public void getItemOffsets(Rect outRect, int itemPosition,
					RecyclerView parent) {
				super.getItemOffsets(outRect, itemPosition, parent);
			}
		});
	}

	/**
	 * Removes the first entry whose m_i64UserID equals the anchor ID as a string, changing the
	 * caller's list itself; breaking right after the removal ends the for-each before it steps the
	 * changed list again.
	 */
	public void updateUserList(List<UserInfo> userlist, long mAnchorId) {
		for (UserInfo userInfo : userlist) {
			String id = String.valueOf(mAnchorId);
			if (id.equals(userInfo.m_i64UserID)) {
				userlist.remove(userInfo);
				break;
			}
		}
		// The same list object is stored, so later changes by the caller show up on the next show.
		this.allUserList = userlist;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void show() {
		super.show();
		if (mRoomRequest == null) {
			mRoomRequest = new RoomRequest();
		}
		// The adapter reads userList directly, so it is replaced before notifyDataSetChanged makes
		// the RecyclerView count and bind it again.
		userList = getNeedUserList();
		if (mUserAdapter != null) {
			mUserAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * With 30 users this returns 31 items, the 30 users then a blank footer; with 80 it returns
	 * the first 50 plus the footer, 51 items.
	 */
	public List<UserInfo> getNeedUserList() {
		List<UserInfo> userList = new ArrayList<>();
		if (allUserList.size() < USER_LIST_SIZE) {
			LogUtils.d(TAG, "不足50用户列表长度：" + allUserList.size());
			userList.addAll(allUserList);
			userList.add(allUserList.size(), new UserInfo());
		} else {
			for (int i = 0; i < USER_LIST_SIZE; i++) {
				userList.add(i, allUserList.get(i));
			}
			userList.add(USER_LIST_SIZE, new UserInfo());
			LogUtils.d(TAG, "满足50用户长度：" + userList.size());
		}
		return userList;
	}

	class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private static final int ITEM_TYPE_NORMAL = 1;
		private static final int ITEM_TYPE_BOTTOM = 2;

		@Override
		public int getItemViewType(int position) {
			int itemType;
			// The last position is always the blank footer added by getNeedUserList, so with 31
			// items position 30 gets the bottom layout.
			if (position == userList.size() - 1 || userList.size() == 0) {
				itemType = ITEM_TYPE_BOTTOM;
			} else {
				itemType = ITEM_TYPE_NORMAL;
			}
			return itemType;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			RecyclerView.ViewHolder viewHolder = null;
			if (viewType == ITEM_TYPE_NORMAL) {
				viewHolder = new TaskItemHolder(LayoutInflater.from(
						parent.getContext()).inflate(R.layout.item_user_info,
						parent, false));
			} else if (viewType == ITEM_TYPE_BOTTOM) {
				viewHolder = new BottomHolder(LayoutInflater.from(
						parent.getContext()).inflate(
						R.layout.item_user_info_bottom, parent, false));
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			// The cast follows the view type, which matches the holder class chosen in
			// onCreateViewHolder for the same position.
			if (getItemViewType(position) == ITEM_TYPE_NORMAL) {
				((TaskItemHolder) holder).bindData(position);
			} else if (getItemViewType(position) == ITEM_TYPE_BOTTOM) {
				((BottomHolder) holder).bindData(position);
			}
		}

		@Override
		public int getItemCount() {
			// userList is null until the first show, so the list starts empty.
			return userList == null ? 0 : userList.size();
		}

		class TaskItemHolder extends RecyclerView.ViewHolder implements
				View.OnClickListener {

			private final SimpleDraweeView sdvUserHead;
			private final TextView tvUserName;
			private final ImageView ivUserLevelIcon;
			private Context mCtx;
			private View itemView;

			public TaskItemHolder(View itemView) {
				super(itemView);
				this.itemView = itemView;
				sdvUserHead = (SimpleDraweeView) itemView
						.findViewById(R.id.sdv_user_head);
				tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
				ivUserLevelIcon = (ImageView) itemView
						.findViewById(R.id.iv_user_level_icon);
				mCtx = itemView.getContext();
				itemView.setOnClickListener(this);
			}

			/**
			 * The default head is set first because holders are recycled; without it a user with
			 * no head image would keep the previous user's picture.
			 */
			public void bindData(int position) {
				sdvUserHead.setImageResource(R.drawable.li_default_head_small);
				UserInfo userInfo = userList.get(position);
				if (!TextUtils.isEmpty(userInfo.getUserHeadImg())) {
					sdvUserHead.setImageURI(userInfo.getUserHeadImg());
				}
				if (!TextUtils.isEmpty(userInfo.m_oUserNick)) {
					tvUserName.setText(userInfo.m_oUserNick);
				} else {
					// When the nickname is empty the user ID is shown instead.
					tvUserName.setText(userInfo.m_i64UserID);
				}
				// The tag carries the bound user to onClick, since the holder is reused for other
				// positions.
				itemView.setTag(userInfo);
			}

			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if (obj instanceof UserInfo) {
					UserInfo userInfo = (UserInfo) v.getTag();
					showUserInfoCard(userInfo);
					// The list closes once the info card has been shown.
					dismiss();
				}
			}
		}

		/**
		 * Footer row: binds nothing and has no click listener, so tapping it opens no card.
		 */
		class BottomHolder extends RecyclerView.ViewHolder {

			public BottomHolder(View itemView) {
				super(itemView);
			}

			public void bindData(int position) {
			}
		}

	}

	/**
	 * The info dialog is created once and reused; the event reports whether a card was shown
	 * (true) or the user was null (false, with a toast).
	 */
	private void showUserInfoCard(UserInfo userInfo) {
		if (userInfo != null) {
			if (dialog == null) {
				dialog = new QiQiRoomUserInfoDialog(mCtx,
						RoomMsgDialog.CREATE_FROM_QQ, false);
			}
			dialog.setData(userInfo);
			dialog.show();
			EventBusManager.getInstance().post(
					new RoomUserInfoDialogEvent(true));
		} else {
			ToastUtils.showToast(mCtx, R.string.sdk_get_userinfo_failed);
			EventBusManager.getInstance().post(
					new RoomUserInfoDialogEvent(false));
		}
	}

	/**
	 * Clearing userList leaves an empty list until the next show rebuilds it.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (userList != null)
			userList.clear();
	}

}
