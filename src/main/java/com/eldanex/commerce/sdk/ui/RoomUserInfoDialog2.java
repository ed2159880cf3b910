/*
 * Shows another user's or the viewer's own profile as a card and turns taps on its bottom row into
 * requests posted through EventBusManager. The constructor finds the views and then binds the
 * profile, and the bound profile and user type are kept for onClick. Showing the card posts
 * RoomUserInfoDialogEvent(true) and dismissing it posts RoomUserInfoDialogEvent(false), so
 * listeners can tell when the card is open. Every click closes the card, whether or not it posted
 * anything.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AtUserEvent;
import com.eldanex.commerce.bean.GuideEvent;
import com.eldanex.commerce.bean.PrivateChatEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.room.im.LiveUserInfo;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * User card of a mobile live room, built from the profile the user-info request returned. For
 * another user (type USER_TYPE_OTHER) the bottom row offers "@" (AtUserEvent: the room screen
 * opens the chat input with "@name"), a private chat, and the gift panel (GuideEvent
 * GUIDE_SENDGIFT); the own card (USER_TYPE_ME) has no bottom row.
 */
public class RoomUserInfoDialog2 extends RoomUserInfoBaseDialog {

	public static final int USER_TYPE_ME = 1;
	public static final int USER_TYPE_OTHER = 2;

	private RoomUserInfo mUserInfo;
	private int mUserType;

	private LinearLayout mLLBottom;
	private SimpleDraweeView mUserHeadImg;
	private TextView tvNickName;
	private ImageView ivUserLevel;
	private TextView tvUserId;
	private TextView tvUserSign;
	private TextView tvAt;
	private TextView tvPrivateTalk;
	private TextView tvSendGift;

	public RoomUserInfoDialog2(Context context, RoomUserInfo userInfo, int userType) {
		super(context);
		// This must run before binding, because bindData2View writes into the views looked up
		// here.
		initView();
		bindData2View(userInfo, userType);
	}

	private void initView() {
		mLLBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		mUserHeadImg = (SimpleDraweeView) findViewById(R.id.li_user_head);
		tvNickName = (TextView) findViewById(R.id.tv_user_nickname);
		ivUserLevel = (ImageView) findViewById(R.id.li_img_gender);
		tvUserId = (TextView) findViewById(R.id.tv_user_id_num);
		tvUserSign = (TextView) findViewById(R.id.tv_user_sign);
		// The close button has no branch of its own in onClick, so a tap on it only reaches the
		// final dismiss.
		findViewById(R.id.tv_close).setOnClickListener(this);
		tvAt = (TextView) findViewById(R.id.tv_at);
		tvPrivateTalk = (TextView) findViewById(R.id.tv_private_talk);
		tvSendGift = (TextView) findViewById(R.id.tv_send_gift);
		tvAt.setOnClickListener(this);
		tvPrivateTalk.setOnClickListener(this);
		tvSendGift.setOnClickListener(this);
		// This pairs with show(): the false event is posted however the card closes.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(false));
			}
		});
	}

	/** Shows the user; the card can be rebound and shown again. */
	public void bindData2View(RoomUserInfo userInfo, int userType) {
		// The fields are stored before the null check, so with a null profile later clicks only
		// dismiss and the views keep whatever they showed before.
		mUserInfo = userInfo;
		mUserType = userType;
		if (userInfo == null) {
			return;
		}
		// The head image falls back from face to headImgMid to headImgSmall. If all are empty it
		// uses the default URL built from guagua_id, and if that is still empty the image is left
		// unchanged.
		String face = !TextUtils.isEmpty(userInfo.face) ? userInfo.face
				: !TextUtils.isEmpty(userInfo.headImgMid) ? userInfo.headImgMid : userInfo.headImgSmall;
		if (TextUtils.isEmpty(face)) {
			face = PublicUtils.getDefFaceURL(String.valueOf(userInfo.guagua_id));
		}
		if (!TextUtils.isEmpty(face)) {
			mUserHeadImg.setImageURI(Uri.parse(face));
		}
		String name = !TextUtils.isEmpty(userInfo.guagua_name) ? userInfo.guagua_name : userInfo.nickname;
		// The name falls back from guagua_name to nickname and then to the id digits.
		tvNickName.setText(TextUtils.isEmpty(name) ? String.valueOf(userInfo.guagua_id) : name);
		tvUserId.setText("ID:" + userInfo.guagua_id);
		String sign = !TextUtils.isEmpty(userInfo.signature) ? userInfo.signature : userInfo.idiograph;
		tvUserSign.setText(sign == null ? "" : sign);

		// Anchors are ranked by their int level and others by their user_level text. For example,
		// level 15 gives band (15 - 1) / 10 = 1, the second icon, and a result of 0 hides the
		// badge.
		int levelRes = userInfo.is_author ? PublicUtils.getAuthorLevel(userInfo.level)
				: PublicUtils.getUserLeavl(userInfo.user_level);
		if (levelRes != 0) {
			ivUserLevel.setImageResource(levelRes);
			ivUserLevel.setVisibility(View.VISIBLE);
		} else {
			ivUserLevel.setVisibility(View.GONE);
		}
		// Only USER_TYPE_ME hides the row; any other value shows it.
		mLLBottom.setVisibility(userType == USER_TYPE_ME ? View.GONE : View.VISIBLE);
	}

	@Override
	public int customLayout() {
		return R.layout.li_dialog_room_user_info;
	}

	@Override
	public void show() {
		super.show();
		EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(true));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// This repeats the rule that hides the bottom row, so the own card never posts these
		// events.
		if (mUserInfo != null && mUserType != USER_TYPE_ME) {
			if (id == R.id.tv_at) {
				EventBusManager.getInstance().post(new AtUserEvent(mUserInfo.guagua_id));
			} else if (id == R.id.tv_private_talk) {
				EventBusManager.getInstance().post(new PrivateChatEvent());
				LiveUserInfo user = new LiveUserInfo();
				user.uid = mUserInfo.guagua_id;
				// The name is read from the displayed text, so it carries the same fallback to the
				// id.
				user.userName = tvNickName.getText().toString();
				user.smallHeadImg = !TextUtils.isEmpty(mUserInfo.face) ? mUserInfo.face : mUserInfo.headImgSmall;
				user.level = mUserInfo.level;
				// Gender 0 becomes sex 1; any other gender becomes 0.
				user.sex = mUserInfo.gender == 0 ? 1 : 0;
				user.age = mUserInfo.age;
				user.isFriend = 2;
				new RoomChatDialog(getContext(), user).show();
			} else if (id == R.id.tv_send_gift) {
				EventBusManager.getInstance().post(new GuideEvent(GuideEvent.GUIDE_SENDGIFT));
			}
		}
		dismiss();
	}
}
