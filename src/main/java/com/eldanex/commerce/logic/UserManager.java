/*
 * Keeps the signed-in account and related per-user state in one place. The account row comes from
 * the account DAO and is cached in a static field, which write paths such as setLogin and
 * updateUser set back to null so the next getUser call reloads it. QQ sign-in data lives in the
 * "QQUserInfo" preference file and is cached in memory with the time it was restored; getExpiresIn
 * uses that time to count down the remaining lifetime. A singleton registered on the event bus
 * holds the anchor and user level tables. Each table is read from memory, then from its own
 * preference file, and otherwise a level-config request is fired whose result event refills and
 * re-caches both tables. The level lookups turn a point total into a LevelInfo with current and
 * next levels and an upgrade percentage.
 */
package com.eldanex.commerce.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.bean.AnchorInfoEvent;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.bean.LevelBoundary;
import com.eldanex.commerce.bean.LevelCfgResovle;
import com.eldanex.commerce.bean.LevelInfo;
import com.eldanex.commerce.bean.LinkReadState;
import com.eldanex.commerce.bean.PhoneBindState;
import com.eldanex.commerce.bean.QQUserInfo;
import com.eldanex.commerce.db.QiQiAccountDao;
import com.eldanex.commerce.db.QiQiDao;
import com.eldanex.commerce.db.QiQiDb;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.LiveSDKManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static account helpers sit beside instance state reached through getInstance; the level tables
 * and the current anchor belong to that single instance.
 */
public final class UserManager {
    /**
     * LEVEL_TYPE_USER and LEVEL_TYPE_ANCHOR pick which table getRangeLevels and getLevelDetailInfo
     * read; any other value leaves the table null, so those methods return empty results.
     */
    public static final int LEVEL_TYPE_ANCHOR = 2;
    public static final String SP_NAME = "QQUserInfo";
    private static final String Tag = "UserManager";

    public static final int LEVEL_TYPE_USER = 1;

    /**
     * Built by getQQuser from preferences on first use, or set directly through setQQuser;
     * clearUser sets it to null so the next read rebuilds it.
     */
    private static QQUserInfo mQQUserInfo;
    /**
     * Wall-clock milliseconds at which mQQUserInfo was rebuilt from preferences; 0 after
     * setQQuser, which tells getExpiresIn not to subtract elapsed time.
     */
    private static long mQQRestoreTime;
    /**
     * Lazily loaded by getUser; null means the next getUser call queries the DAO again.
     */
    private static AppLiveUserInfo mUserInfo;

    /**
     * Created on demand by getPhoneBindState and dropped by clearUser.
     */
    static PhoneBindState phoneBindState;

    /**
     * Opened once during class initialisation; every method below checks it for null, and when it
     * is null the account writes are skipped and getUser keeps returning the cached value or null.
     */
    private static QiQiAccountDao mQiQiAccountDao = ((QiQiAccountDao) QiQiDb.getInstance().open(QiQiDao.Dao.ACCOUNT));
    private AnchorInfoEvent currentAnchorInfo;
    private String currentAnchorFaceUrl;
    public static boolean is_disable = false;

    /**
     * Registering here lets onLevelCfg receive level-config results; the single instance is built
     * during class initialisation, so registration happens on first use of UserManager.
     */
    private UserManager() {
        EventBusManager.getInstance().register(this);
    }

    private boolean loginQiQi;
    private long qiqiUid;
    private String qiqiMeck;

    public boolean isLoginQiQi() {
        return loginQiQi;
    }

    public void setLoginQiQi(boolean loginQiQi) {
        this.loginQiQi = loginQiQi;
    }

    public long getQiqiUid() {
        return qiqiUid;
    }

    public void setQiqiUid(long qiqiUid) {
        this.qiqiUid = qiqiUid;
    }

    public String getQiqiMeck() {
        return qiqiMeck;
    }

    public void setQiqiMeck(String qiqiMeck) {
        this.qiqiMeck = qiqiMeck;
    }

    /**
     * Returns -1 when no account is stored, and updateUser, updateUserFace and getUserFace then
     * pass -1 to the DAO as the user id.
     */
    public static long getUserID() {
        AppLiveUserInfo user = getUser();
        long id = -1L;
        if (user != null) {
            id = user.guagua_id;
        }
        return id;
    }

    /**
     * Like the other account getters below, this gives an empty string when no account is loaded,
     * otherwise the field exactly as stored, which may itself be null or empty.
     */
    public static String getUserName() {
        AppLiveUserInfo user = getUser();
        String str = "";
        if (user != null) {
            str = user.guagua_name;
        }
        return str;
    }

