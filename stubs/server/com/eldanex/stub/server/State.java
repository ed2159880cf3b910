package com.eldanex.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the stand-in backend knows, in memory for one run: accounts, sessions, profiles,
 * follows, rooms, gifts, balances, orders, records. Seeded from seed.json (next to this class).
 * Tests read and change it through {@link Backend#state()}; lock on the State object when doing so
 * while the app runs (the servers do).
 */
public class State {
	/** Beans (peas) per yuan when withdrawing; coins per yuan an order buys (the app shows 2000 coins a yuan). */
	public static final int BEANS_PER_YUAN = 2000, COINS_PER_YUAN = 2000;

	public static class User {
		public long id;
		public String name = "", sign = "", province = "", city = "", phone = "", password = "";
		/** 0 male, 1 female. */
		public int gender = 1;
		/** Uploaded image URLs ("" = generated default). */
		public String face = "", bg = "";
		public long coins, beans, coinsOut, beansIn;
		public boolean anchor, link, banned;
		/** 2 mobile live anchor, 3 1v1 (link) anchor, 16 PC room owner, 7 ordinary user. */
		public int vtype = 7;
		public int roomId;
		/** 0 online, 1 busy, 2 offline (hall presence). */
		public int status = 2;
		public int timePrice = 10, timeLong = 60, disturb, viewpos = 1, linkFirst;
		public String career = "", birthday = "", height = "", weight = "";
		public String token = "", meck = "", gtoken = "", device = "";
		/** The partner site's (QiQi) room this mobile live anchor broadcasts in, "" for none (see QiQi). */
		public String qiqiRoom = "";
		public boolean quick, paid;
		public double score;
		public final Set<Long> follows = new LinkedHashSet<Long>();
		public final Set<Integer> roomFollows = new LinkedHashSet<Integer>();
		/** Viewing history, newest last: {id, guagua_id, room_id, vtype, view_time}. */
		public final List<JSONObject> history = new ArrayList<JSONObject>();
		/** Backpack: goods id -> count. */
		public final Map<String, Integer> pack = new LinkedHashMap<String, Integer>();
		public int signDays;
		/** Horns ("传音", mobilebuggle_count) the user holds. */
		public int horns;
		public String lastSign = "";
		public boolean packageTaken;
		public final List<JSONObject> incomes = new ArrayList<JSONObject>();
		public final List<JSONObject> withdrawals = new ArrayList<JSONObject>();
		public final Set<String> tasksDone = new LinkedHashSet<String>();
		public final Set<String> prizesTaken = new LinkedHashSet<String>();
		/** How many system notices the user has read (opened the system notice list). */
		public int noticesRead;
		/** Whether the new user took his invitation gift (the older registration-success screen). */
		public boolean inviteTaken;
		public long medalWorn;
		/** 1v1 anchor certification: null = never applied. */
		public JSONObject cert;
		public final List<JSONObject> photos = new ArrayList<JSONObject>();
		public final List<JSONObject> secretPhotos = new ArrayList<JSONObject>();
		/** Who looked at my profile / scratched my secret photos: uid -> time. */
		public final Map<Long, Long> visitors = new LinkedHashMap<Long, Long>();
		public final Map<Long, Long> scratchers = new LinkedHashMap<Long, Long>();
		public final Set<String> scratched = new LinkedHashSet<String>();
		public final Map<String, Integer> impressions = new LinkedHashMap<String, Integer>();
		public int goodRatings, badRatings;
		public final List<JSONObject> calls = new ArrayList<JSONObject>();
		/** Lucky-draw points (10 a draw) and the prizes won there: {nickname, prize, time}. */
		public int points;
		public final List<JSONObject> sweepPrizes = new ArrayList<JSONObject>();
	}

	public static class Room {
		public int id;
		public String name = "", desc = "", title = "", cate = "1";
		public long anchor;
		/** 1 = single mic (mobile live room), 3 = PC room with three mics. */
		public int micnum = 1;
		public int online;
		public boolean live;
		/** The anchor whose phone is broadcasting (CAS 1026), 0 when the room is live from the seed alone. */
		public long uploader;
		public final Set<Long> inside = new LinkedHashSet<Long>();
		/** PC room private mics (私麦): mic index -> the user on it; viewer -> the user whose private mic he watches. */
		public final Map<Integer, Long> privateMics = new LinkedHashMap<Integer, Long>();
		public final Map<Long, Long> privateViewers = new LinkedHashMap<Long, Long>();
		/** The room's password ("" = open); its managers besides the owner; users a manager barred from text chat. */
		public String pwd = "";
		public final Set<Long> managers = new LinkedHashSet<Long>(), muted = new LinkedHashSet<Long>();
		/** Hearts ("为你心动", base 7072) the anchor received since the last red-packet rain; 10000 start one. */
		public long hearts;
	}

	public String base = "";
	public int hallPort, cqsPort, casPort;
	public final JSONObject seed;
	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	public final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
	/** phone -> last SMS code issued; phone -> codes sent; key -> image captcha issued. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	public final Map<String, Integer> smsCount = new HashMap<String, Integer>();
	public final Map<String, String> captchas = new HashMap<String, String>();
	public final Map<String, Integer> loginFails = new HashMap<String, Integer>();
	/** phone -> uid that logs in with it. */
	public final Map<String, Long> phoneLogin = new HashMap<String, Long>();
	/** device -> uid made by quick register on it. */
	public final Map<String, Long> devices = new HashMap<String, Long>();
	/** uploaded images: path -> bytes. */
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	/** Lucky draw: every draw made {guagua_id, index, prize, time}; the 16 board cells ("" = no prize). */
	public final List<JSONObject> sweepDraws = new ArrayList<JSONObject>();
	public final String[] sweepBoard = {"", "玫瑰x1", "", "金币x10", "", "玫瑰x5", "", "金币x50", "", "跑车x1", "", "玫瑰x10",
			"", "金币x100", "", "游艇x1"};
	/** The lucky draw's cost in points and the most prizes one user may win. */
	public static final int SWEEP_COST = 10, SWEEP_MAX_WINS = 5;
	/** Every gift sent: {from, to, goods, base, count, coins, time}. */
	public final List<JSONObject> gifts = new ArrayList<JSONObject>();
	/** Client debug logs (/log/uploadmoblog.do): the text of each one taken, in order; uploads refused as too large. */
	public final List<String> mobLogs = new ArrayList<String>();
	public int mobLogsRefused;
	/** The largest log file the log server takes (the 500 K the app keeps its log files under). */
	public static final int MOBLOG_MAX = 512000;
	/**
	 * Smash eggs (CAS 1081): coins one hit costs, the jackpot (grade 0 wins it, each hit adds half its cost), the prize
	 * table {grade, coins, chance in a million}, every hit {uid, room, grade, money, time} and the last jackpot win.
	 */
	public static final int EGG_COST = 10;
	public double eggJackpot = 8000000;
	public final int[][] eggPrizes = {{0, 0, 1}, {1, 100000, 1}, {2, 50000, 2}, {3, 10000, 10}, {4, 5000, 40}, {5, 500, 4000}};
	public final List<JSONObject> eggHits = new ArrayList<JSONObject>();
	public JSONObject eggAward;
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	public final List<JSONObject> reports = new ArrayList<JSONObject>();
	public final List<JSONObject> notices = new ArrayList<JSONObject>();
	public final List<JSONObject> shares = new ArrayList<JSONObject>();
	/** Red packets grabbed in rains: {room, rid, user, coins, time}. */
	public final List<JSONObject> redPackets = new ArrayList<JSONObject>();
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** Paid flying texts sent in rooms: {room, from, content, coins}. */
	public final List<JSONObject> barrages = new ArrayList<JSONObject>();
	/** Horns sent from rooms: {room, from, content}. */
	public final List<JSONObject> horns = new ArrayList<JSONObject>();
	/** Lucky gifts sent, per goods id: the count that decides their wins (seed lucky_every). */
	public final Map<String, Integer> luckySent = new HashMap<String, Integer>();
	public final Map<Long, String> pushTokens = new HashMap<Long, String>();
	/** Push notifications the users opened (visitedpush.do): {pushid, guagua_id, actionid, params, time}. */
	public final List<JSONObject> pushesOpened = new ArrayList<JSONObject>();
	public long nextUid = 8000101;
	/** Level thresholds (from seed levels), coins-to-beans rate for receivers, 1v1 price range text. */
	long[] userExp, anchorExp;
	public double beanRate;
	String priceRange;
	/** Whether speaking in rooms needs a bound phone (system/init.do is_verify_phone). */
	public boolean chatNeedsPhone;
	public int nextRoom = 2000101;
	private long seq = 1;
	final SecureRandom rnd = new SecureRandom();

	State() {
		try {
			InputStream in = State.class.getResourceAsStream("seed.json");
			if (in == null) throw new IllegalStateException("seed.json is not on the class path (stubs/server must be a test resource folder too)");
			seed = new JSONObject(new String(Backend.readAll(in), StandardCharsets.UTF_8));
			in.close();
			JSONArray a = seed.getJSONArray("users");
			for (int i = 0; i < a.length(); i++) loadUser(a.getJSONObject(i));
			a = seed.getJSONArray("rooms");
			for (int i = 0; i < a.length(); i++) {
				JSONObject j = a.getJSONObject(i);
				Room r = new Room();
				r.id = j.getInt("id");
				r.name = j.optString("name");
				r.desc = j.optString("desc");
				r.title = j.optString("title");
				r.cate = j.optString("cate", "1");
				r.anchor = j.optLong("anchor");
				r.micnum = j.optInt("micnum", 1);
				r.online = j.optInt("online");
				r.live = j.optBoolean("live", true);
				rooms.put(r.id, r);
				User owner = users.get(r.anchor);
				if (owner != null && owner.roomId == 0) owner.roomId = r.id;
			}
			userExp = exps(seed.getJSONObject("levels").getJSONArray("userList"));
			anchorExp = exps(seed.getJSONObject("levels").getJSONArray("anchorList"));
			beanRate = seed.getJSONObject("config").getDouble("bean_rate");
			priceRange = seed.getJSONObject("config").optString("price_range");
			a = seed.getJSONArray("notices");
			for (int i = 0; i < a.length(); i++) notices.add(a.getJSONObject(i));
			// Recharges the seeded users paid before the run, counted as this month's.
			a = seed.getJSONArray("orders");
			for (int i = 0; i < a.length(); i++) orders.add(a.getJSONObject(i).put("time", now()));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static long[] exps(JSONArray t) throws Exception {
		long[] e = new long[t.length()];
		for (int i = 0; i < e.length; i++) e[i] = t.getJSONObject(i).getLong("exp");
		return e;
	}

	private void loadUser(JSONObject j) throws Exception {
		User u = new User();
		u.id = j.getLong("id");
		u.name = j.optString("name");
		u.gender = j.optInt("gender", 1);
		u.sign = j.optString("sign");
		u.province = j.optString("province");
		u.city = j.optString("city");
		u.vtype = j.optInt("vtype", 7);
		u.anchor = u.vtype != 7;
		u.link = u.vtype == 3;
		u.coins = j.optLong("coins");
		u.horns = j.optInt("horns");
		u.points = j.optInt("points");
		u.beans = j.optLong("beans");
		u.beansIn = j.optLong("beansIn", u.beans);
		u.coinsOut = j.optLong("coinsOut");
		u.status = j.optInt("status", 0);
		u.timePrice = j.optInt("price", 10);
		// A seeded 1v1 anchor has set her price: the app reads time_price only when link_isfirst is 1.
		u.linkFirst = u.link ? 1 : 0;
		u.career = j.optString("career");
		u.birthday = j.optString("birthday");
		u.height = j.optString("height");
		u.weight = j.optString("weight");
		u.score = j.optDouble("score", 0);
		u.phone = j.optString("phone");
		u.password = j.optString("password");
		u.qiqiRoom = j.optString("qiqi_roomid");
		if (!u.phone.isEmpty()) phoneLogin.put(u.phone, u.id);
		if (u.link) {
			u.cert = new JSONObject().put("status", 1).put("guagua_name", u.name).put("tel", u.phone)
					.put("birthday", u.birthday).put("provice", u.province).put("city", u.city).put("signature", u.sign)
					.put("height", u.height).put("weight", u.weight).put("career", u.career).put("star", "").put("tagids", "");
			for (int k = 1; k <= 3; k++) {
				u.photos.add(new JSONObject().put("pid", (int) seq).put("pos", k).put("imgurl", imageUrl("photo/" + u.id + "_" + k))
						.put("guagua_id", u.id));
				u.secretPhotos.add(new JSONObject().put("pid", (int) seq++).put("pos", k).put("state", 1)
						.put("imgurl", imageUrl("secret/" + u.id + "_" + k)).put("guagua_id", u.id));
			}
		}
		users.put(u.id, u);
	}

	// ---- sessions and accounts ----

	String hex(int bytes) {
		byte[] b = new byte[bytes];
		rnd.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02x", x));
		return s.toString();
	}

	String digits(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) s.append(rnd.nextInt(10));
		return s.toString();
	}

	long nextSeq() {
		return seq++;
	}

	/** Opens a session: new authtoken (and meck when none). */
	public User login(User u) {
		u.token = hex(16);
		u.gtoken = hex(16);
		if (u.meck.isEmpty()) u.meck = hex(32);
		return u;
	}

	public User byToken(String t) {
		for (User u : users.values()) if (!u.token.isEmpty() && u.token.equals(t)) return u;
		return null;
	}

	public User byMeck(String m) {
		for (User u : users.values()) if (!u.meck.isEmpty() && u.meck.equalsIgnoreCase(m)) return u;
		return null;
	}

	public User newUser(String name) {
		User u = new User();
		u.id = nextUid++;
		u.name = name.isEmpty() ? "用户" + u.id : name;
		u.status = 2;
		users.put(u.id, u);
		Backend.log("new account " + u.id);
		return u;
	}

	/** Test helper: gives a user coins (a top-up done outside the app). */
	public synchronized void giveCoins(long uid, long coins) {
		users.get(uid).coins += coins;
	}

	public synchronized User user(long uid) {
		return users.get(uid);
	}

	// ---- images ----

	String imageUrl(String name) {
		return base + "/img/" + name + ".png";
	}

	public String face(User u) {
		return u.face.isEmpty() ? imageUrl("face/" + u.id) : u.face;
	}

	public String bg(User u) {
		return u.bg.isEmpty() ? imageUrl("bg/" + u.id) : u.bg;
	}

	// ---- levels ----

	/** Level for an amount against a level table (exp thresholds, level i+1 from exp[i]). */
	static int level(long amount, long[] exp) {
		int lv = 0;
		for (int i = 0; i < exp.length; i++) if (amount >= exp[i]) lv = i + 1;
		return lv;
	}

	public int userLevel(User u) {
		return level(u.coinsOut, userExp);
	}

	public int anchorLevel(User u) {
		return level(u.beansIn, anchorExp);
	}

	// ---- follows ----

	public int fans(User u) {
		int n = 0;
		for (User x : users.values()) if (x.follows.contains(u.id)) n++;
		return n;
	}

	/** 0 none, 1 viewer follows target, 3 mutual. */
	public int fwstate(User viewer, User target) {
		if (viewer == null || !viewer.follows.contains(target.id)) return 0;
		return target.follows.contains(viewer.id) ? 3 : 1;
	}

	public List<User> fansOf(User u) {
		List<User> l = new ArrayList<User>();
		for (User x : users.values()) if (x.follows.contains(u.id)) l.add(x);
		return l;
	}

	public List<User> followsOf(User u) {
		List<User> l = new ArrayList<User>();
		for (long id : u.follows) if (users.containsKey(id)) l.add(users.get(id));
		return l;
	}

	// ---- rooms ----

	public Room roomOf(User u) {
		return rooms.get(u.roomId);
	}

	public int online(Room r) {
		return r.online + r.inside.size();
	}

	/** The live_data string the app parses for its player (mic and CMS address of a live anchor). */
	public String liveData(User u) {
		Room r = roomOf(u);
		if (r == null || !r.live || u.vtype != 2) return "";
		return "liveData=" + r.id + "+" + u.id + "&PrtcType=2&MicIndex=6&MicName=" + u.name + "&MicType=2&MicUrl=127.0.0.1&MicPort="
				+ casPort + "&CmsAddr=127.0.0.1&CmsPort=" + casPort + "&AudioChannelID=" + (r.id * 10L + 1)
				+ "&VideoChannelID=" + (r.id * 10L + 2) + "&TTL=180&Valid=1";
	}

	// ---- views ----

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** A user as list entries show it (HomeAnchor, UserBean, MyFocus, SearchResult, history ...). */
	public JSONObject card(User u, User viewer) throws Exception {
		Room r = roomOf(u);
		String face = face(u);
		int fw = fwstate(viewer, u);
		return new JSONObject().put("guagua_id", String.valueOf(u.id)).put("guagua_name", u.name)
				.put("gender", String.valueOf(u.gender)).put("signature", u.sign).put("province", u.province)
				.put("city", u.city).put("imgurl", face).put("imgurl_min", face).put("imgurl_mid", face)
				.put("imgurl_max", face).put("imgurl_hd", face).put("face_imgurl", face)
				.put("room_id", r == null ? "0" : String.valueOf(r.id)).put("roomid", r == null ? "0" : String.valueOf(r.id))
				.put("room_name", r == null ? "" : r.name).put("live_title", r == null ? "" : r.title)
				.put("is_anchor", u.anchor).put("isanchor", u.anchor).put("v_type", u.vtype)
				.put("live_data", liveData(u)).put("online", r == null ? 0 : online(r))
				.put("online_num", String.valueOf(r == null ? 0 : online(r))).put("online_status", u.status)
				.put("user_level", String.valueOf(userLevel(u))).put("user_grade", String.valueOf(userLevel(u)))
				.put("anchor_grade", String.valueOf(anchorLevel(u))).put("link_price", String.valueOf(u.timePrice))
				.put("goods_num", String.valueOf(u.impressions.size())).put("score", u.score).put("fwstate", fw)
				.put("isfollow", fw != 0).put("weight", 0).put("qiqi_roomid", u.qiqiRoom).put("rtmp_url", "").put("state", 0)
				.put("isnp", 0).put("live_answer_type", 0).put("income", String.valueOf(u.beansIn));
	}

	/** A profile as getuserinfo.do answers it (AppLiveUserInfo, RoomUserInfo, UserLevelInfo ...). */
	public JSONObject info(User u, User viewer) throws Exception {
		Room r = roomOf(u);
		String face = face(u), bg = bg(u);
		boolean self = viewer != null && viewer.id == u.id;
		int ul = userLevel(u);
		return new JSONObject().put("guagua_id", u.id).put("guagua_name", u.name).put("gender", u.gender == 0 ? "男" : "女")
				.put("signature", u.sign).put("province", u.province).put("city", u.city).put("imgurl_min", face)
				.put("imgurl_mid", face).put("imgurl_max", face).put("imgurl2_max", u.face.isEmpty() ? "" : face).put("imgurl_state", 0)
				.put("background_imgurl_min", bg).put("background_imgurl_mid", bg).put("background_imgurl_max", bg)
				.put("room_id", r == null ? "0" : String.valueOf(r.id)).put("room_name", r == null ? "" : r.name)
				.put("coin", String.valueOf(u.coins)).put("user_level", String.valueOf(ul)).put("user_grade", String.valueOf(ul))
				.put("anchor_grade", String.valueOf(anchorLevel(u)))
				.put("curr_uplevel_value", u.anchor ? u.beansIn : u.coinsOut)
				.put("follow_num", u.follows.size()).put("fans_num", fans(u)).put("isanchor", u.anchor)
				.put("isfollow", viewer != null && viewer.follows.contains(u.id)).put("coin_out_total", String.valueOf(u.coinsOut))
				.put("beans_in_month", String.valueOf(u.beansIn)).put("beans_in_day", String.valueOf(u.beansIn))
				.put("total_mictime", "0").put("month_mictime", "0").put("week_mictime", "0")
				.put("phonenum", self ? u.phone : "").put("is_linkanchor", u.link).put("is_realname", -1).put("issetbank", -1)
				.put("link_isfirst", u.linkFirst).put("haspwd", u.password.isEmpty() ? 0 : 1)
				.put("time_price", String.valueOf(u.timePrice)).put("time_long", String.valueOf(u.timeLong))
				.put("price_range", priceRange).put("disturb", u.disturb)
				.put("prt_photos_status", u.secretPhotos.isEmpty() ? -2
						: u.secretPhotos.stream().anyMatch(p -> p.optInt("state") == -1) ? -1 : 1).put("ispay", u.paid ? 1 : 0);
	}

	/** Balance as fortune.do answers it; peas carry two more digits than whole beans. */
	public JSONObject balance(User u) throws Exception {
		return new JSONObject().put("coins", u.coins + ".0").put("peas", String.valueOf(u.beans * 100))
				.put("user_level", String.valueOf(userLevel(u))).put("isanchor", u.anchor).put("imgurl_mid", face(u))
				.put("user_grade", String.valueOf(userLevel(u))).put("gender", u.gender);
	}

	// ---- money ----

	public JSONObject gift(String goodsId) throws Exception {
		JSONArray a = seed.getJSONArray("gifts");
		for (int i = 0; i < a.length(); i++) {
			JSONObject g = a.getJSONObject(i);
			if (g.getString("good_id").equals(goodsId) || g.getString("base_good_id").equals(goodsId)) return g;
		}
		return null;
	}

	/**
	 * Sends a gift: from the backpack when the sender holds it, else paid in coins (price x count).
	 * The receiver gets beans (coins x bean_rate). Returns "" or the reason it failed.
	 */
	public String sendGift(User from, User to, String goodsId, int count) throws Exception {
		return sendGift(from, to, goodsId, count, null);
	}

	/**
	 * As above; a gift from the coin tab (bag false) is paid in coins even when the backpack holds it, and one
	 * from the bag tab (bag true) is refused when the backpack doesn't hold it.
	 */
	public String sendGift(User from, User to, String goodsId, int count, Boolean bag) throws Exception {
		JSONObject g = gift(goodsId);
		if (g == null) return "礼物不存在";
		if (count <= 0) return "数量错误";
		String gid = g.getString("good_id");
		Integer held = from.pack.get(gid);
		long cost = g.getLong("price") * count;
		if (bag != Boolean.FALSE && held != null && held >= count) {
			if (held == count) from.pack.remove(gid);
			else from.pack.put(gid, held - count);
		} else if (bag == Boolean.TRUE) {
			return "背包中没有该礼物";
		} else {
			if (from.coins < cost) return "余额不足";
			from.coins -= cost;
			from.coinsOut += cost;
		}
		long beans = Math.round(cost * beanRate);
		to.beans += beans;
		to.beansIn += beans;
		JSONObject rec = new JSONObject().put("from", from.id).put("to", to.id).put("goods", gid)
				.put("base", g.getString("base_good_id")).put("name", g.getString("name")).put("count", count)
				.put("coins", cost).put("time", System.currentTimeMillis());
		gifts.add(rec);
		if (to.anchor) {
			to.incomes.add(new JSONObject().put("in_date", today()).put("cdate_desc", now())
					.put("record_desc", from.name + " 送出 " + g.getString("name") + "x" + count + "，收入" + beans + "豆"));
		}
		Backend.log("gift " + g.getString("name") + "x" + count + " " + from.id + " -> " + to.id + " (" + cost + " coins)");
		return "";
	}

	/** Moves coins for a paid action (1v1 minute, photo unlock ...): payer -> earner as beans. */
	public boolean charge(User payer, User earner, long coins, String what) throws Exception {
		if (payer.coins < coins) return false;
		payer.coins -= coins;
		payer.coinsOut += coins;
		if (earner != null) {
			long beans = Math.round(coins * beanRate);
			earner.beans += beans;
			earner.beansIn += beans;
			earner.incomes.add(new JSONObject().put("in_date", today()).put("cdate_desc", now())
					.put("record_desc", payer.name + " " + what + "，收入" + beans + "豆"));
		}
		return true;
	}

	/** Total coins spent by each sender on a receiver, highest first: [{uid, amount}]. */
	public List<long[]> contributors(long to, long since) throws Exception {
		Map<Long, Long> sum = new LinkedHashMap<Long, Long>();
		for (JSONObject g : gifts) {
			if (g.getLong("to") != to || g.getLong("time") < since) continue;
			Long k = g.getLong("from");
			sum.put(k, (sum.containsKey(k) ? sum.get(k) : 0) + g.getLong("coins"));
		}
		List<long[]> l = new ArrayList<long[]>();
		for (Map.Entry<Long, Long> e : sum.entrySet()) l.add(new long[] { e.getKey(), e.getValue() });
		java.util.Collections.sort(l, new java.util.Comparator<long[]>() {
			@Override
			public int compare(long[] a, long[] b) {
				return Long.compare(b[1], a[1]);
			}
		});
		return l;
	}
}
