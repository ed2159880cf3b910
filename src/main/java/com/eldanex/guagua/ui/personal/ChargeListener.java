/*
 * Applies the nobility answer to its fragment: the rank and progress go to bindChargeInfo, and the
 * ranking array, when present, to loadRankingData.
 */
package com.eldanex.guagua.ui.personal;

import com.eldanex.guagua.net.request.AccountInfoRequest;

import org.json.JSONArray;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Takes the nobility answer (banneret.do): the rank and progress, and the ranking for the page. */
public class ChargeListener {

	private final AristocraticPrivilegeFragment fragment;

	ChargeListener(AristocraticPrivilegeFragment fragment) {
		this.fragment = fragment;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChargeInfo(AccountInfoRequest.ChargeInfo info) {
		// Answers for another fragment, failed answers and answers arriving after the fragment's
		// view is gone are all ignored.
		if (!info.tag.equals(fragment.toString()) || !info.isSuccess() || fragment.getView() == null) {
			return;
		}
		fragment.bindChargeInfo(info.content);
		// optJSONArray gives null when ranking is missing or not an array, and then the ranking is
		// left untouched.
		JSONArray ranking = info.content.optJSONArray("ranking");
		if (ranking != null) {
			fragment.loadRankingData(ranking);
		}
	}
}
