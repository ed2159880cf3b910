/*
 * Builds and sends the app's HTTP requests to its backend, covering login and account binding,
 * home and square listings, banners, search, profiles, anchor certification, follows, balances,
 * rankings, view history, feedback and device reporting. Nearly every public method fills a new
 * string map with parameters, picks an endpoint and passes both, with a newly built response
 * object, to the inherited get or post. The response object's type decides how the reply is parsed
 * and delivered. Many methods read the current session from UserManager and app-wide values from
 * LiveApplication instead of taking them as arguments. One method skips the inherited transport,
 * opens its own HttpURLConnection and publishes the parsed reply on the event bus.
 */
package com.eldanex.commerce.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.ActCurrent;
import com.eldanex.commerce.bean.ActHistory;
import com.eldanex.commerce.bean.ActivityRank;
import com.eldanex.commerce.bean.AnchorCertificationEditEvent;
import com.eldanex.commerce.bean.AnchorCertificationEvent;
import com.eldanex.commerce.bean.AnchorCertificationImgDelEvent;
import com.eldanex.commerce.bean.AnchorFollow;
import com.eldanex.commerce.bean.AnchorImpressionEvent;
import com.eldanex.commerce.bean.AnchorInfoEvent;
import com.eldanex.commerce.bean.AnchorStatusInfo;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.bean.BannerDataV3;
import com.eldanex.commerce.bean.BannerResolve;
import com.eldanex.commerce.bean.BaseBean;
import com.eldanex.commerce.bean.BindPhoneBean;
import com.eldanex.commerce.bean.BlackList;
import com.eldanex.commerce.bean.BrowseHistoryBean;
import com.eldanex.commerce.bean.ChangePhoneBean;
import com.eldanex.commerce.bean.ChannelBean;
import com.eldanex.commerce.bean.CleanIncomeDetailsBean;
import com.eldanex.commerce.bean.CleanLookHisBean;
import com.eldanex.commerce.bean.CloseRankListBean;
import com.eldanex.commerce.bean.ContributionDailyRank;
import com.eldanex.commerce.bean.ContributionRank;
import com.eldanex.commerce.bean.ContributionTotalRank;
import com.eldanex.commerce.bean.FeedBackBean;
import com.eldanex.commerce.bean.FirstDoBean;
import com.eldanex.commerce.bean.FootprintPrvPhotoBean;
import com.eldanex.commerce.bean.ForgetScretBean;
import com.eldanex.commerce.bean.GiftCabinetListBean;
import com.eldanex.commerce.bean.GlobalConfigBean;
import com.eldanex.commerce.bean.IMUserInfo;
import com.eldanex.commerce.bean.IMUserParse;
import com.eldanex.commerce.bean.IncomeDetailsListBean;
import com.eldanex.commerce.bean.InitBean;
import com.eldanex.commerce.bean.LevelCfgResovle;
import com.eldanex.commerce.bean.LinkStautsBean;
import com.eldanex.commerce.bean.LiveAnchorResolve;
import com.eldanex.commerce.bean.LiveBannerV3;
import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.bean.MessageCode;
import com.eldanex.commerce.bean.MineCloseRankListBean;
import com.eldanex.commerce.bean.ModifyUserInfo;
import com.eldanex.commerce.bean.MyAnchorInfoEvent;
import com.eldanex.commerce.bean.MyFocus;
import com.eldanex.commerce.bean.NoReqDataBean;
import com.eldanex.commerce.bean.OrderRoom;
import com.eldanex.commerce.bean.ParcelGiftShow;
import com.eldanex.commerce.bean.ParcelRecvGift;
import com.eldanex.commerce.bean.PhoneBindLoginResult;
import com.eldanex.commerce.bean.PhoneBindResult;
import com.eldanex.commerce.bean.PhoneBindState;
import com.eldanex.commerce.bean.PublicBeanModel;
import com.eldanex.commerce.bean.PushRuleState;
import com.eldanex.commerce.bean.PushRuleStateA;
import com.eldanex.commerce.bean.QueryRegisterBean;
import com.eldanex.commerce.bean.QuickRegisterBean;
import com.eldanex.commerce.bean.QuickRegisterMessageCode;
import com.eldanex.commerce.bean.QuickRegisterUserBean;
import com.eldanex.commerce.bean.RankModel;
import com.eldanex.commerce.bean.RegistResult;
import com.eldanex.commerce.bean.RoomModel;
import com.eldanex.commerce.bean.RoomModel2;
import com.eldanex.commerce.bean.RsIMToken;
import com.eldanex.commerce.bean.SearchPromptResolve;
import com.eldanex.commerce.bean.SearchResultResole;
import com.eldanex.commerce.bean.SensitiveLibResolve;
import com.eldanex.commerce.bean.SetupResult;
import com.eldanex.commerce.bean.ShuzilmBean;
import com.eldanex.commerce.bean.SignInResolve;
import com.eldanex.commerce.bean.SignListResolve;
import com.eldanex.commerce.bean.SquareActivityResolve;
import com.eldanex.commerce.bean.SquareRecommendBean;
import com.eldanex.commerce.bean.TypeRoom;
import com.eldanex.commerce.bean.UpdateDataInfo;
import com.eldanex.commerce.bean.UploadAchorResult;
import com.eldanex.commerce.bean.UserLevelInfo;
import com.eldanex.commerce.bean.UserRatingEvent;
import com.eldanex.commerce.bean.VerCodeBean;
import com.eldanex.commerce.bean.WeekStarGift;
import com.eldanex.commerce.bean.WeekStarRank;
import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.lib.utils.DESUtil;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PhoneHelper;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.CallListBean;
import com.eldanex.commerce.sdk.bean.CallRecordDeleBean;
import com.eldanex.commerce.sdk.bean.CqsService;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.IMUserBalance;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.RsCheckSecretPhotos;
import com.eldanex.commerce.sdk.bean.RsScratchSecretPhoto;
import com.eldanex.commerce.sdk.bean.RsSecretPhotos;
import com.eldanex.commerce.sdk.bean.ShareLog;
import com.eldanex.commerce.sdk.bean.SystemMessage;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.qiqi.RsLoginQiQi;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.utils.GsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-request fields, so one instance can issue any number of calls: each method
 * allocates its own parameter map and response object. Some methods pass null instead of a map,
 * which leaves it to the base class to handle a request with no parameters. Implementing the
 * constant interface puts its constants in scope without qualification.
 */
public class HomeRequest extends BaseRequest implements ApiConstant {
  /**
   * Tag for the debug and error log lines written by the methods below.
   */
  private static final String TAG = "HomeRequest";

  /**
   * 诸葛登录
   * 
   * @param account
   * @param pwd
   * @param imgcode
   */
  public void accountLogin(String account, String pwd, String imgcode) {
    // The account goes under the key "guagua_id" and the password is sent unchanged, unlike the
    // registration and reset methods below, which DES-encode it first.
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", account);
    params.put("password", pwd);
    // The image code adds two entries, the marker "fields"="imgcode" and the code itself; a null
    // code sends only the account and password, e.g. ("1001", "pw", null) yields a two-entry map.
    if (imgcode != null) {
      params.put("fields", "imgcode");
      params.put("imgcode", imgcode);
    }

    // Uses the HTTPS host, as does loginPeriod; LoginResolve also handles the replies of
    // sendThridBindLogin and loginPeriod, so all three login paths share one handler.
    post("https://secure.liveapp.example/user/login.do", params, null, new LoginResolve());
  }

  /**
   * =========================请求api start =============================
   */

  /**
   * 请求第三方绑定登录接口
   * 
   * @param access_token
   * @param expires_in
   * @param openid
   * @param platyId
   */
  public void sendThridBindLogin(String access_token, long expires_in, String openid, int platyId,
      String unionid, String faceurl) {
    // Every argument is put even when null, because HashMap accepts null values; how a null entry
    // is sent is left to the base request.
    Map<String, String> params = new HashMap<String, String>();
    params.put("accessToken", access_token);// 授权码
    params.put("tokenExpir", String.valueOf(expires_in));// 授权码过期时间 (s为单位)
    params.put("openId", openid);// 用于第三方官网绑定到诸葛id 用于微信和QQ
    params.put("partyid", String.valueOf(platyId));// 0:qq 1:微信
    // The fixed OEM id 77 is also sent as text by getChannelID, getSetUpChannelID and reqDulog, so
    // a change here has to be made in all four.
    params.put("oemid", String.valueOf(77));// oem_id
    params.put("unionid", unionid);// openId和unionid必须有一个，用于第三方官网绑定到诸葛id。目前用于微信
    params.put("faceurl", faceurl);// 用户头像
    post("http://mobile.liveapp.example/user/bindinfo.do", params, null, new LoginResolve());
  }