    public static String getMeck() {
        AppLiveUserInfo user = getUser();
        String str = "";
        if (user != null) {
            str = user.meck;
        }
        return str;
    }

    public static String getAuthToken() {
        AppLiveUserInfo user = getUser();
        String str = "";
        if (user != null) {
            str = user.authtoken;
        }
        return str;
    }

    public static String getGuaguaAuthToken() {
        AppLiveUserInfo user = getUser();
        String str = "";
        if (user != null) {
            str = user.guagua_authtoken;
        }
        return str;
    }

    /**
     * The openid and token must both be non-empty and the remaining lifetime must be positive; the
     * first of these calls may rebuild the QQ data from preferences through getQQuser.
     */
    public static boolean isQQLogin() {
        return (!TextUtils.isEmpty(getOpenId()))
                && (!TextUtils.isEmpty(getAccessToken()))
                && (getExpiresIn() > 0L);
    }


    /**
     * Only meck and authtoken are checked; an account row with either of them empty counts as
     * signed out.
     */
    public static boolean isLogin() {
        AppLiveUserInfo u = getUser();
        return u != null && !TextUtils.isEmpty(u.meck) && !TextUtils.isEmpty(u.authtoken);
    }

    /**
     * The row is saved first and the cache dropped, so the next getUser returns what the DAO
     * stored rather than this object; info must be non-null because isAdmin is read, and the admin
     * flag is true only for the value 1.
     */
    public static void setLogin(AppLiveUserInfo info) {
        if (mQiQiAccountDao != null) {
            mQiQiAccountDao.saveUser(info);
        }
        mUserInfo = null;

        if (info.isAdmin == 1) {
            LiveSDKManager.getInstance().setIsAdmin(true);
        } else {
            LiveSDKManager.getInstance().setIsAdmin(false);
        }
    }


    /**
     * Persists the account through the period-specific DAO call and invalidates the cache, leaving
     * the SDK admin flag unchanged.
     */
    public static void setLoginPeriod(AppLiveUserInfo info) {
        if (mQiQiAccountDao != null) {
            mQiQiAccountDao.saveUserForPeriod(info);
        }
        mUserInfo = null;
    }

    /**
     * When the DAO returns null the cache stays null, so every later call queries the DAO again
     * until a row exists.
     */
    public static AppLiveUserInfo getUser() {
        if ((mUserInfo == null) && (mQiQiAccountDao != null)) {
            mUserInfo = mQiQiAccountDao.getUser();
        }
        return mUserInfo;
    }

    /**
     * 获取qq用户信息
     */
    public static QQUserInfo getQQuser() {
        // restoreQQUserInfo returns a new object, so after this block the cache is non-null and
        // mQQRestoreTime marks the moment the countdown in getExpiresIn starts.
        if (mQQUserInfo == null) {
            mQQUserInfo = restoreQQUserInfo();
            mQQRestoreTime = System.currentTimeMillis();
        }
        // Covers an object given to setQQuser without a name: the name and head image are filled
        // from preferences, and the two keys are read again on each call while the name stays
        // empty.
        if (TextUtils.isEmpty(mQQUserInfo.qq_name)) {
            mQQUserInfo.qq_head_img = PreferencesUtils.getSharePrefStr(
                    LiveApplication.getInstance(), SP_NAME, "qq_head_img");
            mQQUserInfo.qq_name = PreferencesUtils.getSharePrefStr(
                    LiveApplication.getInstance(), SP_NAME, "qq_name");
        }
        return mQQUserInfo;
    }

    /**
     * 保存qq用户信息
     */

    public static void setQQuser(QQUserInfo user) {
        // Nothing is written to preferences here; with the restore time at 0, getExpiresIn reports
        // user.expires_in as given, without subtracting elapsed time.
        mQQUserInfo = user;
        mQQRestoreTime = 0L;
    }

    /**
     * 删除已经登录用户
     */
    public static void deleteUser() {
        // Removes the row for the id the DAO considers current, then drops the cache so getUser
        // returns null or whatever the DAO still holds.
        if (mQiQiAccountDao != null)
            mQiQiAccountDao.deleteUser(mQiQiAccountDao.getUserID());
        mUserInfo = null;
    }

    /**
     * Full sign-out: the DAO tables, the QQ preference keys, the in-memory caches, the phone-bind
     * state and the IM token are all reset. Afterwards getQQuser rebuilds from the blanked
     * preferences, where the stored "0" expiry makes isQQLogin false.
     */
    public static void clearUser() {
        if (mQiQiAccountDao != null) {
            mQiQiAccountDao.clearUser();
        }
        deleteUser();
        clearQQUserInfo();
        mUserInfo = null;
        mQQUserInfo = null;
        phoneBindState = null;

        saveImToken("");

    }

