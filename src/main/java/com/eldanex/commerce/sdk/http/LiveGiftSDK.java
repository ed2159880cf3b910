/*
 * Loads and caches gift catalogs from a gift-list service and publishes them to subscribers.
 * Creating the singleton starts GiftThread, which fetches the index, room and link catalogs in
 * that order, and UserThread, which fetches the user package; each request is retried every 300 ms
 * after a failure. Parsing runs on those threads, but every cache replacement is posted to a
 * Handler, so the cached lists are only written on the thread that created the instance, which
 * then posts an EventList tagged with a TYPE_FOR_* key through EventBusManager. Lookups and list
 * getters read those caches, and room gifts are stored as pages of at most ten per category.
 */
package com.eldanex.commerce.sdk.http;

import android.os.Handler;
import android.os.SystemClock;

import com.eldanex.commerce.bean.EventList;
import com.eldanex.commerce.bean.GiftListResetBean;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.http.HttpFunction;
import com.eldanex.commerce.lib.net.http.SignHelper;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.GiftRoomList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveGiftSDK {

    /**
     * Keys used as the EventList tag so subscribers can tell which catalog arrived; prefixing the
     * class name keeps them distinct from other tags.
     */
    public static String TYPE_FOR_QIQI = LiveGiftSDK.class.getName() + ".qiqiGift";
    public static String TYPE_FOR_LIVE = LiveGiftSDK.class.getName() + ".liveGift";
    public static String TYPE_FOR_ROOM = LiveGiftSDK.class.getName() + ".roomGift";
    public static String TYPE_FOR_USER = LiveGiftSDK.class.getName() + ".userGift";
    public static String TYPE_FOR_LINK = LiveGiftSDK.class.getName() + ".linkGift";

    /**
     * Created lazily by getInstance or initliaze and cleared by recycle; creation is what starts
     * the network fetches.
     */
    private static LiveGiftSDK instance;

    /**
     * Room category names in server order; the whole list is swapped for a new one on each room
     * refresh.
     */
    private ArrayList<String> indexName = new ArrayList<>();

    /**
     * Bound to the Looper of the thread that builds the instance, which must have one; all cache
     * writes are posted through it.
     */
    private Handler mHandler;

    /**
     * Full index catalog with every type id, unlike the filtered list sent to subscribers.
     */
    private List<Gift> livegift;

    /**
     * Subset of the index catalog whose typeId is 3009.
     */
    private List<Gift> qiqiGift;

    /**
     * Room gifts as pages, each carrying its category name, page count and page number.
     */
    private List<GiftListResetBean> roomgift;

    private List<Gift> usergift;

    /**
     * Link catalog as received, without the 4001/4002 filter that linkGiftList applies.
     */
    private List<Gift> linkgift;

    private GiftThread giftTask;

    private UserThread userTask;

    /**
     * The lists must exist before the threads start, because the threads' results are posted back
     * and written into them.
     */
    private LiveGiftSDK() {
        mHandler = new Handler();
        livegift = new ArrayList<>();
        qiqiGift = new ArrayList<>();
        usergift = new ArrayList<>();
        linkgift = new ArrayList<>();
        roomgift = new ArrayList<>();
        giftTask = new GiftThread();
        giftTask.start();
        userTask = new UserThread();
        userTask.start();
    }

    /**
     * The first call builds the instance and so starts both fetch threads; the catalogs then fill
     * in asynchronously.
     */
    public static LiveGiftSDK getInstance() {
        if (instance == null) {
            synchronized (LiveGiftSDK.class) {
                if (instance == null) {
                    instance = new LiveGiftSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the singleton if absent, with the same effect as getInstance but without returning
     * it.
     */
    public static void initliaze() {
        if (instance == null) {
            instance = new LiveGiftSDK();
        }
    }

    /**
     * Stops both threads' retries and drops the instance, so the next getInstance builds a new one
     * and fetches everything again.
     */
    public static void recycle() {
        if (instance != null) {
            synchronized (LiveGiftSDK.class) {
                if (instance != null) {
                    instance.destroy();
                    instance = null;
                }
            }
        }
    }

    /**
     * stopLoop only clears a flag, so a request already in flight still finishes and may still
     * post its result.
     */
    private void destroy() {
        giftTask.stopLoop();
        giftTask = null;
        userTask.stopLoop();
        userTask = null;
    }

    /**
     * Replaces the user-package thread with a new one to refetch; the old thread stops retrying
     * but can still post if its current request succeeds.
     */
    public void refreshUserGift() {
        userTask.stopLoop();
        userTask = new UserThread();
        userTask.start();
    }

    /**
     * Searches by giftId in the order index catalog, room pages, user package, link catalog; the
     * first source with a match wins and null means no match anywhere.
     */
    public Gift getGiftById(int id) {
        Gift gift = getGiftById(id, livegift);
        if (gift == null) {
            gift = getGiftByIdFromRoom(id, roomgift);
        }
        if (gift == null) {
            gift = getGiftById(id, usergift);
        }
        if (gift == null) {
            gift = getGiftById(id, linkgift);
        }
        return gift;
    }

    public Gift getGiftByBaseGoodId(int id) {
        Gift gift = getGiftByBaseGoodId(id, livegift);
        if (gift == null) {
            gift = getGiftByBaseGoodIdFromRoom(id, roomgift);
        }
        if (gift == null) {
            gift = getGiftByBaseGoodId(id, usergift);
        }
        if (gift == null) {
            gift = getGiftByBaseGoodId(id, linkgift);
        }
        return gift;
    }

    /**
     * The int id is compared as text, so 5 matches giftId "5"; the first match in list order is
     * returned.
     */
    private Gift getGiftById(int id, List<Gift> list) {
        Gift gift = null;
        String giftid = "" + id;
        for (Gift tmp : list) {
            if (tmp.giftId.equals(giftid)) {
                gift = tmp;
                break;
            }
        }
        return gift;
    }

    /**
     * The break leaves only the inner loop, so the scan goes on through later pages and a match
     * there replaces an earlier one.
     */
    private Gift getGiftByIdFromRoom(int id, List<GiftListResetBean> list) {
        Gift gift = null;
        String giftid = "" + id;

        for (GiftListResetBean giftlist : list) {
            for (Gift tmp : giftlist.dataSource) {
                if (tmp.giftId.equals(giftid)) {
                    gift = tmp;
                    break;
                }
            }
        }
        return gift;
    }

    /**
     * As with the id search, a match on a later page replaces one found on an earlier page.
     */
    private Gift getGiftByBaseGoodIdFromRoom(int id, List<GiftListResetBean> list) {
        Gift gift = null;
        String giftid = "" + id;

        for (GiftListResetBean giftlist : list) {
            for (Gift tmp : giftlist.dataSource) {
                if (tmp.base_good_id.equals(giftid)) {
                    gift = tmp;
                    break;
                }
            }
        }
        return gift;
    }

    private Gift getGiftByBaseGoodId(int id, List<Gift> list) {
        Gift gift = null;
        String giftid = "" + id;
        for (Gift tmp : list) {
            if (tmp.base_good_id.equals(giftid)) {
                gift = tmp;
                break;
            }
        }
        return gift;
    }

    /**
     * Returns a new list, so callers can change it without touching the cache; the 3009 filter
     * matches how qiqiGift is filled.
     */
    public List<Gift> qiqiGiftList() {
        List<Gift> list = new ArrayList<>();
        if (qiqiGift != null) {
            for (Gift tmp : qiqiGift) {
                if (qiqiGift(tmp)) {
                    list.add(tmp);
                }
            }
        }
        return list;
    }

    /**
     * Keeps only type ids 3001 to 3006 from the full index catalog.
     */
    public List<Gift> liveGiftList() {
        List<Gift> list = new ArrayList<>();
        if (livegift != null) {
            for (Gift tmp : livegift) {
                if (liveGiftShow(tmp)) {
                    list.add(tmp);
                }
            }
        }
        return list;
    }

    /**
     * Keeps only type ids 4001 and 4002 from the link catalog.
     */
    public List<Gift> linkGiftList() {
        List<Gift> list = new ArrayList<>();
        if (linkgift != null) {
            for (Gift tmp : linkgift) {
                if (linkGiftShow(tmp)) {
                    list.add(tmp);
                }
            }
        }
        return list;
    }

    /**
     * Shallow copy: the page objects are shared with the cache.
     */
    public List<GiftListResetBean> roomGiftList() {
        List<GiftListResetBean> list = new ArrayList<>();
        if (roomgift != null) {
            for (GiftListResetBean tmp : roomgift) {
                list.add(tmp);
            }
        }
        return list;
    }

    /**
     * Returns the current list itself; after a room refresh the field points to a new list, so a
     * reference kept from an earlier call no longer changes.
     */
    public ArrayList<String> roomGiftListIndex() {

        return indexName;
    }

    /**
     * Shallow copy of the user package.
     */
    public List<Gift> userGiftList() {
        List<Gift> list = new ArrayList<>();
        if (usergift != null) {
            for (Gift tmp : usergift) {
                list.add(tmp);
            }
        }
        return list;
    }

    /**
     * Runs on the Handler thread. Example: parsed [A 3001, B 3009, C 3010] leaves livegift [A, B,
     * C] and qiqiGift [B], and posts [A].
     */
    private void freshLiveGift(final List<Gift> list) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                int size = list.size();
                livegift.clear();
                qiqiGift.clear();
                Gift tmp;
                // Walking backward lets removing index i leave unvisited items in place, and
                // inserting at 0 keeps both caches in server order.
                for (int i = size - 1; i >= 0; i--) {
                    tmp = list.get(i);
                    livegift.add(0, tmp);
                    if (qiqiGift(tmp)) {
                        qiqiGift.add(0, tmp);
                    }
                    if (!liveGiftShow(tmp)) {
                        list.remove(i);
                    }
                }
                // Subscribers receive the parsed list after in-place filtering, holding only types
                // 3001 to 3006.
                EventBusManager.getInstance().post(new EventList<Gift>(TYPE_FOR_LIVE, list));
            }
        };
        mHandler.post(action);
    }

    private void freshLinkGift(final List<Gift> list) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                linkgift.clear();
                for (Gift tmp : list) {
                    linkgift.add(tmp);
                }
                // Posts the cache list itself, not the parsed list.
                EventBusManager.getInstance().post(new EventList<Gift>(TYPE_FOR_LINK, linkgift));
            }
        };
        mHandler.post(action);
    }

    private void freshUserGift(final List<Gift> list) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                usergift.clear();
                for (Gift tmp : list) {
                    usergift.add(tmp);
                }
                // Posts the parsed list, which holds the same items as usergift.
                EventBusManager.getInstance().post(new EventList<Gift>(TYPE_FOR_USER, list));
            }
        };
        mHandler.post(action);
    }

    /**
     * Runs three stages in order, each retried until it succeeds; a stage starts only when the
     * previous one succeeds or gives up.
     */
    class GiftThread extends Thread {
        /**
         * Volatile so a stopLoop call from another thread is seen by the retry loops.
         */
        private volatile boolean loop = true;

        public void stopLoop() {
            loop = false;
        }

        @Override
        public void run() {
            String url;
            Map<String, String> params;
            while (true) {
                try {
                    // A new map on each attempt gives every retry a fresh timestamp and signature.
                    params = new HashMap<String, String>();
                    params.put("type", "index");
                    // The timestamp is added before requestUrl signs the map.
                    params.put("timestamp", timestamp());
                    url = requestUrl("http://juhe.m.live.example/room/getgiftlist.do", params);
                    String jsonstr = HttpFunction.get(url);
                    List<Gift> list = parseGift(jsonstr);
                    // freshLiveGift only queues the update; any parse that does not throw ends the
                    // retries, even an empty list.
                    freshLiveGift(list);
                    break;
                } catch (Exception e) {
                    // The flag is checked only after a failure and the sleep, so after a stop each
                    // remaining stage still makes one attempt before moving on.
                    SystemClock.sleep(300);
                    e.printStackTrace();
                    if (!loop) {
                        break;
                    }
                }
            }

            // Room stage; same endpoint, told apart by the type parameter.
            while (true) {
                try {
                    params = new HashMap<String, String>();
                    params.put("type", "room");
                    params.put("timestamp", timestamp());
                    url = requestUrl("http://juhe.m.live.example/room/getgiftlist.do", params);
                    String jsonstr = HttpFunction.get(url);
                    // parseRoomGift queues its own cache update and event.
                    parseRoomGift(jsonstr);
                    break;
                } catch (Exception e) {
                    SystemClock.sleep(300);
                    e.printStackTrace();
                    if (!loop) {
                        break;
                    }
                }
            }


            // Link stage, run last.
            while (true) {
                try {
                    params = new HashMap<String, String>();
                    params.put("type", "link");
                    params.put("timestamp", timestamp());
                    url = requestUrl("http://juhe.m.live.example/room/getgiftlist.do", params);
                    String jsonstr = HttpFunction.get(url);

                    List<Gift> list = parseGift(jsonstr);
                    freshLinkGift(list);
                    break;
                } catch (Exception e) {
                    SystemClock.sleep(300);
                    e.printStackTrace();
                    if (!loop) {
                        break;
                    }
                }
            }

        }
    }

    /**
     * Single stage that retries the user-package fetch until it succeeds or is stopped.
     */
    class UserThread extends Thread {

        private volatile boolean loop = true;

        public void stopLoop() {
            loop = false;
        }

        @Override
        public void run() {
            while (true) {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    // No timestamp is added here; the map holds only what signing adds.
                    String url = requestUrl("http://juhe.m.live.example/user/getuserpackage.do", params);
                    String jsonstr = HttpFunction.get(url);
                    List<Gift> list = parseUser(jsonstr);
                    freshUserGift(list);
                    break;
                } catch (Exception e) {
                    SystemClock.sleep(300);
                    e.printStackTrace();
                    if (!loop) {
                        break;
                    }
                }
            }
        }
    }

    private static boolean qiqiGift(Gift gift) {
        // Exact match on 3009.
        return gift.typeId == 3009;
    }

    private static boolean liveGiftShow(Gift gift) {
        // Both bounds are exclusive, so 3001 to 3006 pass.
        return gift.typeId > 3000 && gift.typeId < 3007;
    }

    private static boolean linkGiftShow(Gift gift) {
        return gift.typeId == 4001 || gift.typeId == 4002;
    }

    /**
     * A missing key yields 0; a present but non-numeric value throws, failing the whole parse and
     * causing a retry.
     */
    private static int getInt(JSONObject jsonobject, String key) throws Exception {
        return jsonobject.has(key) ? jsonobject.getInt(key) : 0;
    }

    /**
     * A missing key yields an empty string, so parsed text fields are not null.
     */
    private static String getString(JSONObject jsonobject, String key) throws Exception {
        return jsonobject.has(key) ? jsonobject.getString(key) : "";
    }

    /**
     * Page size for room gifts.
     */
    public static final int ITEM_NUM = 10;

    /**
     * Whole seconds since the epoch, truncated: 12345678 ms becomes "12345".
     */
    private static String timestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Signs the map in place, then joins the entries onto the base URL in HashMap iteration order,
     * appending values as-is, so they must already be URL-safe.
     */
    private static String requestUrl(String baseUrl, Map<String, String> params) {

        if (params != null) {
            SignHelper.addSign(params);
        }
        StringBuffer buf = new StringBuffer();

        buf.append(baseUrl);
        buf.append("?");

        Set<Entry<String, String>> entrys = params.entrySet();

        Iterator<Entry<String, String>> it = entrys.iterator();
        Entry<String, String> en;
        while (it.hasNext()) {
            en = it.next();
            buf.append(en.getKey());
            buf.append("=");
            buf.append(en.getValue());
            // The separator goes only between pairs: {a=1, b=2} gives "base?a=1&b=2".
            if (it.hasNext()) {
                buf.append("&");
            }
        }

        return buf.toString();
    }

    /**
     * Expects content.list to be an array of categories, each with its own list, and flattens them
     * into one list with each gift tagged by its category name; a missing content or list throws.
     */
    private static List<Gift> parseGift(String datastring) throws Exception {
        List<Gift> datalist = new ArrayList<Gift>();
        JSONObject jsonobject = new JSONObject(datastring);
        JSONArray jsonarray = jsonobject.getJSONObject("content").getJSONArray("list");
        JSONObject subjsonobject;
        Gift gift;
        for (int i = 0, len = jsonarray.length(); i < len; i++) {
            subjsonobject = jsonarray.getJSONObject(i);
            JSONArray array = subjsonobject.getJSONArray("list");
            for (int j = 0, sublen = array.length(); j < sublen; j++) {
                JSONObject json = array.getJSONObject(j);
                gift = new Gift();
                gift.typeName = getString(subjsonobject, "name");

                gift.typeId = getInt(json, "cid");

                gift.giftId = getString(json, "good_id");

                gift.base_good_id = getString(json, "base_good_id");

                gift.name = getString(json, "name");

                gift.giftPrice = getInt(json, "price");

                gift.pack = getInt(json, "pack");

                gift.giftDesc = getString(json, "desc");

                gift.giftViewSrc = getString(json, "url");

                // The view and source images both come from the same url field.
                gift.giftSrc = getString(json, "url");

                gift.unit = getString(json, "unit");

                // Defaults to 1 when absent, unlike the other ints, which default to 0.
                gift.type = json.has("type") ? json.getInt("type") : 1;

                gift.is_super = getInt(json, "is_super");

                gift.exp = getInt(json, "exp");

                gift.property = getString(json, "property");

                datalist.add(gift);
            }
        }
        return datalist;
    }

    /**
     * Groups gifts by category name in server order, then hands the grouping to the Handler
     * thread, which rebuilds the pages and notifies subscribers.
     */
    private void parseRoomGift(String datastring) throws Exception {
        GiftRoomList datalist;

        final LinkedHashMap<String , ArrayList<Gift>> datalistmap = new LinkedHashMap<>();
        final ArrayList<String> typename = new ArrayList<>();

        JSONObject jsonobject = new JSONObject(datastring);
        JSONArray jsonarray = jsonobject.getJSONObject("content").getJSONArray("list");
        JSONObject subjsonobject;
        Gift gift;
        for (int i = 0, len = jsonarray.length(); i < len; i++) {
            datalist = new GiftRoomList();

            subjsonobject = jsonarray.getJSONObject(i);
            JSONArray array = subjsonobject.getJSONArray("list");

            // Read with getString, so a category missing either field throws and the room stage is
            // retried.
            datalist.id = subjsonobject.getString("id");
            datalist.name = subjsonobject.getString("name");

            for (int j = 0, sublen = array.length(); j < sublen; j++) {
                JSONObject json = array.getJSONObject(j);
                gift = new Gift();
                gift.typeName = getString(subjsonobject, "name");

                gift.typeId = getInt(json, "cid");

                gift.giftId = getString(json, "good_id");

                gift.base_good_id = getString(json, "base_good_id");

                gift.name = getString(json, "name");

                gift.giftPrice = getInt(json, "price");

                gift.pack = getInt(json, "pack");

                gift.giftDesc = getString(json, "desc");

                gift.giftViewSrc = getString(json, "url");

                gift.giftSrc = getString(json, "url");

                gift.unit = getString(json, "unit");

                gift.type = json.has("type") ? json.getInt("type") : 1;

                gift.is_super = getInt(json, "is_super");

                gift.exp = getInt(json, "exp");

                gift.property = getString(json, "property");

                datalist.giftList.add(gift);
            }
            // A category with no gifts gets no index name and no pages.
            if(datalist.giftList.size() > 0) {
                datalistmap.put(datalist.name, datalist.giftList);
                typename.add(datalist.name);
            }
        }
        if(datalistmap != null && typename != null) {
            // The map and name list are built on the fetch thread and read only inside this
            // Runnable.
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    // Cleared first because dealData appends to the roomgift field and returns
                    // that same list.
                    roomgift.clear();
                    // Replaces the index list wholesale with this refresh's names.
                    indexName = typename;
                    roomgift = dealData(datalistmap, typename);
                    EventBusManager.getInstance().post(new EventList<GiftListResetBean>(TYPE_FOR_ROOM, roomgift));
                }
            };
            mHandler.post(action);
        }
    }

    /**
     * Pages each category in name order. Ten gifts or fewer make one page, 1 of 1. Example: 23
     * gifts give 3 pages covering 0-9, 10-19 and 20-22.
     */
    private List<GiftListResetBean> dealData(LinkedHashMap<String, ArrayList<Gift>> hashMap, ArrayList<String> typeList) {

        for(int i=0;i<hashMap.size();i++) {
            ArrayList<Gift> itemList = hashMap.get(typeList.get(i));

            if(itemList.size() <= ITEM_NUM) {
                roomgift.add(new GiftListResetBean(1,1,itemList,typeList.get(i)));
            } else {

                //计算有多少个页面
                int itemNum = getItemNum(itemList);

                //记录item的下标
                int start = 0;
                // End is inclusive, so the first page covers indexes 0 to 9.
                int end = 9;
                //筛选获取每个页面上的gift的坐标
                for(int j = 0; j < itemNum; j++) {
                    GiftListResetBean resetBean;
                    // The last page ends at size - 1 so it takes the remainder.
                    if(j == itemNum - 1) {
                        //当前是最后一页
                        resetBean = getCurrentData(start,itemList.size()-1,itemList,itemNum,itemNum,typeList.get(i));
                        roomgift.add(resetBean);
                    }else {
                        resetBean = getCurrentData(start,end,itemList,itemNum,j+1,typeList.get(i));
                        roomgift.add(resetBean);
                        // Moves the window forward by ITEM_NUM: 0-9, then 10-19.
                        start = end + 1;
                        end = start + ITEM_NUM - 1;
                    }
                }
            }
        }
        return roomgift;
    }

    /**
     * Copies the inclusive range start..end into a new page; currentItem is one-based.
     */
    public GiftListResetBean getCurrentData(int start ,int end ,ArrayList<Gift> itemList, int itemNum, int currentItem, String string) {
        ArrayList<Gift> dataSource = new ArrayList<>();
        for(int i = start; i <= end; i++) {
            dataSource.add(itemList.get(i));
        }
        return new GiftListResetBean(itemNum, currentItem, dataSource,string);
    }

    /**
     * Ceiling of size / ITEM_NUM, with a minimum of 1: 20 gives 2, 21 gives 3, and an empty list
     * gives 1.
     */
    public int getItemNum(ArrayList<Gift> itemList) {
        int itemNum = 0;
        if(itemList.size() <= ITEM_NUM) {
            itemNum ++;
        }else {
            int s = itemList.size()/ITEM_NUM;
            int y = itemList.size()%ITEM_NUM;
            if(y == 0) {
                itemNum += s;
            }else {
                itemNum += (s + 1);
            }
        }
        return itemNum;
    }

    /**
     * basegoodsid, goodsid, goodsname, goodsnum, imgurl and changetime are required, since a
     * missing one throws and the fetch is retried; property, largess and goodsdesc fall back to
     * defaults.
     */
    private static List<Gift> parseUser(String result) throws Exception {
        JSONObject jsonobject = new JSONObject(result);
        JSONObject jsoncontent = jsonobject.getJSONObject("content");
        JSONArray jsonarray = jsoncontent.getJSONArray("list");

        List<Gift> datalist = new ArrayList<Gift>();
        Gift gift;
        for (int i = 0, len = jsonarray.length(); i < len; i++) {
            JSONObject subjsonobject = jsonarray.getJSONObject(i);
            gift = new Gift();
            gift.base_good_id = subjsonobject.getString("basegoodsid");

            gift.giftId = subjsonobject.getString("goodsid");

            gift.name = subjsonobject.getString("goodsname");

            gift.giftNum = subjsonobject.getInt("goodsnum");

            gift.giftSrc = subjsonobject.getString("imgurl");

            gift.giftViewSrc = subjsonobject.getString("imgurl");

            gift.giftChangeTime = subjsonobject.getLong("changetime");

            gift.property = getString(subjsonobject, "property");

            gift.largess = getInt(subjsonobject, "largess");

            gift.giftDesc = getString(subjsonobject, "goodsdesc");
            datalist.add(gift);
        }

        return datalist;
    }

}
