/*
 * Sends the client's requests to the backend HTTP endpoints: each method fills a fresh HashMap of
 * string parameters and hands the URL, the map, a null third argument and a new response bean to
 * the get or post inherited from BaseRequest. The methods share no state except the TAG constant,
 * so they can be called in any order and are independent of each other. Numbers become strings
 * through either "" + value or String.valueOf. Some methods return the int that get yields, and
 * the rest drop it. A few methods also read values from the LiveSDKManager singleton, DES-encode
 * their parameters or build the query into the URL itself.
 */
package com.eldanex.commerce.sdk.http;

import android.text.TextUtils;

import com.eldanex.commerce.bean.AddImprBean;
import com.eldanex.commerce.bean.AddapprBean;
import com.eldanex.commerce.bean.AnchorMedalDetailList;
import com.eldanex.commerce.bean.MedalWearBean;
import com.eldanex.commerce.bean.PayListBean;
import com.eldanex.commerce.bean.TopicInfo;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.lib.utils.DESUtil;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.AnchorMedalList;
import com.eldanex.commerce.sdk.bean.AttentinList;
import com.eldanex.commerce.sdk.bean.CanLiveResolve;
import com.eldanex.commerce.sdk.bean.CancelFollowRoom;
import com.eldanex.commerce.sdk.bean.ClearLinkRecordBean;
import com.eldanex.commerce.sdk.bean.CqsService;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowList;
import com.eldanex.commerce.sdk.bean.FollowRoom;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.FollowerList;
import com.eldanex.commerce.sdk.bean.GetTaskForwardResolve;
import com.eldanex.commerce.sdk.bean.ISFollowRoom;
import com.eldanex.commerce.sdk.bean.LastLiveInfo;
import com.eldanex.commerce.sdk.bean.LimitUserBean;
import com.eldanex.commerce.sdk.bean.LinkAnchorBean;
import com.eldanex.commerce.sdk.bean.LiveNameUpload;
import com.eldanex.commerce.sdk.bean.OtherFollowList;
import com.eldanex.commerce.sdk.bean.OtherFollowerList;
import com.eldanex.commerce.sdk.bean.PersonalOtherInfoFollow;
import com.eldanex.commerce.sdk.bean.Praise;
import com.eldanex.commerce.sdk.bean.RecommendAttentionList;
import com.eldanex.commerce.sdk.bean.RoomBaseBean;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.ShareLog;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.bean.UserListFace;
import com.eldanex.commerce.sdk.bean.UserReportResolve;
import com.eldanex.commerce.sdk.bean.UserTaskResolve;
import com.eldanex.commerce.sdk.bean.UserTaskSate;
import com.eldanex.commerce.sdk.bean.UserTotalCoin;
import com.eldanex.commerce.sdk.bean.WXPayOrder;
import com.eldanex.commerce.sdk.bean.WebFollow;
import com.eldanex.commerce.sdk.bean.ZipResource;
import com.eldanex.commerce.sdk.cmdHandler.bean.Anchor;
import com.eldanex.commerce.sdk.constant.ChangeURLConstant;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.qiqi.bean.UserDetailInfoList;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络http请求实现类
 */
public class RoomRequest extends BaseRequest {

    /**
     * Used as the tag for every LogUtils.d call in this class.
     */
    private static final String TAG = "RoomRequest";

    /**
     * 请求礼物和入场特效资源
     * @param fileds
     */
    public int reqGiftAndEnter(String fileds){
    	Map<String, String> params = new HashMap<String, String>();
    	// The caller's string goes out under the key "fields", while reqUserBalance sends its own
    	// under "fileds", so the two methods use different keys.
    	params.put("fields", fileds);
        return get("http://api.example/system/geteffect.do", params, null, new ZipResource());
    }

    /**
     * 请求用户余额
     * @param used_uid
     * @param fileds
     */
    public int reqUserBalance(long used_uid, String fileds){
    	Map<String, String> params = new HashMap<String, String>();
    	// Concatenating with "" turns the long into its decimal text, so 10086 is sent as "10086".
    	params.put("guagua_id", "" + used_uid);
    	params.put("fileds", fileds);
        return get("http://api.example/user/fortune.do", params, null, new UserBalance());
    }