    /**
     * 更新用户信息
     *
     * @param json
     */
    public static void updateUser(String json) {
        // The raw json goes to the DAO with the current id, which is read before the cache is
        // dropped; the next getUser then reflects the update.
        if (mQiQiAccountDao != null) {
            mQiQiAccountDao.updateUser(json, getUserID());
        }
        mUserInfo = null;
    }

    /**
     * 获取openid 用于qq登陆
     */
    public static String getOpenId() {
        QQUserInfo info = getQQuser();
        String str = "";
        if (info != null) {
            str = info.openid;
        }
        return str;
    }

    /**
     * 获取access_token 用于qq登陆
     */
    public static String getAccessToken() {
        QQUserInfo info = getQQuser();
        String str = "";
        if (info != null) {
            str = info.access_token;
        }
        return str;
    }

    /**
     * 获取expires_in 用于qq登陆
     */

    public static long getExpiresIn() {
        // Works in seconds. For data restored from preferences, whole seconds elapsed since the
        // restore are subtracted. Example: restored "3600", read 600500 ms later, gives 3600 - 600
        // = 3000, because the integer division drops the half second.
        QQUserInfo info = getQQuser();
        long expiresIn;
        if (info != null) {
            expiresIn = Utils.parseStr2Long(info.expires_in);
            if (mQQRestoreTime > 0L) {
                expiresIn -= (System.currentTimeMillis() - mQQRestoreTime) / 1000;
            }
        } else {
            expiresIn = -1L;

        }

        return expiresIn;
    }

    /**
     * 用于恢复QQuserInfo信息
     */
    public static QQUserInfo restoreQQUserInfo() {
        String expire_state = PreferencesUtils.getSharePrefStr(LiveApplication.getInstance(),
                SP_NAME, "expires_in");
        // The stored value is an absolute expiry time in milliseconds; this turns it into seconds
        // remaining from now. Example: stored now + 3600000 gives "3600". After clearQQUserInfo
        // stores "0", the result is negative, so isQQLogin is false. getExpiresIn subtracts the
        // time passed since this restore.
        long cur_expires_in = (Utils.parseStr2Long(expire_state) - System.currentTimeMillis()) / 1000;
        Context context = LiveApplication.getInstance();
        QQUserInfo restoreInfo = new QQUserInfo();
        // Stored as a decimal string of seconds remaining, the same form getExpiresIn parses back.
        restoreInfo.expires_in = cur_expires_in + "";
        // The remaining fields come straight from the same keys that clearQQUserInfo blanks.
        restoreInfo.openid = PreferencesUtils.getSharePrefStr(context, SP_NAME, "openid");
        restoreInfo.access_token = PreferencesUtils.getSharePrefStr(context, SP_NAME,
                "access_token");
        restoreInfo.pay_token = PreferencesUtils.getSharePrefStr(context, SP_NAME, "pay_token");
        restoreInfo.pfkey = PreferencesUtils.getSharePrefStr(context, SP_NAME, "pfkey");
        restoreInfo.pf = PreferencesUtils.getSharePrefStr(context, SP_NAME, "pf");
        restoreInfo.qq_head_img = PreferencesUtils.getSharePrefStr(context, SP_NAME,
                "qq_head_img");
        restoreInfo.qq_name = PreferencesUtils.getSharePrefStr(context, SP_NAME, "qq_name");
        return restoreInfo;
    }

    /**
     * Keys are overwritten with empty strings rather than removed, and expires_in becomes "0", so
     * a later restore computes a negative remaining lifetime. The in-memory mQQUserInfo is left
     * alone; clearUser nulls it separately.
     */
    public static void clearQQUserInfo() {
        Context context = LiveApplication.getInstance();
        PreferencesUtils.putSharePref(context, SP_NAME, "openid", "");
        PreferencesUtils.putSharePref(context, SP_NAME, "expires_in", String.valueOf(0));
        PreferencesUtils.putSharePref(context, SP_NAME, "access_token", "");
        PreferencesUtils.putSharePref(context, SP_NAME, "pay_token", "");
        PreferencesUtils.putSharePref(context, SP_NAME, "pfkey", "");
        PreferencesUtils.putSharePref(context, SP_NAME, "qq_head_img", "");
        PreferencesUtils.putSharePref(context, SP_NAME, "qq_name", "");
        PreferencesUtils.putSharePref(context, SP_NAME, "pf", "");

    }

