/*
 * Handles taps on one row of the room user list. A tap on the main panel opens or closes the row's
 * action panel, and the info, resume, kick-out and mute buttons act on the row's user. Kick and
 * mute must first pass UserListAdapter.checkCanManage and then the matching permission check. Only
 * after both does the code send a manage command through AnchorManager's room client. The
 * analytics event is logged whether or not the command was sent.
 */
package com.eldanex.guagua.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.eldanex.guagua.R;
import com.eldanex.guagua.bean.UserInfo;
import com.eldanex.guagua.manager.AnchorManager;
import com.eldanex.guagua.manager.GiftManager;
import com.eldanex.guagua.manager.model.AnchorUserInfo;
import com.eldanex.guagua.stat.Analytics;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.modules.util.ToastUtils;

final class UserClickListener implements OnClickListener {
	UserClickListener(UserListAdapter ownerAdapter) {
		owner = ownerAdapter;
	}
	/**
	 * UserListAdapter.getView assigns this on each bind, so actions target the user the row
	 * currently shows. The main-panel case does not use it and finds its user from the holder's
	 * position instead.
	 */
	AnchorUserInfo item;
	final UserListAdapter owner;

	@Override
	public final void onClick(View v) {
		final UserInfo self = UserManager.getUserInfo();
		switch (v.getId()) {
		// 主布局
		case R.id.item_main_panel: {
			// The holder is read from the parent row's tag, so the main panel must stay a direct
			// child of the inflated row view.
			ViewGroup mainPanelView = (ViewGroup) v.getParent();
			UserViewHolder holder = (UserViewHolder) mainPanelView
					.getTag();
			AnchorUserInfo item = (AnchorUserInfo) owner.getItem(holder.position);
			owner.toggleExpandedPanel(mainPanelView, item);
			// Applies when the tapped row sits just above the bottom of the visible list. For
			// example, with last visible position 9, a row at position 8 or 7 qualifies, and a
			// DelayedPanelCollapse for this holder is posted to the panel's queue.
			if ((holder.position + 1) == owner.listView
					.getLastVisiblePosition()
					|| (holder.position + 1) == (owner.listView
							.getLastVisiblePosition() - 1)) {
				mainPanelView.post(new DelayedPanelCollapse(this, holder));
			}
			break;
		}
		// 用户信息
		case R.id.item_panel_info:
		case R.id.item_info_icon:
			if (null != self
					&& self.uid.equals(String
							.valueOf(item.userId))) {
				ToastUtils.show(owner.mContext, owner.mContext
						.getText(R.string.can_not_show_yourself_msg));
			} else {
				owner.showUserInfo(item);
			}
			break;
		// 资料卡
		case R.id.item_panel_resume:
		case R.id.item_resume_icon:
			if (!UserManager.isLogin()) {
				GiftManager.getInstance().dialog = PayNavigator
						.showLoginDialog(owner.mContext, "房间用户列表");
				return;
			}
			if (self.uid.equals(String
					.valueOf(item.userId))) {
				ToastUtils.show(owner.mContext, owner.mContext
						.getText(R.string.can_not_show_yourself_resume_msg));
			} else {
				owner.showUserDetail(item);
			}
			break;
		// 踢出房间
		case R.id.item_panel_kick_out:
		case R.id.item_kick_out_icon:
			if (owner.checkCanManage(item.userId,
					0, -1)) {
				if (owner.checkCanKickOut(item.userId)) {
					try {
						// Send failures are printed and shown to the user.
						AnchorManager
								.getInstance()
								.getRoomClient()
								.sendManageCommand(AnchorManager.getInstance().selfInfo.uid,
										item.userId,
										(short) 0,
										30, "扰乱秩序");
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show(owner.mContext, "踢出房间失败");
					}
				}
			}
			Analytics.onEvent(owner.mContext,
					"clickKickOutButton",
					"提出房间");
			break;
		// 禁言
		case R.id.item_panel_forbid_remark:
		case R.id.item_forbid_remark_icon:
			// mute_type is 0 to mute and 1 to lift a mute, chosen from the user's current state.
			// The same value decides which refusal message the checks show.
			int mute_type = 0;
			if (item.isForbidden()) {
				mute_type = 1;
			}
			if (owner.checkCanManage(
					item.userId,
					3,
					mute_type)) {
				if (owner.checkCanForbid(item.userId, mute_type)) {
					try {
						AnchorManager
								.getInstance()
								.getRoomClient()
								.sendManageCommand(AnchorManager.getInstance().selfInfo.uid,
										item.userId,
										(short) 3,
										mute_type,
										"扰乱秩序");
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show(owner.mContext, "禁言操作失败");
					}
				}
			}
			Analytics.onEvent(owner.mContext,
					"clickForbidTextButton",
					"禁言");
			break;

		default:
			break;
		}
	}
	
}