    /**
     * 用户关注
     * @param targetUid 被关注UID
     * @param tager_vtapy 
     */
    public int reqFollow(long targetUid, String tager_vtapy){
    	// Logs the target before the request is built, and the level is debug.
    	LogUtils.d(TAG, "CLASS RoomRequest,FUNC reqFollow(),targetUid:" + targetUid);
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("guagua_id", String.valueOf(targetUid));
    	params.put("target_vtype", "" + tager_vtapy);
    	// A business_type of "0" is sent here, where reqWebFollow sends "1". The target_vtype
    	// comes from the caller, and a null one is sent as the text "null" because of the string
    	// concatenation.
    	params.put("business_type", "0");
    	return get("http://api.example/my/v2/addfw.do", params, null, new Follow());
    }
    
    /**
     * 用户取消关注
     * @param targetUid 被关注UID
     */
    public int cancelFollow(long targetUid){
    	LogUtils.d(TAG, "CLASS RoomRequest,FUNC reqFollow(),targetUid:" + targetUid);
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("guagua_id", String.valueOf(targetUid));
    	// Sends only the target id, with no vtype or business_type. The same endpoint and Follow
    	// bean are also used by cancelPersonalOtherFollow.
    	return get("http://api.example/my/cancelfw.do", params, null, new Follow());
    }
    
    /**
     * 判断登陆用户是否对targetUid关注
     * @param targetUid 被关注UID
     * @return
     */
    public int reqUserIsFollow(long targetUid){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("guagua_id", String.valueOf(targetUid));
    	// The target uid is passed to the FollowState constructor so the bean is tied to the user
    	// being checked.
    	return get("http://api.example/my/isfollow.do", params, null, new FollowState(targetUid));
    }
    
    /**
     * 判断登陆用户是否对targetUid关注，结果带有targetUid标记
     * @param targetUid 被关注UID
     * @return
     */
    public int reqIsFollow(long targetUid){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("guagua_id", String.valueOf(targetUid));
    	FollowState follow = new FollowState(targetUid);
    	// Setting the tag to targetUid is the only difference from reqUserIsFollow, which calls
    	// the same isfollow endpoint. It gives the result a targetUid mark, as the doc comment
    	// says.
    	follow.setTag(targetUid);
    	return get("http://api.example/my/isfollow.do", params, null, follow);
    }

    /**
     * 获取用户关注的人的列表
     * @param guagua_id 
     * @param page 页数
     * @param pagesize 每页大小
     * @param viewtype 1:关注的人；2：关注我的人
     */
    public int reqUserFollowList(String guagua_id, String page, String pagesize, String viewtype){
    	Map<String, String> params = new HashMap<String, String>();
    	// The page is already a String, so "" + page changes nothing except that a null page is
    	// sent as "null". The pagesize and viewtype values are put in as they are, so a null stays
    	// null.
    	params.put("page", "" + page);
    	params.put("guagua_id", "" + guagua_id);
    	params.put("pagesize", pagesize);
    	params.put("viewtype", viewtype);
    	// FollowList is given the viewtype so the bean knows which of the two lists was asked for.
    	// Per the doc, "1" means followed users and "2" means followers.
    	return get("http://api.example/my/v2/followlist.do", params, null, new FollowList(viewtype));
    }
    
    /**
     * 获取用户关注的人的列表
     * @param userId 用户id
     * @param pageNum 页数
     * @param pageSize 每页大小
     * @param type 1:关注的人；2：关注我的人
     */
    public int getAttentionList(String userId, int pageNum, int pageSize, String type, String requstTag){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("page", "" + pageNum);
    	params.put("guagua_id", userId);
    	params.put("pagesize", "" + pageSize);
    	params.put("viewtype", type);
    	// Calls the same followlist endpoint as reqUserFollowList, but with int paging. The page
    	// number and the caller's requstTag are stored in the AttentinList bean so a result can be
    	// tied to the page and to the caller that asked for it.
    	return get("http://api.example/my/v2/followlist.do", params, null, new AttentinList(pageNum, requstTag));
    }

    /**
     * 获取推荐关注列表
     * @param userId 用户id
     */
    public int getRecommendAttentionList(String userId){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("guagua_id", userId);
    	// Only the user id is sent, and the recommendations come back through
    	// RecommendAttentionList.
    	return get("http://api.example/my/fwreclist.do", params, null, new RecommendAttentionList());
    }

    /**
     * 获取用户关注我的人的列表
     * @param guagua_id 
     * @param page 页数
     */
    public int reqUserFollowerList(String guagua_id, String page){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("page", "" + page);
    	params.put("guagua_id", "" + guagua_id);
    	// The viewtype is fixed at "2", the followers value, to match the fanslist endpoint.
    	// Callers cannot change it.
    	params.put("viewtype", "2");
    	return get("http://api.example/my/v2/fanslist.do", params, null, new FollowerList());
    }

