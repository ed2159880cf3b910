package com.eldanex.guagua.net.request;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.guagua.model.PrizeItem;
import com.eldanex.guagua.net.callback.UserInfoEditCallback;
import com.eldanex.guagua.model.SweepInfo;
import com.eldanex.guagua.model.VipInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the lucky-draw and mission screens, through the app's HTTP layer. Each answer is
 * posted on the app's event bus carrying the tag of the request object that asked for it, so a
 * screen only takes the answers to its own requests.
 */
public class MissionRequest extends BaseRequest {

	private static final String HOST = "http://mobile.liveapp.example";

	private final String tag;

	public MissionRequest(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	private Map<String, String> params() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", String.valueOf(UserManager.getUserID()));
		return params;
	}

	/** Board state: points, wins so far, rules page and the result texts. */
	public void requestSweepInfo() {
		get(HOST + "/activity/sweepinfo.do", params(), null, new SweepInfo(tag, SweepInfo.KIND_INFO));
	}

	/** Points and wins only (after coming back to the screen). */
	public void requestPoints() {
		get(HOST + "/activity/sweeppoints.do", params(), null, new SweepInfo(tag, SweepInfo.KIND_POINTS));
	}

	/** One draw: costs the points the server asks and answers the cell the roll stops on. */
	public void requestSpin() {
		get(HOST + "/activity/sweepspin.do", params(), null, new SweepInfo(tag, SweepInfo.KIND_SPIN));
	}

	/** The red diamond (VIP) state of an account. */
	public void requestVipInfo(String accountId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", accountId);
		get(HOST + "/activity/vipinfo.do", params, null, new VipInfo(tag));
	}

	/** The user's own prizes and the latest winners. */
	public void requestWinners() {
		get(HOST + "/activity/sweepwinners.do", params(), null, new PrizeItem.ListResult(tag));
	}

	/** Changes the user's nickname; the answer is a UserInfoEditCallback.Result. */
	public void modifyNickname(String nickname) {
		Map<String, String> params = params();
		params.put("guagua_name_new", nickname);
		post(HOST + "/user/modifyuserinfo.do", params, null, new UserInfoEditCallback.Result(nickname));
	}

	/** An answer of the newbie missions, its content kept as JSON text for the screen to read. */
	public static class MissionAnswer extends BaseBean {
		public static final int KIND_LIST = 0;
		public static final int KIND_CLAIM = 1;

		public final String tag;
		public final int kind;
		public String json;

		MissionAnswer(String tag, int kind) {
			this.tag = tag;
			this.kind = kind;
		}

		@Override
		public void parse(JSONObject content) throws Exception {
			json = content.toString();
		}
	}

	/** The newbie missions: {act_id, url (banner picture), list: [{task_id, task_name, status ...}]}. */
	public void requestMissions() {
		get(HOST + "/activity/newMissionList.do", params(), null, new MissionAnswer(tag, MissionAnswer.KIND_LIST));
	}

	/** Takes a finished mission's reward: {task_id, prizeStatus (1 given), award_text}. */
	public void claimMission(int taskId) {
		Map<String, String> params = params();
		params.put("taskId", String.valueOf(taskId));
		get(HOST + "/activity/acceptJobprize.do", params, null, new MissionAnswer(tag, MissionAnswer.KIND_CLAIM));
	}

	/** The user's own profile, asked when the "Me" page has no face for him; the answer is an AccountInfoRequest.Profile. */
	public void request() {
		get(AccountInfoRequest.PROFILE_URL, AccountInfoRequest.profileParams(), null, new AccountInfoRequest.Profile(tag));
	}
}