    /**
     * Kept in the same preference file as the QQ data under "IMTOKEN"; clearUser writes an empty
     * string here.
     */
    public static void saveImToken(String token) {
        Context context = LiveApplication.getInstance();
        PreferencesUtils.putSharePref(context, SP_NAME, "IMTOKEN", token);
    }

    public static String getImToken() {
        String str = PreferencesUtils.getSharePrefStr(
                LiveApplication.getInstance(), SP_NAME, "IMTOKEN");
        return str;
    }

    /**
     * 保存呼叫未读状态
     *
     * @param linkReadState
     */
    public static void saveCallUnreadState(LinkReadState linkReadState) {
        // Stored as JSON under "LINK" plus the current guagua_id, so each account has its own
        // entry; an account must be loaded because getUser() is dereferenced. If a put fails, the
        // partly filled object is still saved.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hasRead", linkReadState.isRead());
            jsonObject.put("id", linkReadState.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Context context = LiveApplication.getInstance();
        PreferencesUtils.putSharePref(context, SP_NAME, "LINK" + getUser().guagua_id,
                jsonObject.toString());

    }

    /**
     * 获取呼叫未读状态
     */
    public static LinkReadState getCallUnreadState() {
        // Returns null when nothing is stored for this account, when the stored id is empty, or
        // when the JSON is malformed or lacks "id" or "hasRead", since getString and getBoolean
        // throw there and the catch resets the result.
        Context context = LiveApplication.getInstance();
        String str = PreferencesUtils.getSharePrefStr(context, SP_NAME,
                "LINK" + getUser().guagua_id);
        LinkReadState linkReadState = null;
        if (!TextUtils.isEmpty(str)) {
            linkReadState = new LinkReadState();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
                if (!TextUtils.isEmpty(jsonObject.getString("id"))) {
                    linkReadState.setId(jsonObject.getString("id"));
                    linkReadState.setRead(jsonObject.getBoolean("hasRead"));
                } else {
                    linkReadState = null;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                linkReadState = null;
            }

        }

        return linkReadState;
    }

    /**
     * 更新用户头像
     *
     * @param face
     */
    public static void updateUserFace(String face) {
        // Unlike updateUser this leaves mUserInfo cached; getUserFace reads the face from the DAO
        // directly, so it sees the new value while getUser may not.
        if (mQiQiAccountDao != null) {
            mQiQiAccountDao.updateUserFace(face, getUserID());
        }
    }

    public static String getUserFace() {
        String str;
        if (mQiQiAccountDao != null) {
            str = mQiQiAccountDao.getUserFace(getUserID());
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Built eagerly during class initialisation, after mQiQiAccountDao in textual order, and
     * returned unchanged by getInstance.
     */
    private static UserManager instance = new UserManager();
    private static String TAG = "UserManager";
    /**
     * computeLevel, getRangeLevels and both getAnchorLevel overloads treat list position as level
     * order, with index 0 as the lowest level.
     */
    private List<LevelBoundary> anchorLevelBoundarys;
    private List<LevelBoundary> userLevelBoundarys;

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * The in-memory table is replaced even by a null or empty list, but cacheLevelCfg only writes
     * non-empty lists, so the previous on-disk copy survives and getAnchorLevelBoundarys reloads
     * it.
     */
    public synchronized void setAnchorLevelBoundarys(List<LevelBoundary> boundaryList) {
        this.anchorLevelBoundarys = boundaryList;
        cacheLevelCfg(boundaryList, "anchor_level_cfg", "anchor_level_list");
    }

    /**
     * Both preference files must hold non-empty strings; their contents are not parsed here.
     */
    public boolean hasCacheLevelCfg() {
        String anchorCache = LiveApplication.getInstance()
                .getSharedPreferences("anchor_level_cfg", Context.MODE_PRIVATE)
                .getString("anchor_level_list", "");

        String userCache = LiveApplication.getInstance()
                .getSharedPreferences("user_level_cfg", Context.MODE_PRIVATE)
                .getString("user_level_list", "");


        return !TextUtils.isEmpty(anchorCache) && !TextUtils.isEmpty(userCache);
    }

    /**
     * @param boundaryList
     * @param spFileName 如 anchor_level_cfg
     * @param key        如 anchor_level_list
     */
    private void cacheLevelCfg(List<LevelBoundary> boundaryList, String spFileName, String key) {
        // Each boundary is written under the same JSON keys that getCacheLevelCfg reads back. If a
        // put throws partway, the objects added before the failure are still saved, because the
        // length check only needs one entry; commit writes synchronously.
        if ((boundaryList != null) && (boundaryList.size() > 0)) {
            JSONArray jsonArray = new JSONArray();
            try {
                for (LevelBoundary boundary : boundaryList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("levelId", boundary.getLevelId());
                    jsonObject.put("id", boundary.getId());
                    jsonObject.put("exp", boundary.getBoundaryValue());
                    jsonObject.put("followCount", boundary.getFansCount());
                    jsonObject.put("levelName", boundary.getLevelName());
                    jsonObject.put("levelType", boundary.getLevelTye());
                    jsonObject.put("rmb", boundary.getMoney());
                    jsonArray.put(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonArray.length() != 0) {
                SharedPreferences sp = LiveApplication.getInstance()
                        .getSharedPreferences(spFileName, Context.MODE_PRIVATE);
                sp.edit().putString(key, jsonArray.toString()).commit();
            }
        }
    }

    public synchronized void setUserLevelBoundarys(List<LevelBoundary> boundaryList) {
        this.userLevelBoundarys = boundaryList;
        cacheLevelCfg(boundaryList, "user_level_cfg", "user_level_list");
    }

    /**
     * Falls back from memory to the preference cache, and if both are empty fires a level-config
     * request and returns null or an empty list now. The data arrives later through onLevelCfg,
     * and each call made while the table is empty fires another request.
     */
    public List<LevelBoundary> getAnchorLevelBoundarys() {
        if (anchorLevelBoundarys == null
                || anchorLevelBoundarys.size() == 0) {
            anchorLevelBoundarys = getCacheLevelCfg("anchor_level_cfg", "anchor_level_list");
        }

        if (anchorLevelBoundarys == null
                || anchorLevelBoundarys.size() == 0) {
            new HomeRequest().getLevelCfg();
        }
        return anchorLevelBoundarys;
    }

    /**
     * Returns null when nothing is cached. If parsing fails partway, it returns the entries parsed
     * before the failure, possibly none, and the caller then treats an empty list like a missing
     * one.
     */
    public List<LevelBoundary> getCacheLevelCfg(String spFileName, String key) {
        List<LevelBoundary> resultList = null;

        try {
            String cacheDataStr = LiveApplication.getInstance()
                    .getSharedPreferences(spFileName, Context.MODE_PRIVATE)
                    .getString(key, "");
            if (!TextUtils.isEmpty(cacheDataStr)) {

                resultList = new ArrayList<LevelBoundary>();

                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(cacheDataStr);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        LevelBoundary lBoundary = new LevelBoundary();
                        lBoundary.setLevelId(jobj.getLong("levelId"));
                        lBoundary.setId(jobj.getLong("id"));
                        lBoundary.setBoundaryValue(jobj.getLong("exp"));
                        lBoundary.setFansCount(jobj.getLong("followCount"));
                        lBoundary.setLevelName(jobj.getString("levelName"));
                        lBoundary.setLevelTye(jobj.getInt("levelType"));
                        lBoundary.setMoney(jobj.getLong("rmb"));

                        resultList.add(lBoundary);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;

    }

    /**
     * Same fallback order as getAnchorLevelBoundarys, using the user table and its own preference
     * file.
     */
    public List<LevelBoundary> getUserLevelBoundarys() {
        if (userLevelBoundarys == null || userLevelBoundarys.size() == 0) {
            userLevelBoundarys = getCacheLevelCfg("user_level_cfg", "user_level_list");
        }
        if (userLevelBoundarys == null || userLevelBoundarys.size() == 0) {
            new HomeRequest().getLevelCfg();
        }
        return userLevelBoundarys;
    }

    /**
     * EventBus delivers this off the main thread. The setters synchronize on the instance, so a
     * table swap cannot interleave with a level computation, and only successful results replace
     * both tables.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLevelCfg(LevelCfgResovle levelCfgResovle) {
        if (levelCfgResovle.isSuccess()) {
            setAnchorLevelBoundarys(levelCfgResovle.getAnchorLevelBoudary());
            setUserLevelBoundarys(levelCfgResovle.getUserLevelBoudary());
        }
    }

    /**
     * 根据等级获取主播等级
     *
     * @param levelId 等级信息
     */
    public synchronized LevelInfo getAnchorLevel(int levelId, long beanCount) {

        // Finds the entry whose levelId matches; the next entry is the following list item, or the
        // same one at the end of the list. An unknown levelId returns an empty LevelInfo.
        LevelInfo levelInfo = new LevelInfo();
        LevelBoundary currentBoundary = null;
        LevelBoundary nextBoundary = null;

        List<LevelBoundary> levelBoundaries = getAnchorLevelBoundarys();
        if (levelBoundaries != null && levelBoundaries.size() > 0) {
            for (int i = 0; i < levelBoundaries.size(); i++) {
                if (levelId == levelBoundaries.get(i).getLevelId()) {
                    currentBoundary = levelBoundaries.get(i);
                    if (i + 1 < levelBoundaries.size()) {
                        nextBoundary = levelBoundaries.get(i + 1);
                    }
                    if (nextBoundary == null) {
                        nextBoundary = currentBoundary;
                    }
                    break;
                }
            }
        }

        if (currentBoundary != null) {
            levelInfo.setCurrentLevelBoundary(currentBoundary
                    .getBoundaryValue());
            levelInfo.setcurrentLevel((int) currentBoundary.getLevelId());
            levelInfo.setCurrentLevelName(currentBoundary.getLevelName());
            levelInfo.setCurrentLevelFansNum(currentBoundary.getFansCount());

            levelInfo.setnextLevel((int) nextBoundary.getLevelId());
            levelInfo.setNextLevelBoundary(nextBoundary.getBoundaryValue());
            levelInfo.setNextLevelFansNum(nextBoundary.getFansCount());
            levelInfo.setNextLevelName(nextBoundary.getLevelName());

            // Equal boundaries mean the last level is reached. Otherwise progress is (beanCount -
            // current) / (next - current), capped at 100. Example: current 1000, next 3000,
            // beanCount 2000 gives 50.
            if (levelInfo.getCurrentLevelBoundary() == levelInfo
                    .getNextLevelBoundary()) {
                // 当前已是最高级，进度100即可
                levelInfo.setupgradeProgress(100);
            } else {
                long value1 = beanCount
                        - levelInfo.getCurrentLevelBoundary();
                long valueRange = levelInfo.getNextLevelBoundary()
                        - levelInfo.getCurrentLevelBoundary();
                float rate = value1 / (float) valueRange;
                int progress = (int) (100 * rate);
                if (progress >= 100) {
                    progress = 100;
                }
                levelInfo.setupgradeProgress(progress);
            }

        }
        return levelInfo;
    }

    /**
     * 根据粉丝和值豆计算主播等级
     *
     * @param beanCount 值豆
     * @param fansNum   粉丝
     */
    public synchronized LevelInfo getAnchorLevel(long beanCount, long fansNum) {

        // Level is first computed from beans alone; the check below then handles a level that
        // needs fans when the account lacks them.
        LevelInfo levelInfo = computeLevel(getAnchorLevelBoundarys(), beanCount);
        // 升级时要特殊处理fans
        if (levelInfo.getCurrentLevelFansNum() > 0
                && levelInfo.getNextLevelFansNum() <= 0
                && fansNum < levelInfo.getCurrentLevelFansNum()) {
            // Applies when the computed level needs fans, the next level has no fan requirement
            // and fansNum is short. Example: beans reach a level needing 500 fans, the user has
            // 200, so that level becomes the next one at progress 100 and the preceding entry
            // becomes current. At the first entry there is no preceding one, so the current fields
            // stay.
            LevelBoundary preNextLevel = null;
            LevelBoundary preCurrentLevel = null;
            List<LevelBoundary> listb = getAnchorLevelBoundarys();
            for (int i = 0; i < listb.size(); i++) {
                if (listb.get(i).getLevelId() == levelInfo.getmCurrentLevel()) {
                    preNextLevel = listb.get(i);
                    if (i - 1 >= 0) {
                        preCurrentLevel = listb.get(i - 1);
                    }
                    break;
                }

            }

            if (preNextLevel != null) {
                levelInfo.setnextLevel((int) preNextLevel.getLevelId());
                levelInfo.setNextLevelFansNum(preNextLevel.getFansCount());
                levelInfo.setNextLevelName(preNextLevel.getLevelName());
                levelInfo.setNextLevelBoundary(preNextLevel.getBoundaryValue());
                levelInfo.setupgradeProgress(100);
            }

            if (preCurrentLevel != null) {
                levelInfo.setcurrentLevel((int) preCurrentLevel.getLevelId());
                levelInfo.setCurrentLevelFansNum(preCurrentLevel
                        .getFansCount());
                levelInfo.setCurrentLevelName(preCurrentLevel.getLevelName());
                levelInfo.setCurrentLevelBoundary(preCurrentLevel
                        .getBoundaryValue());
            }

            return levelInfo;
        }

        return levelInfo;
    }

    /**
     * 计算等级
     *
     * @param experienceValue 等级经验值
     */
    public synchronized LevelInfo getUserLevel(long experienceValue) {

        // Returns an empty LevelInfo while the user table is not loaded; getUserLevelBoundarys has
        // then fired a request.
        return computeLevel(getUserLevelBoundarys(), experienceValue);
    }

    /**
     * 计算等级
     *
     * @param levelBoundarys 等级区间
     * @param vale           等级经验值
     */
    private LevelInfo computeLevel(List<LevelBoundary> levelBoundarys, long vale) {
        // Positions below are 1-based indexes into the list and are mapped to levelId at the end.
        // Example with boundaries [0,100,300,600]: 50 gives position 1 at 50%; 200 gives position
        // 2 at (200-100)/200 = 50%; 300 gives position 3 at 0%; 600 or more gives position 4 at
        // 100%.
        LevelInfo levelInfo = new LevelInfo();
        if (levelBoundarys != null && levelBoundarys.size() > 0) {
            int currentLevel = 1, nextLevel = 1;
            float upgradeProgress = 0;
            LevelInfo linfo = new LevelInfo();

            // A single-entry table sets only levels 1 and 1 at 100%, using the literal 1 rather
            // than the entry's levelId, and leaves names and boundaries unset.
            if (levelBoundarys.size() == 1) {
                linfo.setcurrentLevel(1);
                linfo.setnextLevel(1);
                linfo.setupgradeProgress(100);
            } else {
                if (vale < levelBoundarys.get(1).getBoundaryValue()) {
                    // <第2级  直接换算到此即可
                    currentLevel = 1;
                    // Below the second boundary the value is divided by that boundary directly,
                    // without subtracting the first boundary.
                    upgradeProgress = vale / (float) levelBoundarys.get(1).getBoundaryValue();
                } else if (vale < levelBoundarys.get(levelBoundarys.size() - 1).getBoundaryValue()) {
                    // 在1级到最后一级之间
                    int len = levelBoundarys.size() - 1;
                    // Exact matches with a boundary win over the range test, giving progress 0 at
                    // that level; if no pair matches, the position stays 1.
                    for (int i = 0; i < len; i++) {
                        long lowBoundary = levelBoundarys.get(i).getBoundaryValue();
                        long upBoundary = levelBoundarys.get(i + 1).getBoundaryValue();
                        // 容错。低区间如果一样的按照最近的那个级别计算
                        if (lowBoundary == vale) {
                            currentLevel = i + 1;
                            upgradeProgress = 0;
                            break;
                        }
                        // 高区间如果一样的按照最近的那个级别计算
                        if (upBoundary == vale) {
                            currentLevel = i + 2;
                            upgradeProgress = 0;
                            break;
                        }
                        if (vale > lowBoundary && vale < upBoundary) {
                            currentLevel = i + 1;
                            upgradeProgress = (vale - lowBoundary) / (float) (upBoundary - lowBoundary);
                            break;
                        }
                    }
                } else {
                    currentLevel = levelBoundarys.size();
                    upgradeProgress = 1;
                }
                linfo.setcurrentLevel((int) levelBoundarys.get(currentLevel - 1).getLevelId());
                // The next position is capped at the list size, so at the top the current and next
                // fields describe the same entry.
                nextLevel = currentLevel + 1 > levelBoundarys.size() ? levelBoundarys.size()
                        : currentLevel + 1;
                linfo.setnextLevel((int) levelBoundarys.get(nextLevel - 1).getLevelId());
                linfo.setupgradeProgress((int) (upgradeProgress * 100));

                linfo.setCurrentLevelName(levelBoundarys.get(currentLevel - 1).getLevelName());
                linfo.setCurrentLevelBoundary(levelBoundarys.get(currentLevel - 1).getBoundaryValue());
                linfo.setCurrentLevelFansNum(levelBoundarys.get(currentLevel - 1).getFansCount());

                linfo.setNextLevelName(levelBoundarys.get(nextLevel - 1).getLevelName());
                linfo.setNextLevelFansNum(levelBoundarys.get(nextLevel - 1).getFansCount());
                linfo.setNextLevelBoundary(levelBoundarys.get(nextLevel - 1)
                        .getBoundaryValue());
            }

            return linfo;
        }
        return levelInfo;
    }

    /**
     * 根据范围返回当前等级下某一范围的等级信息
     *
     * @param currentLevel 当前正式等级，不是前一个等级
     * @param preLevel     之前的某个级别
     * @param levelType    用户还是主播类型
     */
    public List<LevelInfo> getRangeLevels(int currentLevel, int preLevel, int levelType) {
        List<LevelInfo> resultList = new ArrayList<LevelInfo>();
        if (currentLevel >= preLevel) {
            return resultList;
        }

        List<LevelBoundary> levelBoundarys = null;
        if (levelType == LEVEL_TYPE_USER) {
            levelBoundarys = getUserLevelBoundarys();
        } else if (levelType == LEVEL_TYPE_ANCHOR) {
            levelBoundarys = getAnchorLevelBoundarys();
        }

        if (levelBoundarys != null && levelBoundarys.size() > 0) {
            int currentIndex = 0;
            int indexPre = 0;
            for (int i = 0; i < levelBoundarys.size(); i++) {
                if (currentLevel == levelBoundarys.get(i).getLevelId()) {
                    currentIndex = i;
                }
                if (preLevel == levelBoundarys.get(i).getLevelId()) {
                    indexPre = i;
                }
            }

            for (int i = currentIndex + 1; i <= indexPre; i++) {
                LevelBoundary levelBoundary = levelBoundarys.get(i);
                LevelInfo levelinfo = new LevelInfo();
                levelinfo.setcurrentLevel((int) levelBoundary.getLevelId());
                levelinfo.setCurrentLevelName(levelBoundary.getLevelName());

                resultList.add(levelinfo);
            }
        }
        return resultList;
    }


    /**
     * Returns the first entry with the target id, carrying only id and name; otherwise an empty
     * LevelInfo.
     */
    public LevelInfo getLevelDetailInfo(int targetLevel, int levelType) {
        LevelInfo detailLevelInfo = new LevelInfo();

        List<LevelBoundary> levelBoundarys = null;

        if (LEVEL_TYPE_USER == levelType) {
            levelBoundarys = getUserLevelBoundarys();
        } else if (LEVEL_TYPE_ANCHOR == levelType) {
            levelBoundarys = getAnchorLevelBoundarys();
        }

        if (levelBoundarys != null) {
            for (int i = 0; i < levelBoundarys.size(); i++) {
                if (targetLevel == levelBoundarys.get(i).getLevelId()) {
                    detailLevelInfo.setcurrentLevel((int) levelBoundarys.get(i).getLevelId());
                    detailLevelInfo.setCurrentLevelName(levelBoundarys.get(i).getLevelName());
                    break;
                }
            }
        }
        return detailLevelInfo;
    }

    public static boolean isAnchorUid(long userId) {
        boolean isAnchor;

        // True for any id inside one of these twelve inclusive ranges of ten thousand ids each;
        // otherwise the id must fall in [8000000, 9000000).
        if (((userId >= 2000550000L) && (userId <= 2000559999L))
                || ((userId >= 2000170000L) && (userId <= 2000179999L))
                || ((userId >= 2000280000L) && (userId <= 2000289999L))
                || ((userId >= 6000550000L) && (userId <= 6000559999L))
                || ((userId >= 6000170000L) && (userId <= 6000179999L))
                || ((userId >= 6000280000L) && (userId <= 6000289999L))
                || ((userId >= 5000550000L) && (userId <= 5000559999L))
                || ((userId >= 5000170000L) && (userId <= 5000179999L))
                || ((userId >= 5000280000L) && (userId <= 5000289999L))
                || ((userId >= 3000550000L) && (userId <= 3000559999L))
                || ((userId >= 3000170000L) && (userId <= 3000179999L))
                || ((userId >= 3000280000L) && (userId <= 3000289999L))) {
            isAnchor = true;
        } else {
            isAnchor = (userId >= 8000000L) && (userId < 9000000L);
        }
        return isAnchor;
    }

    /**
     * 返回手机状态实体，为了同步数据字段 单例
     */
    public static PhoneBindState getPhoneBindState() {
        // Not synchronized itself; updatePhoneBindSate calls it under the class lock. Because
        // clearUser drops the instance, objects handed out before a sign-out stop receiving
        // updates.
        if (phoneBindState == null) {
            phoneBindState = new PhoneBindState();
        }
        return phoneBindState;
    }

    /**
     * 数据同步 减少对象引用
     */
    public static void updatePhoneBindSate(PhoneBindState sate) {
        // Fields are copied into the shared instance instead of replacing it, so references handed
        // out earlier see the new values; sate must be non-null.
        synchronized (UserManager.class) {
            PhoneBindState localSate = getPhoneBindState();
            localSate.haspwd = sate.haspwd;
            localSate.bindphone = sate.bindphone;
            localSate.token = sate.token;
            localSate.loginbind = sate.loginbind;
        }
    }


    /**
     * Event and face URL are stored together; both getters return null until this has been called.
     */
    public void setCurrentAnchorInfo(AnchorInfoEvent event, String url) {

        this.currentAnchorFaceUrl = url;
        this.currentAnchorInfo = event;
    }

    public AnchorInfoEvent getCurrentAnchorInfo() {
        return this.currentAnchorInfo;

    }


    public String getFaceUrl() {

        return currentAnchorFaceUrl;

    }


}
