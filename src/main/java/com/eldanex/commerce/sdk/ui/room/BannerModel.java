/*
 * A banner or activity entry parsed from a JSON object, plus static helpers. getBanner selects
 * qualifying entries of one type, and the named getters wrap it. Other helpers keep mission flags,
 * counters and dates in the "guagua" preferences through PreferencesUtils, always with the
 * LiveSDKManager application. Some keys carry the current uid as a prefix, so they are kept per
 * user; task_num, the room-entry count, the dates and the recommend-app flags are shared. The
 * daily room-entry counter is stored together with a yyyy-MM-dd date and is reset whenever that
 * date is not today.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.text.TextUtils;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 横幅的相关信息，包括标题，领取的礼物信息，等
 */
public class BannerModel extends BaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * 主页banner, 主页顶部横幅图
	 */
	public static final String HOME_BANNER = "index";
	/**
	 * 房间banner, 房间顶部横幅图
	 */
	public static final String ROOM_BANNER = "room";
	/**
	 * 用户中心banner，用户中心浮动层
	 */
	public static final String USER_CENTER = "ucenter";
	/**
	 * 主页海报，主页横幅下面的大banner
	 */
	public static final String HOME_POSTER = "index_big";
	/**
	 * 注册banner
	 */
	public static final String REGISTER = "reg_success";

	/**
	 * 主页dialog弹窗
	 */
	public static final String HOME_DIALOG = "index_big_2";
	
	/**
	 * 注册后，页面右上角弹窗
	 */
	public static final String DIALOGSUC = "after_reg";

	/**
	 * 房间提醒
	 */
	public static final String ROOM_ALERT = "room_alert";
	
	/**
	 * 用户点击赠送按钮
	 */
	public static final String FLOWER_CLICK = "flower_click";

	/**
	 * 标题
	 */
	public String title;
	/**
	 * 活动id
	 */
	public String activityId;
	/**
	 * 横幅图片或其他如主页海报的大图片的url
	 */
	public String imgUrl;
	/**
	 * 判断活动是否显示
	 */
	public boolean isqualif;
	/**
	 * 点击banner后要进入的活动操作
	 */
	public String actionType;
	/**
	 * 活动类型，代表活动的类型
	 */
	public String type;
	/**
	 * 描述：描述活动的相关描述。
	 */
	public String desc;
	/**
	 * 任务完成标志位
	 */
	public int user_task_flag;
	/**
	 * 奖励信息（不存在时为空字符串）
	 */
	public String with_coin;
	/**
	 * 按钮文案
	 */
	public String btn_desc;
	/**
	 * 弹窗提示文案
	 */
	public String toast;
	
	/**
	 * True only when the JSON field box_isview equals 1.
	 */
	public boolean box_isview;
	
	// 标识新手任务是否存在可完成状态，默认为false
	public static boolean isNewMissionQualify = false;
	
	/**
	 * A static flag kept in memory only, shared by every instance and not persisted, so it is
	 * false again in a new process.
	 */
	public static void setNewMissionQualify(boolean isNewMissionQualify) {
		BannerModel.isNewMissionQualify = isNewMissionQualify;
	}
	
	public BannerModel(){
		
	}

	public static boolean isNewMissionQualify() {
		return isNewMissionQualify;
	}

	/**
	 * Builds the model through the BaseBean getString and getInt helpers, one JSON key per field.
	 */
	public BannerModel(JSONObject o) {
		title = getString(o, "title");
		activityId = getString(o, "activity_id");
		imgUrl = getString(o, "img");
		// Only the value 1 counts as qualified; getBanner drops any entry that is not qualified.
		isqualif = getInt(o, "isqualif") == 1;
		actionType = getString(o, "act_type");
		type = getString(o, "type");
		desc = getString(o, "desc");
		user_task_flag = getInt(o, "user_task_flag");
		// with_coin becomes an empty string when the key is absent; otherwise it takes whatever
		// getString returns.
		with_coin = o.has("with_coin")?getString(o, "with_coin"):"";
		btn_desc = getString(o, "btn_desc");
		toast = getString(o, "toast");
		box_isview = getInt(o , "box_isview") == 1 ;
	}

	/**
	 * 获取首页banner
	 * 
	 * @param list
	 * @return
	 */
	public static ArrayList<BannerModel> getIndexBanner(
			ArrayList<BannerModel> list) {
		ArrayList<BannerModel> result = getBanner(list, HOME_BANNER);
		return result;
	}

	/**
	 * 获取用户中心的banner
	 * 
	 * @param list
	 * @return
	 */
	public static ArrayList<BannerModel> getUCenterBanner(
			ArrayList<BannerModel> list) {
		ArrayList<BannerModel> result = getBanner(list, USER_CENTER);
		return result;
	}
	/**
	 * 获取首页海报的bannermodel
	 * @param list
	 * @return
	 */
	public static ArrayList<BannerModel> getHomePosterBanner(ArrayList<BannerModel> list){
		ArrayList<BannerModel> result = getBanner(list, HOME_POSTER);
		return result;
	}
	public static ArrayList<BannerModel> getRegistBanner(ArrayList<BannerModel> list) {
		ArrayList<BannerModel> result = getBanner(list, REGISTER);
		return result;
	}
	public static ArrayList<BannerModel> getRegistDialog(ArrayList<BannerModel> list) {
		ArrayList<BannerModel> result = getBanner(list, DIALOGSUC);
		return result;
	}
	public static ArrayList<BannerModel> getHomeDialog(ArrayList<BannerModel> list) {
		ArrayList<BannerModel> result = getBanner(list, HOME_DIALOG);
		return result;
	}
	public static ArrayList<BannerModel> getRoomAlertBanner(ArrayList<BannerModel> list) {
		ArrayList<BannerModel> result = getBanner(list, ROOM_ALERT);
		return result;
	}
	
	public static ArrayList<BannerModel> getFlowerClickBanner(ArrayList<BannerModel> list) {
		ArrayList<BannerModel> result = getBanner(list, FLOWER_CLICK);
		return result;
	}

	/**
	 * 获取房间banner
	 * 
	 * @param list
	 * @return
	 */
	public static ArrayList<BannerModel> getRoomBanner(
			ArrayList<BannerModel> list) {
		return getBanner(list, ROOM_BANNER);
	}

	/**
	 * 获取相关类型的BannerModel, 注意魔术常量
	 * 
	 * @param list
	 * @return
	 */
	private static ArrayList<BannerModel> getBanner(
			ArrayList<BannerModel> list, String type) {
		// Always returns a new list, which is empty for a null input. It keeps entries in their
		// input order when isqualif is true and type exactly equals the requested constant; for
		// example, asking for ROOM_BANNER keeps only qualified entries whose type is "room".
		ArrayList<BannerModel> result = new ArrayList<BannerModel>();
		if (list != null) {
			for (BannerModel model : list) {
				if (model.isqualif && model.type.equals(type)) {
					result.add(model);
				}
			}
		}
		return result;
	}
	

	/**
	 * 当前登录的用户是否需要做苹果任务，若未做，返回 true
	 * @return
	 */
	public static boolean isDoSendAppleMission() {
		// The key is the uid followed by "apple"; for a uid of 1001 it is "1001apple". A missing
		// key reads as 0, which means the mission is not done yet.
		int isAppleFinished = PreferencesUtils.getSharePrefInt(LiveSDKManager.getInstance().getApplication(), "guagua",
				LiveSDKManager.getInstance().getUid() + "apple", 0);
		return isAppleFinished == 0;
	}
	
	/**
	 * 完成任务送苹果的事件之后，需要设置为1，只针对单个当前登录用户
	 */
	public static void sendAppleMissionFinished() {
		// After this write, isDoSendAppleMission returns false for the same uid.
		PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(), "guagua",
				LiveSDKManager.getInstance().getUid() + "apple", 1);
	}
	
	/**
	 * 检查是否需要做关注主播任务
	 * @return
	 */
	public static boolean isDoAttentionAnchorMission(){
		// Same scheme as the apple mission, using the uid followed by "focus".
		int isAttentionFinished = PreferencesUtils.getSharePrefInt(LiveSDKManager.getInstance().getApplication(), "guagua",
				LiveSDKManager.getInstance().getUid() + "focus", 0);
		return isAttentionFinished == 0;
	}
	
	/**
	 * 完成关注主播的事件之后，
	 * 需要设置为1，只针对单个当前登录用户
	 */
	public static void attentionAnchorFinished(){
		PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(), "guagua",
				LiveSDKManager.getInstance().getUid() + "focus", 1);
		//该值不按照uid区分
		setTaskNum(1);
	}

	public static int getTaskNum(){
		// Uses the overload without a default value, so what a missing key returns depends on
		// PreferencesUtils.
		return PreferencesUtils.getSharePrefInt(LiveSDKManager.getInstance().getApplication(), "guagua", "task_num");
	}

	public static void setTaskNum(int taskNum) {
		PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(), "guagua", "task_num" , taskNum);
	}
	//标识进房间时是否应该显示新手任务弹框
	public static boolean isTaskFromNewMission(){
		// A per-user flag: setTaskFromNewMission writes 1 and taskFromNewMissionClear writes 0; a
		// missing key reads as 0, which gives false.
		int f = PreferencesUtils.getSharePrefInt(LiveSDKManager.getInstance().getApplication(), "guagua", LiveSDKManager.getInstance().getUid() + "taskfromnewmission" , 0);
		return f == 1;
	}

	public static void setTaskFromNewMission(){
		PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(), "guagua", LiveSDKManager.getInstance().getUid() + "taskfromnewmission" , 1);
	}
	public static void taskFromNewMissionClear() {
		PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(), "guagua", LiveSDKManager.getInstance().getUid() + "taskfromnewmission" , 0);
	}

	/**
	 * 今天还没有进过直播间，返回 true
	 * @return
     */
	public static boolean isTodayFirstEnterRoom() {
		// A count stored on an earlier day is ignored; with yesterday's date and a count of 5 this
		// returns true, because the count stays 0.
		int todayEnterRoomCount = 0;
		if(isTodayEnterRoom()){
			todayEnterRoomCount = PreferencesUtils.getSharePrefInt(LiveSDKManager.getInstance().getApplication(),"guagua", "today_enter_room_count");
		}
		return todayEnterRoomCount<=0;
	}

	/**
	 * 进入直播间成功之后计数器递增
	 */
	public static void addEnterRoomCounter() {
		// On the same day the count is incremented, for example from 2 to 3. On a new day, today's
		// date is stored and the count restarts at 1, so the date and the count stay in step.
		if(isTodayEnterRoom()){
			int count = PreferencesUtils.getSharePrefInt(LiveSDKManager.getInstance().getApplication(),"guagua", "today_enter_room_count");
			PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(),"guagua", "today_enter_room_count", ++count);
		}else{
			updateEnterRoomDate();
			PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(),"guagua", "today_enter_room_count", 1);
		}
	}

	/**
	 * 今天进入过直播间，返回 true
	 * @return
     */
	public static boolean isTodayEnterRoom() {
		// The stored date is compared as a string with today's date as formatted by getToday.
		String lastUseAppDate = PreferencesUtils.getSharePrefStr(LiveSDKManager.getInstance().getApplication(),"guagua", "last_enter_room_date");
		return isToday(lastUseAppDate);
	}

	/**
	 * 更新最后进入直播间的时间为今天
	 */
	public static void updateEnterRoomDate() {
		String currentDate = getToday();
		PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(),"guagua", "last_enter_room_date", currentDate);
	}

	/**
	 * 今天进入过大转盘，返回 true
	 * @return
     */
	public static boolean isTodayEnterSweepStake() {
		// Uses its own date key and keeps no counter, so it only records whether the sweepstake
		// was entered today.
		String lastUseAppDate = PreferencesUtils.getSharePrefStr(LiveSDKManager.getInstance().getApplication(),"guagua", "last_enter_sweep_stake_date");
		return isToday(lastUseAppDate);
	}

	/**
	 * 更新最后进入大转盘的时间为今天
	 */
	public static void updateEnterSweepStakeDate() {
		String currentDate = getToday();
		PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(),"guagua", "last_enter_sweep_stake_date", currentDate);
	}

	/**
	 * Null or empty input gives false. Otherwise the dates must match exactly as yyyy-MM-dd
	 * strings in the device's default time zone.
	 */
	private static boolean isToday(String date) {
		boolean flag = false;
		if(!TextUtils.isEmpty(date)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String currentDate = sdf.format(new Date(System.currentTimeMillis()));
			if(currentDate.equals(date)){
				flag = true;
			}
		}
		return flag;
	}

	private static String getToday() {
		// Uses the same yyyy-MM-dd pattern as isToday, so a date written through this method is
		// later recognised as today.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(new Date(System.currentTimeMillis()));
		return currentDate;
	}



	/**
	 * 是否已提醒安装推荐应用，已提醒返回 true
	 * @return
	 */
	public static boolean isRemindSetupRecommendApp(String packageName) {
		// The key is per package name and not per uid; a missing key reads as 0, which gives
		// false.
		int f = PreferencesUtils.getSharePrefInt(LiveSDKManager.getInstance().getApplication(), "guagua", "isRemindSetupRecommendApp_for_"+packageName, 0);
		return f==1;
	}

	/**
	 * 提醒安装推荐应用之后设置为已经完成
	 */
	public static void remindSetupRecommendAppFinish(String packageName) {
		PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(), "guagua", "isRemindSetupRecommendApp_for_"+packageName, 1);
	}


}
