package com.eldanex.guagua.ui.personal;

import android.view.View;

import com.eldanex.guagua.model.VipInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Takes the red diamond state (vipinfo.do) for the red diamond page; when it can't be had, the
 * page offers "refresh" in its place.
 */
public class UserInfoCallback {

	private final RechargeRedDiamondFragment fragment;

	UserInfoCallback(RechargeRedDiamondFragment fragment) {
		this.fragment = fragment;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVipInfo(VipInfo info) {
		if (!info.tag.equals(fragment.toString()) || fragment.getView() == null) {
			return;
		}
		if (info.isSuccess()) {
			fragment.tvDiamondCount.setText(String.valueOf(info.count));
			fragment.tvDiamondPrice.setText(info.price);
			fragment.tvDiamondTotal.setText(info.total);
			fragment.tvDiamondBonus.setText(info.bonus);
			fragment.tvDiamondNote.setText(info.note);
			fragment.layoutVipContent.setVisibility(View.VISIBLE);
			fragment.tvVipRefresh.setVisibility(View.GONE);
		} else {
			fragment.layoutVipContent.setVisibility(View.GONE);
			fragment.tvVipRefresh.setVisibility(View.VISIBLE);
		}
	}
}
