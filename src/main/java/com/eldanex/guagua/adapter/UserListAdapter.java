/*
 * Renders the room's user list and holds the permission rules for acting on a listed user. Each
 * row shows an avatar, nickname, account ID, identity view and manager-level icon, and can open an
 * action panel. Opening a panel closes the panels of the other visible rows. The open row's
 * account text is kept in selectedUserName, so getView can restore the panel on whichever recycled
 * view later shows that user. Each row's UserClickListener calls back into these methods: for kick
 * or mute it calls checkCanManage, then checkCanKickOut or checkCanForbid. A refused check shows a
 * dialog, stores it in GiftManager's dialog field and returns false.
 */
package com.eldanex.guagua.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.eldanex.guagua.R;
import com.eldanex.guagua.manager.AnchorManager;
import com.eldanex.guagua.manager.GiftManager;
import com.eldanex.guagua.manager.model.AnchorUserInfo;
import com.eldanex.guagua.manager.util.UserLevelHelper;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.guagua.util.AsyncDrawableLoader;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.guagua.widget.RemoteImageView;
import com.eldanex.guagua.widget.RoomUserIdentityView;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.widget.BaseListAdapter;

public final class UserListAdapter extends BaseListAdapter<AnchorUserInfo> {
	
	/**
	 * 选中项用户ID
	 */
	private String selectedUserName = null;
	
	
	/**
	 * Built once per adapter and passed with every avatar URL to imageLoader.
	 */
	private d_2 avatarDisplayOptions = new e_2().a(2130838452).b(2130838452)
			.c(2130838452).a(true).a().a(new com.b.a.b.c.c(200)).a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.h.EXACTLY).b();
	
	final String kickOutMessage = "无权限将此用户踢出房间";
	final String forbidSpeechMessage = "无权限对此用户禁言";
	final String unforbidSpeechMessage = "无权限对此用户解除禁言";
	final String guestForbidSpeechMessage = "无法将游客禁言";
	final String guestKickOutMessage = "无法将游客踢出房间";
	final String noRoomAdminMessage = "您无此房间管理权限";
	
	/**
	 * Shows the lift-mute image when the user is currently muted and the mute image otherwise.
	 * view is the expanded panel that holds item_forbid_remark_icon.
	 */
	private static void updateBadge(View view, AnchorUserInfo item) {
		if (view != null) {
			ImageView badgeImageView = (ImageView) view
					.findViewById(R.id.item_forbid_remark_icon);
			if (badgeImageView != null && item != null
					&& item.isForbidden()) {
				badgeImageView
						.setBackgroundResource(R.drawable.room_button_cancel_forbid_remark);
			} else {
				badgeImageView
						.setBackgroundResource(R.drawable.room_button_forbid_remark);
			}
		}
	}
	
	/**
	 * 点击用户切换用户项显示状态
	 */
	public final void toggleExpandedPanel(View view, AnchorUserInfo item) {
		// A null view is ignored. The open state is read from the panel's own visibility, so a
		// second tap on the open row closes it and clears selectedUserName.
		if (view == null) {
			return;
		}

		ImageView expand = (ImageView) view.findViewById(R.id.item_expand_icon);
		View expandView = view.findViewById(R.id.item_expand_panel);

		if (expandView.getVisibility() == View.VISIBLE) {
			expandView.setVisibility(View.GONE);
			expand.setImageDrawable(collapseIconDrawable);
			selectedUserName = null;
		} else {
			// Only rows currently attached to listView are walked. Off-screen recycled rows are
			// handled later by getView, which opens a panel only when the row's account text
			// matches selectedUserName.
			for (int i = 0; listView != null && i < listView.getChildCount(); i++) {
				View child = listView.getChildAt(i);
				View panel = child.findViewById(R.id.item_expand_panel);
				if (panel != null && panel != expandView) {
					panel.setVisibility(View.GONE);
					ImageView icon = (ImageView) child.findViewById(R.id.item_expand_icon);
					if (icon != null) {
						icon.setImageDrawable(collapseIconDrawable);
					}
				}
			}

			expandView.setVisibility(View.VISIBLE);
			expand.setImageDrawable(expandIconDrawable);
			// The account text holds the user ID as text, as set in getView, so the remembered
			// selection follows the user rather than the row view.
			selectedUserName = (String) ((TextView) view
					.findViewById(R.id.item_avatar_account_text)).getText();
			updateBadge(expandView, item);
		}
	}
	
	void showUserInfo(AnchorUserInfo item) {
		// Does nothing unless the adapter's context is a RoomActivity.
		if (mContext instanceof RoomActivity) {
			((RoomActivity) mContext).showUserInfo(item, "用户列表");
		}
	}
	
	void showUserDetail(AnchorUserInfo item) {
		if (mContext instanceof RoomActivity) {
			((RoomActivity) mContext).showUserDetail(item, "用户列表");
		}
	}
	
	/**
	 * 踢出房间权限检测
	 */
	boolean checkCanKickOut(long userId) {
		// Looks up both the caller and the target in AnchorManager, and the result stays false if
		// either is missing. Only a caller with managerLevel of at least 50, or with identity
		// level 15, is checked further. Each listed managerLevel caps the target's identity level
		// and requires a higher managerLevel than the target. For example, self 100 against a
		// target with identity level 5 and manager level 50 passes, since 5 < 7 and 100 > 50.
		boolean flag = false;
		
		AnchorUserInfo self = AnchorManager.getInstance().getUser(
				AnchorManager.getInstance().selfInfo.uid);
		AnchorUserInfo target = AnchorManager.getInstance().getUser(userId);
		if (self != null && target != null) {
			int targetUserLevel = (int) UserLevelHelper.getUserLevel(target.identity);
			
			int selfUserLevel = (int) UserLevelHelper.getUserLevel(self.identity);
			int selfAnchorLevel = self.managerLevel;
			
			if (selfAnchorLevel >= 50 || selfUserLevel == 15) {
				switch (selfAnchorLevel) {
				case 95:
					if (targetUserLevel < 4 && selfAnchorLevel > target.managerLevel) {
						flag = true;
					}
					break;
				case 100:
					if (targetUserLevel < 7 && selfAnchorLevel > target.managerLevel) {
						flag = true;
					}
					break;
				case 120:
					if (targetUserLevel < 13 && selfAnchorLevel > target.managerLevel) {
						flag = true;
					}
					break;
				case 255:
					if (selfAnchorLevel > target.managerLevel) {
						flag = true;
					}
					break;
				case 50:
					// Level 50 is the only case that accepts an equal managerLevel (>=). It also
					// limits targets to identity level 0 or below.
					if (targetUserLevel <= 0 && selfAnchorLevel >= target.managerLevel) {
						flag = true;
					}
					break;
				default:
					// Reached for manager levels not listed above. A caller with identity level 15
					// may remove targets below identity level 10 whose manager level is at most
					// 50. Anyone else only needs a higher managerLevel than the target, for
					// example 60 over 10.
					if (selfUserLevel == 15) {
						if (targetUserLevel < 10
								&& target.managerLevel <= 50) {
							flag = true;
						}
					} else {
						if (selfAnchorLevel > target.managerLevel) {
							flag = true;
						}
					}
					break;
				}
			}
		}
		if (!flag) {
			GiftManager.getInstance().dialog = PayNavigator.showDialog(mContext, null, kickOutMessage, R.string.close_btn_text);
		}
		return flag;
	}
	
	/**
	 * 发言权限检测
	 */
	boolean checkCanForbid(long userId, int mute_type) {
		// A target with identity level 15 or special level 16 can never be muted or unmuted. A
		// caller below managerLevel 30 is refused outright. Levels 30, 50 and 95 limit the
		// target's identity level to 0 or below, below 7 and below 13. Every level also needs a
		// strictly higher managerLevel than the target; for example, self 50 against a target with
		// identity level 3 and manager level 10 passes.
		boolean flag = false;

		AnchorUserInfo self = AnchorManager.getInstance().getUser(
				AnchorManager.getInstance().selfInfo.uid);
		AnchorUserInfo target = AnchorManager.getInstance().getUser(userId);
		if (self != null && target != null) {
			int floorLevel = (int) UserLevelHelper.getUserLevel(target.identity);
			int guestLevel = (int) UserLevelHelper.getSpecialLevel(target.extIdentity);
			if (floorLevel != 15 && guestLevel != 16) {
				if (self.managerLevel >= 30) {
					switch (self.managerLevel) {
					case 50:
						if (floorLevel < 7 && self.managerLevel > target.managerLevel) {
							flag = true;
						}
						break;
					case 95:
						if (floorLevel < 13 && self.managerLevel > target.managerLevel) {
							flag = true;
						}
						break;
					case 30:
						if (floorLevel <= 0 && self.managerLevel > target.managerLevel) {
							flag = true;
						}
						break;
					default:
						if (self.managerLevel > target.managerLevel) {
							flag = true;
						}
						break;
					}
				}
			}
		}
		// The refusal message depends on mute_type, and any value other than 0 or 1 refuses
		// without a dialog.
		if (!flag) {
			if (mute_type == 0) {
				GiftManager.getInstance().dialog = PayNavigator.showDialog(mContext, null, forbidSpeechMessage, R.string.close_btn_text);
			} else if (mute_type == 1) {
				GiftManager.getInstance().dialog = PayNavigator.showDialog(mContext, null, unforbidSpeechMessage, R.string.close_btn_text);
			}
		}

		return flag;
	}
	
	/**
	 * 验证权限
	 */
	boolean checkCanManage(long userId, int operation_type, int mute_type) {
		// Runs general checks in a fixed order, and each failure shows its own dialog and returns
		// false. The checks are: the caller is not logged in (login prompt), the target is the
		// caller, the caller has managerLevel 0 with neither identity level 15 nor special level
		// 16, and the target is a guest. Callers pass operation_type 0 for kick and 3 for mute;
		// mute_type chooses between the mute and unmute wording.
		boolean flag = false;
		if (!UserManager.isLogin()) {
			GiftManager.getInstance().dialog = PayNavigator
					.showLoginDialog(mContext, "房间用户列表");
			return flag;
		} else if (AnchorManager.getInstance().selfInfo.uid == userId) {
			if (operation_type == 0) {
				GiftManager.getInstance().dialog = PayNavigator.showDialog(mContext, null, kickOutMessage, R.string.close_btn_text);
			} else if (operation_type == 3) {
				if (mute_type == 0) {
					GiftManager.getInstance().dialog = PayNavigator.showDialog(mContext, null, forbidSpeechMessage, R.string.close_btn_text);
				} else if (mute_type == 1) {
					GiftManager.getInstance().dialog = PayNavigator.showDialog(mContext, null, unforbidSpeechMessage, R.string.close_btn_text);
				}
			}
			return flag;
		}
		
		AnchorUserInfo self = AnchorManager.getInstance().getUser(
				AnchorManager.getInstance().selfInfo.uid);
		// If the caller is not found in AnchorManager, this check is skipped and only the guest-ID
		// test remains.
		if (self != null) {
			int selfUserLevel = (int) UserLevelHelper.getUserLevel(self.identity);
			int selfGuestLevel = (int) UserLevelHelper.getSpecialLevel(self.extIdentity);
			if (self.managerLevel == 0
					&& selfUserLevel != 15 && selfGuestLevel != 16) {
				GiftManager.getInstance().dialog = PayNavigator.showDialog(mContext, null, noRoomAdminMessage, R.string.close_btn_text);
				return flag;
			}
		}

		// 游客ID
		if (userId > 10000000000L) {
			if (operation_type == 0) {
				GiftManager.getInstance().dialog = PayNavigator.showDialog(mContext, null, guestKickOutMessage, R.string.close_btn_text);
			} else if (operation_type == 3) {
				GiftManager.getInstance().dialog = PayNavigator.showDialog(mContext, null, guestForbidSpeechMessage, R.string.close_btn_text);
			}
		} else {
			flag = true;
		}

		return flag;
	}
	
	com.b.a.b.f imageLoader;
	Context context;
	/**
	 * toggleExpandedPanel uses this to close the other visible rows, and UserClickListener uses it
	 * to compare a row with the last visible position.
	 */
	ListView listView;
	
	private AsyncDrawableLoader userInfoHelper;
	private Drawable defaultBadgeDrawable;
	private Drawable defaultAvatarDrawable;
	private Drawable levelDrawable;
	private Drawable wealthDrawable;
	private Drawable charmDrawable;
	private Drawable vipDrawable;
	private Drawable richDrawable;
	
	private Drawable expandIconDrawable;
	private Drawable collapseIconDrawable;
	
	public UserListAdapter(Activity context, ListView listView) {
		super(context);
		this.context = context;
		this.listView = listView;
		imageLoader = com.b.a.b.f.a();
		userInfoHelper = new AsyncDrawableLoader(this.context);
		
		// Every row drawable is loaded once here and shared by all rows, rather than loaded on
		// each bind.
		defaultBadgeDrawable = PayNavigator.getDrawable(
				R.drawable.room_badge_player, context);
		defaultAvatarDrawable = PayNavigator.getDrawable(
				R.drawable.default_rounded_avatar, context);
		levelDrawable = PayNavigator.getDrawable(
				R.drawable.room_icon_user_level_bg, context);
		wealthDrawable = PayNavigator.getDrawable(
				R.drawable.room_icon_wealth, context);
		charmDrawable = PayNavigator.getDrawable(
				R.drawable.room_icon_charm, context);
		vipDrawable = PayNavigator.getDrawable(
				R.drawable.room_icon_vip, context);
		richDrawable = PayNavigator.getDrawable(
				R.drawable.room_icon_rich, context);
		expandIconDrawable = PayNavigator.getDrawable(
				R.drawable.room_button_icon_arrow_up, context);
		collapseIconDrawable = PayNavigator.getDrawable(
				R.drawable.room_button_icon_arrow_down, context);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Logger.log("UserListAdapter", "UserListAdapter getView position:" + position);
		UserViewHolder holder;
		if (convertView == null) {
			holder = new UserViewHolder(this);
			convertView = View.inflate(mContext,
					R.layout.room_user_list_item_layout, null);
			holder.guestBadge = (ImageView) convertView
					.findViewById(R.id.item_guest_badge);
			holder.vipIcon = (ImageView) convertView
					.findViewById(R.id.item_vip_icon);
			holder.avatarView = (RemoteImageView) convertView
					.findViewById(R.id.item_avatar_img);
			holder.avatarMask = (ImageView) convertView
					.findViewById(R.id.item_avatar_mask);
			holder.expandIcon = (ImageView) convertView
					.findViewById(R.id.item_expand_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_avatar_name_text);
			holder.accountText = (TextView) convertView
					.findViewById(R.id.item_avatar_account_text);
			holder.expandPanel = (LinearLayout) convertView
					.findViewById(R.id.item_expand_panel);
			holder.mainPanel = (RelativeLayout) convertView
					.findViewById(R.id.item_main_panel);
			holder.infoIcon = (ImageView) convertView
					.findViewById(R.id.item_info_icon);
			holder.resumeIcon = (ImageView) convertView
					.findViewById(R.id.item_resume_icon);
			holder.kickOutIcon = (ImageView) convertView
					.findViewById(R.id.item_kick_out_icon);
			holder.forbidRemarkIcon = (ImageView) convertView
					.findViewById(R.id.item_forbid_remark_icon);
			holder.clickListener = new UserClickListener(this);
			holder.infoPanel = (RelativeLayout) convertView
					.findViewById(R.id.item_panel_info);
			holder.resumePanel = (RelativeLayout) convertView
					.findViewById(R.id.item_panel_resume);
			holder.kickOutPanel = (RelativeLayout) convertView
					.findViewById(R.id.item_panel_kick_out);
			holder.forbidRemarkPanel = (RelativeLayout) convertView
					.findViewById(R.id.item_panel_forbid_remark);
			holder.infoPanel.setOnClickListener(holder.clickListener);
			holder.resumePanel.setOnClickListener(holder.clickListener);
			holder.kickOutPanel.setOnClickListener(holder.clickListener);
			holder.forbidRemarkPanel.setOnClickListener(holder.clickListener);
			holder.mainPanel.setOnClickListener(holder.clickListener);
			holder.identityView = (RoomUserIdentityView) convertView
					.findViewById(R.id.item_user_identity_view);
			// On screens narrower than 720 by PayNavigator.getScreenWidth, the name and account
			// text shrink to size 14. This runs only at inflation, and the size carries over to
			// later rebinds.
			if (PayNavigator.getScreenWidth() < 720) {
				holder.nameText.setTextSize(14);
				holder.accountText.setTextSize(14);
			}
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		
		// Recycled views keep icon backgrounds from earlier binds, so the fixed backgrounds are
		// reset on every bind before the row's data is applied.
		holder.guestBadge.setBackgroundDrawable(this.defaultBadgeDrawable);
		holder.resumeIcon.setBackgroundDrawable(this.levelDrawable);
		holder.forbidRemarkIcon.setBackgroundResource(R.drawable.room_button_forbid_remark);
		holder.kickOutIcon.setBackgroundDrawable(this.wealthDrawable);
		holder.infoIcon.setBackgroundDrawable(this.charmDrawable);
		
		// The click listener reads this position to find the row's user when the main panel is
		// tapped.
		holder.position = position;
		AnchorUserInfo item = mList.get(position);
		if (null != item) {
			// A VIP level takes precedence over a rich level for the avatar mask. With neither
			// level, the mask is hidden.
			if (((int) UserLevelHelper.getVipLevel(item.identity)) > 0) {
				holder.avatarMask.setVisibility(View.VISIBLE);
				holder.avatarMask.setImageDrawable(vipDrawable);
			} else if (UserLevelHelper.getRichLevel(item.identity) > 0) {
				holder.avatarMask.setVisibility(View.VISIBLE);
				holder.avatarMask.setImageDrawable(richDrawable);
			} else {
				holder.avatarMask.setVisibility(View.GONE);
			}
			holder.accountText.setText(String.valueOf(item.userId));
			holder.nameText.setText(item.nickName);
			if (!TextUtils.isEmpty(item.avatarUrl)) {
				imageLoader.a(item.avatarUrl, holder.avatarView, avatarDisplayOptions);
			} else {
				holder.avatarView.setImageDrawable(defaultAvatarDrawable);
			}
			if (item.managerLevel > 0) {
				holder.vipIcon.setVisibility(View.VISIBLE);
				// Manager levels above 0 that are not listed below fall back to the level-0 icon.
				int resId = R.drawable.room_icon_vip_0;
				switch (item.managerLevel) {
				case 10:
					resId = R.drawable.room_icon_vip_1;
					break;
				case 50:
					resId = R.drawable.room_icon_vip_qi;
					break;
				case 95:
					resId = R.drawable.room_icon_vip_hou;
					break;
				case 100:
					resId = R.drawable.room_icon_vip_gong;
					break;
				case 120:
					resId = R.drawable.room_icon_vip_jian;
					break;
				case 254:
					resId = R.drawable.room_icon_vip_254;
					break;
				case 255:
					resId = R.drawable.room_icon_vip_255;
					break;
				default:
					break;
				}
				// The loader may return the drawable at once. When it returns null, the resource
				// ID is set on the icon directly instead.
				Drawable drawable = userInfoHelper.loadDrawable(
						resId, 
						holder.vipIcon, 
						new UserAvatarLoadCallback(this));
				if (drawable == null) {
					holder.vipIcon.setImageResource(resId);
				} else {
					holder.vipIcon.setImageDrawable(drawable);
				}
			} else {
				holder.vipIcon.setVisibility(View.GONE);
			}
		} else {
			holder.nameText.setText("名字" + position);
		}
		if (item != null) {
			holder.identityView.setUserIdentity(item.identity, item.extIdentity);
		}
		
		// Restores the open panel on whatever recycled view now shows the selected user. It also
		// closes panels carried over from another user, and a null selectedUserName matches no
		// row.
		if (holder.accountText.getText().equals(selectedUserName)) {
			holder.expandPanel.setVisibility(View.VISIBLE);
			holder.expandIcon.setImageDrawable(expandIconDrawable);
			updateBadge(holder.expandPanel, item);
		} else {
			holder.expandIcon.setImageDrawable(collapseIconDrawable);
			holder.expandPanel.setVisibility(View.GONE);
		}

		// Rebinding the listener's item on each bind keeps the info, kick and mute actions aimed
		// at the user this row currently shows.
		holder.clickListener.item = item;
		return convertView;
	}
}