    /**
     * Unlike the my/ endpoints, these two use the keys targetUid and size instead of guagua_id and
     * pagesize. The uid is also stored in the bean.
     */
    public int reqOtherUserFollowList(long uid, int page, int size){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("page", "" + page);
    	params.put("size", "" + size);
    	params.put("targetUid", "" + uid);
    	return get("http://api.example/user/otherFollowList", params, null, new OtherFollowList(uid));
    }
    /**
     * Mirrors reqOtherUserFollowList but calls the followers endpoint and uses the
     * OtherFollowerList bean.
     */
    public int reqOtherUserFollowerList(long uid, int page, int size){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("page", "" + page);
    	params.put("size", "" + size);
    	params.put("targetUid", "" + uid);
    	return get("http://api.example/user/otherFollowerList", params, null, new OtherFollowerList(uid));
    }
    /**
     * 根据UID请求其用户信息
     * @param uid  主播ID
     */
    public void reqRoomUserInfo(long uid, String fields){
    	// Builds the same request as reqUserInfo and only adds a debug log line. Both methods
    	// discard the value that get returns.
    	LogUtils.d(TAG, "CLASS reqOtherUserInfo(),RUN...");
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("guagua_id", "" + uid);
    	// TextUtils.isEmpty is true for both null and "", so in either case the fields key is left
    	// out of the request.
    	if (!TextUtils.isEmpty(fields))
    		params.put("fields", fields);
    	get("http://api.example/user/v2/getuserinfo.do", params, null, new RoomUserInfo());
    }
    
    /**
     * 根据UID请求用户信息
     * @param uid  主播ID
     */
    public void reqUserInfo(long uid, String fields){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("guagua_id", "" + uid);
    	// Same rule as in reqRoomUserInfo: the fields key is only sent when it holds text.
    	if (!TextUtils.isEmpty(fields))
    		params.put("fields", fields);
    	get("http://api.example/user/v2/getuserinfo.do", params, null, new RoomUserInfo());
    }
    
    /**
     * 根据uid获取其上次直播标题等信息
     * @param uid
     */
	public void reqRoomLastLive(long uid) {
		LogUtils.d(TAG, "CLASS reqOtherUserInfo(),RUN...");
    	Map<String, String> params = new HashMap<String, String>();
    	// This endpoint takes the key "uid", not guagua_id. The uid is also handed to the
    	// LastLiveInfo bean.
    	params.put("uid", "" + uid);
    	get("http://api.example/user/lastLive", params, null, new LastLiveInfo(uid));
	}

	public int praise(){
		// Requests the bare base URL with a null parameter map and no other parameters.
		return get("http://api.example/", null, null, new Praise());
	}
    
    /**
     * 是否可以直播
     */
	public void reqCanLive() {
		// The call is recorded through Monitor.log before the request is sent. The parameter map
		// stays empty.
		Monitor.log("RoomRequest::reqCanLive");
		Map<String, String> params = new HashMap<String, String>();
		get("http://api.example/index/isreadymic.do", params, null, new CanLiveResolve());
	}

	/**
	 * 用户举报
	 * @param anchorId 主播id
	 * @param roomId 房间id
	 */
	public void reqReport(long anchorId, int roomId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("aid", String.valueOf(anchorId));
		params.put("rid", String.valueOf(roomId));
		// The openid and webToken are read from the LiveSDKManager singleton when the request is
		// built, so they reflect the login state at that moment. The request goes out as a POST.
		params.put("openid", LiveSDKManager.getInstance().getOpenId());
		params.put("webToken", LiveSDKManager.getInstance().getWebToken());
		post("http://api.example/user/report", params, null, new UserReportResolve());
	}
	
	/**
	 * 更新直播标题
	 * @param room_id
	 * @param title
	 */
	public void upLoadLiveRoomTitle(int room_id, String title){
		Map<String, String> params = new HashMap<String, String>();
		// The room id is sent as decimal text and the title as given, through a POST to
		// mobinfo.do.
		params.put("room_id", String.valueOf(room_id));
		params.put("title", title);
		post("http://api.example/index/mobinfo.do", params, null, new LiveNameUpload());
	}
	
