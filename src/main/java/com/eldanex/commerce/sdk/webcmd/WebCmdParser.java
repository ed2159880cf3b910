/*
 * Turns command URLs of the form prefix::opcode::key:value;key:value into a WebCmd (an int opcode
 * plus a SparseArray keyed by int parameter numbers), then calls the matching WebCmdHandler
 * callback. The public handle(String) is the entry point: it parses first, then dispatches. It
 * returns true only when parsing produced a command and the dispatch returned without throwing.
 * With no handler set, a parsed URL is still reported as handled, but no callback runs.
 */
package com.eldanex.commerce.sdk.webcmd;

import android.text.TextUtils;
import android.util.SparseArray;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;

import java.net.URLDecoder;
import java.nio.charset.Charset;

/**
 * 分析URL协议
 */
public class WebCmdParser implements Constants{
	
	public static final String TAG = "WebCmdHandler";
	
	private WebCmdHandler cmdHandler;
	
	public void setWebCmdHandler(WebCmdHandler cmdHandler) {
		this.cmdHandler = cmdHandler;
	}
	
	/**
	 * 根据url地址选择性处理，是否解析了url协议头
	 * @param url
	 * @return
	 */
	public boolean handle(String url) {
		// Set only after dispatch returns, so an exception thrown while parsing or inside a
		// callback leaves the result false.
		boolean handled = false;
		LogUtils.d(TAG, " handle url " + url);
		try {
			WebCmd webCmd = parser(url);
			if(webCmd != null) {
				handle(webCmd);
				handled = true;
			}
		} catch (Exception e) {
			LogUtils.d(TAG, "协议异常" + url,e);
		}
		return handled;
	}
	
