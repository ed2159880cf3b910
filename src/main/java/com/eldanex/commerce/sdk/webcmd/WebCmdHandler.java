/*
 * Lists every action a web command can ask the app to perform, from entering rooms and pages to
 * recharge, gifts, sharing, following and scroll notices. An implementation must supply all of
 * them, and DefaultWebCmdHandler leaves many empty.
 */
package com.eldanex.commerce.sdk.webcmd;

import android.util.SparseArray;

public interface WebCmdHandler {

	/**
	 * enterRoom, enterWeb and enterRecharge each come in two overloads, and implementations may
	 * act on only one of them.
	 */
	public void enterRoom(String roomId);
	public void enterRoom(String roomId , String roomName , String roomFace ,String activityId);
	public void enterLiveRoom(String userId ,String activityId);
	public void onClickUser(String userId, String userName,String x, String y);
    public void enterHalfWeb(String url);
    public void enterWeb(String url);
    public void enterWeb(String url,String activityId);
    public void enterNobility();
    public void enterOutWeb(String url,String activityId);


	public void buyTicket(String roomId, String coin, String goodId); //购票界面
	public void playVideo(String url); //播放视频
    public void refreshPackageGift(); //背包礼物刷新
    public void popGiftDialog(); //弹出礼物栏
    public void onWebRechargePay(String pay_type, String pay_status); // web活动充值回调
    public void starCrowdFunding(String anchorid, String money, String crowdfunding, String round, String paytype);
    public void enterRecharge(int fromID);
    public void enterRecharge(String agentId, String rechargeType,String rechargeHmac, String activityId, String orderfee);

    public void enterSearch(String key);

	/**
	 * openSweepstake and enterSweepStake are separate entries; DefaultWebCmdHandler routes the
	 * first to the second.
	 */
	public void openSweepstake();
	public void closePage();
	public void onRechargePayByClient(String payType, String oderfee, String oemid, String type);
	public void enterGoldBear(); //金熊大赛入口
	public void openRPIntroduceDialog(); //抢票红包说明
    public void findAnchor(); //找主播
    /**
     * Receives the share values keyed by int codes rather than as separate arguments.
     */
    public void share(SparseArray<String> datas); //分享
    public void handlHalfWeb(int state,String url);//半页面


    public void onEnterLogin(); //登录
    public void onEnterRegister(); //注册
	public void showRequestSongDialog(); //显示点歌单
	public void enterNewMission(int missionId); //获取新的积分收益活动
	public void changeTab(int tabIndex, String bannerUrl);//更改tab栏显示
	public void turnPersonalPageActivity(long mUid, int mWhere);//个人主页
	public void followUser(long mUid);//关注
	public void cancelFollowUser(long mUid);//取消关注
	public void enterSweepStake();

    public void goBackWebView();

	public void endScroll();

	public void startScroll();
}