	public void sendExchangeGold(Long guagua_id, String peas) {
		Map<String, String> params = new HashMap<String, String>();
		// String.valueOf on a Long object gives "null" when the Long is null rather than throwing
		// an exception. The peas count is sent under the key "count".
		params.put("guagua_id", String.valueOf(guagua_id));
		params.put("count", peas);
		post("http://api.example/user/changepeas2coins.do", params, null, new UserBalance());

	}
	public void sendWXPayOrderRequest(String used_uid, String agentId, String payType , String rmbAmount, String goodsId) {
		Map<String, String> params = new HashMap<String, String>();
		// Each value has the literal suffix "wxcheck" appended and is then encoded with
		// DESUtil.encode using the same key string. A null argument becomes "nullwxcheck" before
		// it is encoded.
		params.put("used_uid", DESUtil.encode("YOUR_DES_KEY", (used_uid + "wxcheck")));
		params.put("payType", DESUtil.encode("YOUR_DES_KEY", (payType + "wxcheck")));
		params.put("rmbAmount", DESUtil.encode("YOUR_DES_KEY", (rmbAmount + "wxcheck")));
		
		// agentId is optional: when it is null or empty, the key is left out of the request. The
		// other three values are always sent.
		if(!TextUtils.isEmpty(agentId)){
			params.put("agentId", DESUtil.encode("YOUR_DES_KEY", (agentId + "wxcheck")));
		}
		get(ChangeURLConstant.URL_GET_WXPAY_ORDER, params, null, new WXPayOrder());
	}


	public void sendUserList(String guaguaIds, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		// guaguaIds is one string passed through as it is, so joining several ids is up to the
		// caller.
		params.put("guagua_ids", guaguaIds);
		get("http://api.example//user/getusercommoninfo.do", params, null, new UserListFace());
	}
	
	public void sendAnchorList(String guaguaIds, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		// Same parameters as sendUserList, but sent to the multi-user endpoint that includes
		// relations, with the Anchor bean.
		params.put("guagua_ids", guaguaIds);
		get("http://api.example/user/getmultiuserinfowithrelation.do", params, null, new Anchor());
	}

	// 房间详情
	public void sendRoomDetail(int room_id) {
		Map<String, String> params = new HashMap<String, String>();
		// The room id is sent as decimal text, and the result goes to RoomDetailInfo.
		params.put("room_id", String.valueOf(room_id));
		get("http://api.example/room/getroominfo.do", params, null, new RoomDetailInfo());
	}

	// 直播间举报
	public void sendRoomReport(int roomId, int reportType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("room_id", String.valueOf(roomId));
		// The report type is sent as a number. This request is given null in place of a response
		// bean.
		params.put("report_type", String.valueOf(reportType));
		get("http://api.example/room/reportroom.do", params, null, null);
	}

	// 直播间收藏
	public void sendFavorite(int roomId) {
		Map<String, String> params = new HashMap<String, String>();
		// sendFavorite and sendCancleFavorite differ only in the endpoint and in which
		// RoomBaseBean nested class is passed.
		params.put("room_id", String.valueOf(roomId));
		get("http://api.example/room/addroom.do", params, null,
				new RoomBaseBean.Favorite());
	}

	// 取消直播间收藏
	public void sendCancleFavorite(int roomId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("room_id", String.valueOf(roomId));
		get("http://api.example/room/cancelroom.do", params, null,
				new RoomBaseBean.CancleFavorite());
	}

		/**
	 * 获取服务器信息
	 * 
	 * @param servertype
	 */
	public void getServerList(String servertype) {
		Map<String, String> params = new HashMap<String, String>();
		// The server type is posted as given, and the answer goes to CqsService.
		params.put("servertype", servertype);
		// 参数随请求发送
		post("http://api.example/system/v2/getserver.do", params, null, new CqsService());
	}

	/**
	 * 添加关注房间
	 * 
	 * @param roomId
	 */
	public void followRoom(String roomId) {
		Map<String, String> params = new HashMap<String, String>();
		// The room-follow methods take roomId as a String and post it as it is. No number
		// conversion happens, so the caller decides the format.
		params.put("room_id", roomId);
		post("http://api.example/room/addfwroom.do", params, null, new FollowRoom());
	}

	/**
	 * 是否已关注房间
	 * 
	 * @param roomId
	 */
	public void isFollowRoom(String roomId) {
		Map<String, String> params = new HashMap<String, String>();
		// Posts the room id to the check endpoint, and the result goes to ISFollowRoom.
		params.put("room_id", roomId);
		post("http://api.example/room/isfwroom.do", params, null,
				new ISFollowRoom());
	}

