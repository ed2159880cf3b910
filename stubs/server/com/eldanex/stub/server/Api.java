/*
 * Serves the app's HTTP API from memory. register copies the shared State and Tcp from the Backend
 * into static fields, then each area method binds exact paths or path prefixes to lambdas. A route
 * reads the request through Req and reads or changes the users, rooms, orders and other lists held
 * in State. Fixed content such as configuration, gifts, tasks and medals comes from the seed JSON.
 * Each route answers with a JSONObject built by o, a page from page, or Raw bytes, and failures
 * are thrown as Fail with a code and a message. register must run before requests arrive, since
 * the routes read the static st. Nothing here contacts a payment, SMS or IM provider: codes only
 * go to the log, and the orders created here stay unpaid.
 */
package com.eldanex.stub.server;

import static com.eldanex.stub.server.Backend.o;
import static com.eldanex.stub.server.Backend.page;

import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.contant.AppConstant;
import com.eldanex.commerce.lib.utils.DESUtil;
import com.eldanex.stub.server.Backend.Fail;
import com.eldanex.stub.server.Backend.Raw;
import com.eldanex.stub.server.Backend.Req;
import com.eldanex.stub.server.State.Room;
import com.eldanex.stub.server.State.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The HTTP routes of the stand-in backend, by job area (see shared notes server.md). */
class Api {
	/** Key and salt the app DES-encodes passwords with (HomeRequest), and the billing key and suffix (RoomRequest). */
	static final String PWD_KEY = "<des-key>", PWD_SALT = "<password-salt>", PAY_KEY = "YOUR_DES_KEY", PAY_SALT = "wxcheck",
			PHOTO_KEY = "DES_KEY_PLACEHOLDER";

	private static State st;
	/** The room server, told of follows (its 1219 and 1235). */
	private static Tcp tcp;

	static void register(Backend b) {
		st = b.st;
		tcp = b.tcp;
		startup(b);
		account(b);
		profile(b);
		lists(b);
		rooms(b);
		gifts(b);
		follows(b);
		ranks(b);
		money(b);
		messages(b);
		linkAnchors(b);
		activities(b);
		sweepstake(b);
		phoneCard(b);
		webRecharge(b);
		nobility(b);
		files(b);
	}

	// ---------------------------------------------------------------- A. startup, config

	static void startup(Backend b) {
		b.on("/system/init.do", r -> {
			User u = r.who();
			String base = st.base;
			JSONObject auth = st.seed.getJSONObject("config").getJSONObject("autonym_auth");
			JSONObject c = o("is_login", u == null ? 0 : 1, "guagua_id", u == null ? 0 : u.id,
					"share_url", base + "/static/share/share-live.html", "default_face_url", base + "/img/face/0.png",
					"pay_url", o("p1", base + "/createHeePayMoneyMobileOrder.jspa", "p2", base + "/createMobileOrder.jspa",
							"p3", base + "/point_changejson!pointExchangeListJson.jspa", "p4", base + "/starPoint!insert.jspa").toString(),
					"isanchor", u != null && u.anchor, "isforb", false,
					"game_car_url", base + "/pcvs/vc/mcar?uid=guagua_id&mcheck=meck&mid=mid_id", "is_verify_phone", st.chatNeedsPhone ? "1" : "0",
					"startpage", o("imgurl", base + "/img/ad/splash.png", "gourl", base + "/static/act/newbie.html"),
					"live_catelist", st.seed.getJSONArray("categories"), "userlevel_page", base + "/static/ulevel/index.html",
					"view_game_channel", "1", "is_view_answer", 0, "is_chgpwd", 0, "disabled_face_on", false,
					"disabled_nick_on", false, "disabled_face_message", "",
					"link_hall_address", new JSONArray().put(o("ip", "127.0.0.1", "port", st.hallPort)),
					"autonym_auth", o("bank_url", base + "/static/auth/bank.html", "bank_auth_on", auth.getBoolean("bank_auth_on"),
							"realname_auth_url", base + "/static/auth/realname.html", "realname_auth_on", auth.getBoolean("realname_auth_on")),
					"webpage_url", o("gift_cabinet_url", base + "/static/giftcabinet/index.html?uid={userId}&oemid={oemid}", "intimate_url",
							base + "/static/intimate/index.html?uid={userId}", "week_star_url", base + "/static/weekstar/index.html?uid={userId}&oemid={oemid}&type={type}",
							"contribu_url", base + "/static/contribution/pslist.html"));
			Long quick = st.devices.get(device(r));
			if (quick != null) {
				User q = st.users.get(quick);
				c.put("didlogin_info", o("guagua_id", q.id, "haspwd", q.password.isEmpty() ? 0 : 1));
			}
			return c;
		});
		// the release package checkversion.do points at (a zip holding its version, not an installable app)
		b.onPrefix("/apk/", r -> {
			String ver = st.seed.getJSONObject("config").getJSONObject("version").getString("ver");
			if (!r.path.equals("/apk/app-" + ver + ".apk")) throw new IllegalArgumentException("no package " + r.path);
			return new Raw(zip("version.txt", ver), "application/vnd.android.package-archive");
		});
		b.on("/setting/badWords", r -> o("timestamp", System.currentTimeMillis(), "list", st.seed.getJSONArray("bad_words")));
		b.on("/system/checkversion.do", r -> {
			JSONObject v = st.seed.getJSONObject("config").getJSONObject("version");
			boolean newer = compareVersions(v.getString("ver"), r.s("ver")) > 0;
			return o("id", v.getInt("id"), "platform", r.s("platform"), "desc", v.optString("desc"),
					"is_force", v.optInt("is_force"), "app_id", v.optString("app_id"), "ver", v.getString("ver"),
					"url", newer ? st.base + "/apk/app-" + v.getString("ver") + ".apk" : "");
		});
		Backend.Route server = r -> {
			// All four server groups get the same single local entry at st.cqsPort, and isp_type
			// is always 0, rather than each group listing its own remote hosts.
			JSONObject cqs = o("cqs", new JSONArray().put(o("address", "127.0.0.1", "port", st.cqsPort, "serverId", 1, "ispType", 0)));
			return o("isp_type", 0, "server", o("kele55", cqs, "pingguo55", cqs, "qixi55", cqs, "guagua55", cqs));
		};
		b.on("/system/v2/getserver.do", server);
		Backend.Route channel = r -> o("channel", r.s("channel").matches("\\d+") ? r.s("channel") : "0");
		b.on("/index/getchannel.do", channel);
		b.on("/index/getsetupchannel.do", channel);
		b.on("/user/getlevelConf.do", r -> {
			JSONObject lv = st.seed.getJSONObject("levels");
			JSONArray us = new JSONArray(), as = new JSONArray();
			for (int i = 0; i < lv.getJSONArray("userList").length(); i++) {
				JSONObject x = lv.getJSONArray("userList").getJSONObject(i);
				us.put(new JSONObject(x.toString()).put("id", i + 1).put("levelType", 1));
			}
			for (int i = 0; i < lv.getJSONArray("anchorList").length(); i++) {
				JSONObject x = lv.getJSONArray("anchorList").getJSONObject(i);
				as.put(new JSONObject(x.toString()).put("id", 100 + i + 1).put("levelType", 2));
			}
			return o("userList", us, "anchorList", as);
		});
		b.on("/system/globalconfig.do", r -> {
			if (r.s("fields").contains("impr_tags")) return o("imprtags", st.seed.getJSONObject("impr_tags"));
			return o("bottom_game_carurl", st.base + "/pcvs/vc/mcar?uid=guagua_id&mcheck=meck&mid=mid_id",
					"person_game_isview", "1", "linkip_list", new JSONArray().put(o("ip", "127.0.0.1", "port", st.hallPort)));
		});
		b.on("/activity/first.do", r -> o("isfirst_login", r.me().history.isEmpty() && r.me().coinsOut == 0 ? 1 : 0));
		// effect packages (ResourceTask): each anchor medal's, named by its base goods id, played when it is lit (Tcp 1235)
		b.on("/system/geteffect.do", r -> {
			JSONArray l = new JSONArray();
			for (String id : medalEffects()) l.put(o("id", id, "url", st.base + "/effect/" + id + ".zip"));
			return o("list", l);
		});
		b.onPrefix("/effect/", r -> {
			if (!medalEffects().contains(r.path.replaceAll("^/effect/|\\.zip$", ""))) throw new IllegalArgumentException("no package " + r.path);
			// Each medal's package is the same zip holding MEDAL_EFFECT as data.json, so every lit
			// medal plays one identical effect.
			return new Raw(zip("data.json", MEDAL_EFFECT), "application/zip");
		});
		b.on("/room/gettopiclist.do", r -> o("list", st.seed.getJSONArray("topics")));
		b.on("/system/reportdevicetoken.do", r -> {
			User u = r.me();
			st.pushTokens.put(u.id, r.s("clientid"));
			return null;
		});
		b.on("/system/visitedpush.do", r -> {
			Backend.log("push " + r.s("pushid") + " opened by " + r.s("guagua_id") + " (action " + r.s("actionid") + ")");
			st.pushesOpened.add(o("pushid", r.s("pushid"), "guagua_id", r.l("guagua_id"), "actionid", r.s("actionid"),
					"params", r.s("params"), "time", System.currentTimeMillis()));
			return null;
		});
		b.on("/q", r -> {
			String did = r.s("did");
			Integer n = st.smsCount.get("did:" + did);
			st.smsCount.put("did:" + did, n == null ? 1 : n + 1);
			return new Raw(o("err", "0", "normal_times", String.valueOf(n == null ? 1 : n + 1), "ver", "1", "duplicate_times", "0",
					"update_times", "0", "device_type", did.isEmpty() ? "1" : "0", "recall_times", "0", "protocol", r.s("protocol")));
		});
		b.on("/oauth2.0/me", r -> {
			String t = r.s("access_token");
			if (t.isEmpty()) throw new Fail(100016, "access token check failed");
			// Any non-empty access token is accepted without checking it with an OAuth provider.
			// The openid and unionid come from the token's hash, so one token always maps to the
			// same ids. Example: a token whose hashCode is 255 gives openid "OFF" and unionid
			// "UFF".
			String id = Integer.toHexString(t.hashCode() & 0x7fffffff).toUpperCase();
			return new Raw(("callback( {\"client_id\":\"stand-in\",\"openid\":\"O" + id + "\",\"unionid\":\"U" + id + "\"} );\n")
					.getBytes(StandardCharsets.UTF_8), "text/plain");
		});
		b.on("/user/getimgcode.do", r -> {
			String code = st.digits(4);
			st.captchas.put(device(r), code);
			// The code is also written to the log, so it can be read there without viewing the
			// picture.
			Backend.log("image captcha for device " + device(r) + ": " + code);
			return new Raw(Png.digits(code), "image/png");
		});
		b.on("/log/dulog.do", r -> {
			Backend.log("device log: " + r.s("dulog"));
			return null;
		});
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}

	static int num(String s) {
		String d = s.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}

	/** Which device a request comes from (quick register): a device header, else one device per run. */
	static String device(Req r) {
		for (String h : new String[] { "did", "deviceid", "device_id", "imei", "du_did" }) {
			if (!r.header(h).isEmpty()) return r.header(h);
		}
		// Requests that carry none of these headers all count as the single device "local", so
		// they share one quick-login account, one stored image captcha and one didlogin_info.
		return "local";
	}

	// ---------------------------------------------------------------- B. accounts

	static JSONObject session(User u, boolean isNew) throws Exception {
		return o("guagua_id", u.id, "meck", u.meck, "guagua_name", u.name, "isnp", isNew ? 1 : 0, "authtoken", u.token,
				"guagua_authtoken", u.gtoken, "isAdmin", 0, "isanchor", u.anchor, "status", u.banned ? 200 : 0);
	}

	static String password(String enc) throws Exception {
		if (enc.isEmpty()) return "";
		String plain = DESUtil.decode(PWD_KEY, enc);
		if (plain == null) throw new Fail(1, "密码格式错误");
		return plain.endsWith(PWD_SALT) ? plain.substring(0, plain.length() - PWD_SALT.length()) : plain;
	}

	static void checkPhone(String phone) {
		if (!phone.matches("1\\d{10}")) throw new Fail(4, "手机号码格式不正确");
	}

	static void checkSms(String phone, String code) {
		String want = st.smsCodes.get(phone);
		if (want == null || !want.equals(code)) throw new Fail(7, "短信验证码错误");
		st.smsCodes.remove(phone);
	}

	/**
	 * After 3 tries (SMS codes for a phone, failed logins for an account) the image captcha the
	 * device last fetched from /user/getimgcode.do must be given as imgcode; 301 asks for it.
	 */
	static void captcha(Req r, int tries) {
		if (tries < 3) return;
		String want = st.captchas.remove(device(r));
		if (want != null && want.equalsIgnoreCase(r.s("imgcode"))) return;
		throw new Fail(301, r.s("imgcode").isEmpty() ? "请输入图片验证码" : "图片验证码错误");
	}

