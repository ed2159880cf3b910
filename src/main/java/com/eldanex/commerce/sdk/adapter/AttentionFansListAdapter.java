/*
 * Shows a list of UserBean entries as rows with avatar, name, gender icon, signature, grade icon
 * and a follow/unfollow pair of icons. setAnchorList replaces the rows and refreshes the list, and
 * onBindViewHolder fills each row and attaches click handlers. Avatar and name clicks go to
 * avatorAndNikenameClick, which uses anchorType to choose between entering a live room, opening an
 * anchor info page or enterUserCenter. Follow and unfollow clicks send a RoomRequest, swap the two
 * icons at once without waiting for a reply, and record the row through position().
 */
package com.eldanex.commerce.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.utils.ImageDownloadThread;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.utils.UIUtils;

import java.util.ArrayList;

/**
 * 关注/粉丝列表适配器
 * 
 */
public class AttentionFansListAdapter extends
		RecyclerView.Adapter<AttentionFansListAdapter.ViewHolder> {

	private static final String TAG = "AttentionFansListAdapter";
	protected Context mContext;
	private ArrayList<UserBean> mAnchorList = new ArrayList<UserBean>();
	private ImageDownloadThread mImageDownloadThread = null;
	/**
	 * Index of the row whose follow state was last toggled; it is written only through position().
	 */
	public int mPosition = 0;
	protected OnAttentionAnchorLinstener mCheckedAnchorListener;

	public AttentionFansListAdapter(Context context,
			OnAttentionAnchorLinstener listener) {
		mCheckedAnchorListener = listener;
		mContext = context;
		mImageDownloadThread = new ImageDownloadThread();
	}

	/**
	 * Stores the given index in mPosition and returns it; both follow click handlers call it.
	 */
	public int position(int position) {
		this.mPosition = position;
		return mPosition;
	}

	/**
	 * 设置列表
	 */
	public void setAnchorList(ArrayList<UserBean> anchorList) {
		// Entries are copied into the adapter's own list, so later adds or removes on the caller's
		// list do not change the rows until setAnchorList is called again.
		mAnchorList.clear();
		mAnchorList.addAll(anchorList);
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.li_item_attention_fans_list, parent, false);

		ViewHolder vh = new ViewHolder(v);
		return vh;

	}

	/**
	 * Id of the user last unfollowed from any row; only the iv_followed click handler writes it.
	 */
	private String guagua_id;

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final UserBean anchor = mAnchorList.get(position);
		String face = anchor.face;
		int fwstate = anchor.fwstate;
		// A fwstate of 0 shows the follow icon, and 1 or 3 show the followed icon; any other value
		// leaves both icons as the recycled holder last had them.
		if (fwstate == 0) {
			holder.iv_followed.setVisibility(View.GONE);
			holder.iv_follow.setVisibility(View.VISIBLE);
		} else if (fwstate == 1) {
			holder.iv_follow.setVisibility(View.GONE);
			holder.iv_followed.setVisibility(View.VISIBLE);
		} else if (fwstate == 3) {
			holder.iv_follow.setVisibility(View.GONE);
			holder.iv_followed.setVisibility(View.VISIBLE);
		}
		String ggid = mAnchorList.get(position).guagua_id;
		long mUid = LiveSDKManager.getInstance().getUid();
		// The signed-in user's own row shows neither icon, so guagua_id must parse as a long; for
		// example, guagua_id "1001" with getUid() 1001 hides both.
		if (Long.parseLong(ggid) == mUid) {
			holder.iv_follow.setVisibility(View.GONE);
			holder.iv_followed.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(anchor.face_imgurl)) {
			holder.iv_header.setImageURI(Uri.parse(anchor.face_imgurl));
		} else {
			// Without face_imgurl, a default avatar URL built by PublicUtils from guagua_id is
			// loaded.
			holder.iv_header.setImageURI(Uri.parse(PublicUtils
					.getDefFaceURL(anchor.guagua_id)));
		}
		// Only a gender exactly equal to "男" gets the boy icon and any other value gets the girl
		// icon; gender must not be null.
		holder.iv_sex
				.setImageResource(anchor.gender.equals("男") ? R.drawable.li_icon_attention_boy
						: R.drawable.li_icon_attention_girl);
		if (TextUtils.isEmpty(anchor.guagua_name)) {
			holder.tv_realName.setText(R.string.sdk_username_null);
		} else {
			holder.tv_realName.setText(anchor.guagua_name);
		}
		// For anchorType 16 the description is hidden whether or not a signature exists; other
		// types show the signature or a placeholder text.
		if (TextUtils.isEmpty(anchor.signature)) {
			if (anchor.anchorType != 16) {
				holder.describe.setVisibility(View.VISIBLE);
				holder.describe.setText(R.string.sdk_sign_null);
			}else{
				holder.describe.setVisibility(View.GONE);
			}
		} else {
			if (anchor.anchorType == 16) {
				holder.describe.setVisibility(View.GONE);
			} else
			{
				holder.describe.setVisibility(View.VISIBLE);
				holder.describe.setText(anchor.signature);
			}

		}

		// The grade icon is set only for a non-empty user_grade: anchors parse it as an int for
		// getAuthorLevel, and other users pass the string to getUserLeavl.
		if (!TextUtils.isEmpty(anchor.user_grade)) {
			if (anchor.isAnchor) {
				int anchorGrade = Integer.parseInt(anchor.user_grade);
				holder.iv_user_leavl.setImageResource(PublicUtils
						.getAuthorLevel(anchorGrade));
			} else {
				holder.iv_user_leavl.setImageResource(PublicUtils
						.getUserLeavl(anchor.user_grade));
			}
		}
		holder.iv_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				avatorAndNikenameClick(position);
			}
		});
		holder.tv_realName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				avatorAndNikenameClick(position);
			}
		});
		holder.iv_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offline, only a toast is shown; online, the follow request carries the user id
				// and anchorType as a string.
				if (!Utils.isNetworkConnected(mContext)) {
					ToastUtils.showToast(mContext, R.string.live_net_error);
				} else {
					RoomRequest roomRequest = new RoomRequest();
					roomRequest.reqFollow(
							Long.valueOf(mAnchorList.get(position).guagua_id), String.valueOf(anchor.anchorType));
					position(position);
					holder.iv_follow.setVisibility(View.GONE);
					holder.iv_followed.setVisibility(View.VISIBLE);
				}
			}
		});

		holder.iv_followed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isNetworkConnected(mContext)) {
					ToastUtils.showToast(mContext, R.string.live_net_error);
				} else {
					RoomRequest roomRequest = new RoomRequest();
					// The id is kept in the shared field and then passed to cancelFollow; it must
					// parse as a long.
					guagua_id = mAnchorList.get(position).guagua_id;
					roomRequest
							.cancelFollow(Long.valueOf(guagua_id));
					position(position);
					holder.iv_follow.setVisibility(View.VISIBLE);
					holder.iv_followed.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mAnchorList.size();
	}

	/**
	 * Dispatches on anchorType: 1 or 2 enter a room or the user center, 3 opens the anchor info
	 * page, 5 or 16 enter a room, and 7 opens the user center; any other value does nothing.
	 */
	private void avatorAndNikenameClick(int position) {
		UserBean userBean = mAnchorList.get(position);
		LiveData liveData = UIUtils.getLiveData(userBean.live_data);

		if (userBean.anchorType == 1 || userBean.anchorType == 2) {// 判断主播是否在线
			String room_id = userBean.room_id;
			HomeAnchor anchor = new HomeAnchor();
			anchor.liveData = liveData;
			anchor.roomId = room_id;
			anchor.guagua_id = userBean.guagua_id;
			anchor.userName = userBean.guagua_name;
			anchor.bigHeadImg = userBean.face_imgurl;
			// This cast requires the adapter's context to be an Activity.
			Activity activity = (Activity) mContext;
			// With no live data or a room_id of "0", the user center opens instead of the room;
			// for example, room_id "0" with valid live data still goes to enterUserCenter.
			if (liveData == null || room_id.equals("0")) {
				enterUserCenter(anchor.guagua_id);
			} else {
				UIUtils.enterLiveRoom(activity, anchor);
			}
		} else if (userBean.anchorType == 3) {
			// 跳转到主播信息页面
			Intent intent = new Intent(LiveApplication.getInstance(),
					AnchorPersonalInfoActivity.class);
			// The anchor page is started from the application context, which Android allows only
			// with FLAG_ACTIVITY_NEW_TASK, hence the flag set below.
			Bundle bundle = new Bundle();
			// 初始化status 为0
			bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, 0);
			bundle.putString("anchor_id_key", userBean.guagua_id);
			bundle.putString("room_anchor_url", userBean.face_imgurl);
			intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LiveApplication.getInstance().startActivity(intent);
		} else if (userBean.anchorType == 5 || userBean.anchorType == 16) {
			// 跳转到直播间
			Activity activity = (Activity) mContext;
			// face_imgurl is passed twice, with two empty strings between.
			RoomUtils.enterRoom(activity, userBean.room_id, userBean.room_name,
					userBean.face_imgurl, "", "", userBean.face_imgurl);
		} else if (userBean.anchorType == 7) {
			enterUserCenter(userBean.guagua_id);
		}
	}

	private void enterUserCenter(String userId) {
		Intent pintent = new Intent(mContext, PersonalOtherInfoActivity.class);
		// The isAnchor extra comes from UserManager.isAnchorUid on the parsed id, so userId must
		// be numeric.
		if (UserManager.isAnchorUid(Long.parseLong(userId))) {
			pintent.putExtra("isAnchor", true);
		} else {
			pintent.putExtra("isAnchor", false);
		}
		pintent.putExtra("userId", userId);
		mContext.startActivity(pintent);
	}

	/**
	 * Looks up the row's views once per inflated row so each bind reuses them.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		private TextView tv_realName;
		private TextView describe;
		private ImageView iv_sex;
		private ImageView iv_follow;
		private ImageView iv_followed;
		private SimpleDraweeView iv_header;
		private ImageView iv_user_leavl;

		public ViewHolder(View itemView) {
			super(itemView);
			tv_realName = (TextView) itemView.findViewById(R.id.tv_realName);
			describe = (TextView) itemView.findViewById(R.id.describe);
			iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
			iv_follow = (ImageView) itemView.findViewById(R.id.iv_follow);
			iv_followed = (ImageView) itemView.findViewById(R.id.iv_followed);
			iv_header = (SimpleDraweeView) itemView
					.findViewById(R.id.iv_header);
			iv_user_leavl = (ImageView) itemView
					.findViewById(R.id.iv_user_leavl);
		}
	}

}