	/**
	 * 取消关注房间
	 * 
	 * @param roomId
	 */
	public void cencelFwRoom(String roomId) {
		Map<String, String> params = new HashMap<String, String>();
		// Posts the room id to cancelfwroom.do, and the result goes to CancelFollowRoom.
		params.put("room_id", roomId);
		post("http://api.example/room/cancelfwroom.do", params, null,
				new CancelFollowRoom());
	}

	// 分享日志
	public void shareLog(String anthorId, String roomId, String platid) {
		Map<String, String> params = new HashMap<String, String>();
		// The anchor id is sent under the key target_guagua_id, and platid is passed through as
		// given.
		params.put("target_guagua_id", anthorId);
		params.put("room_id", roomId);
		params.put("platid", platid);
		post("http://api.example/index/sharelog.do", params, null, new ShareLog());
	}
	
    public int reqUserTotalCoins(long guagua_id){
    	Map<String, String> params = new HashMap<String, String>();
    	// Returns the value from get, like the other int methods, instead of discarding it.
    	params.put("guagua_id", "" + guagua_id);
        return get("http://api.example/user/totalcoins.do", params, null, new UserTotalCoin());
    }

	/**
	 * 禁言、踢人、封禁
	 */
	public void reqLimitUser(int forbtype, String detail, long targetUid, int roomid, long anchorid) {
		
		Map<String, String> params = new HashMap<String, String>();
		// The forbtype number is sent as text, and the server reads it to choose the action. The
		// doc lists mute, kick and ban, but the numbers are not given here.
		params.put("forbtype", "" + forbtype);
		params.put("detail", detail);
		params.put("target_guagua_id", "" + targetUid);
		params.put("roomid", "" + roomid);
		params.put("anchorid", "" + anchorid);
		// All five values are posted together to forbidden.do, with the target user given as
		// target_guagua_id.
		post("http://api.example/system/forbidden.do", params, null, new LimitUserBean());
	}
	
	/**
	 * 获取任务列表
	 */
	public void reqTaskList() {
		
		// A map is created here, but get is called with null parameters, just as in reqTaskSate.
		Map<String, String> params = new HashMap<String, String>();
		get("http://api.example//activity/userJobList.do", null, null, new UserTaskResolve());
	}
	
	/**
	 * 请求任务是否完成，是否领取字段
	 */
	public void reqTaskSate() {
		get("http://api.example//activity/userJobStatus.do", null, null, new UserTaskSate());
	}