	static JSONObject bindState(User u) throws Exception {
		Long login = u.phone.isEmpty() ? null : st.phoneLogin.get(u.phone);
		return o("token", login == null ? "" : String.valueOf(login), "loginbind", login == null ? 0 : 1,
				"bindphone", u.phone.isEmpty() ? 0 : 1, "haspwd", u.password.isEmpty() ? 0 : 1);
	}

	/**
	 * Binds a phone to an account. Several accounts may bind the same phone; only one logs in with
	 * it (phoneLogin), which bindState reports as token so the app can offer to move that link.
	 */
	static void bindPhone(User u, String phone) {
		if (!u.phone.isEmpty() && st.phoneLogin.containsKey(u.phone) && st.phoneLogin.get(u.phone) == u.id) {
			st.phoneLogin.remove(u.phone);
			if (!st.phoneLogin.containsKey(phone)) st.phoneLogin.put(phone, u.id);
		}
		u.phone = phone;
	}

	static void account(Backend b) {
		b.on("/user/login.do", r -> {
			String acc = r.s("guagua_id");
			User u = null;
			if (st.phoneLogin.containsKey(acc)) u = st.users.get(st.phoneLogin.get(acc));
			if (u == null && acc.matches("\\d{1,18}")) {
				long id = Long.parseLong(acc);
				u = st.users.get(id >= ApiConstant.JUHE_UID_PREFIX ? id - ApiConstant.JUHE_UID_PREFIX : id);
			}
			Integer fails = st.loginFails.get(acc);
			captcha(r, fails == null ? 0 : fails);
			if (u == null || u.password.isEmpty() || !u.password.equals(r.s("password"))) {
				st.loginFails.put(acc, (fails == null ? 0 : fails) + 1);
				throw new Fail(1, "帐号或密码错误");
			}
			st.loginFails.remove(acc);
			return session(u.banned ? u : st.login(u), false);
		});
		b.on("/user/loginperiod.do", r -> {
			User u = st.byMeck(r.s("mcheck"));
			if (u == null) throw new Fail(200300, "登录已失效，请重新登录");
			return session(u.banned ? u : st.login(u), false);
		});
		b.on("/user/bindinfo.do", r -> {
			String id = r.s("unionid").isEmpty() ? r.s("openId") : r.s("unionid");
			if (id.isEmpty()) throw new Fail(1, "授权信息不完整");
			String key = "party" + r.s("partyid") + ":" + id;
			Long uid = st.devices.get(key);
			boolean isNew = uid == null;
			User u = isNew ? st.newUser("") : st.users.get(uid);
			if (isNew) {
				st.devices.put(key, u.id);
				if (!r.s("faceurl").isEmpty()) u.face = r.s("faceurl");
			}
			return session(st.login(u), isNew);
		});
		b.on("/user/didlogin.do", r -> {
			String dev = device(r);
			Long uid = st.devices.get(dev);
			boolean isNew = uid == null;
			User u = isNew ? st.newUser("") : st.users.get(uid);
			if (isNew) {
				u.quick = true;
				u.device = dev;
				st.devices.put(dev, u.id);
			}
			st.login(u);
			return o("guagua_id", String.valueOf(u.id), "authtoken", u.token, "guagua_authtoken", u.gtoken, "isanchor", u.anchor,
					"guagua_name", u.name, "meck", u.meck, "isreg", isNew ? 1 : 0, "ispay", u.paid ? 1 : 0, "status",
					u.banned ? 200 : 0);
		});
		b.on("/user/get_unlogin_info.do", r -> {
			Long uid = st.devices.get(device(r));
			User u = uid == null ? null : st.users.get(uid);
			return o("guagua_id", u == null ? "" : String.valueOf(u.id), "ispay", u != null && u.paid ? 1 : 0);
		});
		b.on("/user/v2/getmsgcode.do", r -> {
			String phone = r.s("phone"), type = r.s("type");
			checkPhone(phone);
			Long owner = st.phoneLogin.get(phone);
			if ("1".equals(type) && owner != null) throw new Fail(6, "该手机号已注册");
			if ("3".equals(type) && owner == null && r.who() == null) throw new Fail(1, "该手机号未绑定帐号");
			Integer sent = st.smsCount.get(phone);
			captcha(r, sent == null ? 0 : sent);
			int n = (sent == null ? 0 : sent) + 1;
			st.smsCount.put(phone, n);
			String code = st.digits(6);
			st.smsCodes.put(phone, code);
			// No SMS is sent. The six-digit code is only stored in st.smsCodes and written to the
			// log. It has to be read from there to pass checkSms when registering, binding a phone
			// or resetting a password.
			Backend.log("SMS code for " + phone + " (type " + type + "): " + code);
			return o("state", 0, "message", "验证码已发送", "msgcode_num", n);
		});
		b.on("/user/sendbindcode.do", r -> {
			checkPhone(r.s("phone"));
			String code = st.digits(6);
			st.smsCodes.put(r.s("phone"), code);
			// As with getmsgcode, the code goes only to the log and to st.smsCodes, and no text
			// message is sent.
			Backend.log("SMS code for " + r.s("phone") + " (bind): " + code);
			return o("state", 0, "message", "验证码已发送");
		});
		b.on("/user/regphone.do", r -> {
			String phone = r.s("phone");
			checkPhone(phone);
			if (st.phoneLogin.containsKey(phone)) throw new Fail(6, "该手机号已注册");
			checkSms(phone, r.s("smscode"));
			String pwd = password(r.s("password"));
			if (pwd.length() < 6) throw new Fail(1, "密码至少6位");
			User u = st.newUser("");
			u.phone = phone;
			u.password = pwd;
			st.phoneLogin.put(phone, u.id);
			st.login(u);
			return o("guagua_id", u.id, "authtoken", u.token, "guagua_authtoken", u.gtoken, "meck", u.meck);
		});
		b.on("/user/findpasswd.do", r -> {
			String phone = r.s("phone");
			User u = st.users.get(r.l("guagua_id"));
			if (u == null && st.phoneLogin.containsKey(phone)) u = st.users.get(st.phoneLogin.get(phone));
			if (u == null) throw new Fail(2, "帐号不存在");
			if (!phone.equals(u.phone)) throw new Fail(3, "手机号与帐号不匹配");
			checkSms(phone, r.s("smscode"));
			String pwd = password(r.s("password"));
			if (pwd.length() < 6) throw new Fail(1, "密码至少6位");
			u.password = pwd;
			st.loginFails.remove(String.valueOf(u.id));
			return o("guagua_id", String.valueOf(u.id));
		});
		b.on("/user/setpasswd.do", r -> {
			User u = r.me();
			if (r.l("guagua_id") != 0 && r.l("guagua_id") != u.id) throw new Fail(3, "帐号不匹配");
			String pwd = password(r.s("password"));
			if (pwd.length() < 6) throw new Fail(1, "密码至少6位");
			if ("1".equals(r.s("opttype"))) {
				if (!u.password.equals(password(r.s("old_password")))) throw new Fail(1, "原密码错误");
			} else if (!u.password.isEmpty() && r.p.containsKey("old_password")
					&& !u.password.equals(password(r.s("old_password")))) {
				throw new Fail(1, "原密码错误");
			}
			u.password = pwd;
			if ("1".equals(r.s("relatedlogin")) && !u.phone.isEmpty()) st.phoneLogin.put(u.phone, u.id);
			return bindState(u);
		});
		b.on("/user/bindphonenum.do", r -> {
			User u = r.me();
			checkPhone(r.s("phone"));
			checkSms(r.s("phone"), r.s("smscode"));
			bindPhone(u, r.s("phone"));
			return bindState(u);
		});
		b.on("/user/replacephone.do", r -> {
			User u = r.me();
			checkPhone(r.s("phone"));
			if (u.phone.isEmpty()) throw new Fail(3, "尚未绑定手机号");
			checkSms(r.s("phone"), r.s("smscode"));
			bindPhone(u, r.s("phone"));
			return bindState(u);
		});
		b.on("/user/bindphone.do", r -> {
			User u = r.who();
			if (u == null) throw new Fail(1, "未登录");
			checkPhone(r.s("phone"));
			checkSms(r.s("phone"), r.s("token"));
			bindPhone(u, r.s("phone"));
			return null;
		});
		b.on("/user/v2/bindphonenum.do", r -> {
			User u = r.who();
			if (u == null) throw new Fail(1, "未登录");
			if (r.l("guagua_id") == 0) throw new Fail(2, "缺少帐号");
			if (r.l("guagua_id") != u.id) throw new Fail(3, "帐号不匹配");
			checkPhone(r.s("phone"));
			if (st.phoneLogin.containsKey(r.s("phone")) && st.phoneLogin.get(r.s("phone")) != u.id) throw new Fail(6, "该手机号已注册");
			checkSms(r.s("phone"), r.s("smscode"));
			String pwd = password(r.s("password"));
			if (pwd.length() < 6) throw new Fail(1, "密码至少6位");
			bindPhone(u, r.s("phone"));
			u.password = pwd;
			st.phoneLogin.put(u.phone, u.id);
			return null;
		});
		b.on("/user/judgeinfo.do", r -> bindState(r.me()));
		b.on("/user/setuidlogin.do", r -> {
			User u = r.me();
			String phone = r.s("phone");
			if (phone.isEmpty() || !phone.equals(u.phone)) throw new Fail(3, "请先绑定手机号");
			if ("2".equals(r.s("opttype"))) {
				// Another ID logs in with this phone: it stops; with relatedlogin 1 the phone logs in
				// to me now, with 0 the link waits for my password (setpasswd relatedlogin=1).
				Long cur = st.phoneLogin.get(phone);
				if (cur == null || cur != r.l("target_guagua_id")) throw new Fail(3, "该手机号的登录帐号已变化");
				if (!"1".equals(r.s("relatedlogin"))) {
					st.phoneLogin.remove(phone);
					return bindState(u);
				}
			}
			User target = "2".equals(r.s("opttype")) ? u : st.users.get(r.l("target_guagua_id"));
			if (target == null) target = u;
			if (target.password.isEmpty()) throw new Fail(1, "请先设置登录密码");
			st.phoneLogin.put(phone, target.id);
			return bindState(u);
		});
	}

	// ---------------------------------------------------------------- C. profiles, settings, history