	/**
	 * 将url解析为操作码和参数表，格式为 guagua://guagua::操作码::键:值;键:值
	 */
	private WebCmd parser(final String url){
		WebCmd webCmd = null;
		if(TextUtils.isEmpty(url)) {
			return webCmd;
		}
		final int urlHeadLen = "guagua://guagua::".length();
		final int urlLen = url.length();
		// A URL made of the bare prefix alone gives no command.
		if(url.startsWith("guagua://guagua::") && urlLen > urlHeadLen) {
			String temp_url = url.substring(urlHeadLen);
			int operation;
			String params;
			int index = temp_url.indexOf("::");
			// The opcode before "::" must be non-empty; otherwise the whole remainder is taken as
			// the opcode with no parameters, so "7" gives operation 7 and params null.
			if(index > 0){
				operation = Utils.parseStr2Int(temp_url.substring(0, index));
				params = temp_url.substring(index + "::".length());
			} else {
				operation = Utils.parseStr2Int(temp_url.substring(0, temp_url.length()));
				params = null;
			}
			// parseStr2Int returning -1 means no usable opcode, and the URL is not treated as a
			// command.
			if(operation == -1) {
				return webCmd;
			}
			SparseArray<String> webParams = null;
			if(!TextUtils.isEmpty(params)){
				String[] paramsBuf = params.split(";");
				if(paramsBuf != null) {
					webParams = new SparseArray<String>();
					for(String str : paramsBuf) {
						if(!TextUtils.isEmpty(str)) {
							// A limit of -1 keeps trailing empty strings, so "25:" yields an empty
							// value instead of a one-element array.
							String[] param = str.split(":", -1);
							int index_temp = Utils.parseStr2Int(param[0]);
							if(index_temp == -1) {
								continue;
							}
							String value = param[1];
							// 这些参数的值经过URL编码
							switch (index_temp) {
							case 3:
							case 9:
							case 11:
							case 12:
							case 25:
								try {
									value = URLDecoder.decode(param[1], Charset.defaultCharset().displayName());
								} catch (Exception e) {
								}
								break;
							}
							// If a key repeats, SparseArray.append falls back to put, so the later
							// value replaces the earlier one.
							webParams.append(index_temp, value);
						}
					}
				}
			}
			webCmd = new WebCmd();
			webCmd.operation = operation;
			// webParams stays null when the URL has no parameter section; only opcode 8 checks for
			// that.
			webCmd.params = webParams;
		}
		return webCmd;
	}
	
	
	/**
	 * 根据操作码分发给WebCmdHandler
	 */
	private void handle(WebCmd webCmd) {
		if (cmdHandler != null) {
			switch (webCmd.operation) {
			case 1://进入房间
				String roomId = webCmd.params.get(1);
				String agent_name = webCmd.params.get(11);
				String agent_face = webCmd.params.get(12);
				String activity = webCmd.params.get(18);
				cmdHandler.enterRoom(roomId, agent_name, agent_face, activity);
				break;
			case 2://打开web连接
				String url = null;
				String paramkey = webCmd.params.get(25, "KeyNotFound");
				if (paramkey.equals("KeyNotFound")) {
					url = webCmd.params.get(3);
				} else {
					url = webCmd.params.get(3) + "?" + paramkey;
				}
				String isOutStr = webCmd.params.get(10);
				// Only a key 10 equal to 1 selects the external browser; a missing or other value
				// opens the in-app one.
				int isOut = Utils.parseStr2Int(isOutStr);
				String webcmdActivity = webCmd.params.get(18);
				if (isOut == 1) {// 跳到外部浏览器
					cmdHandler.enterOutWeb(url, webcmdActivity);
				} else {// 跳到内部浏览器
					cmdHandler.enterWeb(url, webcmdActivity);
				}
				break;
			case 3:// 点击用户
				String userid = webCmd.params.get(4);
				String userName = webCmd.params.get(9);
				String x = webCmd.params.get(5);
				String y = webCmd.params.get(6);
				cmdHandler.onClickUser(userid, userName, x, y);
				break;
			case 5:// 充值
				String agentid = webCmd.params.get(4);
				String userType = webCmd.params.get(13);
				String recharge_hmac = webCmd.params.get(14);
				String activity_id = webCmd.params.get(18);
				String pay_fee = webCmd.params.get(20);
				cmdHandler.enterRecharge(agentid, userType, recharge_hmac, activity_id, pay_fee);
				break;
			case 6:// 充值
				String recharge_info = webCmd.params.get(16);
				String charge_id = webCmd.params.get(15);
				cmdHandler.onWebRechargePay(recharge_info, charge_id);
				break;
			// 支付宝插件充值
			case 7:
				String payType = webCmd.params.get(19);
				String orderfee= webCmd.params.get(20);				
				String oemid = webCmd.params.get(17);		
				String type = webCmd.params.get(13);
				
				LogUtils.d(TAG, "支付宝插件充值");
				cmdHandler.onRechargePayByClient(payType,orderfee,oemid,type);
				
				
				break;
			case 8:// 返回上个web页面
				// Opcode 8 without parameters means go back; otherwise key 21 selects a
				// sub-action, and unknown values do nothing.
				if (webCmd.params == null) {
					cmdHandler.goBackWebView();
					return;
				}
				int webcmd_login = Utils.parseStr2Int(webCmd.params.get(21));
				switch (webcmd_login) {
				case 2:
					cmdHandler.onEnterLogin();
					break;
				case 1:
					cmdHandler.onEnterRegister();
					break;
				case 3:
					cmdHandler.enterRecharge(null, null, null, null, null);
					break;
				case 4:
					cmdHandler.showRequestSongDialog();
					break;
				case 5:
					int newMission = Utils.parseStr2Int(webCmd.params.get(18));
					cmdHandler.enterNewMission(newMission);
					break;
				case 6:
					cmdHandler.popGiftDialog();
					break;
				case 7:
					cmdHandler.enterSweepStake();
					break;
				case 13:
					cmdHandler.startScroll();
					break;
				case 14:
					cmdHandler.endScroll();
					break;
				}
				break;
			case 9:// 进入登录
				int pt = Utils.parseStr2Int(webCmd.params.get(21));
				if (pt == 2) {
					cmdHandler.onEnterLogin();
				}
				break;
			case 10:// 切换标签
				int _pt = Utils.parseStr2Int(webCmd.params.get(22));
				String script =  webCmd.params.get(23);
				if(!TextUtils.isEmpty(script)){
					// Key 23 is not in the set decoded during parsing, so it is decoded here; an
					// empty script skips the tab change.
					String decodeScript = URLDecoder.decode(script);
					cmdHandler.changeTab(_pt, decodeScript);
				}

				break;
			case 12:// 关注 / 取消关注
				String follow_pt = webCmd.params.get(21);
				int follow_index = Utils.parseStr2Int(follow_pt);
				String current_uid = webCmd.params.get(4);
				// Key 21 set to 11 follows and 12 unfollows the user in key 4, which must parse as
				// a long.
				switch (follow_index) {
				case 11:
					cmdHandler.followUser(Long.parseLong(current_uid));
					break;
				case 12:
					cmdHandler.cancelFollowUser(Long.parseLong(current_uid));
					break;
				}
				break;
			case 15:// 个人主页
				String click_uid = webCmd.params.get(4);
				int anchor = Utils.parseStr2Int(webCmd.params.get(15));
				cmdHandler.turnPersonalPageActivity(Long.parseLong(click_uid),anchor);
				break;
			case 13:// 进入直播间
				String activityid = webCmd.params.get(18);
				String uid = webCmd.params.get(4);
				cmdHandler.enterLiveRoom(uid, activityid);
				break;
			}
		}
	}
	
}
