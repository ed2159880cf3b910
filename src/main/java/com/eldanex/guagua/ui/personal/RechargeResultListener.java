package com.eldanex.guagua.ui.personal;

import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.guagua.net.request.PhoneCardRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Takes the phone-card recharge answer: a submitted card closes the screen with a notice that the
 * coins come once the operator has checked the card; a refusal shows the server's reason.
 */
public class RechargeResultListener {

	private final PhoneCardRechargeActivity activity;

	RechargeResultListener(PhoneCardRechargeActivity activity) {
		this.activity = activity;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResult(PhoneCardRequest.Result result) {
		if (!result.tag.equals(activity.toString())) {
			return;
		}
		activity.hideLoading();
		if (result.isSuccess()) {
			ToastUtils.showToast(activity, "充值卡已提交，验证通过后到账");
			activity.finish();
		} else {
			ToastUtils.showToast(activity, result.getMessage());
		}
	}
}