  /**
   * 请求初始化接口
   */
  public void requestInitialize() {
    // Passes an empty map rather than null, so the base get receives a parameter object it can
    // iterate; getSignList passes null for the same kind of parameterless call.
    Map<String, String> params = new HashMap<String, String>();
    get("http://mobile.liveapp.example/system/init.do", params, null, new InitBean());
  }

  /**
   * 补登录接口
   * 
   * @param meck
   */
  public void loginPeriod(String meck) {
    Map<String, String> params = new HashMap<String, String>();
    // The caller's value travels under the key "mcheck"; only the key spelling links it to the
    // server field.
    params.put("mcheck", meck);
    get("https://secure.liveapp.example/user/loginperiod.do", params, null, new LoginResolve());
  }

  // ===================================================首页请求 start=============================================================================
  // 获取签到活动列表
  public void getSignList() {
    get("http://mobile.liveapp.example/activity/showsignin.do", null, null, new SignListResolve());
  }

  // 签到活动
  public void SignIn(String goodsId, String baseGoodsId, String id) {
    // The sign-in record id is sent under the key "singin_id" as spelled; the goods ids are passed
    // through as strings without checks.
    Map<String, String> params = new HashMap<String, String>();
    params.put("goods_id", goodsId);
    params.put("base_goods_id", baseGoodsId);
    params.put("singin_id", id);
    get("http://mobile.liveapp.example/activity/drawsignin.do", params, null, new SignInResolve());
  }

  /***
   * 请求首页数据
   * 
   * @param type hot new follow
   * @param page 页码
   * @param anchorResolve
   */
  private void reqAnchorList(String type, int page, HomeAnchorResolve anchorResolve) {
    // Shared builder for the hot, new and auto-refresh follow hall lists; the caller picks both
    // the list type and the resolver subclass that will parse it.
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", type);
    params.put("page", String.valueOf(page));
    // The current user id from UserManager is turned into text by appending "", so the id is read
    // at call time, not when the object is created.
    params.put("userid", UserManager.getUserID() + "");
    get("http://mobile.liveapp.example/index/halllist.do", params, null, anchorResolve);
  }

  /***
   * 请求首页关注数据
   */
  public void reqAttentionList(String pagesize) {
    // Sends the current user id as "guagua_id" and the caller's page size as given; the reply uses
    // the same Follow resolver as the hall follow list.
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", UserManager.getUserID() + "");
    params.put("pagesize", pagesize);
    get("http://mobile.liveapp.example/room/getfwroomlist.do", params, null, new HomeAnchorResolve.Follow());
  }

  /***
   * 请求banner
   * 
   * @param type 传入index表示大厅轮播图，room表示房间轮播图
   */
  public void reqBanner(String type) {
    Map<String, String> params = new HashMap<String, String>();
    // Both branches call the same v3 banner endpoint with the same parameters and differ only in
    // the resolver, HotBanner for "index" and RoomBanner for "room".
    params.put("type", type);
    // Any other type sends no request at all, and a null type throws NullPointerException because
    // equals is called on the argument.
    if (type.equals("index")) {
      get("http://mobile.liveapp.example/activity/v3/getbanner.do", params, null, new BannerResolve.HotBanner());
    } else if (type.equals("room")) {
      get("http://mobile.liveapp.example/activity/v3/getbanner.do", params, null, new BannerResolve.RoomBanner());
    }
  }

  /***
   * 请求活动数据
   * 
   * @param page
   */
  public void reqCurrentActivity(int page) {
    // "history"="0" selects current activities; reqHistroyActivity sends "1" to the same endpoint
    // and parses with ActHistory instead of ActCurrent.
    Map<String, String> params = new HashMap<String, String>();
    params.put("page", String.valueOf(page));
    params.put("history", "0");
    get("http://mobile.liveapp.example/activity/v2/getactivity.do", params, null, new ActCurrent());
  }

  public void reqHistroyActivity(int page) {
    // Same endpoint and page handling as reqCurrentActivity; only the history flag and the
    // response object differ.
    Map<String, String> params = new HashMap<String, String>();
    params.put("page", String.valueOf(page));
    // 表示历史活动
    params.put("history", "1");
    get("http://mobile.liveapp.example/activity/v2/getactivity.do", params, null, new ActHistory());
  }