	static void profile(Backend b) {
		Backend.Route info = r -> {
			User viewer = r.who();
			User u = r.l("guagua_id") == 0 ? r.me() : st.users.get(r.l("guagua_id"));
			if (u == null) throw new Fail(1, "用户不存在");
			if (viewer != null && viewer != u) u.visitors.put(viewer.id, System.currentTimeMillis());
			return st.info(u, viewer);
		};
		b.on("/user/v2/getuserinfo.do", info);
		b.on("/user/modifyuserinfo.do", r -> {
			User u = r.me();
			String name = r.s("guagua_name_new"), sign = r.s("guagua_signature_new"), sex = r.s("guagua_gender_new");
			for (String text : new String[] { name, sign }) {
				JSONArray words = st.seed.getJSONArray("bad_words");
				for (int i = 0; i < words.length(); i++) {
					if (text.contains(words.getString(i))) throw new Fail(1, "内容包含敏感词");
				}
			}
			if (!name.isEmpty()) {
				if (name.length() > 20) throw new Fail(1, "昵称太长");
				u.name = name;
			}
			if (r.p.containsKey("guagua_signature_new")) u.sign = sign;
			if (!sex.isEmpty()) u.gender = "女".equals(sex) || "1".equals(sex) ? 1 : 0;
			return null;
		});
		b.on("/user/getMyBlackList", r -> o("list", new JSONArray()));
		b.on("/user/getconfig.do", r -> o("is_viewpos", r.me().viewpos, "disturb", r.me().disturb));
		b.on("/user/setconfig.do", r -> {
			User u = r.me();
			if (!r.s("is_viewpos").isEmpty()) u.viewpos = r.i("is_viewpos");
			if (!r.s("disturb").isEmpty()) u.disturb = r.i("disturb");
			if (!r.s("timeprice").isEmpty()) {
				String[] range = st.priceRange.split(",");
				if (r.i("timeprice") < Integer.parseInt(range[0]) || r.i("timeprice") > Integer.parseInt(range[1])) throw new Fail(1, "价格错误");
				u.timePrice = r.i("timeprice");
			}
			return o("is_viewpos", u.viewpos, "disturb", u.disturb);
		});
		b.on("/user/getbatchuinfo.do", r -> {
			JSONArray l = new JSONArray();
			for (User u : users(r.s("guagua_id"))) l.put(o("guagua_id", u.id, "guagua_name", u.name, "imgurl", st.face(u)));
			return o("userlist", l);
		});
		b.on("/user/getusercommoninfo.do", r -> {
			JSONArray l = new JSONArray();
			for (User u : users(r.s("guagua_ids"))) l.put(o("guagua_id", String.valueOf(u.id), "imgurl", st.face(u)));
			return o("list", l);
		});
		b.on("/user/getmultiuserinfowithrelation.do", r -> {
			JSONArray l = new JSONArray();
			for (User u : users(r.s("guagua_ids"))) {
				l.put(o("guagua_id", String.valueOf(u.id), "guagua_name", u.name, "imgurl", st.face(u)));
			}
			return o("userinfo", l);
		});
		b.on("/user/add_look_history.do", r -> {
			User me = r.me();
			User t = st.users.get(r.l("guagua_id"));
			if (t == null) throw new Fail(1, "用户不存在");
			for (int i = me.history.size() - 1; i >= 0; i--) {
				if (me.history.get(i).getLong("guagua_id") == t.id) me.history.remove(i);
			}
			me.history.add(o("id", String.valueOf(st.nextSeq()), "guagua_id", t.id, "room_id", r.s("roomid"), "vtype",
					r.s("vtype"), "view_time", State.now()));
			if (me != t) t.visitors.put(me.id, System.currentTimeMillis());
			return null;
		});
		b.on("/user/get_look_history.do", r -> {
			User me = r.me();
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (int i = me.history.size() - 1; i >= 0; i--) {
				JSONObject h = me.history.get(i);
				User t = st.users.get(h.getLong("guagua_id"));
				if (t != null) l.add(st.card(t, me).put("id", h.getString("id")).put("view_time", h.getString("view_time")));
			}
			return page(l, r.page(), 20);
		});
		b.on("/user/clean_look_history.do", r -> {
			User me = r.me();
			if ("2".equals(r.s("type"))) {
				me.history.clear();
			} else {
				boolean found = false;
				for (int i = me.history.size() - 1; i >= 0; i--) {
					if (me.history.get(i).getString("id").equals(r.s("id"))) {
						me.history.remove(i);
						found = true;
					}
				}
				if (!found) throw new Fail(1, "记录不存在");
			}
			return o("id", r.s("id"), "type", r.s("type"));
		});
		b.on("/user/invite.do", r -> {
			User me = r.me();
			if (me.inviteTaken) throw new Fail(1, "邀请奖励已领取过");
			me.inviteTaken = true;
			return null;
		});
		b.on("/user/user_feedback.do", r -> {
			User me = r.me();
			// The app sends the text URL-encoded inside the form.
			String content = java.net.URLDecoder.decode(r.s("content"), "UTF-8");
			if (content.trim().isEmpty()) throw new Fail(1, "反馈内容不能为空");
			st.feedback.add(o("guagua_id", me.id, "title", r.s("title"), "content", content, "time", State.now()));
			Backend.log("feedback from " + me.id + ": " + content);
			return null;
		});
		b.on("/user/get_user_spoor.do", r -> footprints(r, r.user("guagua_id").visitors));
		b.on("/user/erase_photos_user_list.do", r -> footprints(r, r.user("guagua_id").scratchers));
		b.on("/user/recevice_gift_list.do", r -> {
			User u = r.user("guagua_id");
			Map<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
			for (JSONObject g : st.gifts) {
				if (g.getLong("to") != u.id) continue;
				String k = g.getString("goods");
				counts.put(k, (counts.containsKey(k) ? counts.get(k) : 0) + g.getInt("count"));
			}
			JSONArray l = new JSONArray();
			for (Map.Entry<String, Integer> e : counts.entrySet()) {
				JSONObject g = st.gift(e.getKey());
				l.put(o("recv_user_id", String.valueOf(u.id), "goods_id", e.getKey(), "goods_count", e.getValue(),
						"goods_name", g.getString("name"), "file_url", giftImage(g)));
			}
			return o("list", l);
		});
		b.on("/user/lastLive", r -> {
			User u = r.user("uid");
			Room room = st.roomOf(u);
			return o("user", o("guagua_id", u.id, "guagua_name", u.name), "hit", String.valueOf(room == null ? 0 : st.online(room)));
		});
		b.on("/user/report", r -> {
			st.reports.add(o("from", r.me().id, "aid", r.s("aid"), "rid", r.s("rid"), "time", State.now()));
			return null;
		});
		b.on("/user/totalcoins.do", r -> {
			User u = r.user("guagua_id");
			// the hearts the anchor's live room gathered toward the next red-packet rain
			long n = st.roomOf(u) == null ? 0 : st.roomOf(u).hearts;
			return o("guagua_id", String.valueOf(u.id), "coins", String.valueOf(u.beansIn), "mobilegift_count", n,
					"mobilebuggle_count", u.horns);
		});
	}