	/**
	 * 领取任务奖励
	 * @param taskId
	 * @param taskType
	 */
	public void getTaskForward(String taskId, int taskType) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		// The task type int is sent under the key newcomperOrEveryday.
		params.put("newcomperOrEveryday", "" + taskType);
		get("http://api.example//activity/acceptJobprize.do", params, null, new GetTaskForwardResolve());
	}

	public void getAnchorMedalList(long anchorId, int medalType) {
		Map<String, String> params = new HashMap<String, String>();
		// Both values are posted as decimal text to userMedalList.do.
		params.put("medal_type", "" + medalType);
		params.put("anchor_id", "" + anchorId);
		post("http://api.example/activity/userMedalList.do", params, null, new AnchorMedalList());
	}
	
	public void getAnchorMedalDetail(long taskId, long anchorId) {
		Map<String, String> params = new HashMap<String, String>();
		// The task id and anchor id are posted to request the medal task detail.
		params.put("task_id", "" + taskId);
		params.put("anchor_id", "" + anchorId);
		post("http://api.example/activity/anchorMedalTaskDetail.do", params, null, new AnchorMedalDetailList());
	}

	/**
	 * 佩戴勋章
	 * @param taskid
	 * @param medalType
	 * @param uid
	 */
	public void wearMedal(long taskid, int medalType, long uid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("task_id", "" + taskid);
		// The uid argument is sent under the key anchor_id.
		params.put("anchor_id", "" + uid);
		params.put("medal_type", "" + medalType);
		post("http://api.example/activity/userMedalWear.do", params, null, new MedalWearBean());
	}
	
    /**
     * h5用户关注
     * @param targetUid 被关注UID
     */
    public int reqWebFollow(long targetUid){
    	LogUtils.d(TAG, "CLASS RoomRequest,FUNC reqFollow(),targetUid:" + targetUid);
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("guagua_id", String.valueOf(targetUid));
    	// Web follows always send target_vtype "7" and business_type "1", and they call
    	// my/addfw.do rather than the my/v2/addfw.do used by reqFollow.
    	params.put("target_vtype", "7");
    	params.put("business_type", "1");
    	return get("http://api.example/my/addfw.do", params, null, new WebFollow());
    }
    
    /**
     * h5用户取消关注
     * @param targetUid 被关注UID
     */
    public int cancelWebFollow(long targetUid){
    	LogUtils.d(TAG, "CLASS RoomRequest,FUNC reqFollow(),targetUid:" + targetUid);
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("guagua_id", String.valueOf(targetUid));
    	// Uses the same cancel endpoint as cancelFollow, but the result goes to WebFollow.
    	return get("http://api.example/my/cancelfw.do", params, null, new WebFollow());
    }
    
    /**
     * h5对其他人(A)关注
     * @param targetUid 被关注UID
     */
    public int reqPersonalOtherFollow(long targetUid){
    	LogUtils.d(TAG, "CLASS RoomRequest,FUNC reqFollow(),targetUid:" + targetUid);
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("guagua_id", String.valueOf(targetUid));
    	// Only guagua_id is sent to addfw.do, with neither target_vtype nor business_type, and the
    	// result goes to PersonalOtherInfoFollow.
    	return get("http://api.example/my/addfw.do", params, null, new PersonalOtherInfoFollow());
    }
    
    /**
     * h5对其他人(A)取消关注
     * @param targetUid 被关注UID
     */
    public int cancelPersonalOtherFollow(long targetUid){
    	LogUtils.d(TAG, "CLASS RoomRequest,FUNC reqFollow(),targetUid:" + targetUid);
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("guagua_id", String.valueOf(targetUid));
    	// Uses the same endpoint and Follow bean as cancelFollow.
    	return get("http://api.example/my/cancelfw.do", params, null, new Follow());
    }

	/**
	 * 获取充值列表
	 */
	public void reqPayList() {
		Map<String, String> params = new HashMap<String, String>();
		// The current time in milliseconds is sent as timestamp, so the query string changes on
		// every call.
		params.put("timestamp", "" + System.currentTimeMillis());
		get("http://api.example/system/getpaylist.do", params, null, new PayListBean());
	}
	
	/**
	 * 获取连线数据
	 */
	public void reqFinishLinkData(){
		// Called with an empty parameter map, and the result goes to LinkAnchorBean.
		Map<String, String> params = new HashMap<String, String>();
		get("http://api.example/index/linkcloselist.do", params, null, new LinkAnchorBean());
	}

	/**
	 * 清除未处理通信记录
	 */
	public void reqClearLinkRecord(){
		// Called with an empty parameter map, and the result goes to ClearLinkRecordBean.
		Map<String, String> params = new HashMap<String, String>();
		get("http://api.example/notice/clearcall.do", params, null, new ClearLinkRecordBean());
	}

	/**
	 * 添加评价
	 */
	public void reqAddappr(String guagua_id, String eval){
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", guagua_id);
		// The evaluation text is sent as given together with the target user id.
		params.put("eval", eval);
		get("http://api.example/my/addappr.do", params, null, new AddapprBean());
	}

	/**
	 * 添加印象标签
	 */
	public void reqAddImpr(String guagua_id, String tagids){
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", guagua_id);
		// tagids is one string passed through as it is, so the caller builds the id list.
		params.put("tagids", tagids);
		get("http://api.example/my/addimpr.do", params, null, new AddImprBean());
	}
	/**
	 * 请求奇秀人员信息
	 * @param userIds 以分隔符结尾的用户id串，末尾字符会被去掉
	 */
	public void reqQiQiUserInfo(String userIds){
		// Runs only when the string has at least two characters. The last character is then
		// dropped and the rest is put inside brackets in the URL, so "12,34," is sent as
		// userIds=[12,34]. An empty string or a one-character string sends no request, and a null
		// string throws a NullPointerException.
		if(userIds.length() - 1 > 0)
			get(String.format("http://info.example/cgi/user/infos?appid=YOUR_APP_ID&userIds=[%s]", userIds.substring(0,userIds.length() - 1)), null, null, new UserDetailInfoList());
	}
	/**
	 * 获取话题列表
	 */
	public void reqTopicInfo(){
		get("http://api.example/room/gettopiclist.do", null,null ,new TopicInfo());
	}

}