  /**
   * Square activities use the v3 activity path and send no history flag, only the page.
   */
  public void reqSquareActivity(int page) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("page", String.valueOf(page));
    get("http://mobile.liveapp.example/activity/v3/getactivity.do", params, null, new SquareActivityResolve());
  }

  /**
   * Same parameters and endpoint as reqAnchorList plus "flush"="true"; reqAnchorListFollow routes
   * here when the caller asks for a forced refresh.
   */
  private void reqForceAnchorList(String type, int page, HomeAnchorResolve anchorResolve) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", type);
    params.put("page", String.valueOf(page));
    params.put("userid", UserManager.getUserID() + "");
    // 强制刷新
    params.put("flush", "true");
    get("http://mobile.liveapp.example/index/halllist.do", params, null, anchorResolve);
  }

  /**
   * 请求热门主播
   * 
   * @param page
   */
  public void reqAnchorListHot(int page) {
    // Non-positive pages are clamped before the request is built: page 0 or -3 is sent as "1",
    // page 4 as "4".
    if (page <= 0) {
      page = 1;
    }
    reqAnchorList("hot", page, new HomeAnchorResolve.Hot());
  }

  public void reqAnchorListNew(int page) {
    // The page is passed through unchanged, so page 0 reaches the hall list as "0".
    reqAnchorList("new", page, new HomeAnchorResolve.New());
  }

  /**
   * 请求推荐房间
   */
  public void reqAnchorListRoom() {
    // Fixed page size "10" and no page number, so each call asks for the first ten recommended
    // rooms; the reply goes to a RoomModel whose type field is left at its default.
    Map<String, String> params = new HashMap<String, String>();
    params.put("pagesize", "10");

    get("http://mobile.liveapp.example/index/roomlist.do", params, null, new RoomModel());
  }

  /**
   * 请求关注列表，isAuto为false时强制刷新
   * 
   * @param page
   * @param isAuto
   */
  public void reqAnchorListFollow(int page, boolean isAuto) {
    // 自动刷新
    if (isAuto) {
      // isAuto true takes the plain hall list, false takes the forced variant with "flush"; both
      // parse the reply with a new HomeAnchorResolve.Follow.
      reqAnchorList("follow", page, new HomeAnchorResolve.Follow());
    } else {
      // 强制刷新
      reqForceAnchorList("follow", page, new HomeAnchorResolve.Follow());
    }
  }

  /**
   * 搜索自动联想
   * 
   * @param key
   */
  public void reqSearchAutoPrompt(String key) {
    // User id, open id and access token are read from UserManager at call time and sent with the
    // key; the same key is also given to SearchPromptResolve when the response object is built.
    Map<String, String> params = new HashMap<String, String>();
    // 顶部搜索功能增加了authenticate参数
    params.put("userid", String.valueOf(UserManager.getUserID()));
    params.put("openid", UserManager.getOpenId());
    params.put("accesstoken", UserManager.getAccessToken());
    params.put("key", key);
    post("http://mobile.liveapp.example/index/v2/autopop.do", params, null, new SearchPromptResolve(key));
  }

  /**
   * 搜索结果
   * 
   * @param key
   */
  public void reqSearch(String key, int page) {
    // Same authentication fields as reqSearchAutoPrompt, posted to the v3 result list endpoint;
    // the key is also given to SearchResultResole.
    Map<String, String> params = new HashMap<String, String>();
    // 顶部搜索功能增加了authenticate参数
    params.put("userid", String.valueOf(UserManager.getUserID()));
    params.put("openid", UserManager.getOpenId());
    params.put("accesstoken", UserManager.getAccessToken());

    // The caller chooses the page, while the page size is fixed at "100".
    params.put("page", String.valueOf(page));
    params.put("size", "100");
    params.put("key", key);
    post("http://mobile.liveapp.example/index/v3/resultlist.do", params, null, new SearchResultResole(key));
  }

  // =======================================================首页请求 end ======================================================================

  // =======================================================我的信息请求 start ======================================================================

  /**
   * 获取用户信息
   * 
   * @param guaguaId 用户id
   * @param fields 用于区分是否需要密保信息,详见接口文档
   */
  public void reqUserInfo(long guaguaId, String fields) {
    // Shares the getuserinfo endpoint with reqIMUserInfo, reqUserLevelInfo, reqAnchorUserInfo and
    // reqQuickRegisterUserInfo; these differ only in the id's type and the response object built
    // for the reply.
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", guaguaId + "");
    // TextUtils.isEmpty treats null and "" alike, so either one leaves "fields" out of the request
    // entirely.
    if (!TextUtils.isEmpty(fields)) {
      params.put("fields", fields);
    }
    get("http://mobile.liveapp.example/user/v2/getuserinfo.do", params, null, new AppLiveUserInfo());
  }

  /**
   * qiqiIM获取用户信息
   * 
   * @param guaguaId 用户id
   * @param fields 用于区分是否需要密保信息,详见接口文档
   */
  public void reqIMUserInfo(String guaguaId, String fields) {
    Map<String, String> params = new HashMap<String, String>();
    // The id is taken as a string and sent as given, with no conversion, unlike reqUserInfo, which
    // converts a long.
    params.put("guagua_id", guaguaId);
    if (!TextUtils.isEmpty(fields)) {
      params.put("fields", fields);
    }
    get("http://mobile.liveapp.example/user/v2/getuserinfo.do", params, null, new IMUserInfo());
  }

  // 修改用户信息
  public void reqSaveUserInfo(String guagua_name_new, String guagua_signature_new,
      String guagua_gender_new) {
    // Debug trace on entry only; it logs no parameter values.
    LogUtils.d(TAG, "CLASS HomeRequest,FUNC reqSaveUserInfo(),RUN...");

    // type reaches ModifyUserInfo and starts at 1; a name or signature leaves it at 1, while a
    // non-empty gender sets it to 2 whatever else is present, e.g. name "A" plus gender "1" gives
    // type 2.
    int type = 1;
    Map<String, String> params = new HashMap<String, String>();
    // "r" carries the current time in milliseconds, so every call has one parameter value that
    // differs from the last; with all three fields empty only "r" is sent and type stays 1.
    params.put("r", System.currentTimeMillis() + "");
    if (!TextUtils.isEmpty(guagua_name_new)) {
      params.put("guagua_name_new", guagua_name_new);
      type = 1;
    }
    if (!TextUtils.isEmpty(guagua_signature_new)) {
      params.put("guagua_signature_new", guagua_signature_new);
      type = 1;
    }
    // Checked last on purpose in the sequence: because this assignment runs after the other two,
    // gender wins the type whenever it is present.
    if (!TextUtils.isEmpty(guagua_gender_new)) {
      params.put("guagua_gender_new", guagua_gender_new);
      type = 2;
    }

    post("http://mobile.liveapp.example/user/modifyuserinfo.do", params, null, new ModifyUserInfo(type));
  }

  public void reqBlackList(int page, int size) {
    LogUtils.d(TAG, "CLASS HomeRequest,FUNC reqBlackList(),RUN...");

    // Sends the current user id with the caller's page and size, each converted to text by
    // appending "".
    Map<String, String> params = new HashMap<String, String>();
    params.put("userid", UserManager.getUserID() + "");
    params.put("page", page + "");
    params.put("size", size + "");
    get("http://mobile.liveapp.example/user/getMyBlackList", params, null, new BlackList());
  }

  /**
   * =======================================================我的信息请求 end
   * ====================================
   * ==================================
   */

  /**
   * 获取敏感词
   * 
   * @param timestamp
   */
  @SuppressWarnings("unused")
  public void reqGetSensitiveLib(long timestamp) {
    // The timestamp is sent as decimal text, e.g. 1500 becomes "1500"; the reply goes to
    // SensitiveLibResolve.
    Map<String, String> params = new HashMap<String, String>();
    params.put("timestamp", String.valueOf(timestamp));
    get("http://mobile.liveapp.example/setting/badWords", params, null, new SensitiveLibResolve());
  }

  public void doUpdate(String platform, String ver) {
    // Platform and version strings are sent unchanged; the reply is parsed by UpdateDataInfo.
    Map<String, String> requestParams = new HashMap<String, String>();
    requestParams.put("platform", platform);
    requestParams.put("ver", ver);
    get("http://mobile.liveapp.example/system/checkversion.do", requestParams, null, new UpdateDataInfo());
  }

  public void getServerList(String servertype) {
    Map<String, String> params = new HashMap<String, String>();
    // The server type string is posted as given and the reply parsed by CqsService.
    params.put("servertype", servertype);
    post("http://mobile.liveapp.example/system/v2/getserver.do", params, null, new CqsService());
  }

  /*------------------------------------渠道分析start-------------------------------------*/
  public void getChannelID(long uid) {
    // pcid is the device id held in LiveApplication.IMEI and channel comes from
    // LiveApplication.channel; both are read at call time.
    Map<String, String> params = new HashMap<String, String>();
    params.put("userid", uid + "");
    params.put("pcid", LiveApplication.IMEI);
    params.put("oemid", "77");
    params.put("product", "77");
    params.put("channel", LiveApplication.channel);
    // ChannelBean is built with 2 here and with 1 in getSetUpChannelID, so the response object
    // records which of the two channel calls produced the reply.
    post("http://mobile.liveapp.example/index/getchannel.do", params, null, new ChannelBean(2));
  }

  /*------------------------------------渠道分析end-------------------------------------*/

  public void getSetUpChannelID(int isUninstall) {
    Map<String, String> params = new HashMap<String, String>();
    // Same device, OEM, product and channel fields as getChannelID, but with the uninstall flag
    // instead of a user id.
    params.put("isuninstall", isUninstall + "");
    params.put("pcid", LiveApplication.IMEI);
    params.put("oemid", "77");
    params.put("product", "77");
    params.put("channel", LiveApplication.channel);
    post("http://mobile.liveapp.example/index/getsetupchannel.do", params, null, new ChannelBean(1));
  }

  /*------------------------------------系统通知start-------------------------------------*/
  public void getSystemMessage(int page) {
    Map<String, String> params = new HashMap<String, String>();
    // Page number sent as text; the reply is parsed by SystemMessage.
    params.put("page", page + "");
    get("http://mobile.liveapp.example/notice/getsysnoticelist.do", params, null, new SystemMessage());
  }

  /*------------------------------------系统通知end-------------------------------------*/

  /*------------------------------------home banner start-------------------------------------*/
  public void getHomeBanner() {
    get("http://mobile.liveapp.example/activity/v3/getbanner.do", null, null, new BannerDataV3());
  }

  /*------------------------------------home banner end-------------------------------------*/

  /*------------------------------------live banner start-------------------------------------*/
  public void getLiveBanner() {
    get("http://mobile.liveapp.example/activity/v3/getbanner.do", null, null, new LiveBannerV3());
  }

  /*------------------------------------live banner end-------------------------------------*/

  /*------------------------------------actrank start-------------------------------------*/
  public void getActivityRank(String actid, String roomid, String guagua_id) {
    // All three ids are strings sent unchanged under "actid", "roomid" and "guagua_id".
    Map<String, String> params = new HashMap<String, String>();
    params.put("actid", actid);
    params.put("roomid", roomid);
    params.put("guagua_id", guagua_id);
    get("http://mobile.liveapp.example/activity/getactrank.do", params, null, new ActivityRank());
  }

  /*------------------------------------actrank end-------------------------------------*/

  /*------------------------------------square start-------------------------------------*/
  /**
   * 请求广场房间列表
   * 
   * @param type
   * @param page
   */
  public void reqSquareRoomList(int type, int page) {
    Map<String, String> params = new HashMap<String, String>();
    // url starts as null and every branch of the if chain below assigns it, so get always receives
    // an endpoint.
    String url = null;
    RoomModel roomModel = new RoomModel();
    // The numeric type is stored on the response object before sending, so the reply carries which
    // list it came from.
    roomModel.type = type;
    // Type 1 requests the recommended room list without a page; type 2 and every other value use
    // the general room list and send the page, e.g. type 3 with page 2 sends page "2" to the room
    // list.
    if (type == 1) {
      url = "http://mobile.liveapp.example/room/recroomlist.do";
    } else if (type == 2) {
      params.put("page", String.valueOf(page));
      url = "http://mobile.liveapp.example/room/roomlist.do";
    } else {
      // 热播
      params.put("page", String.valueOf(page));
      url = "http://mobile.liveapp.example/room/roomlist.do";
    }
    get(url, params, null, roomModel);
  }

  public void reqSquareRoomList2(int type, int page, String requestTag) {
    Map<String, String> params = new HashMap<String, String>();
    String url = null;
    // Same routing as reqSquareRoomList, but the response object is also built with the page and
    // the caller's request tag.
    RoomModel2 roomModel = new RoomModel2(page, requestTag);
    roomModel.type = type;
    if (type == 1) {
      url = "http://mobile.liveapp.example/room/recroomlist.do";
    } else if (type == 2) {
      params.put("page", String.valueOf(page));
      url = "http://mobile.liveapp.example/room/roomlist.do";
    } else {
      // 热播
      params.put("page", String.valueOf(page));
      url = "http://mobile.liveapp.example/room/roomlist.do";
    }
    get(url, params, null, roomModel);
  }

  public void reqSquareLiveList(int type, int page) {
    Map<String, String> params = new HashMap<String, String>();
    String url = null;
    // Each call builds a plain HomeAnchorResolve, not one of its subclasses, and stores the type
    // on it before sending.
    HomeAnchorResolve anchorResolve = new HomeAnchorResolve();
    anchorResolve.type = type;
    // Type 1 uses the np list without a page; type 2 and any other value use the hot list and send
    // the page number.
    if (type == 1) {
      // 非皇家
      url = "http://mobile.liveapp.example/index/nplist.do";
    } else if (type == 2) {
      // 皇家
      params.put("page", String.valueOf(page));
      url = "http://mobile.liveapp.example/index/hotlist.do";
    } else {
      // 热播
      params.put("page", String.valueOf(page));
      url = "http://mobile.liveapp.example/index/hotlist.do";
    }

    get(url, params, null, anchorResolve);
  }
  
  public void getSquareLiveList(int page, String catetype, String requestTag) {
    Map<String, String> params = new HashMap<String, String>();
    // The page is turned into text by appending "", and the category type string is sent as given.
    params.put("page", page+"");
    params.put("catetype", catetype);
    get("http://mobile.liveapp.example/index/v2/livelist.do", params, null, new LiveAnchorResolve(page, requestTag));
  }

  public void getSquareRoomRecposList() {
    // Empty map and no parameters; the reply is parsed by OrderRoom.
    Map<String, String> params = new HashMap<String, String>();
    get("http://mobile.liveapp.example/activity/roomRecposList.do", params, null, new OrderRoom());
  }

  public void getRankList(String type) {
    // Only "anchor" and "user" issue a request; because the constant is on the left of equals, a
    // null or unknown type sends nothing and does not throw.
    if ("anchor".equals(type)) {
      get("http://rank.liveapp.example/acsReader_rank/listAnchorIcon.do", null, null, new RankModel(type));
    } else if ("user".equals(type)) {
      get("http://rank.liveapp.example/acsReader_rank/listUserIcon.do", null, null, new RankModel(type));
    }
  }

  public void getReserve(int recposId) {
    Map<String, String> params = new HashMap<String, String>();
    // The recommended position id is sent as text, and the PublicBeanModel is labelled
    // "TabRoomList".
    params.put("recposId", recposId + "");
    get("http://mobile.liveapp.example/activity/reserve.do", params, null, new PublicBeanModel("TabRoomList"));
  }

  public void getSquareRoomAllList(int page, String requestTag) {
    // The request has no parameters; the page and tag reach only the RoomModel2 built for the
    // reply.
    Map<String, String> params = new HashMap<String, String>();
    get("http://mobile.liveapp.example/room/v3/rec_roomlist.do", params, null, new RoomModel2(page, requestTag));
  }

  public void getSquareRoomTypeList() {
    // Empty map and no parameters; the reply is parsed by TypeRoom.
    Map<String, String> params = new HashMap<String, String>();
    get("http://mobile.liveapp.example/room/cateroomlist.do", params, null, new TypeRoom());
  }

  public void getRoomCateList(String cateid, int pageIndex, String requestTag) {
    Map<String, String> params = new HashMap<String, String>();
    // Only the category id goes into the query, while the page index and tag go to RoomModel2.
    params.put("cateid", cateid);
    get("http://mobile.liveapp.example/room/mcateroomlist.do", params, null, new RoomModel2(pageIndex, requestTag));
  }

  /*------------------------------------square end---------------------------------------*/
  /*------------------------------------get achor res start---------------------------------------*/

  public void uploadAchorResource(String achorchRes) {
    Map<String, String> params = new HashMap<String, String>();
    // The caller's resource string is posted as a single "anchordata" value.
    params.put("anchordata", achorchRes);
    post("http://mobile.liveapp.example/user/uploadanchordata.do", params, null, new UploadAchorResult());
  }

  /*------------------------------------get achor res end---------------------------------------*/

  /*------------------------------------park gift start---------------------------------------*/
  public void reqShowParcelGift() {
    Map<String, String> params = new HashMap<String, String>();
    get("http://mobile.liveapp.example/activity/showpackage.do", params, null, new ParcelGiftShow());
  }

  /**
   * The package id is sent as given to the draw-package endpoint and the reply parsed by
   * ParcelRecvGift.
   */
  public void reqRecvParcelGift(String packageid) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("packageid", packageid);
    get("http://mobile.liveapp.example/activity/drawpackage.do", params, null, new ParcelRecvGift());
  }

  /*------------------------------------park gift end-------------------------------------*/

  /*------------------------------------------anchor status start------------------------------------*/
  public void reqAnchorStatus() {
    Map<String, String> params = new HashMap<String, String>();
    get("http://mobile.liveapp.example/user/getanchorstatus.do", params, null, new AnchorStatusInfo());
  }

  /*------------------------------------------anchor status end-----------------------------*/


  /*------------------------------------------contribution rank start-------------------------------------*/
  public void reqContributionRank(long userID) {
    Map<String, String> params = new HashMap<String, String>();
    // The URL is a template whose query holds the placeholder words guagua_id and roomid; the
    // lines below replace them with real values.
    String url = "http://rank.liveapp.example/statistics/listContributionIcon"
        + "?recv_uid=guagua_id&oemid=roomid&jsonpCallback=jsonp2";
    // The check is always true for this literal template and only guards the substitutions.
    if (url != null && url.contains("guagua_id") && url.contains("roomid")) {
      // Replaces the first placeholder with the user id, e.g. 123 turns "recv_uid=guagua_id" into
      // "recv_uid=123"; replace changes every occurrence, and the template holds only one.
      url = url.replace("guagua_id", userID + "");
      LiveRoomManager.getInstance();
      // Replaces the second placeholder with the static OEM id from LiveRoomManager, so with an id
      // of 5 the query ends "oemid=5&jsonpCallback=jsonp2".
      url = url.replace("roomid", LiveRoomManager.m_lOemID + "");
    }
    get(url, params, null, new ContributionRank());
  }
  /*------------------------------------------contribution rank end-----------------------------*/

  // 等级配置接口
  public void getLevelCfg() {
    // Empty map; the request has no parameters and the reply goes to LevelCfgResovle.
    Map<String, String> params = new HashMap<String, String>();

    get("http://mobile.liveapp.example//user/getlevelConf.do", params, null, new LevelCfgResovle());
  }

  // 全局参数配置接口
  public void requestGlobleConfig(String fields) {
    Map<String, String> params = new HashMap<String, String>();
    // The caller's field selector is sent as given; reqAnchorImpression posts to the same endpoint
    // with a different response object.
    params.put("fields", fields);
    get("http://mobile.liveapp.example/system/globalconfig.do", params, null, new GlobalConfigBean());
  }

  // 获取首冲礼包状态
  public void requestFirstDo(String fields) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("fields", fields);
    get("http://mobile.liveapp.example/activity/first.do", params, null, new FirstDoBean());
  }

  // -------------------------------------手机绑定----------------------------------------

  public void requestVerCode(String phone) {
    // The phone number is sent unchanged to request a binding code; the reply goes to VerCodeBean.
    Map<String, String> params = new HashMap<String, String>();
    params.put("phone", phone);
    get("http://mobile.liveapp.example/user/sendbindcode.do", params, null, new VerCodeBean());
  }

  public void requestBindPhone(String phone, String token) {
    // Phone and token are sent together; requestSettingPassword also parses its reply with
    // BindPhoneBean.
    Map<String, String> params = new HashMap<String, String>();
    params.put("phone", phone);
    params.put("token", token);
    get("http://mobile.liveapp.example/user/bindphone.do", params, null, new BindPhoneBean());
  }

  // 获取免打扰状态
  public void reqGetPushRule() {
    get("http://mobile.liveapp.example/user/getconfig.do", null, null, new PushRuleStateA());
  }

  // 设置免打扰
  public void reqSetPushRule(String ruleType, String is_viewpos, String timeprice, String disturb) {
    // All four values are strings passed through unchanged, and the settings are sent with get,
    // not post.
    Map<String, String> params = new HashMap<String, String>();
    params.put("ruletype", ruleType);
    params.put("is_viewpos", is_viewpos);
    params.put("timeprice", timeprice);
    params.put("disturb", disturb);
    get("http://mobile.liveapp.example/user/setconfig.do", params, null, new PushRuleState());
  }

  /**
   * 开通全网点播模式
   * 
   * @param anchorsId
   * @param status 0:关闭 1:打开
   */
  public void reqOpenReceiptPattern(String anchorsId, String status) {
    Map<String, String> params = new HashMap<String, String>();
    // Anchor id and status go out as given; the reply is parsed by the plain BaseBean.
    params.put("anchors_id", anchorsId);
    params.put("status", status);
    get("http://mobile.liveapp.example/robotoo/addanchors.do", params, null, new BaseBean());
  }

  /**
   * 获取用户等级信息
   *
   * @param uid 用户id
   * @param fields 用于区分是否需要密保信息,详见接口文档
   */
  public void reqUserLevelInfo(long uid, String fields) {
    Map<String, String> params = new HashMap<String, String>();
    // Same user info endpoint as reqUserInfo, but the reply is parsed by UserLevelInfo.
    params.put("guagua_id", uid + "");
    if (!TextUtils.isEmpty(fields)) {
      params.put("fields", fields);
    }
    get("http://mobile.liveapp.example/user/v2/getuserinfo.do", params, null, new UserLevelInfo());
  }

  // ---------------------------------注册相关(相关接口请求中)
  // start----------------------------------------------------

  /**
   * 请求验证码 reqType=1 注册时获取验证码 reqType=2 重置密码时获取
   */
  public void reqMessageCode(String phone, String type) {
    // Delegates with a null image code, so neither "imgcode" nor "fields" is added.
    reqMessageCode(phone, type, null);
  }

  public void reqMessageCode(String phone, String type, String imgcode) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("phone", phone);
    params.put("type", type);
    // As in accountLogin, an image code adds both the code and the "fields"="imgcode" marker.
    if (imgcode != null) {
      params.put("imgcode", imgcode);
      params.put("fields", "imgcode");
    }
    get("http://mobile.liveapp.example/user/v2/getmsgcode.do", params, null, new MessageCode());
  }

  public void registUsePhone(String phone, String smscode, String password) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("phone", phone);
    params.put("smscode", smscode);
    // The password has a fixed suffix appended and is DES-encoded with a fixed key;
    // reqForgetScret, setPassword and requestSettingPassword use the same key and suffix, so a
    // change here must be made in all four.
    params.put("password", DESUtil.encode("<des-key>", password + "<password-salt>"));
    get("http://mobile.liveapp.example/user/regphone.do", params, null, new RegistResult());
  }

  /**
   * 请求忘记密码接口
   * 
   * @param guagua_id 诸葛号
   * @param phone 绑定手机
   * @param code 验证码
   * @param password 新密码
   * @param step 找回步骤
   */
  public void reqForgetScret(String guagua_id, String phone, String code, String password,
      String step) {
    // The guagua_id, phone, code and step go out as given, and the new password is encoded exactly
    // as in registUsePhone.
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", guagua_id);
    params.put("phone", phone);
    params.put("smscode", code);
    // Java string concatenation turns a null password into the text "null" before encoding, so
    // null is encoded like any other value.
    params.put("password", DESUtil.encode("<des-key>", password + "<password-salt>"));
    params.put("step", step);
    get("http://mobile.liveapp.example/user/findpasswd.do", params, null, new ForgetScretBean());
  }

  /**
   * 设置密码
   * 
   * @param guagua_id 用户id
   * @param old_password 未设置过密码 传""（空) 已设置过密码 传旧密码
   * @param password 新密码
   * @param opttype 操作类型 1: 新设置密码， 2：重置l密码
   * @param relatedlogin 1：第三方绑定重设密码,2：其他情况
   * @param phone 步骤1，直接返回的手机号
   */
  public void setPassword(String guagua_id, String old_password, String password, String opttype,
      String relatedlogin, String phone) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", guagua_id);
    // old_password is omitted only for null; any non-null value, including an empty one, is
    // suffixed, encoded and sent.
    if (old_password != null) {
      params.put("old_password", DESUtil.encode("<des-key>", old_password + "<password-salt>"));
    }
    // relatedlogin and phone are likewise added only when non-null.
    if (relatedlogin != null) {
      params.put("relatedlogin", relatedlogin);
    }
    if (phone != null) {
      params.put("phone", phone);
    }
    // The new password and opttype are always sent, whatever the optional fields are.
    params.put("password", DESUtil.encode("<des-key>", password + "<password-salt>"));
    params.put("opttype", opttype);
    get("http://mobile.liveapp.example/user/setpasswd.do", params, null, new SetupResult());
  }

  /**
   * 更换手机号
   * 
   * @param phone
   * @param code
   */
  public void changePhoneNumber(String phone, String code) {
    Map<String, String> params = new HashMap<String, String>();
    // Same parameters as bindPhone, but sent to the replace-phone endpoint and parsed by
    // ChangePhoneBean.
    params.put("phone", phone);
    params.put("smscode", code);
    get("http://mobile.liveapp.example/user/replacephone.do", params, null, new ChangePhoneBean());
  }

  /**
   * 绑定手机
   * 
   * @param phone
   * @param code
   */
  public void bindPhone(String phone, String code) {
    Map<String, String> params = new HashMap<String, String>();
    // Same phone and code keys as changePhoneNumber; the reply is parsed by PhoneBindResult.
    params.put("phone", phone);
    params.put("smscode", code);
    get("http://mobile.liveapp.example/user/bindphonenum.do", params, null, new PhoneBindResult());
  }

  /**
   * 查询 手机绑定，第三方绑定 设置密码 重置密码
   * 
   * @param token
   * @param opttype
   */
  public void queryPhoneBindState(String token, int opttype) {
    Map<String, String> params = new HashMap<String, String>();
    // opttype is an int turned into text by appending "".
    params.put("token", token);
    params.put("opttype", opttype + "");
    get("http://mobile.liveapp.example/user/judgeinfo.do", params, null, new PhoneBindState());
  }

  /**
   * 绑定手机 第三方绑定登录
   * 
   * @param phone 手机号
   * @param userId 用户id 若填写userId 则使用userId登录 若用户id 为空 则使用该手机号对应的用户id登录
   * @param opttype 操作类型 1：绑定信息 2：手机登录 3：第三方登录 为别是选择手机登录信息步骤中的绑定的跳过登录 和
   *        第三方信息步骤中的跳过登录(跳过操作调此接口)
   * @param relationlogin 是否需要为其登录 1：需要 2：不需要
   */
  public void phoneBindLogin(String phone, String userId, int opttype, int relationlogin) {
    // The userId goes under "target_guagua_id" even when null, and the two ints are turned into
    // text.
    Map<String, String> params = new HashMap<String, String>();
    params.put("phone", phone);
    params.put("target_guagua_id", userId);
    params.put("opttype", opttype + "");
    params.put("relatedlogin", relationlogin + "");
    get("http://mobile.liveapp.example/user/setuidlogin.do", params, null, new PhoneBindLoginResult());
  }

  /**
   * 提交申请主播 主播资料页申请成为主播传 pid_pos_json 申请成为主播传modifyFiles
   * 
   * @param nickname
   * @param phone
   * @param provice
   * @param city
   * @param birthday
   * @param signature
   * @param modifyFiles
   */
  public void reqCertification(String nickname, String phone, String provice,
      String city, String birthday, String signature, String tagids, String pids,
      int link_isfirst, String modifyFiles ,String star, String height,String weight, String career, String pid_pos_json) {
    // Every argument is put unchanged, null or not, so the map always holds all fifteen keys.
    Map<String, String> params = new HashMap<String, String>();
    params.put("nickname", nickname);
    // The phone number is sent under "tel", and province under "provice" as spelled.
    params.put("tel", phone);
    params.put("provice", provice);
    params.put("city", city);
    params.put("birthday", birthday);
    params.put("signature", signature);
    params.put("tagids", tagids);
    params.put("pids", pids);
    params.put("link_isfirst", link_isfirst + "");

    // The modified field list goes under "mod_fields".
    params.put("mod_fields", modifyFiles);
    params.put("star", star);
    params.put("height", height);
    params.put("weight", weight);
    params.put("career", career);

    // The same "pid_pos_json" key carries the photo positions in reqCheckSecretPhotos.
    params.put("pid_pos_json", pid_pos_json);
    Log.e(TAG, params.toString());
    post("http://mobile.liveapp.example/user/applylink.do", params, null, new AnchorCertificationEvent());
  }

  /**
   * 获取印象标签
   * 
   * @param fields
   */
  public void reqAnchorImpression(String fields) {
    // Same global config endpoint as requestGlobleConfig, but sent with post and parsed by
    // AnchorImpressionEvent.
    Map<String, String> params = new HashMap<String, String>();
    params.put("fields", fields);
    post("http://mobile.liveapp.example/system/globalconfig.do", params, null, new AnchorImpressionEvent());
  }

  /**
   * 删除主播认证已上传图片
   * 
   * @param pid
   */
  public void reqDeleteAnchorCertificationImg(String pid) {
    Map<String, String> params = new HashMap<String, String>();
    // One picture id is posted for deletion; the reply is parsed by
    // AnchorCertificationImgDelEvent.
    params.put("pid", pid);
    post("http://mobile.liveapp.example/user/dellinkimg.do", params, null, new AnchorCertificationImgDelEvent());

  }

  /**
   * 获取主播信息
   * 
   * @param userId 主播id
   */
  public void reqAnchorInfo(String userId, String fields) {
    Map<String, String> params = new HashMap<String, String>();
    // The anchor id goes under "guagua_id" and the request is posted, not sent with get.
    params.put("guagua_id", userId);
    params.put("fields", "all");// 返回星级字段 视频链接及状态
    post("http://mobile.liveapp.example/user/getlinkuinfo.do", params, null, new AnchorInfoEvent());
  }

  /**
   * 获取主播信息
   * 
   * @param userId 主播id
   */
  public void reqMyAnchorInfo(String userId, String fields) {
    Map<String, String> params = new HashMap<String, String>();
    // Same endpoint and keys as reqAnchorInfo, but the caller's fields are forwarded and the reply
    // goes to MyAnchorInfoEvent.
    params.put("guagua_id", userId);
    params.put("fields", fields);
    post("http://mobile.liveapp.example/user/getlinkuinfo.do", params, null, new MyAnchorInfoEvent());
  }

  /**
   * 获取用户评分
   * 
   * @param guaguaId
   * @param page
   */
  public void reqUserRating(String guaguaId, int page) {
    Map<String, String> params = new HashMap<String, String>();
    // The page is turned into text by appending "", and the target id is sent as given.
    params.put("guagua_id", guaguaId);
    params.put("page", page + "");
    post("http://mobile.liveapp.example/my/apprlist.do", params, null, new UserRatingEvent());
  }

  /**
   * 获取申请展示修改信息
   */
  public void reqAnchorCertificationEditInfo() {
    get("http://mobile.liveapp.example/user/getapplyedit.do", null, null, new AnchorCertificationEditEvent());
  }

  // ---------------------------------注册相关end----------------------------------------------------

  /**
   * 设置主播上麦状态
   * 
   * @param anchorid
   * @param status 0:下麦 1:上麦
   */
  public void setAchorState(long anchorid, int status) {
    Map<String, String> params = new HashMap<String, String>();
    // Sends the anchor id and status with the current user id read from UserManager at call time.
    params.put("anchorid", anchorid + "");
    params.put("status", status + "");
    params.put("guagua_id", UserManager.getUserID() + "");
    post("http://mobile.liveapp.example/notice/pushlink.do", params, null, new BaseBean());
  }

  /**
   * 获取主播认证状态
   */
  public void reqAchorLinkStates() {
    Map<String, String> params = new HashMap<String, String>();
    // Posts an empty map; the reply is parsed by LinkStautsBean.
    post("http://mobile.liveapp.example/user/getlinkstatus.do", params, null, new LinkStautsBean());
  }

  // =======================================================消息请求 start
  // ======================================================================

  /**
   * 关注
   * 
   * @param targetUid
   * @return
   */
  public int reqFollow(String targetUid) {
    // Debug trace that includes the target id.
    LogUtils.d(TAG, "CLASS HomeRequest,FUNC reqFollow(),targetUid:" + targetUid);

    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", targetUid);
    // Returns the int produced by the inherited get for this request, so callers can keep it.
    return get("http://mobile.liveapp.example/my/addfw.do", params, null, new AnchorFollow());
  }

  /**
   * 取消关注
   * 
   * @param targetUid
   * @return
   */
  public int cancelFollow(String targetUid) {
    LogUtils.d(TAG, "CLASS HomeRequest,FUNC reqFollow(),targetUid:" + targetUid);

    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", targetUid);
    // Same key and response type as reqFollow, so one AnchorFollow handler sees both follow and
    // unfollow replies.
    return get("http://mobile.liveapp.example/my/cancelfw.do", params, null, new AnchorFollow());
  }

  /**
   * 获取用户余额
   * 
   * @param guagua_id
   * @param fileds
   * @return
   */
  public int reqUserBalance(long guagua_id, String fileds) {
    // The field selector is sent under the key "fileds" as spelled, and the user id is converted
    // by appending "".
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", guagua_id + "");
    params.put("fileds", fileds);
    return get("http://mobile.liveapp.example/user/fortune.do", params, null, new UserBalance());
  }

  /**
   * qiqiIM获取用户余额
   * 
   * @param guagua_id
   * @param fileds
   * @return
   */
  public int reqIMUserBalance(long guagua_id, String fileds) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", guagua_id + "");
    params.put("fileds", fileds);
    // Same endpoint and keys as reqUserBalance; only the response object, IMUserBalance, differs.
    return get("http://mobile.liveapp.example/user/fortune.do", params, null, new IMUserBalance());
  }

  /**
   * 用户分享成功 上报服务器
   * 
   * @param anthorId
   */
  public void shareLog(String anthorId, String room_id, String plat_id) {
    Map<String, String> params = new HashMap<String, String>();
    // The anchor id goes under "target_guagua_id", with the room and platform ids, and anchor_type
    // is fixed at "1".
    params.put("target_guagua_id", anthorId);
    params.put("room_id", room_id);
    params.put("platid", plat_id);
    params.put("anchor_type", "1");
    post("http://mobile.liveapp.example/index/sharelog.do", params, null, new ShareLog());

  }

  /**
   * 查询是否关注
   * 
   * @param targetUid 目标用户id
   * @return
   */
  public int reqIsFollow(long targetUid) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", String.valueOf(targetUid));
    // The target id is given to the FollowState constructor and also set as its tag, so the reply
    // object carries the id that was queried.
    FollowState follow = new FollowState(targetUid);
    follow.setTag(targetUid);
    return get("http://mobile.liveapp.example/my/isfollow.do", params, null, follow);
  }

  /**
   * 获取其奇租户信息
   */
  public void reqLogin() {
    Map<String, String> params = new HashMap<String, String>();
    // Posts the current user id read from UserManager; the reply is parsed by RsLoginQiQi.
    params.put("guagua_id", UserManager.getUserID() + "");
    post("http://mobile.liveapp.example/thirdplat/qiqi/get_uinfo.do", params, null, new RsLoginQiQi());
  }

  /**
   * 获取IM Token
   */
  public void reqIMToken() {
    Map<String, String> params = new HashMap<String, String>();
    params.put("userId", UserManager.getUserID() + "");
    // Appending "" turns a null user name into the text "null" rather than failing.
    params.put("userName", UserManager.getUserName() + "");
    // getUser is called twice and must return non-null; a null or empty headImgMid falls back to a
    // fixed default portrait URL.
    if (TextUtils.isEmpty(UserManager.getUser().headImgMid)) {
      params.put("portraitUrl", "http://mobile.liveapp.example/images/default.png");
    } else {
      params.put("portraitUrl", UserManager.getUser().headImgMid);
    }
    // Goes to the chat host rather than the mobile host; RsIMToken parses the reply.
    post("http://chat.liveapp.example/ry/getToken", params, null, new RsIMToken());
  }

  /**
   * 获取诸葛通知（免打扰,通话,无麦关播等）
   */
  public void reqCallList() {
    Map<String, String> params = new HashMap<String, String>();
    // Always asks for page "1", so each call returns only the first page of notices.
    params.put("page", "1");
    post("http://mobile.liveapp.example/notice/v2/getcalllist.do", params, null, new CallListBean());
  }

  /**
   * 诸葛通知(免打扰,通话,无麦关播等)删除
   */
  public void reqCallListDele(String callId, int recordeType, int group) {
    Map<String, String> params = new HashMap<String, String>();
    // The group is not sent; it goes only to CallRecordDeleBean, so the reply can be tied to the
    // caller's group.
    params.put("callid", callId);
    params.put("recorde_type", recordeType + "");
    post("http://mobile.liveapp.example/notice/delcall.do", params, null, new CallRecordDeleBean(group));
  }

  /**
   * 获取主播隐私相册
   */
  public void reqGetSecretPhotos(String guaguaId) {
    Map<String, String> params = new HashMap<String, String>();
    // The id is sent and also given to RsSecretPhotos, so the reply carries whose album was asked
    // for.
    params.put("guagua_id", guaguaId);
    get("http://mobile.liveapp.example/user/getlinkphotosecrets.do", params, null, new RsSecretPhotos(guaguaId));
  }

  /**
   * 提交隐私照片解密后的数据
   */
  public void reqCheckSecretPhotos(String url) {
    Map<String, String> params = new HashMap<String, String>();
    // The caller's string goes under "pid_pos_json", the same key reqCertification uses.
    params.put("pid_pos_json", url);
    get("http://mobile.liveapp.example/user/commitlinkimgsecrets.do", params, null, new RsCheckSecretPhotos());
  }

  /**
   * 请求刮开隐私照片
   * 
   * @param pid
   * @param guaguaId
   */
  public void reqScratchSecretPhoto(long pid, long guaguaId) {
    Map<String, String> params = new HashMap<String, String>();
    // A single photo id is sent under the plural key "pids", with the owner's id, both as decimal
    // text.
    params.put("pids", String.valueOf(pid));
    params.put("guagua_id", String.valueOf(guaguaId));
    get("http://mobile.liveapp.example/user/erase_photos.do", params, null, new RsScratchSecretPhoto());
  }

  /**
   * 批量获取IM用户信息
   */
  public void queryIMUsrInfo(List<String> list) {
    // Joins the ids into one comma-separated value; the separator depends on the index, not the
    // content, so empty or null entries leave empty slots, e.g. ["1", "", "3"] gives "1,,3".
    StringBuilder builder = new StringBuilder();
    // An empty list gives an empty string, while a null list throws NullPointerException here.
    int size = list.size();
    for (int i = 0; i < size; i++) {
      if (i > 0) {
        builder.append(",");
      }
      if (!TextUtils.isEmpty(list.get(i))) {
        builder.append(list.get(i));
      }
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", builder.toString());

    get("http://mobile.liveapp.example//user/getbatchuinfo.do", params, null, new IMUserParse());
  }
  
  /**
   * 获取首页顶部列表recType
   */
  public void reqSquraeReclist(String recType) {
    Map<String, String> params = new HashMap<String, String>();
    // The recommendation type is sent under "fields", not under its own key.
    params.put("fields", recType);
    get("http://mobile.liveapp.example/index/v4/reclist.do", params, null, new SquareRecommendBean());
  }
  // =======================================================消息请求 end
  // ======================================================================

  /*============================系统排行榜 start===========================*/
  /**
   * 获取主播贡献分总排行榜
   * 
   * @param userID
   */
  public void reqContributionTotalRank(String userID) {
    Map<String, String> params = new HashMap<String, String>();
    String url = "http://rank.liveapp.example/rank/anchor/history/contributors";
    // The anchor id goes under "anchorId" on the rank host; the daily variant differs only in path
    // and response object.
    params.put("anchorId", userID);
    get(url, params, null, new ContributionTotalRank());
  }

  /**
   * 获取主播贡献分日排行榜
   * 
   * @param userID
   */
  public void reqContributionDailyRank(String userID) {
    Map<String, String> params = new HashMap<String, String>();
    String url = "http://rank.liveapp.example/rank/anchor/today/contributors";
    params.put("anchorId", userID);
    get(url, params, null, new ContributionDailyRank());
  }

  /**
   * 获取本周之星礼物
   * 
   * @param userID
   */
  public void reqWeekStarGiftRank(long userID) {
    Map<String, String> params = new HashMap<String, String>();
    String url = "http://rank.liveapp.example/rank/weeklyStars/goods";
    get(url, null, null, new WeekStarGift());
  }

  /**
   * 获取本周之星排行榜
   * 
   * @param baseGoodsId
   */
  public void reqThisWeekStarRank(long baseGoodsId, long userId) {
    Map<String, String> params = new HashMap<String, String>();
    // Both ids are sent as decimal text to the weekly star anchor list on the rank host.
    params.put("baseGoodsId", String.valueOf(baseGoodsId));
    params.put("userId", String.valueOf(userId));
    String url = "http://rank.liveapp.example/acsReader_rank/zhouXing/anchorList.do";
    get(url, params, null, new WeekStarRank());
  }

  /*============================系统排行榜 end===========================*/


  /**
   * 添加看过主播的记录
   * 
   * @param anchorId
   * @param roomId
   * @param vtype
   * @param act_type （1.镜像观看 2.视频连线 3.抢座位 4.房间列表点击镜像观看 5.广场点击镜像观看 6.大厅点击镜像观看 7.财富豪列表点击镜像观看）
   */
  public void reqAddLookHistory(String anchorId, String roomId, String vtype, String act_type) {
    Map<String, String> params = new HashMap<String, String>();
    // The anchor id goes under "guagua_id", with room id, view type and action type sent as given.
    params.put("guagua_id", anchorId);
    params.put("roomid", roomId);
    params.put("vtype", vtype);
    params.put("act_type", act_type);
    post("http://mobile.liveapp.example/user/add_look_history.do", params, null, new NoReqDataBean());
  }

  /**
   * 获取看过主播的记录
   * 
   * @param page
   */
  public void reqGetLookHistory(int page) {
    Map<String, String> params = new HashMap<String, String>();
    // The page is turned into text; the reply is parsed by BrowseHistoryBean.
    params.put("page", page + "");
    post("http://mobile.liveapp.example/user/get_look_history.do", params, null, new BrowseHistoryBean());
  }

  /*============================关注相关 start===========================*/
  /**
   * 获取关注列表
   */
  public void reqFollowList() {
    Map<String, String> params = new HashMap<String, String>();
    // Fixed viewtype "7", page "1" and page size "20", so each call returns at most the first
    // twenty entries.
    params.put("guagua_id", UserManager.getUserID() + "");
    params.put("viewtype", "7");
    params.put("page", "1");
    params.put("pagesize", "20");
    String url = "http://mobile.liveapp.example/my/v2/followlist.do";
    get(url, params, null, new MyFocus());
  }

  /**
   * 添加关注
   */
  public void addFollow(String guagua_id, String vtype, String business_type) {
    Map<String, String> params = new HashMap<String, String>();
    // The view type goes under "target_vtype" on the v2 follow endpoint; the reply uses the same
    // AnchorFollow type as reqFollow.
    params.put("guagua_id", guagua_id);
    params.put("target_vtype", vtype);
    params.put("business_type", business_type);
    get("http://mobile.liveapp.example/my/v2/addfw.do", params, null, new AnchorFollow());
  }
  /*============================关注相关 end===========================*/

  /**
   * 清空看过主播的记录，id为"-1"时清空全部
   */
  public void cleanLookHistory(String guagua_id) {
    Map<String, String> params = new HashMap<String, String>();
    // "-1" sends type "2" with no id; any other value sends type "1" plus the id, e.g. "123" gives
    // type "1", id "123".
    if ("-1".equals(guagua_id)) {
      params.put("type", "2");
    } else {
      params.put("type", "1");
      // A null id takes this branch, since "-1".equals(null) is false, and appending "" turns it
      // into "null".
      params.put("id", guagua_id + "");
    }
    post("http://mobile.liveapp.example/user/clean_look_history.do", params, null, new CleanLookHisBean());
  }

  /**
   * 请求收入金额明细
   */
  public void reqIncomeDetails(int page) {
    Map<String, String> params = new HashMap<String, String>();
    // Page as text; the reply is parsed by IncomeDetailsListBean.
    params.put("page", page + "");
    post("http://mobile.liveapp.example/user/anchor_incomerecord.do", params, null, new IncomeDetailsListBean());
  }

  /**
   * 清空收入金额明细
   */
  public void reqClearIncomeDetails(String in_date) {
    Map<String, String> params = new HashMap<String, String>();
    // The date string is sent unchanged under "in_date".
    params.put("in_date", in_date);
    post("http://mobile.liveapp.example/user/clear_anchor_incomerecord.do", params, null, new CleanIncomeDetailsBean());
  }

  /*============================反馈 start===========================*/
  /**
   * 意见反馈
   * 
   * @param content
   */
  public void reqFeedBack(String content) {
    Map<String, String> params = new HashMap<String, String>();
    // Feedback text is posted as a single "content" value.
    params.put("content", content);
    post("http://mobile.liveapp.example/user/user_feedback.do", params, null, new FeedBackBean());
  }

  /**
   *圈主信息
   */
  public void reqAnchorUserInfo(long uid, String fields) {
    LogUtils.d(TAG, "CLASS reqOtherUserInfo(),RUN...");

    Map<String, String> params = new HashMap<String, String>();
    // Same user info endpoint and empty fields rule as reqUserInfo; the reply goes to
    // RoomUserInfo.
    params.put("guagua_id", uid + "");
    if (!TextUtils.isEmpty(fields)) {
      params.put("fields", fields);
    }
    get("http://mobile.liveapp.example/user/v2/getuserinfo.do", params, null, new RoomUserInfo());
  }

  // 发送快速注册
  public void requestQuickRegister() {
    Map<String, String> params = new HashMap<String, String>();
    // "fields"="all" is the only parameter.
    params.put("fields", "all");
    get("http://mobile.liveapp.example/user/didlogin.do", params, null, new QuickRegisterBean());
  }

  /**
   * 设置密码
   */
  public void requestSettingPassword(String guagua_id, String phone, String smscode,
      String password) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", guagua_id);
    params.put("phone", phone);
    params.put("smscode", smscode);
    // The password is suffixed and DES-encoded as in registUsePhone, and sent with the phone and
    // code to the v2 bind endpoint.
    params.put("password", DESUtil.encode("<des-key>", password + "<password-salt>"));
    get("http://mobile.liveapp.example/user/v2/bindphonenum.do", params, null, new BindPhoneBean());
  }

  public void getReqErasePhotosList(String uid, int page) {
    Map<String, String> params = new HashMap<String, String>();
    // Uses the same FootprintPrvPhotoBean as getReqUserFootPrintList, so one response type handles
    // both lists.
    params.put("guagua_id", uid);
    params.put("page", page + "");
    get("http://mobile.liveapp.example/user/erase_photos_user_list.do", params, null, new FootprintPrvPhotoBean());

  }

  public void getReqUserFootPrintList(String uid, int page) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", uid);
    params.put("page", page + "");
    get("http://mobile.liveapp.example/user/get_user_spoor.do", params, null, new FootprintPrvPhotoBean());

  }


  public void reqQuickRegisterUserInfo(long uid, String fields) {
    Map<String, String> params = new HashMap<String, String>();
    // Same endpoint and empty fields rule as reqUserInfo; the reply goes to QuickRegisterUserBean.
    params.put("guagua_id", uid + "");
    if (!TextUtils.isEmpty(fields)) {
      params.put("fields", fields);
    }
    get("http://mobile.liveapp.example/user/v2/getuserinfo.do", params, null, new QuickRegisterUserBean());
  }

  // 亲密度排行榜
  public void reqCloseRank(String uid) {
    // The uid is appended as a path segment with no encoding; StringBuffer.append turns a null uid
    // into "null".
    StringBuffer url = new StringBuffer("http://rank.liveapp.example/closeness_rank/thisWeek/");
    get(url.append(uid).toString(), null, null, new CloseRankListBean());
  }

  // 用户礼品柜
  public void reqGiftCabinet(String uid) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("guagua_id", uid);
    // view type fixed at "1" alongside the user id.
    params.put("vtype", "1");
    get("http://mobile.liveapp.example/user/recevice_gift_list.do", params, null, new GiftCabinetListBean());
  }

  // 获取未登录状态下的数据
  public void requestQueryRegister() {
    Map<String, String> params = new HashMap<String, String>();
    // "fields"="all" is the only parameter.
    params.put("fields", "all");
    get("http://mobile.liveapp.example/user/get_unlogin_info.do", params, null, new QueryRegisterBean());
  }

  // 赛季亲密度排行榜
  public void reqMineCloseRank(String uid) {
    // Same path scheme as reqCloseRank, but under season instead of thisWeek.
    StringBuffer url = new StringBuffer("http://rank.liveapp.example/closeness_rank/season/");
    get(url.append(uid).toString(), null, null, new MineCloseRankListBean());
  }

  /**
   * 请求快速注册验证码 reqType=1 注册时获取验证码 reqType=2 重置密码时获取
   */
  public void reqQuickRegisterMessageCode(String phone, String type) {
    // Delegates with a null image code, so no image-code fields are sent.
    reqQuickRegisterMessageCode(phone, type, null);
  }

  /**
   * 快速注册短信验证
   * 
   * @param phone
   * @param type
   * @param imgcode
   */
  public void reqQuickRegisterMessageCode(String phone, String type, String imgcode) {
    // Same endpoint and keys as reqMessageCode; only the response object,
    // QuickRegisterMessageCode, differs.
    Map<String, String> params = new HashMap<String, String>();
    params.put("phone", phone);
    params.put("type", type);
    if (imgcode != null) {
      params.put("imgcode", imgcode);
      params.put("fields", "imgcode");
    }
    get("http://mobile.liveapp.example/user/v2/getmsgcode.do", params, null, new QuickRegisterMessageCode());
  }


  // 获取数盟设备类型
  public void getShuzilmDeviceType() {
    // Builds the query from LiveApplication.duQueryId and the package name; the id is not
    // URL-encoded.
    String urlAddress = "http://ddi.shuzilm.cn/q?protocol=2&did=" + LiveApplication.duQueryId
        + "&pkg=com.eldanex.commerce";
    // Declared outside the try so the finally block can disconnect on every path, including
    // exceptions.
    HttpURLConnection httpURLConnection = null;
    try {
      // The address passes through NetManager.rewriteUrl before the connection is opened.
      URL url = new URL(com.eldanex.commerce.lib.net.http.NetManager.rewriteUrl(urlAddress));
      httpURLConnection = (HttpURLConnection) url.openConnection();
      httpURLConnection.setRequestMethod("GET");
      // Connect and read timeouts of 10 000 ms each; the call is synchronous and blocks the
      // calling thread, so it must not run on the Android main thread.
      httpURLConnection.setConnectTimeout(10 * 1000);
      httpURLConnection.setReadTimeout(10 * 1000);
      int code = httpURLConnection.getResponseCode();
      // Any status other than 200 throws an IOException that the catch below swallows, so only a
      // 200 reply is read.
      if (httpURLConnection.getResponseCode() != 200) {
        throw new IOException("请求url失败");
      }
      if (code == 200) {
        InputStream inputStream = httpURLConnection.getInputStream();
        String result;
        // The inner finally closes the stream even when reading throws.
        try {
          result = Utils.readStreamToString(inputStream);
        } finally {
          inputStream.close();
        }
        LogUtils.e("BX", "------" + result);
        // An empty body publishes nothing, and a non-empty one is parsed with Gson and posted on
        // the event bus; a body that is not valid JSON makes Gson throw an unchecked exception
        // that these catches do not handle.
        if (!TextUtils.isEmpty(result)) {
          ShuzilmBean shuzilmBean = GsonUtils.getGson().fromJson(result, ShuzilmBean.class);
          EventBusManager.getInstance().post(shuzilmBean);
        }
      }
    } catch (MalformedURLException e) {
      // Failures are printed only, so no event is posted and the caller gets no signal.
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (httpURLConnection != null) {
        httpURLConnection.disconnect();
      }
    }
  }


  // 上报数盟设备信息
  public void reqDulog(Context context, String guagua_id) {
    Map<String, String> params = new HashMap<String, String>();
    // Device fields are gathered in a second map and serialized to one JSON string, sent as the
    // single "dulog" parameter.
    Map<String, String> paramsJson = new HashMap<String, String>();
    paramsJson.put("du_did", LiveApplication.duQueryId);
    paramsJson.put("guagua_id", guagua_id);
    paramsJson.put("oemid", "77");
    // Values built with + "" turn null into the text "null" instead of failing.
    paramsJson.put("imei", PhoneHelper.getIMEI(context));
    paramsJson.put("mobile", "android");
    paramsJson.put("channel", LiveApplication.channel);
    // The app name is read from resources, which is one reason a Context must be passed in.
    paramsJson.put("app_name", context.getResources().getString(R.string.app_name));
    paramsJson.put("app_ver", "4.9.3.4");
    paramsJson.put("mac", PhoneHelper.getMac(context) + "");
    paramsJson.put("ip", PublicUtils.getIpAddress() + "");
    paramsJson.put("sv", PhoneHelper.getSystemVersion() + "");
    paramsJson.put("sys_id", PhoneHelper.getAndroidId(context) + "");
    paramsJson.put("carrier", PhoneHelper.getOperatorType(context) + "");
    paramsJson.put("factory", PhoneHelper.getDeviceBrand() + "");
    paramsJson.put("msg", "1");
    paramsJson.put("isvaild", LiveApplication.dshuzilmeDviceType + "");
    // Gson serializes the HashMap in its iteration order, so the JSON key order is not fixed.
    String parJson = GsonUtils.getGson().toJson(paramsJson);
    params.put("dulog", parJson);
    Log.e("BX", parJson);
    // Posted with NoReqDataBean, the same response type reqAddLookHistory uses.
    post("http://mobile.liveapp.example/log/dulog.do", params, null, new NoReqDataBean());
  }

}