	static Object footprints(Req r, Map<Long, Long> who) throws Exception {
		User me = r.who();
		List<Map.Entry<Long, Long>> es = new ArrayList<Map.Entry<Long, Long>>(who.entrySet());
		Collections.sort(es, new Comparator<Map.Entry<Long, Long>>() {
			@Override
			public int compare(Map.Entry<Long, Long> a, Map.Entry<Long, Long> b) {
				return Long.compare(b.getValue(), a.getValue());
			}
		});
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Map.Entry<Long, Long> e : es) {
			User v = st.users.get(e.getKey());
			l.add(st.card(v, me).put("view_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(e.getValue())));
		}
		return page(l, r.page(), 20).put("state", 0);
	}

	static List<User> users(String ids) {
		List<User> l = new ArrayList<User>();
		for (String s : ids.replaceAll("[\\[\\]\\s]", "").split(",")) {
			if (!s.matches("\\d+")) continue;
			User u = st.users.get(Long.parseLong(s));
			if (u != null) l.add(u);
		}
		return l;
	}

	// ---------------------------------------------------------------- D. home lists, banners, search

	static List<User> anchors(int vtype) {
		List<User> l = new ArrayList<User>();
		for (User u : st.users.values()) if (u.anchor && (vtype == 0 || u.vtype == vtype)) l.add(u);
		Collections.sort(l, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				if (a.status != b.status) return a.status - b.status;
				return Double.compare(b.score, a.score);
			}
		});
		return l;
	}

	/** Mobile live anchors whose room is live, most watched first; category "1", "all" (the live tab) or none is every category. */
	static List<User> live(String cate) {
		List<User> l = new ArrayList<User>();
		for (User u : anchors(2)) {
			Room r = st.roomOf(u);
			if (r != null && r.live && (cate.isEmpty() || "1".equals(cate) || "all".equals(cate) || cate.equals(r.cate))) l.add(u);
		}
		Collections.sort(l, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				return st.online(st.roomOf(b)) - st.online(st.roomOf(a));
			}
		});
		return l;
	}

	static List<JSONObject> cards(List<User> us, User viewer) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (User u : us) l.add(st.card(u, viewer));
		return l;
	}

	static JSONObject roomItem(Room r) throws Exception {
		User a = st.users.get(r.anchor);
		String face = a == null ? st.imageUrl("room/" + r.id) : st.face(a);
		JSONArray rank = new JSONArray();
		if (a != null) {
			for (long[] c : st.contributors(a.id, 0)) {
				if (rank.length() < 3) rank.put(st.face(st.users.get(c[0])));
			}
		}
		return o("roomid", String.valueOf(r.id), "room_id", String.valueOf(r.id), "id", String.valueOf(r.id), "name", r.name,
				"room_name", r.name, "nickname", a == null ? "" : a.name, "guagua_id", a == null ? "0" : String.valueOf(a.id),
				"online", String.valueOf(st.online(r)), "online_num", String.valueOf(st.online(r)), "imgurl", face,
				"imgurl_hd", face, "roomface", face, "micnum", r.micnum, "ranktype", 0, "rank", "", "ranklist", rank,
				"score", String.valueOf(st.online(r)), "cate_id", r.cate, "commerce_type", "0", "v_type", r.micnum == 1 ? 2 : 16,
				"income", a == null ? "0" : String.valueOf(a.beansIn), "rtmp_url", "");
	}

	static List<JSONObject> roomItems(boolean pc, String cate) throws Exception {
		List<Room> rs = new ArrayList<Room>(st.rooms.values());
		Collections.sort(rs, new Comparator<Room>() {
			@Override
			public int compare(Room a, Room b) {
				return st.online(b) - st.online(a);
			}
		});
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Room r : rs) {
			if (pc != (r.micnum > 1) || !r.live || (!cate.isEmpty() && !cate.equals(r.cate))) continue;
			l.add(roomItem(r));
		}
		return l;
	}

	static JSONObject act(JSONObject a) throws Exception {
		String url = st.base + a.getString("page");
		return o("title", a.getString("title"), "desc", a.getString("desc"), "btn_desc", "查看", "isqualif", 1, "box_isview", 0,
				"activity_id", a.getString("activity_id"), "act_type", a.has("cmd") ? a.getString("cmd") : webCmd(url, a.getString("activity_id")), "img", st.imageUrl("banner/" + a.getString("activity_id")),
				"toast", "", "type", a.getString("type"), "game_type", "0", "live_answer_type", 0, "cate_view_type",
				String.valueOf(a.optInt("cate_view_type", 1)), "liveroom_image_url", st.imageUrl("banner/room" + a.getString("activity_id")),
				"view_title", true, "act_rank", "");
	}

	/**
	 * The app opens a banner or activity through its web command: 2 = open web page, 3 = url (encoded), 18 = activity;
	 * an activity with its own "cmd" (e.g. 5 = recharge) carries that instead.
	 */
	static String webCmd(String url, String activity) throws Exception {
		return "guagua://guagua::2::3:" + java.net.URLEncoder.encode(url, "UTF-8") + ";18:" + activity;
	}

	static List<JSONObject> acts(String key) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = st.seed.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) l.add(act(a.getJSONObject(i)));
		return l;
	}

	static void lists(Backend b) {
		b.on("/index/halllist.do", r -> {
			User me = r.who();
			List<User> l = anchors(3);
			if ("new".equals(r.s("type"))) {
				Collections.sort(l, new Comparator<User>() {
					@Override
					public int compare(User x, User y) {
						return Long.compare(y.id, x.id);
					}
				});
			} else if ("follow".equals(r.s("type"))) {
				List<User> f = new ArrayList<User>();
				for (User u : l) if (me != null && me.follows.contains(u.id)) f.add(u);
				l = f;
			}
			return page(cards(l, me), r.page(), 20);
		});
		Backend.Route liveList = r -> page(cards(live(""), r.who()), r.page(), 20);
		b.on("/index/nplist.do", liveList);
		b.on("/index/hotlist.do", liveList);
		b.on("/index/v3/reclist.do", liveList);
		b.on("/index/v2/livelist.do", r -> page(cards(live(r.s("catetype")), r.who()), r.page(), 20)
				.put("banner", new JSONArray(acts("banners"))));
		b.on("/room/getfwroomlist.do", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (User u : st.followsOf(r.user("guagua_id"))) if (st.roomOf(u) != null) l.add(st.card(u, r.who()));
			return page(l, 1, Math.max(1, r.i("pagesize")));
		});
		b.on("/index/linkcloselist.do", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (User u : anchors(3)) if (u.status == 0) l.add(st.card(u, r.who()));
			return o("list", new JSONArray(l));
		});
		b.on("/index/v4/reclist.do", r -> {
			User me = r.who();
			List<JSONObject> link = cards(anchors(3), me), hot = new ArrayList<JSONObject>();
			for (User u : live("")) hot.add(roomItem(st.roomOf(u)));
			return o("link_mic", o("title", "1V1", "sort", 1, "linklist", new JSONArray(link)),
					"hot_room", o("title", "热门直播", "sort", 2, "list", new JSONArray(hot)),
					"rec_room", o("title", "推荐房间", "sort", 3, "list", new JSONArray(roomItems(true, ""))));
		});
		b.on("/activity/v3/getbanner.do", r -> o("list", new JSONArray(acts("banners"))));
		b.on("/activity/v2/getactivity.do", r -> page(acts("banners"), r.page(), 20));
		b.on("/activity/v3/getactivity.do", r -> page(acts("game".equals(r.s("type")) ? "games" : "banners"), r.page(), 20));
		Backend.Route pcRooms = r -> page(roomItems(true, ""), r.page(), 20);
		b.on("/index/roomlist.do", pcRooms);
		b.on("/room/recroomlist.do", pcRooms);
		b.on("/room/roomlist.do", pcRooms);
		b.on("/room/v3/rec_roomlist.do", pcRooms);
		b.on("/room/mcateroomlist.do", r -> page(roomItems(true, r.s("cateid")), r.page(), 20));
		b.on("/room/cateroomlist.do", r -> {
			JSONArray l = new JSONArray(), cs = st.seed.getJSONArray("room_categories");
			for (int i = 0; i < cs.length(); i++) {
				JSONObject c = cs.getJSONObject(i);
				l.put(new JSONObject(c.toString()).put("score", "0").put("rank", String.valueOf(i + 1)).put("roomlist",
						new JSONArray(roomItems(true, c.getString("cate_id")))));
			}
			return o("list", l);
		});
		b.on("/activity/roomRecposList.do", r -> {
			JSONArray l = new JSONArray();
			for (JSONObject x : roomItems(true, "")) {
				l.put(o("id", x.getInt("id"), "roomName", x.getString("name"), "roomDesc", st.rooms.get(x.getInt("id")).desc,
						"status", 1, "roomId", x.getInt("id"), "imgurl", x.getString("imgurl")));
			}
			return o("list", l);
		});
		b.on("/activity/reserve.do", r -> {
			if (!st.rooms.containsKey(r.i("recposId"))) throw new Fail(1, "推荐位不存在");
			r.me().roomFollows.add(r.i("recposId"));
			return o("savestate", 1, "recposId", r.s("recposId"));
		});
		b.on("/index/v2/autopop.do", r -> {
			String key = r.s("key");
			JSONArray l = new JSONArray();
			if (key.isEmpty()) return o("list", st.seed.getJSONArray("search_hot"), "color", "#ff3366");
			for (User u : st.users.values()) if (u.name.contains(key) && l.length() < 10) l.put(u.name);
			for (Room m : st.rooms.values()) if (m.name.contains(key) && l.length() < 10) l.put(m.name);
			return o("list", l, "color", "#ff3366");
		});
		b.on("/index/v3/resultlist.do", r -> {
			String key = r.s("key");
			if (key.isEmpty()) throw new Fail(1, "请输入搜索内容");
			User me = r.who();
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (User u : st.users.values()) {
				Room m = st.roomOf(u);
				if (u.name.contains(key) || String.valueOf(u.id).equals(key)
						|| (m != null && (m.name.contains(key) || String.valueOf(m.id).equals(key)))) {
					// The search marks a mobile live anchor (vtype 2) as v_type 1 (SearchResultAdapter opens her show).
					l.add(u.vtype == 2 ? st.card(u, me).put("v_type", 1) : st.card(u, me));
				}
			}
			for (Room m : st.rooms.values()) {
				if (m.anchor == 0 && (m.name.contains(key) || String.valueOf(m.id).equals(key))) {
					l.add(roomItem(m).put("guagua_name", m.name).put("face_imgurl", roomItem(m).getString("imgurl"))
							.put("is_anchor", true).put("isfollow", me != null && me.roomFollows.contains(m.id))
							.put("online_status", 0).put("signature", m.desc).put("gender", "1").put("live_data", ""));
				}
			}
			// The search pages from 0 (the first request sends page 0 and expects curpage 0 back).
			JSONObject res = page(l, Math.max(0, r.i("page")) + 1, Math.max(1, r.i("size")));
			res.getJSONObject("page").put("curpage", Math.max(0, r.i("page")));
			return res;
		});
	}

	// ---------------------------------------------------------------- E. rooms

	static Room room(Req r) {
		Room m = st.rooms.get(r.i("room_id") != 0 ? r.i("room_id") : r.i("roomid"));
		if (m == null) throw new Fail(1, "房间不存在");
		return m;
	}

	static void rooms(Backend b) {
		b.on("/index/sharelog.do", r -> {
			st.shares.add(o("from", r.me().id, "target", r.s("target_guagua_id"), "room_id", r.s("room_id"), "platid",
					r.s("platid"), "time", System.currentTimeMillis()));
			return null;
		});
		b.on("/", r -> null);
		b.on("/index/isreadymic.do", r -> {
			User u = r.me();
			if (!u.anchor) throw new Fail(1, "您还不是主播，请先申请认证");
			Room m = st.roomOf(u);
			if (m == null) {
				m = new Room();
				m.id = st.nextRoom++;
				m.anchor = u.id;
				m.name = u.name + "的直播间";
				m.live = false;
				st.rooms.put(m.id, m);
				u.roomId = m.id;
			}
			return o("room_id", String.valueOf(m.id), "room_name", m.name, "is_anchor", "1");
		});
		b.on("/index/mobinfo.do", r -> {
			Room m = room(r);
			if (m.anchor != r.me().id) throw new Fail(1, "不是你的房间");
			m.title = r.s("title");
			return null;
		});
		b.on("/room/getroominfo.do", r -> {
			Room m = room(r);
			return o("room_id", m.id, "room_name", m.name, "room_face", roomItem(m).getString("imgurl"), "room_desc", m.desc,
					"alert", 0, "song", 0);
		});
		b.on("/room/reportroom.do", r -> {
			st.reports.add(o("from", r.me().id, "room_id", room(r).id, "type", r.s("report_type"), "time", State.now()));
			return null;
		});
		Backend.Route addRoom = r -> {
			r.me().roomFollows.add(room(r).id);
			return o("room_id", String.valueOf(room(r).id));
		};
		Backend.Route cancelRoom = r -> {
			r.me().roomFollows.remove(room(r).id);
			return o("room_id", String.valueOf(room(r).id));
		};
		b.on("/room/addroom.do", addRoom);
		b.on("/room/addfwroom.do", addRoom);
		b.on("/room/cancelroom.do", cancelRoom);
		b.on("/room/cancelfwroom.do", cancelRoom);
		b.on("/room/isfwroom.do", r -> o("room_id", String.valueOf(room(r).id), "fwstate", r.me().roomFollows.contains(room(r).id) ? 1 : 0));
		b.on("/system/forbidden.do", r -> {
			User me = r.me();
			Room m = room(r);
			if (m.anchor != me.id) throw new Fail(1, "没有权限");
			st.reports.add(o("from", me.id, "forbid", r.s("target_guagua_id"), "room_id", m.id, "type", r.s("forbtype"),
					"detail", r.s("detail")));
			return o("forbtype", r.s("forbtype"));
		});
	}

	// ---------------------------------------------------------------- F. gifts, packages

	static String giftImage(JSONObject g) throws Exception {
		return st.imageUrl("gift/" + g.getString("base_good_id"));
	}

	static void addPack(User u, String goodsId, int n) {
		Integer had = u.pack.get(goodsId);
		u.pack.put(goodsId, (had == null ? 0 : had) + n);
	}

	static void gifts(Backend b) {
		b.on("/room/getgiftlist.do", r -> {
			JSONObject types = st.seed.getJSONObject("gift_types");
			JSONArray ts = types.optJSONArray(r.s("type"));
			if (ts == null) ts = types.getJSONArray("index");
			JSONArray out = new JSONArray(), all = st.seed.getJSONArray("gifts");
			for (int i = 0; i < ts.length(); i++) {
				JSONObject t = ts.getJSONObject(i);
				String cids = t.getJSONArray("cids").toString();
				JSONArray l = new JSONArray();
				for (int k = 0; k < all.length(); k++) {
					JSONObject g = all.getJSONObject(k);
					if (!cids.matches(".*\\b" + g.getInt("cid") + "\\b.*")) continue;
					l.put(new JSONObject(g.toString()).put("url", giftImage(g)).put("pack", 0).put("type", 1)
							.put("is_super", g.optInt("is_super")).put("property", ""));
				}
				out.put(o("id", t.getString("id"), "name", t.getString("name"), "list", l));
			}
			return o("list", out);
		});
		b.on("/user/getuserpackage.do", r -> {
			JSONArray l = new JSONArray();
			for (Map.Entry<String, Integer> e : r.me().pack.entrySet()) {
				JSONObject g = st.gift(e.getKey());
				l.put(o("basegoodsid", g.getString("base_good_id"), "goodsid", g.getString("good_id"), "goodsname",
						g.getString("name"), "goodsnum", e.getValue(), "imgurl", giftImage(g), "changetime",
						System.currentTimeMillis() / 1000 + 7 * 86400, "property", "", "largess", 1, "goodsdesc", g.optString("desc")));
			}
			return o("list", l);
		});
		b.on("/activity/showpackage.do", r -> {
			JSONObject p = st.seed.getJSONObject("welcome_package");
			JSONArray l = new JSONArray();
			if (!r.me().packageTaken) {
				if (p.getInt("coins") > 0) l.put(o("goods_name", "金币", "goodsnum", p.getInt("coins")));
				JSONArray gs = p.getJSONArray("goods");
				for (int i = 0; i < gs.length(); i++) {
					JSONObject g = st.gift(gs.getJSONObject(i).getString("goods_id"));
					l.put(o("goods_id", g.getString("good_id"), "goods_name", g.getString("name"), "goodsnum",
							gs.getJSONObject(i).getInt("num"), "imgurl", giftImage(g)));
				}
			}
			return o("packageid", r.me().packageTaken ? "" : p.getString("packageid"), "package_name", p.getString("package_name"),
					"list", l);
		});
		b.on("/activity/drawpackage.do", r -> {
			User u = r.me();
			JSONObject p = st.seed.getJSONObject("welcome_package");
			if (u.packageTaken) throw new Fail(1, "礼包已领取");
			if (!p.getString("packageid").equals(r.s("packageid"))) throw new Fail(1, "礼包不存在");
			u.packageTaken = true;
			u.coins += p.getInt("coins");
			JSONArray gs = p.getJSONArray("goods");
			for (int i = 0; i < gs.length(); i++) addPack(u, gs.getJSONObject(i).getString("goods_id"), gs.getJSONObject(i).getInt("num"));
			return o("isgoods", gs.length() > 0, "iscoins", p.getInt("coins") > 0);
		});
	}

	// ---------------------------------------------------------------- G. follows

	static JSONObject follow(Req r, boolean on) throws Exception {
		User me = r.me();
		User t = st.users.get(r.l("guagua_id"));
		if (t == null) throw new Fail(1, "用户不存在");
		if (t == me) throw new Fail(1, "不能关注自己", o("guagua_id", String.valueOf(t.id)));
		List<Long> lit = tcp.litMedals(t);
		if (on) me.follows.add(t.id);
		else me.follows.remove(t.id);
		if (on) tcp.followed(me, t, lit);
		return o("isfollow", on, "guagua_id", String.valueOf(t.id), "is_anchor", t.anchor, "fans_num", st.fans(t));
	}

	static List<User> byVtype(List<User> l, String viewtype) {
		if (!viewtype.matches("1|3|5|16")) return l;
		List<User> out = new ArrayList<User>();
		for (User u : l) if (String.valueOf(u.vtype).equals(viewtype) || ("1".equals(viewtype) && u.anchor)) out.add(u);
		return out;
	}

	static void follows(Backend b) {
		Backend.Route add = r -> follow(r, true), cancel = r -> follow(r, false);
		b.on("/my/addfw.do", add);
		b.on("/my/v2/addfw.do", add);
		b.on("/my/cancelfw.do", cancel);
		b.on("/my/isfollow.do", r -> {
			User t = st.users.get(r.l("guagua_id"));
			if (t == null) throw new Fail(1, "用户不存在");
			return o("fwstate", st.fwstate(r.me(), t), "guagua_id", String.valueOf(t.id));
		});
		b.on("/my/v2/followlist.do", r -> {
			User u = r.user("guagua_id");
			List<User> l = "2".equals(r.s("viewtype")) ? st.fansOf(u) : byVtype(st.followsOf(u), r.s("viewtype"));
			return page(cards(l, r.who()), r.page(), r.i("pagesize") > 0 ? r.i("pagesize") : 20);
		});
		b.on("/my/v2/fanslist.do", r -> page(cards(st.fansOf(r.user("guagua_id")), r.who()), r.page(), 20));
		b.on("/my/fwreclist.do", r -> {
			User me = r.who();
			List<User> l = new ArrayList<User>();
			for (User u : anchors(0)) if (me == null || (u != me && !me.follows.contains(u.id))) l.add(u);
			return o("list", new JSONArray(cards(l, me)));
		});
		b.on("/user/otherFollowList", r -> page(cards(st.followsOf(r.user("targetUid")), r.who()), r.page(), r.i("size")));
		b.on("/user/otherFollowerList", r -> page(cards(st.fansOf(r.user("targetUid")), r.who()), r.page(), r.i("size")));
	}

	// ---------------------------------------------------------------- H. ranks

	static long weekStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() > System.currentTimeMillis()) c.add(Calendar.DAY_OF_YEAR, -7);
		return c.getTimeInMillis();
	}

	static long dayStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	static JSONObject contributors(long anchor, long since) throws Exception {
		JSONArray l = new JSONArray();
		for (long[] c : st.contributors(anchor, since)) {
			User u = st.users.get(c[0]);
			l.put(o("uid", u.id, "amount", c[1], "level", st.userLevel(u), "sum_out_amount", u.coinsOut, "nickname", u.name,
					"url", st.face(u), "exp_value", u.coinsOut));
		}
		return o("list", l);
	}

	/** Closeness: coins between a user and an anchor (given to the anchor, or given by the user). */
	static JSONObject closeness(String path, long since) throws Exception {
		User t = st.users.get(Long.parseLong(path.substring(path.lastIndexOf('/') + 1).replaceAll("\\D", "0")));
		if (t == null) throw new Fail(1, "用户不存在");
		List<long[]> rows = new ArrayList<long[]>();
		if (t.anchor) {
			rows = st.contributors(t.id, since);
		} else {
			Map<Long, Long> sum = new java.util.LinkedHashMap<Long, Long>();
			for (JSONObject g : st.gifts) {
				if (g.getLong("from") != t.id || g.getLong("time") < since) continue;
				long k = g.getLong("to");
				sum.put(k, (sum.containsKey(k) ? sum.get(k) : 0) + g.getLong("coins"));
			}
			for (Map.Entry<Long, Long> e : sum.entrySet()) rows.add(new long[] { e.getKey(), e.getValue() });
			Collections.sort(rows, new Comparator<long[]>() {
				@Override
				public int compare(long[] a, long[] b) {
					return Long.compare(b[1], a[1]);
				}
			});
		}
		JSONArray l = new JSONArray();
		int rank = 1;
		for (long[] row : rows) {
			User u = st.users.get(row[0]);
			l.put(o("rank", rank++, "intimacy", row[1], "recvUid", t.anchor ? t.id : u.id, "nickname", u.name, "userId",
					t.anchor ? u.id : t.id, "avatarUrl", st.face(u), "userType", u.anchor ? 2 : 1));
		}
		return o("list", l);
	}

	static void ranks(Backend b) {
		b.on("/acsReader_rank/listAnchorIcon.do", r -> {
			List<User> l = anchors(0);
			Collections.sort(l, new Comparator<User>() {
				@Override
				public int compare(User a, User c) {
					return Long.compare(c.beansIn, a.beansIn);
				}
			});
			JSONArray out = new JSONArray();
			for (User u : l) if (out.length() < 3) out.put(st.face(u));
			return o("list", out);
		});
		b.on("/acsReader_rank/listUserIcon.do", r -> {
			List<User> l = new ArrayList<User>(st.users.values());
			Collections.sort(l, new Comparator<User>() {
				@Override
				public int compare(User a, User c) {
					return Long.compare(c.coinsOut, a.coinsOut);
				}
			});
			JSONArray out = new JSONArray();
			for (User u : l) if (out.length() < 3 && u.coinsOut > 0) out.put(st.face(u));
			return o("list", out);
		});
		b.on("/statistics/listContributionIcon", r -> {
			JSONArray l = new JSONArray();
			for (long[] c : st.contributors(r.l("recv_uid"), 0)) if (l.length() < 3) l.put(o("imgurl", st.face(st.users.get(c[0]))));
			return o("list", l);
		});
		b.on("/rank/anchor/history/contributors", r -> contributors(r.l("anchorId"), 0));
		b.on("/rank/anchor/today/contributors", r -> contributors(r.l("anchorId"), dayStart()));
		b.on("/rank/weeklyStars/goods", r -> {
			JSONArray l = new JSONArray(), all = st.seed.getJSONArray("gifts");
			for (int i = 0; i < all.length(); i++) {
				JSONObject g = all.getJSONObject(i);
				if (g.getInt("cid") / 1000 == 3 && g.getInt("price") >= 10) {
					l.put(o("img_url", giftImage(g), "goods_name", g.getString("name"), "base_goods_id", g.getString("base_good_id")));
				}
			}
			return o("list", l);
		});
		b.on("/acsReader_rank/zhouXing/anchorList.do", r -> {
			User me = r.who();
			final Map<Long, Long> count = new java.util.LinkedHashMap<Long, Long>();
			long since = weekStart();
			for (JSONObject g : st.gifts) {
				if (!g.getString("base").equals(r.s("baseGoodsId")) || g.getLong("time") < since) continue;
				long k = g.getLong("to");
				count.put(k, (count.containsKey(k) ? count.get(k) : 0) + g.getInt("count"));
			}
			List<Long> ids = new ArrayList<Long>(count.keySet());
			Collections.sort(ids, new Comparator<Long>() {
				@Override
				public int compare(Long a, Long c) {
					return Long.compare(count.get(c), count.get(a));
				}
			});
			JSONArray l = new JSONArray();
			for (long id : ids) {
				User u = st.users.get(id);
				l.put(o("baseGoodsId", r.l("baseGoodsId"), "count", count.get(id), "followed", me != null && me.follows.contains(id),
						"funsCount", st.fans(u), "gender", String.valueOf(u.gender), "guagua_name", u.name, "imgurl", st.face(u),
						"incomeTotal", u.beansIn, "level_v3", st.anchorLevel(u), "rank", l.length() + 1, "uid", u.id,
						"user_level", st.userLevel(u)));
			}
			return o("list", l);
		});
		b.onPrefix("/closeness_rank/thisWeek/", r -> closeness(r.path, weekStart()));
		b.onPrefix("/closeness_rank/season/", r -> closeness(r.path, System.currentTimeMillis() - 90L * 86400000));
		b.on("/activity/getactrank.do", r -> {
			final User a = r.user("guagua_id");
			List<User> l = anchors(a.vtype);
			Collections.sort(l, new Comparator<User>() {
				@Override
				public int compare(User x, User y) {
					return Long.compare(y.beansIn, x.beansIn);
				}
			});
			return o("guaguaid", String.valueOf(a.id), "actid", r.s("actid"), "rankdata", "第" + (l.indexOf(a) + 1) + "名",
					"goods_imgurl", st.imageUrl("gift/103"));
		});
	}

	// ---------------------------------------------------------------- I. balance, orders, withdrawals, income

	static String payParam(Req r, String... names) throws Exception {
		for (String n : names) {
			String v = r.s(n);
			if (v.isEmpty()) continue;
			if (!v.matches("[0-9.]+")) {
				for (String key : new String[] { AppConstant.DESKEY, PAY_KEY }) {
					String plain = null;
					try {
						plain = DESUtil.decode(key, v);
					} catch (Exception ignored) {
					}
					if (plain != null && plain.endsWith(PAY_SALT)) return plain.substring(0, plain.length() - PAY_SALT.length());
				}
				throw new Fail(1, "参数错误");
			}
			return v;
		}
		return "";
	}

	/** The merchant id the stand-in pay servers answer with. */
	static final String MCHID = "10000100";

	/** The coins an order of rmb yuan records, as the app counts: 1500 a yuan without a room id, 2000 with one. */
	static String orderCoins(String rmb, String roomId) {
		return String.valueOf(Long.parseLong(rmb) * (roomId.isEmpty() ? 1500 : State.COINS_PER_YUAN));
	}

	/** Creates an order; it stays unpaid (no payment provider runs here). */
	static JSONObject order(Req r, String kind) throws Exception {
		User me = r.who();
		String uid = payParam(r, "used_uid", "uid", "guagua_id", "guaguaId");
		User u = uid.matches("\\d+") ? st.users.get(Long.parseLong(uid)) : me;
		if (u == null) throw new Fail(1, "用户不存在");
		String rmb = payParam(r, "rmbAmount", "money", "rmb");
		if (!rmb.matches("\\d+") || Integer.parseInt(rmb) <= 0) throw new Fail(1, "金额错误");
		String no = "NO" + System.currentTimeMillis() + st.nextSeq();
		JSONObject ord = o("orderNo", no, "uid", u.id, "kind", kind, "payType", payParam(r, "payType"), "rmbAmount", rmb,
				"moneyAmount", orderCoins(rmb, payParam(r, "roomId", "room_id")), "goodsId", payParam(r, "goodsId", "goods_id"),
				"roomId", payParam(r, "roomId", "room_id"), "trade_state", "NOTPAY", "time", State.now());
		st.orders.add(ord);
		Backend.log("order " + no + " (" + kind + ") " + rmb + " yuan for " + u.id + ": created, unpaid");
		return o("orderNo", no, "rmbAmount", rmb, "moneyAmount", ord.getString("moneyAmount"), "orderStatus", "0",
				"payStatus", "0");
	}

	static void money(Backend b) {
		Backend.Route fortune = r -> st.balance(r.user("guagua_id"));
		b.on("/user/fortune.do", fortune);
		b.on("/user/changepeas2coins.do", r -> {
			User u = r.me();
			long n = r.l("count");
			if (n <= 0 || n % 10 != 0) throw new Fail(1, "兑换数量须为10的整数倍");
			if (u.beans < n) throw new Fail(1, "豆不足");
			u.beans -= n;
			u.coins += n / 10 * 9;
			return st.balance(u);
		});
		b.on("/system/getpaylist.do", r -> {
			JSONArray l = new JSONArray(), ps = st.seed.getJSONArray("paylist");
			for (int i = 0; i < ps.length(); i++) {
				JSONObject p = ps.getJSONObject(i);
				l.put(o("url", st.base + p.getString("path"), "isSelected", p.getBoolean("isSelected"), "desc", p.getString("desc"),
						"payType", p.getInt("payType"), "seqNum", p.getString("seqNum"), "isClosed", p.getBoolean("isClosed")));
			}
			return o("paylist", l);
		});
		// The payment fields are random hex, not ids issued by a payment provider. This covers
		// heepayToken_id here, and appid, prepayid and key for WeChat Pay below, so the app
		// receives an order that no payment SDK can actually charge.
		b.on("/createHeePayMoneyMobileOrder.jspa", r -> order(r, "heepay").put("heepayToken_id", st.hex(12)).put("heepayErrorMessage", "")
				.put("heepayResult", "0").put("MCHID", MCHID));
		b.on("/createMobileOrder.jspa", r -> order(r, "vip").put("heepayToken_id", "").put("heepayErrorMessage", "")
				.put("heepayResult", "0").put("MCHID", ""));
		b.on("/tencent/createWxPayOrderByPhone.jspa", r -> order(r, "wechat").put("appid", "wx" + st.hex(8)).put("prepayid", "wx" + st.hex(14))
				.put("partnerid", MCHID).put("key", st.hex(16)));
		b.on("/alipay/createAlipayOrderByPhone.jspa", r -> {
			JSONObject ord = order(r, "alipay");
			// The order string holds only out_trade_no and total_amount, with no app id and no
			// signature. The Alipay SDK needs a signed app-payment string, so it cannot use this
			// one.
			return ord.put("orderstr", "out_trade_no=" + ord.getString("orderNo") + "&total_amount=" + ord.getString("rmbAmount"));
		});
		Backend.Route verify = r -> {
			for (JSONObject ord : st.orders) {
				if (ord.getString("orderNo").equals(r.s("orderNo"))) {
					// trade_state_desc is always "未支付" and mchid is always empty, whatever
					// trade_state holds. A WeChat Pay order query would describe the actual state
					// instead.
					return o("orderNo", ord.getString("orderNo"), "trade_state", ord.getString("trade_state"),
							"trade_state_desc", "未支付", "mchid", "");
				}
			}
			throw new Fail(1, "订单不存在");
		};
		b.on("/tencent/queryWxPayOrderByPhone.jspa", verify);
		b.on("/alipay/queryAlipayOrderByPhone.jspa", verify);
		b.on("/starPoint!insert.jspa", r -> {
			User u = r.me();
			long rmb = payParam(r, "rmb", "money", "rmbAmount").matches("\\d+") ? Long.parseLong(payParam(r, "rmb", "money", "rmbAmount")) : 0;
			if (rmb <= 0) throw new Fail(1, "提现金额错误");
			if (u.beans < rmb * State.BEANS_PER_YUAN) throw new Fail(1, "可提现余额不足");
			// The beans are taken at once, but no payout is made. The record keeps status 1, and
			// the request appears only in the log and in the withdrawal list.
			u.beans -= rmb * State.BEANS_PER_YUAN;
			u.withdrawals.add(o("outRmbMoney", String.valueOf(rmb), "requestDate", String.valueOf(System.currentTimeMillis()), "status", 1));
			Backend.log("withdrawal request " + rmb + " yuan by " + u.id + ": pending");
			return null;
		});
		b.on("/point_changejson!pointExchangeListJson.jspa", r -> {
			User u = r.me();
			int count = r.i("count") > 0 ? r.i("count") : 20;
			JSONArray l = new JSONArray();
			for (int i = u.withdrawals.size() - 1; i >= 0 && l.length() < count; i--) l.put(u.withdrawals.get(i));
			return o("isEnd", count >= u.withdrawals.size(), "list", l);
		});
		b.on("/user/anchor_incomerecord.do", r -> {
			User u = r.me();
			List<JSONObject> l = new ArrayList<JSONObject>(u.incomes);
			Collections.reverse(l);
			JSONObject p = page(l, r.page(), 20);
			return o("page", p.get("page"), "recordlist", p.get("list"));
		});
		b.on("/user/clear_anchor_incomerecord.do", r -> {
			User u = r.me();
			for (int i = u.incomes.size() - 1; i >= 0; i--) {
				if (r.s("in_date").isEmpty() || u.incomes.get(i).getString("in_date").compareTo(r.s("in_date")) <= 0) u.incomes.remove(i);
			}
			return null;
		});
	}

	// ---------------------------------------------------------------- J. notices, calls, push, IM

	static List<JSONObject> micNotices(User me) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (long id : me.follows) {
			User a = st.users.get(id);
			Room room = a == null ? null : st.roomOf(a);
			if (room != null && room.live) {
				l.add(o("id", String.valueOf(room.id), "guagua_id", String.valueOf(a.id), "title", a.name + "上麦了", "content", room.title,
						"roomid", String.valueOf(room.id), "imgurl", st.face(a), "time", State.now()));
			}
		}
		return l;
	}

	static void messages(Backend b) {
		b.on("/notice/getsysnoticelist.do", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>(st.notices);
			Collections.reverse(l);
			if (r.who() != null) r.who().noticesRead = st.notices.size();
			return page(l, r.page(), 20);
		});
		// the older notice screens: followed anchors now live ("on mic"), and the summary of both kinds
		b.on("/notice/getmicnoticelist.do", r -> o("list", new JSONArray(micNotices(r.me()))));
		b.on("/notice/getnoticesummary.do", r -> {
			User me = r.who();
			JSONArray l = new JSONArray();
			if (me != null) {
				List<JSONObject> mic = micNotices(me);
				l.put(o("type", 1, "title", "上麦通知", "latest", mic.isEmpty() ? "" : mic.get(0).getString("title"), "unread", mic.size()));
			}
			String latest = st.notices.isEmpty() ? "" : st.notices.get(st.notices.size() - 1).optString("content");
			l.put(o("type", 2, "title", "系统消息", "latest", latest, "unread", me == null ? 0 : st.notices.size() - me.noticesRead));
			return o("list", l);
		});
		b.on("/notice/pushlink.do", r -> {
			Backend.log("push link: anchor " + r.s("anchorid") + " status " + r.s("status"));
			return null;
		});
		// The token is made up from the user id and random hex, not issued by the RongCloud
		// server. An IM connection using it would be refused.
		b.on("/ry/getToken", r -> o("token", "im-" + r.s("userId") + "-" + st.hex(8)));
		b.on("/notice/v2/getcalllist.do", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>(r.me().calls);
			Collections.reverse(l);
			return page(l, r.page(), 20);
		});
		b.on("/notice/delcall.do", r -> {
			List<JSONObject> calls = r.me().calls;
			for (int i = calls.size() - 1; i >= 0; i--) if (calls.get(i).getString("callid").equals(r.s("callid"))) calls.remove(i);
			return null;
		});
		b.on("/notice/clearcall.do", r -> {
			List<JSONObject> calls = r.me().calls;
			for (int i = calls.size() - 1; i >= 0; i--) if (calls.get(i).optInt("call_status") != 1) calls.remove(i);
			return null;
		});
		b.on("/message/reportToken", r -> {
			User u = r.who();
			if (u != null) st.pushTokens.put(u.id, r.s("token"));
			return new Raw(o("result", u != null));
		});
		b.on("/message/sendMsg", r -> {
			st.messages.add(o("from", r.me().id, "to", r.s("targetUid"), "content", r.s("content"), "time", State.now()));
			return null;
		});
		b.on("/message/msgFeedback", r -> null);
		b.on("/thirdplat/qiqi/get_uinfo.do", r -> {
			User u = r.me();
			return o("guagua_id", u.id, "qiqi_uid", u.id, "qiqi_meck", u.meck);
		});
		b.on("/cgi/user/infos", r -> {
			JSONObject infos = new JSONObject();
			for (User u : users(r.s("userIds"))) infos.put(String.valueOf(u.id), o("userId", u.id, "nickname", u.name, "headImgSmall", st.face(u)));
			return new Raw(o("retcode", 0, "result", o("infos", infos)));
		});
	}

	// ---------------------------------------------------------------- K. anchor certification, 1v1 anchors, photos

	static JSONArray tags(User u, String... lists) throws Exception {
		JSONArray out = new JSONArray();
		for (String list : lists) {
			JSONArray all = st.seed.getJSONObject("impr_tags").getJSONArray(list);
			for (int i = 0; i < all.length(); i++) {
				JSONObject t = all.getJSONObject(i);
				Integer n = u.impressions.get(t.getString("tagid"));
				if (n != null) out.put(o("tag_num", n, "tagid", t.getString("tagid"), "tag_name", t.getString("tag_name"), "tag_rgb", t.getString("tag_rgb")));
			}
		}
		return out;
	}

	static JSONArray selfTags(User u) throws Exception {
		JSONArray out = new JSONArray(), all = st.seed.getJSONObject("impr_tags").getJSONArray("anchor_taglist");
		String ids = u.cert == null ? "" : "," + u.cert.optString("tagids") + ",";
		for (int i = 0; i < all.length(); i++) {
			JSONObject t = all.getJSONObject(i);
			if (ids.contains("," + t.getString("tagid") + ",")) {
				out.put(o("tag_num", 1, "tagid", t.getString("tagid"), "tag_name", t.getString("tag_name"), "tag_rgb", t.getString("tag_rgb")));
			}
		}
		return out;
	}

	static int age(String birthday) {
		if (!birthday.matches("\\d{4}-.*")) return 0;
		return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
	}

	/** A fresh secret photo's state until 提交 sends it to review: neither rejected (0) nor approved (1). */
	static final int SECRET_UNSUBMITTED = 2;

	static JSONObject secret(User owner, JSONObject p, User viewer) throws Exception {
		String real = p.getString("imgurl");
		boolean open = viewer != null && (viewer == owner || viewer.scratched.contains(p.get("pid").toString()));
		return new JSONObject(p.toString()).put("imgurl", open ? real : real.replace(".png", "_blur.png"))
				.put("encry_imgurl", DESUtil.encode(PHOTO_KEY, real)).put("remain_time", open ? 86400 : 0);
	}

	static JSONObject uploadImage(Req r, String name) {
		byte[] data = r.files.isEmpty() ? null : r.files.values().iterator().next();
		if (data == null || data.length == 0) throw new Fail(1, "没有图片");
		st.images.put(name, data);
		return null;
	}

	static void linkAnchors(Backend b) {
		b.on("/user/uploadanchordata.do", r -> {
			User u = r.me();
			// The older become-anchor form (PersonalBecomeAnchorConformActivity) sends the JSON in Base64.
			String data = r.s("anchordata").trim();
			if (!data.isEmpty() && !data.startsWith("{")) data = new String(java.util.Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
			JSONObject d = new JSONObject(data.isEmpty() ? "{}" : data);
			u.cert = d.put("status", 0);
			return o("message", "资料已提交，请等待审核");
		});
		b.on("/user/getanchorstatus.do", r -> {
			User u = r.me();
			int status = u.anchor ? 1 : u.cert == null ? -1 : u.cert.optInt("status");
			return o("isanchor", u.anchor, "status", status, "reason", status == 0 ? "审核中" : "");
		});
		b.on("/robotoo/addanchors.do", r -> {
			r.me().status = "1".equals(r.s("status")) ? 0 : 2;
			return null;
		});
		b.on("/user/applylink.do", r -> {
			User u = r.me();
			if (u.photos.isEmpty()) throw new Fail(1, "请先上传照片");
			JSONObject c = u.cert == null ? new JSONObject() : u.cert;
			for (String k : new String[] { "nickname", "tel", "provice", "city", "birthday", "signature", "tagids", "star", "height",
					"weight", "career" }) {
				// The app URL-encodes its text fields once more.
				if (r.p.containsKey(k)) c.put("nickname".equals(k) ? "guagua_name" : k, java.net.URLDecoder.decode(r.s(k), "UTF-8"));
			}
			c.put("status", u.link ? 1 : -1);
			u.cert = c;
			Backend.log("1v1 anchor application from " + u.id + (u.link ? " (edit)" : ": pending review"));
			return o("status", c.getInt("status"));
		});
		b.on("/user/dellinkimg.do", r -> {
			List<JSONObject> ps = r.me().photos;
			for (int i = ps.size() - 1; i >= 0; i--) if (ps.get(i).get("pid").toString().equals(r.s("pid"))) ps.remove(i);
			return null;
		});
		Backend.Route linkInfo = r -> {
			User u = r.user("guagua_id");
			User viewer = r.who();
			JSONArray photos = new JSONArray(), secrets = new JSONArray();
			for (JSONObject p : u.photos) photos.put(o("imgurl", p.getString("imgurl"), "guagua_id", String.valueOf(u.id)));
			for (JSONObject p : u.secretPhotos) if (p.optInt("state") == 1) secrets.put(secret(u, p, viewer));
			return o("guagua_id", String.valueOf(u.id), "guagua_name", u.name, "face_imgurl", st.face(u), "city", u.city,
					"birthday", u.birthday, "age", age(u.birthday), "career", u.career, "height", u.height, "weight", u.weight,
					"signature", u.sign, "anchor_grade", st.anchorLevel(u), "fans_num", st.fans(u), "message_price", 0,
					"time_price", u.timePrice, "time_long", u.timeLong, "callradio",
					(u.goodRatings + u.badRatings) == 0 ? "100%" : (100 * u.goodRatings / (u.goodRatings + u.badRatings)) + "%",
					"user_imprlist", tags(u, "anchor_taglist", "user_taglist"), "self_imprlist", selfTags(u), "photolist", photos,
					"private_photos", secrets);
		};
		b.on("/user/getlinkuinfo.do", linkInfo);
		b.on("/my/apprlist.do", r -> {
			User u = r.user("guagua_id");
			List<JSONObject> raters = new ArrayList<JSONObject>();
			for (int i = u.calls.size() - 1; i >= 0; i--) {
				JSONObject c = u.calls.get(i);
				if (!c.has("tagids")) continue;
				User from = st.users.get(c.getLong("rater"));
				JSONArray tl = new JSONArray(), all = st.seed.getJSONObject("impr_tags").getJSONArray("anchor_taglist");
				for (int k = 0; k < all.length(); k++) {
					JSONObject t = all.getJSONObject(k);
					if (("," + c.getString("tagids") + ",").contains("," + t.getString("tagid") + ",")) {
						tl.put(o("tag_num", 1, "tagid", t.getString("tagid"), "tag_name", t.getString("tag_name"), "tag_rgb", t.getString("tag_rgb")));
					}
				}
				raters.add(o("guagua_id", from.id, "imgurl", st.face(from), "guagua_name", from.name, "taglist", tl));
			}
			JSONObject p = page(raters, r.page(), 20);
			return o("page", p.get("page"), "evalutate", o("bads_num", u.badRatings, "goods_num", u.goodRatings), "user_taglist", p.get("list"));
		});
		b.on("/user/getapplyedit.do", r -> {
			User u = r.me();
			if (u.cert == null) throw new Fail(309, "尚未申请");
			JSONArray photos = new JSONArray();
			for (JSONObject p : u.photos) photos.put(p);
			return new JSONObject(u.cert.toString()).put("self_imprlist", selfTags(u)).put("photolist", photos);
		});
		b.on("/user/getlinkstatus.do", r -> {
			User u = r.me();
			return o("is_linkanchor", u.link, "reason", u.cert != null && !u.link ? "审核中" : "", "status",
					String.valueOf(u.link ? 1 : u.cert == null ? -1 : u.cert.optInt("status")));
		});
		b.on("/user/getlinkphotosecrets.do", r -> {
			User u = r.user("guagua_id");
			JSONArray l = new JSONArray();
			for (JSONObject p : u.secretPhotos) l.put(secret(u, p, r.who()));
			return o(String.valueOf(u.id), l);
		});
		b.on("/user/commitlinkimgsecrets.do", r -> {
			User u = r.me();
			// {pid: pos} of the changed photos; they, and every upload not yet submitted, wait for review (state -1).
			JSONObject a = new JSONObject(r.s("pid_pos_json").isEmpty() ? "{}" : r.s("pid_pos_json"));
			for (java.util.Iterator<String> it = a.keys(); it.hasNext();) {
				String pid = it.next();
				for (JSONObject p : u.secretPhotos) {
					if (p.get("pid").toString().equals(pid)) p.put("pos", a.optInt(pid)).put("state", -1);
				}
			}
			for (JSONObject p : u.secretPhotos) if (p.optInt("state") == SECRET_UNSUBMITTED) p.put("state", -1);
			Backend.log("secret photos of " + u.id + " submitted for review");
			return null;
		});
		b.on("/user/erase_photos.do", r -> {
			User me = r.me();
			User owner = r.user("guagua_id");
			for (String pid : r.s("pids").split(",")) {
				if (!pid.trim().isEmpty()) me.scratched.add(pid.trim());
			}
			owner.scratchers.put(me.id, System.currentTimeMillis());
			return null;
		});
		b.on("/my/addappr.do", r -> {
			User a = r.user("guagua_id");
			if ("1".equals(r.s("eval"))) a.goodRatings++;
			else a.badRatings++;
			return null;
		});
		b.on("/my/addimpr.do", r -> {
			User me = r.me();
			User a = r.user("guagua_id");
			for (String t : r.s("tagids").split(",")) {
				if (!t.trim().isEmpty()) a.impressions.put(t.trim(), (a.impressions.containsKey(t.trim()) ? a.impressions.get(t.trim()) : 0) + 1);
			}
			a.calls.add(o("callid", String.valueOf(st.nextSeq()), "rater", me.id, "tagids", r.s("tagids"), "call_status", 1));
			return null;
		});
	}

	// ---------------------------------------------------------------- L. sign-in, tasks, medals

	/** How often a user did something (since a time): watch, follow, gift, share, fans, income. */
	static int done(User u, String kind, long since) throws Exception {
		int n = 0;
		if ("watch".equals(kind)) return u.history.size();
		if ("follow".equals(kind)) return u.follows.size();
		if ("fans".equals(kind)) return st.fans(u);
		for (JSONObject g : st.gifts) {
			if (g.getLong("time") < since) continue;
			if ("gift".equals(kind) && g.getLong("from") == u.id) n++;
			if ("income".equals(kind) && g.getLong("to") == u.id) n++;
		}
		if ("share".equals(kind)) {
			for (JSONObject s : st.shares) if (s.getLong("from") == u.id && s.getLong("time") >= since) n++;
		}
		return n;
	}

	/** -1 not done, 0 reward waiting, 1 reward taken. */
	static int taskState(User u, JSONObject t) throws Exception {
		boolean daily = t.getInt("newcomperOrEveryday") == 2;
		String key = t.getString("taskId") + (daily ? "@" + State.today() : "");
		if (u.prizesTaken.contains(key)) return 1;
		return done(u, t.getString("kind"), daily ? dayStart() : 0) > 0 ? 0 : -1;
	}

	static JSONObject medal(User u, JSONObject m) throws Exception {
		boolean lit = done(u, m.getString("kind"), 0) > 0;
		JSONObject g = st.gift(m.getString("goods_id"));
		return o("user_id", u.id, "task_id", m.getLong("task_id"), "task_award_goods_id", Integer.parseInt(g.getString("good_id")),
				"task_award_base_goods_id", Integer.parseInt(g.getString("base_good_id")), "medal_type", m.getInt("medal_type"),
				"is_use", !lit ? 0 : u.medalWorn == m.getLong("task_id") ? 2 : 1, "light_surplus_time", lit ? 7 * 86400000L : 0,
				"light_time", lit ? System.currentTimeMillis() / 1000 : 0, "medal_name", m.getString("medal_name"),
				"medal_task_rule", m.getString("rule"));
	}

	/** A placeholder medal effect (Lottie data.json): one gold square shown for a second. */
	static final String MEDAL_EFFECT = "{\"v\":\"4.8.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":360,\"h\":360,\"assets\":[],\"layers\":[{\"ind\":1,"
			+ "\"ty\":1,\"nm\":\"medal\",\"sw\":120,\"sh\":120,\"sc\":\"#f5b400\",\"ip\":0,\"op\":30,\"st\":0,\"ks\":{\"o\":{\"k\":100},"
			+ "\"r\":{\"k\":0},\"p\":{\"k\":[180,180,0]},\"a\":{\"k\":[60,60,0]},\"s\":{\"k\":[100,100,100]}}}]}";

	/** A zip archive holding one text file. */
	static byte[] zip(String name, String text) throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
		zip.putNextEntry(new java.util.zip.ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.close();
		return bytes.toByteArray();
	}

	/** Base goods ids of the anchor medals (type 2), the ids of their effect packages. */
	static List<String> medalEffects() throws Exception {
		List<String> l = new ArrayList<String>();
		JSONArray ms = st.seed.getJSONArray("medals");
		for (int i = 0; i < ms.length(); i++) {
			if (ms.getJSONObject(i).getInt("medal_type") == 2) l.add(st.gift(ms.getJSONObject(i).getString("goods_id")).getString("base_good_id"));
		}
		return l;
	}

	static JSONObject findMedal(long id) throws Exception {
		JSONArray ms = st.seed.getJSONArray("medals");
		for (int i = 0; i < ms.length(); i++) if (ms.getJSONObject(i).getLong("task_id") == id) return ms.getJSONObject(i);
		throw new Fail(1, "勋章不存在");
	}

	// ---------------------------------------------------------------- lucky draw (older screens' MissionRequest)

	static JSONObject sweepState(User u) throws Exception {
		return o("points", u == null ? 0 : u.points, "win_count", u == null ? 0 : u.sweepPrizes.size());
	}

	static void sweepstake(Backend b) {
		b.on("/activity/sweepinfo.do", r -> sweepState(r.who()).put("rule_url", st.base + "/static/sweep/rule.html")
				.put("messages", o("100", "每次抽奖消耗" + State.SWEEP_COST + "积分，祝您好运")));
		b.on("/activity/sweeppoints.do", r -> sweepState(r.me()));
		b.on("/activity/sweepspin.do", r -> {
			User u = r.me();
			synchronized (st) {
				if (u.points < State.SWEEP_COST) throw new Fail(1, "积分不足");
				u.points -= State.SWEEP_COST;
				int index = st.rnd.nextInt(st.sweepBoard.length);
				String prize = u.sweepPrizes.size() < State.SWEEP_MAX_WINS ? st.sweepBoard[index] : "";
				if (prize.isEmpty() && !st.sweepBoard[index].isEmpty()) index = (index + 1) % st.sweepBoard.length;
				if (!prize.isEmpty()) u.sweepPrizes.add(o("nickname", u.name, "prize", prize, "time", State.now()));
				st.sweepDraws.add(o("guagua_id", u.id, "index", index, "prize", prize, "time", State.now()));
				String text = prize.isEmpty() ? "很遗憾，没有抽中奖品" : "恭喜您抽中" + prize;
				return sweepState(u).put("index", index).put("messages", o("100", text));
			}
		});
		b.on("/activity/sweepwinners.do", r -> {
			User u = r.who();
			JSONArray mine = new JSONArray(), all = new JSONArray();
			if (u != null) for (JSONObject p : u.sweepPrizes) mine.put(p);
			for (User x : st.users.values()) for (JSONObject p : x.sweepPrizes) all.put(p);
			return o("mine", mine, "winners", all);
		});
	}

	// ---------------------------------------------------------------- phone-card recharge (older screens' PhoneCardRequest)

	/** Operator codes of the card recharge: 8 China Mobile, 20 China Unicom, 36 China Telecom. */
	static void phoneCard(Backend b) {
		b.on("/pay/phonecardrecharge.do", r -> {
			User u = r.me();
			String op = r.s("operator"), money = r.s("money"), card = r.s("card_no"), pwd = r.s("card_pwd");
			if (!op.equals("8") && !op.equals("20") && !op.equals("36")) throw new Fail(1, "运营商错误");
			if (!money.matches("\\d+") || Integer.parseInt(money) <= 0) throw new Fail(1, "金额错误");
			if (!card.matches("\\d+") || !pwd.matches("\\d+")) throw new Fail(1, "序列号或卡密输入错误");
			String no = "NO" + System.currentTimeMillis() + st.nextSeq();
			// The operator checks the card later; no operator runs here, so the order stays unpaid.
			JSONObject ord = o("orderNo", no, "uid", u.id, "kind", "phonecard", "payType", "3", "operator", op, "rmbAmount", money,
					"moneyAmount", orderCoins(money, r.s("room_id")), "cardNo", card, "roomId", r.s("room_id"),
					"agentId", r.s("agent_id"), "trade_state", "NOTPAY", "time", State.now());
			synchronized (st) {
				st.orders.add(ord);
			}
			Backend.log("order " + no + " (phone card) " + money + " yuan for " + u.id + ": submitted, unpaid");
			return o("orderNo", no, "rmbAmount", money, "orderStatus", "0", "payStatus", "0");
		});
	}

	// ---------------------------------------------------------------- bank-card (web) recharge page (older screens' WebRechargeActivity)

	static void webRecharge(Backend b) {
		// The page opens an order for the amount and account in its query; no bank runs here, so it stays unpaid.
		// Its "done" link carries the order's state as the page shows it: .../pay/webresult?order_no=&state=success|fail
		b.on("/pay/webrecharge.jspa", r -> {
			String uid = r.s("guagua_id"), money = r.s("money");
			User u = uid.matches("\\d+") ? st.users.get(Long.parseLong(uid)) : r.who();
			if (u == null) throw new Fail(1, "用户不存在");
			if (!money.matches("\\d+") || Integer.parseInt(money) <= 0) throw new Fail(1, "金额错误");
			String no = "NO" + System.currentTimeMillis() + st.nextSeq();
			JSONObject ord = o("orderNo", no, "uid", u.id, "kind", "web", "payType", r.s("type"), "rmbAmount", money,
					"moneyAmount", orderCoins(money, r.s("room_id")), "goodsId", r.s("goods_id"),
					"roomId", r.s("room_id"), "agentId", r.s("agent_id"), "trade_state", "NOTPAY", "time", State.now());
			synchronized (st) {
				st.orders.add(ord);
			}
			Backend.log("order " + no + " (web) " + money + " yuan for " + u.id + ": created, unpaid");
			// The order was just created as NOTPAY, so state is always "fail" here. A bank page
			// would report the outcome of a real payment.
			String state = "SUCCESS".equals(ord.getString("trade_state")) ? "success" : "fail";
			String html = "<html><body><h3>银行卡支付</h3><p>订单号 " + no + "</p><p>充值账号 " + u.id + "</p><p>金额 " + money
					+ " 元</p><a id=\"done\" href=\"" + st.base + "/pay/webresult?order_no=" + no + "&state=" + state
					+ "\">支付完成</a></body></html>";
			return new Raw(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
		});
		b.on("/pay/webresult", r -> {
			for (JSONObject ord : st.orders) {
				if (ord.getString("orderNo").equals(r.s("order_no"))) {
					String text = "SUCCESS".equals(ord.getString("trade_state")) ? "支付成功" : "未支付";
					return new Raw(("<html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
				}
			}
			throw new Fail(1, "订单不存在");
		});
		// The older amount screen's Alipay-quick (Heepay plugin) and bank-card (UnionPay plugin) orders; they stay unpaid.
		b.on("/pay/createpayorder.do", r -> order(r, "alipayquick").put("heepayToken_id", st.hex(12)).put("MCHID", MCHID));
		b.on("/pay/createbankpayorder.do", r -> order(r, "unionpay").put("tn", st.hex(10)));
	}

	// ---------------------------------------------------------------- red diamond and nobility (older screens)

	/** Red diamond goods and the months each gives (AppConfig.redDiamondGoods of the older screens). */
	static final String[][] RED_DIAMOND = {{"9101", "1"}, {"9103", "3"}, {"9112", "12"}};
	/** Nobility ranks 1-6 by this month's paid recharge, in yuan. */
	static final int[] BANNERET = {2000, 5000, 10000, 20000, 50000, 100000};

	/** Over the user's paid orders (this month only if monthOnly): the yuan paid, or with months the red diamond months bought. */
	static int paid(User u, boolean monthOnly, boolean months) throws Exception {
		String month = State.now().substring(0, 7);
		int sum = 0;
		for (JSONObject ord : st.orders) {
			if (ord.getLong("uid") != u.id || !"SUCCESS".equals(ord.getString("trade_state"))) continue;
			if (monthOnly && !ord.getString("time").startsWith(month)) continue;
			if (!months) sum += Integer.parseInt(ord.getString("rmbAmount"));
			else for (String[] g : RED_DIAMOND) if (g[0].equals(ord.optString("goodsId"))) sum += Integer.parseInt(g[1]);
		}
		return sum;
	}

	/** The user's nobility rank (1-6, 0 for none) by this month's paid recharge. */
	static int banneret(User u) throws Exception {
		int m = paid(u, true, false), level = 0;
		while (level < BANNERET.length && m >= BANNERET[level]) level++;
		return level;
	}

	static void nobility(Backend b) {
		b.on("/activity/vipinfo.do", r -> {
			User u = r.user("guagua_id");
			synchronized (st) {
				int months = paid(u, false, true);
				return o("count", months, "price", "30元/月", "total", "已开通" + months + "个月", "bonus", "开通即送红钻徽章",
						"note", months > 0 ? "红钻特权生效中" : "尚未开通红钻");
			}
		});
		b.on("/pay/banneret.do", r -> {
			User me = r.me();
			synchronized (st) {
				int m = paid(me, true, false), level = banneret(me);
				int reached = level == 0 ? 0 : BANNERET[level - 1], next = level == BANNERET.length ? reached : BANNERET[level];
				List<User> all = new ArrayList<User>(st.users.values());
				Map<Long, Integer> charge = new java.util.HashMap<Long, Integer>();
				for (User x : all) charge.put(x.id, paid(x, true, false));
				all.removeIf(x -> charge.get(x.id) == 0);
				all.sort((x, y) -> charge.get(y.id) - charge.get(x.id));
				JSONArray ranking = new JSONArray();
				for (User x : all.subList(0, Math.min(10, all.size())))
					ranking.put(o("guagua_id", x.id, "name", x.name, "month_charge", charge.get(x.id)));
				return o("curr_banneret", level, "curr_month_charge", m - reached, "grades_charge", reached,
						"upgrade_charge", Math.max(0, next - m), "ranking", ranking);
			}
		});
	}

	static void activities(Backend b) {
		b.on("/activity/showsignin.do", r -> {
			User u = r.me();
			if (!u.lastSign.equals(State.today()) && !u.lastSign.equals(yesterday())) u.signDays = 0;
			if (u.signDays >= 7 && !u.lastSign.equals(State.today())) u.signDays = 0;
			boolean signedToday = u.lastSign.equals(State.today());
			JSONArray l = new JSONArray(), days = st.seed.getJSONArray("signin");
			for (int i = 0; i < days.length(); i++) {
				JSONObject d = days.getJSONObject(i);
				int state = i < u.signDays ? 1 : (i == u.signDays && !signedToday ? 0 : 3);
				JSONObject g = d.getString("goods_id").equals("0") ? null : st.gift(d.getString("goods_id"));
				l.put(o("id", d.getString("id"), "draw_day", d.getInt("day"), "goods_id", d.getString("goods_id"), "base_goods_id",
						d.getString("base_goods_id"), "goods_name", d.getString("goods_name"), "user_drawnum", d.getInt("num"),
						"draw_states", state, "imgurl", g == null ? st.imageUrl("coin") : giftImage(g), "is_package", 0));
			}
			return o("list", l);
		});
		b.on("/activity/drawsignin.do", r -> {
			User u = r.me();
			if (u.lastSign.equals(State.today())) return o("status", 200, "reason", "今天已经签到过了", "iscoins", false, "isgoods", false);
			if (!u.lastSign.equals(yesterday()) || u.signDays >= 7) u.signDays = 0;
			JSONObject d = st.seed.getJSONArray("signin").getJSONObject(u.signDays);
			if (!d.getString("id").equals(r.s("singin_id"))) return o("status", 200, "reason", "签到日期不对", "iscoins", false, "isgoods", false);
			u.signDays++;
			u.lastSign = State.today();
			boolean coins = d.optInt("coins") > 0;
			if (coins) u.coins += d.getInt("coins");
			else addPack(u, d.getString("goods_id"), d.getInt("num"));
			return o("status", 0, "reason", "", "iscoins", coins, "isgoods", !coins);
		});
		b.on("/activity/userJobList.do", r -> {
			User u = r.me();
			JSONArray l = new JSONArray(), ts = st.seed.getJSONArray("tasks");
			boolean newcomerLeft = false;
			for (int i = 0; i < ts.length(); i++) {
				JSONObject t = ts.getJSONObject(i);
				int s = taskState(u, t);
				if (t.getInt("newcomperOrEveryday") == 1 && s != 1) newcomerLeft = true;
				JSONObject g = st.gift(t.getString("goods_id"));
				l.put(o("userId", u.id, "day", State.today(), "taskConditionNum", 1, "userRecordEnd", s >= 0 ? 1 : 0, "tokenStatus", s,
						"taskId", Long.parseLong(t.getString("taskId")), "taskType", "share".equals(t.getString("kind")) ? 2 : 1,
						"taskName", t.getString("taskName"), "awardText", t.getString("awardText"), "taskText", t.getString("taskText"),
						"newcomperOrEveryday", t.getInt("newcomperOrEveryday"), "taskTagType", t.getInt("taskTagType"),
						"taskGoodsId", Long.parseLong(g.getString("good_id")), "taskBaseGoodsId", Long.parseLong(g.getString("base_good_id"))));
			}
			return o("newcomerOrEveryday", newcomerLeft ? 1 : 2, "jobs", l);
		});
		// the older newbie-missions screen: status 0 not done, 1 reward waiting, 2 reward taken
		b.on("/activity/newMissionList.do", r -> {
			User u = r.me();
			JSONArray l = new JSONArray(), ts = st.seed.getJSONArray("tasks");
			for (int i = 0; i < ts.length(); i++) {
				JSONObject t = ts.getJSONObject(i);
				l.put(o("task_id", Long.parseLong(t.getString("taskId")), "task_name", t.getString("taskName"),
						"task_text", t.getString("taskText"), "award_text", t.getString("awardText"), "status", taskState(u, t) + 1));
			}
			return o("act_id", "0", "url", st.imageUrl("act/newbie"), "list", l);
		});
		b.on("/activity/userJobStatus.do", r -> {
			User u = r.me();
			JSONArray ts = st.seed.getJSONArray("tasks");
			int s = 0;
			for (int i = 0; i < ts.length(); i++) if (taskState(u, ts.getJSONObject(i)) == 0) s = 1;
			return o("jobStatus", s);
		});
		b.on("/activity/acceptJobprize.do", r -> {
			User u = r.me();
			JSONArray ts = st.seed.getJSONArray("tasks");
			for (int i = 0; i < ts.length(); i++) {
				JSONObject t = ts.getJSONObject(i);
				if (!t.getString("taskId").equals(r.s("taskId"))) continue;
				if (taskState(u, t) != 0) return o("prizeStatus", 0, "taskId", r.l("taskId"));
				u.prizesTaken.add(t.getString("taskId") + (t.getInt("newcomperOrEveryday") == 2 ? "@" + State.today() : ""));
				addPack(u, t.getString("goods_id"), t.getInt("num"));
				return o("prizeStatus", 1, "taskId", r.l("taskId"), "task_id", r.l("taskId"), "num", t.getInt("num"));
			}
			throw new Fail(1, "任务不存在");
		});
		b.on("/activity/userMedalList.do", r -> {
			User u = r.l("anchor_id") == 0 ? r.me() : r.user("anchor_id");
			JSONArray l = new JSONArray(), ms = st.seed.getJSONArray("medals");
			for (int i = 0; i < ms.length(); i++) {
				JSONObject m = ms.getJSONObject(i);
				if (r.s("medal_type").isEmpty() || String.valueOf(m.getInt("medal_type")).equals(r.s("medal_type"))) l.put(medal(u, m));
			}
			return o("list", l);
		});
		b.on("/activity/anchorMedalTaskDetail.do", r -> {
			User u = r.user("anchor_id");
			JSONObject m = findMedal(r.l("task_id"));
			JSONObject md = medal(u, m);
			int n = done(u, m.getString("kind"), 0);
			return o("data", o("taskId", m.getLong("task_id"), "task_award_goodsname", st.gift(m.getString("goods_id")).getString("name"),
					"medal_lighting_time", 7 * 86400, "lighting_surplus_time", md.getLong("light_surplus_time") / 1000,
					"task_award_goods_id", md.getInt("task_award_goods_id"), "task_award_base_goods_id", md.getInt("task_award_base_goods_id"),
					"userTaskList", new JSONArray().put(o("task_name", m.optString("task_name", m.getString("rule")), "is_use", md.getInt("is_use"),
							"user_record_begin", 0, "user_record_end", Math.min(n, 1), "task_condition_num", 1, "task_type_id", m.optInt("task_type_id", 1),
							"task_associate_id", m.getLong("task_id"), "task_state", n > 0 ? 1 : 0, "units", m.optString("units", "次")))));
		});
		b.on("/activity/userMedalWear.do", r -> {
			User u = r.me();
			JSONObject m = findMedal(r.l("task_id"));
			if (done(u, m.getString("kind"), 0) == 0) throw new Fail(1, "勋章尚未点亮");
			u.medalWorn = m.getLong("task_id");
			return o("light_surplus_time", 7 * 86400000L, "task_id", m.getLong("task_id"));
		});
	}

	static String yesterday() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
	}

	// ---------------------------------------------------------------- uploads, images, pages

	static void files(Backend b) {
		b.on("/user/avatarupload.do", r -> {
			User u = r.me();
			String name = "up/face" + u.id + "_" + st.nextSeq();
			uploadImage(r, name);
			String url = st.imageUrl(name);
			// imgtype 1 is the square head the app shows; imgtype 2 is the big picture sent after it.
			if (!"2".equals(r.s("imgtype"))) u.face = url;
			return o("imgurl_min", url, "imgurl_mid", url, "imgurl_max", url);
		});
		b.on("/user/backgroundupload.do", r -> {
			User u = r.me();
			String name = "up/bg" + u.id + "_" + st.nextSeq();
			uploadImage(r, name);
			u.bg = st.imageUrl(name);
			return o("background_imgurl_min", u.bg, "background_imgurl_mid", u.bg, "background_imgurl_max", u.bg);
		});
		b.on("/user/uploadanchorimg.do", r -> {
			String name = "up/anchor" + r.me().id + "_" + st.nextSeq();
			uploadImage(r, name);
			return o("imgurl", st.imageUrl(name));
		});
		b.on("/user/uplinkimg.do", r -> {
			User u = r.me();
			long pid = st.nextSeq();
			String name = "up/photo" + u.id + "_" + pid;
			uploadImage(r, name);
			int pos = Math.max(1, r.i("pos"));
			for (int i = u.photos.size() - 1; i >= 0; i--) if (u.photos.get(i).optInt("pos") == pos) u.photos.remove(i);
			u.photos.add(o("pid", (int) pid, "pos", pos, "imgurl", st.imageUrl(name), "guagua_id", u.id));
			return o("imgurl", st.imageUrl(name), "pid", (int) pid);
		});
		b.on("/user/uplinkimgsecret.do", r -> {
			User u = r.me();
			long pid = r.l("pid") != 0 ? r.l("pid") : st.nextSeq();
			String name = "up/secret" + u.id + "_" + pid;
			uploadImage(r, name);
			for (int i = u.secretPhotos.size() - 1; i >= 0; i--) if (u.secretPhotos.get(i).get("pid").toString().equals(String.valueOf(pid))) u.secretPhotos.remove(i);
			u.secretPhotos.add(o("pid", (int) pid, "pos", Math.max(1, r.i("pos")), "imgurl", st.imageUrl(name), "guagua_id", u.id, "state", SECRET_UNSUBMITTED));
			return o("imgurl", st.imageUrl(name), "pid", (int) pid);
		});
		b.on("/log/uploadmoblog.do", r -> {
			byte[] log = r.files.get("moblog");
			if (log.length > State.MOBLOG_MAX) {
				st.mobLogsRefused++;
				return new Raw(413, "log too large".getBytes(StandardCharsets.UTF_8), "text/plain");
			}
			st.mobLogs.add(new String(log, StandardCharsets.UTF_8));
			return null;
		});
		Backend.Route img = r -> {
			String name = r.path.substring(r.path.startsWith("/img/") ? 5 : 1).replaceAll("\\.(png|jpg|bmp)$", "");
			byte[] up = st.images.get(name);
			// A name with no upload gets a generated 64x64 solid PNG coloured from the name,
			// instead of a not-found answer. An upload is served as image/png whatever format it
			// really is.
			return up != null ? new Raw(up, "image/png") : new Raw(Png.solid(name), "image/png");
		};
		// uploads and generated pictures; default heads the app builds itself (static/resource hosts)
		for (String prefix : new String[] { "/img/", "/head/", "/face/", "/images/", "/20160202/" }) b.onPrefix(prefix, img);
		// Every path under these prefixes gets the same generated page: the path as its title,
		// then the anchors listed by beansIn. This page stands in for the web pages whose links
		// init.do and the banners hand out.
		Backend.Route page = r -> {
			StringBuilder s = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
			s.append(r.path).append("</title></head><body><h3>").append(r.path).append("</h3><ol>");
			List<User> l = anchors(0);
			Collections.sort(l, new Comparator<User>() {
				@Override
				public int compare(User x, User y) {
					return Long.compare(y.beansIn, x.beansIn);
				}
			});
			for (User u : l) s.append("<li>").append(u.name).append(" ").append(u.beansIn).append("</li>");
			s.append("</ol></body></html>");
			return new Raw(s.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
		};
		b.onPrefix("/static/", page);
		b.onPrefix("/app/", page);
		b.onPrefix("/pcvs/", page);
		b.onPrefix("/pay/", page);
	}

	/** Small solid-colour PNG images for pictures nobody uploaded (faces, gifts, banners), colour from the name. */
	static class Png {
		/** 3x5 digit glyphs, one row of 3 bits per entry. */
		private static final int[][] DIGITS = { { 7, 5, 5, 5, 7 }, { 2, 6, 2, 2, 7 }, { 7, 1, 7, 4, 7 }, { 7, 1, 7, 1, 7 },
				{ 5, 5, 7, 1, 1 }, { 7, 4, 7, 1, 7 }, { 7, 4, 7, 5, 7 }, { 7, 1, 1, 1, 1 }, { 7, 5, 7, 5, 7 }, { 7, 5, 7, 1, 7 } };

		static byte[] solid(String name) throws Exception {
			int c = name.hashCode();
			return encode(64, 64, new int[] { 80 + (c & 0x7f), 80 + ((c >> 8) & 0x7f), 80 + ((c >> 16) & 0x7f) }, null);
		}

		/** A captcha picture: the digits in black on white, 6 pixels per glyph dot. */
		static byte[] digits(String code) throws Exception {
			return encode(code.length() * 24 + 8, 40, new int[] { 255, 255, 255 }, code);
		}

		private static byte[] encode(int w, int h, int[] rgb, String text) throws Exception {
			byte[] raw = new byte[h * (1 + w * 3)];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int i = y * (1 + w * 3) + 1 + x * 3;
					boolean ink = false;
					if (text != null && x >= 4 && y >= 5 && y < 35) {
						int k = (x - 4) / 24, gx = ((x - 4) % 24) / 6, gy = (y - 5) / 6;
						ink = k < text.length() && gx < 3 && ((DIGITS[text.charAt(k) - '0'][gy] >> (2 - gx)) & 1) == 1;
					}
					for (int ch = 0; ch < 3; ch++) raw[i + ch] = (byte) (ink ? 0 : rgb[ch]);
				}
			}
			java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
			java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z);
			d.write(raw);
			d.close();
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			java.io.DataOutputStream o = new java.io.DataOutputStream(out);
			o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
			chunk(o, "IHDR", ihdr.array());
			chunk(o, "IDAT", z.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return out.toByteArray();
		}

		private static void chunk(java.io.DataOutputStream o, String type, byte[] data) throws java.io.IOException {
			java.util.zip.CRC32 crc = new java.util.zip.CRC32();
			byte[] t = type.getBytes(StandardCharsets.US_ASCII);
			crc.update(t);
			crc.update(data);
			o.writeInt(data.length);
			o.write(t);
			o.write(data);
			o.writeInt((int) crc.getValue());
		}
	}
}
