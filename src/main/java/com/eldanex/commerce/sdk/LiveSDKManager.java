/*
 * Holds the logged-in user's session and app-wide settings in one eagerly created singleton,
 * reached through getInstance. init copies the login data into the fields here, into mCurrentUser
 * and mRoomUser, and into the static userInfo, then starts a background load of nicknames from the
 * asset userName.txt. Category and link-address lists live in memory and are mirrored to
 * SharedPreferences as JSON, so their getters can rebuild them from that cache when memory is
 * empty. createRoom reads the stored uid, name, head image and room id to open CreateRoomActivity.
 * Only namesList is volatile; the other fields are plain.
 */
package com.eldanex.commerce.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.bean.AutonymAuth;
import com.eldanex.commerce.bean.LinkAddr;
import com.eldanex.commerce.bean.LiveCategory;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.sdk.bean.RoomUser;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.UserInfo;
import com.eldanex.commerce.sdk.room.im.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.ui.CreateRoomActivity;
import com.eldanex.commerce.sdk.ui.room.DBHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveSDKManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final LiveSDKManager instance = new LiveSDKManager();
    private String webToken;
    private long uid;
    private String userName;
    private String meck;
    private String openId;
    private String accessToken;
    private int roomId;
    private String faceUrl;

    private Application mApplication;
    private String mPlayerLogPath;
    private SensitivewordFilterInterface mSensitivewordFilter;
    private String province;

    /**
     * User record handed to MSGMananger by init; init, setUid and setUserHead write into it, and
     * setmCurrentUser can replace it.
     */
    private LiveUserInfo mCurrentUser = new LiveUserInfo();//当前用户信息
    private String gameCarUrl;
    private String personGameIsview;
    private AutonymAuth autonymAuth;
    private String coin = "";
    private boolean isDeviceForbidden;  //设备是否被禁止
    private String gift_cabinet_url;
    private String intimate_url;
    private String week_star_url;
    private String contribution_url;
    public String defFaceURL;
    public String user_leave;
    private boolean isAdmin; // 是否管理员
    public static boolean IS_CAR_DIRFT = false;
    /**
     * Replaced as a whole by RandomNickNameThread rather than appended to; volatile makes the new
     * list visible to other threads once assigned, while code holding the old reference keeps
     * seeing the old contents.
     */
    public volatile ArrayList<String> namesList = new ArrayList<>();

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    private boolean isNeedVerifyPhone;//系统是否要求验证手机号
    DBHelper dbHelper;

    private List<LiveCategory> liveCategoryList = new ArrayList<>();

    private List<LinkAddr> mLinkAddrs = new ArrayList<>();


    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public String getGameCarUrl() {
        return gameCarUrl;
    }

    public void setGameCarUrl(String gameCarUrl) {
        this.gameCarUrl = gameCarUrl;
    }

    public String getPersonGame() {
        return personGameIsview;
    }

    public void setPersonGame(String personGame) {
        this.personGameIsview = personGame;
    }

    public boolean isDeviceForbidden() {
        return isDeviceForbidden;
    }

    public void setDeviceForbidden(boolean deviceForbidden) {
        isDeviceForbidden = deviceForbidden;
    }


    public AutonymAuth getAutonymAuth() {
        return autonymAuth;
    }

    public void setAutonymAuth(AutonymAuth autonymAuth) {
        this.autonymAuth = autonymAuth;
    }

    public String getGift_cabinet_url() {
        return gift_cabinet_url;
    }

    public void setGift_cabinet_url(String url) {
        this.gift_cabinet_url = url;
    }

    public String getIntimate_url() {
        return intimate_url;
    }

    public void setIntimate_url(String url) {
        this.intimate_url = url;
    }

    public String getWeek_star_url() {
        return week_star_url;
    }

    public void setWeek_star_url(String url) {
        this.week_star_url = url;
    }

    public String getContribution_url() {
        return contribution_url;
    }

    public void setContribution_url(String url) {
        this.contribution_url = url;
    }


    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }


    /**
     * Null until init runs, which is why setUserHead checks it before writing.
     */
    private RoomUser mRoomUser;

    public static LiveSDKManager getInstance() {
        return instance;
    }

    /**
     * Static copy of the login identity written by init; its name comes from the userName
     * argument, while the instance fields take user.name.
     */
    public static UserInfo userInfo;

    /**
     * Requires a non-null user because its fields are read directly. userName, province and
     * faceUrl come from user, not from the userName argument; that argument survives only in
     * userInfo.guagua_name, since mRoomUser.name is set from it and then overwritten with
     * user.name. Each call builds new mRoomUser and userInfo objects but reuses mCurrentUser.
     */
    public void init(long uid, String meck, String userName, String openId, String token, RoomUser user) {
        this.uid = uid;
        this.meck = meck;
        this.userName = user.name;
        this.province = user.province;
        this.faceUrl = user.faceUrl;
        mCurrentUser.userName = this.userName;
        mCurrentUser.uid = this.uid;
        mCurrentUser.smallHeadImg = user.faceUrl;
        mCurrentUser.isFriend = 2;
        this.openId = openId;

        this.accessToken = token;
        mRoomUser = new RoomUser();
        mRoomUser.uid = uid;
        mRoomUser.meck = meck;
        mRoomUser.name = userName;
        mRoomUser.province = user.province;
        mRoomUser.faceUrl = user.faceUrl;
        mRoomUser.name = user.name;
        userInfo = new UserInfo();
        userInfo.guagua_id = uid + "";
        userInfo.authtoken = token;
        userInfo.meck = meck;
        userInfo.guagua_name = userName;

        //缓存
        MSGMananger.getInstance().loadAndUpdateUserInfo(mCurrentUser, true);
        // Runs after mCurrentUser is filled; the nickname load happens on its own thread, so init
        // returns without waiting for the file read.
        addRandomNickName();
    }

    /**
     * Starts a new loader thread on every call while fewer than 5000 names are held, so
     * back-to-back calls can run several loaders; whichever finishes last sets namesList.
     */
    public void addRandomNickName() {//从资源文件加载随机昵称
        if (namesList.size() < 5000) {
            RandomNickNameThread randomNickNameThread = new RandomNickNameThread();
            randomNickNameThread.start();
        }
    }

    /**
     * Reads the asset line by line into a fresh list and publishes it in one assignment. The outer
     * loop runs once: finally sets isRun to false after a successful read, and the catch breaks on
     * failure, leaving namesList as it was.
     */
    private class RandomNickNameThread extends Thread {
        @Override
        public void run() {
            super.run();
            boolean isRun = true;
            while (isRun) {
                InputStream is = null;
                BufferedReader br = null;
                try {
                    is = LiveApplication.getInstance().getAssets().open("userName.txt");
                    br = new BufferedReader(new InputStreamReader(is));
                    ArrayList<String> loaded = new ArrayList<>();
                    while (true) {
                        String name = br.readLine();

                        // Reading stops at end of file (null) and also at the first empty line, so
                        // names after a blank line are never loaded.
                        if (TextUtils.isEmpty(name)) {
                            break;
                        }
                        loaded.add(name);
                    }
                    // Assigned only after the whole read finishes, so other threads never see a
                    // half-filled list.
                    namesList = loaded;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                } finally {
                    // The reader is closed before the stream it wraps, and both closes run whether
                    // reading succeeded or not.
                    CloseUtils.close(br);
                    CloseUtils.close(is);
                    isRun = false;
                }

            }
        }
    }

    public RoomUser getRoomUser() {
        return this.mRoomUser;
    }

    public String getPlayerLogPath() {
        return mPlayerLogPath;
    }

    public void setPlayerLogPath(String playerLogPath) {
        this.mPlayerLogPath = playerLogPath;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public String getWebToken() {
        return webToken;
    }

    public void setWebToken(String webToken) {
        this.webToken = webToken;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
        if (mCurrentUser != null) {
            mCurrentUser.uid = uid;
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMeck() {
        return meck;
    }

    public void setMeck(String meck) {
        this.meck = meck;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public SensitivewordFilterInterface getSensitivewordFilter() {
        return mSensitivewordFilter;
    }

    public void setSensitivewordFilter(SensitivewordFilterInterface sensitivewordFilter) {
        this.mSensitivewordFilter = sensitivewordFilter;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Fills the list the first time it is found empty: first from the JSON cache written by
     * cacheLastLiveCategory, then, if that is missing or unreadable, from three built-in
     * categories with types all, coins and people. It returns the live list, so changes the caller
     * makes show up in later calls.
     */
    public List<LiveCategory> getLiveCategoryList() {
        if (liveCategoryList.size() == 0) {
            SharedPreferences sp = LiveApplication.getInstance().getSharedPreferences("live_category", Context.MODE_PRIVATE);
            String cacheDataStr = sp.getString("category_list", "");
            if (!TextUtils.isEmpty(cacheDataStr)) {
                try {
                    JSONArray jsonArray = new JSONArray(cacheDataStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        LiveCategory liveCategory = new LiveCategory();
                        liveCategory.setName(jobj.getString("name"));
                        liveCategory.setType(jobj.getString("type"));
                        liveCategoryList.add(liveCategory);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A half-parsed cache is thrown away so the defaults replace it rather than
                    // mix with it; for example, if the third entry lacks "type", getString throws
                    // and the two entries already added are removed.
                    liveCategoryList.clear();
                }
            }
            // 初始化列表分类
            if (liveCategoryList.size() == 0) {
                LiveCategory liveCategory1 = new LiveCategory("全部", "all");
                LiveCategory liveCategory2 = new LiveCategory("最火主播", "coins");
                LiveCategory liveCategory3 = new LiveCategory("人气主播", "people");
                liveCategoryList.add(liveCategory1);
                liveCategoryList.add(liveCategory2);
                liveCategoryList.add(liveCategory3);
            }

        }
        return liveCategoryList;
    }

    /**
     * Keeps the caller's list itself, not a copy, and caches it; a null or empty list is kept in
     * memory but not written to the cache.
     */
    public void setLiveCategoryList(List<LiveCategory> liveCategoryList) {
        this.liveCategoryList = liveCategoryList;
        cacheLastLiveCategory(liveCategoryList);
    }

    /**
     * Writes entries as [{"name":...,"type":...}], the shape getLiveCategoryList parses back;
     * commit writes synchronously on the calling thread.
     */
    private void cacheLastLiveCategory(List<LiveCategory> liveCategoryList) {
        if (liveCategoryList == null || liveCategoryList.size() <= 0)
            return;
        JSONArray jsonArray = new JSONArray();
        try {
            for (LiveCategory item : liveCategoryList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", item.getName());
                jsonObject.put("type", item.getType());
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is written when no entry reached the array, so any earlier cache stays in place.
        if (jsonArray.length() == 0) return;

        SharedPreferences sp = LiveApplication.getInstance().getSharedPreferences("live_category", Context.MODE_PRIVATE);
        sp.edit().putString("category_list", jsonArray.toString()).commit();
    }

    /**
     * Keeps a copy, so later changes to the caller's list are not seen here, and caches the list
     * as passed.
     */
    public void setCHSTcpAddr(List<LinkAddr> liveLinkIPList) {
        mLinkAddrs = new ArrayList<>(liveLinkIPList);
        cacheLinkAddr(liveLinkIPList);
    }

    private void cacheLinkAddr(List<LinkAddr> linkAddrs) {
        if (linkAddrs == null || linkAddrs.size() <= 0)
            return;
        JSONArray jsonArray = new JSONArray();
        try {
            for (LinkAddr addr : linkAddrs) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("port", addr.port);
                jsonObject.put("ip", addr.ip);
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonArray.length() == 0) return;

        SharedPreferences sp = LiveApplication.getInstance().getSharedPreferences("chs_address", Context.MODE_PRIVATE);
        sp.edit().putString("chs_address_list", jsonArray.toString()).commit();
    }

    /**
     * Rebuilds the in-memory list from the cache only when it is empty. Unlike the category
     * loader, a parse error keeps the entries read before it, and there are no default addresses,
     * so an empty list is returned when the cache is absent.
     */
    public List<LinkAddr> getCHSTcpAddr() {
        if (mLinkAddrs == null || mLinkAddrs.size() == 0) {
            SharedPreferences sp = LiveApplication.getInstance().getSharedPreferences("chs_address", Context.MODE_PRIVATE);
            String cacheDataStr = sp.getString("chs_address_list", "");
            if (!TextUtils.isEmpty(cacheDataStr)) {
                try {
                    JSONArray jsonArray = new JSONArray(cacheDataStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        LinkAddr item = new LinkAddr();
                        item.ip = jobj.getString("ip");
                        item.port = jobj.getInt("port");
                        mLinkAddrs.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return mLinkAddrs;
    }

    /**
     * 创建房间
     */
    public static void createRoom(Context activity) {
        // The head image comes from userHead, which only setUserHead fills, not from the faceUrl
        // set in init; RoomParams is Serializable so it can travel as the room_params extra.
        RoomParams roomParams = new RoomParams();
        roomParams.anchorId = LiveSDKManager.getInstance().getUid();
        roomParams.anchorName = LiveSDKManager.getInstance().getUserName();
        roomParams.anchorHead = LiveSDKManager.getInstance().getUserHead();
        roomParams.roomId = LiveSDKManager.getInstance().getRoomId();
        Intent intent = new Intent(activity, CreateRoomActivity.class);
        intent.putExtra("room_params", roomParams);
        activity.startActivity(intent);
    }


    private String userHead;

    public String getUserHead() {
        return userHead;
    }

    /**
     * Pushes the new head into mRoomUser, when init has run, and into mCurrentUser, but leaves
     * faceUrl untouched, so getFaceUrl can still return the image from login time.
     */
    public void setUserHead(String userHead) {
        this.userHead = userHead;
        if (mRoomUser != null)
            mRoomUser.faceUrl = userHead;
        // TextUtils.equals treats two nulls as equal, so the assignment runs only when the value
        // actually changes.
        if (!TextUtils.equals(mCurrentUser.smallHeadImg, userHead)) {
            mCurrentUser.smallHeadImg = userHead;
        }
    }

    public LiveUserInfo getmCurrentUser() {
        return mCurrentUser;
    }

    public void setmCurrentUser(LiveUserInfo mCurrentUser) {
        this.mCurrentUser = mCurrentUser;
    }

    private RoomCallBack mRoomCallBack;

    public void setmRoomCallBack(RoomCallBack mRoomCallBack) {
        this.mRoomCallBack = mRoomCallBack;
    }

    public RoomCallBack getmRoomCallBack() {
        return mRoomCallBack;
    }

    /**
     * Set by the host app through setmRoomCallBack so SDK screens can hand navigation and account
     * actions back to it; getmRoomCallBack returns null until then.
     */
    public interface RoomCallBack {
        void exitLogin();

        void openPersonalMainPage(RoomUserInfo mAuthorInfo);

        void openHeadModify();

        void openContributionRank(long uid,String anchorName,String faceUrl);

        void openGamePage();

        void openVip(int vipLevel);


        void openWXPayActivity(long privilegeValue);
    }

    /**
     * Only the exact string "1" turns verification on and any other value turns it off; a null
     * argument throws NullPointerException because equals is called on it.
     */
    public void setSysIsNeedVerifyPhone(String nameVerifyState) {
        if (nameVerifyState.equals("1")) {
            isNeedVerifyPhone = true;
        } else {
            isNeedVerifyPhone = false;
        }
    }

    public boolean getIsSysNeedVerifyPhone() {
        return isNeedVerifyPhone;
    }


    private String isBindPhone;

    public void setIsBindPhone(String isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public String getIsBindPhone() {
        return isBindPhone;
    }

    /**
     * Created on first use with the Application passed to setApplication, so setApplication has to
     * run before the first call.
     */
    public DBHelper getDBHelper() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(getApplication());
        }
        return dbHelper;
    }

    /**
     * A uid of 0 stands for no user and an anchorId of 0 for no anchor, so both must be non-zero
     * and equal; two zeros do not count as a match.
     */
    public boolean currentUserIsAnchor() {
        if (uid != 0 && LiveRoomManager.getInstance().anchorId != 0
                && uid == LiveRoomManager.getInstance().anchorId)
            return true;
        return false;
    }
}
