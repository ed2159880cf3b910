package com.eldanex.stub.server;

import com.eldanex.stub.server.State.Room;
import com.eldanex.stub.server.State.User;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The partner site's ("QiQi") room socket, on loopback: JSON over WebSocket as the app's
 * QiQiRoomManager speaks it. A QiQi room belongs to the anchor whose qiqi_roomid it is; she is on
 * mic 0 while her room is live. A viewer logs in (139) with the qiqi uid and meck that
 * /thirdplat/qiqi/get_uinfo.do gave him (his own id and meck); then he gets the mic list, the user
 * list (111 -> 112) and count (1608/110 -> 307), and his chat (1607/321) is answered (322),
 * relayed to the room (323) and kept in State.messages. Comings and goings are told to the room
 * (301/302), and her room ceasing to be live as her mic going empty (304). A gift the room
 * server took for this room (its 1159) is shown to it (1632/6001).
 *
 * The app's address is a fixed wss:// literal that NetManager.rewriteUrl points at the backend,
 * so the backend's one public port is a front ({@link #front}) that passes a WebSocket upgrade on
 * to this server and every other connection to the HTTP server.
 */
class QiQi extends WebSocketServer {
	private final State st;
	/** Logged-in viewers by socket. */
	private final Map<WebSocket, Viewer> viewers = new LinkedHashMap<WebSocket, Viewer>();
	private final CountDownLatch started = new CountDownLatch(1);

	static class Viewer {
		User user;
		String room;
		String nick;
	}

	private QiQi(State st) {
		super(new InetSocketAddress("127.0.0.1", 0));
		this.st = st;
		setDaemon(true);
		setReuseAddr(true);
	}

	static QiQi start(State st) throws InterruptedException {
		QiQi q = new QiQi(st);
		q.start();
		if (!q.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("the QiQi socket did not start");
		return q;
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		conn.send(Backend.o("id", 20000, "openState", 0, "openMsg", "", "userState", 0).toString());
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		try {
			JSONObject j = new JSONObject(message);
			synchronized (st) {
				Viewer v = viewers.get(conn);
				int id = j.optInt("id");
				if (id == 139) {
					login(conn, j);
				} else if (v == null) {
					Backend.log("qiqi: " + id + " before login, dropped");
				} else if (id == 103) {
					conn.send(Backend.o("id", 104).toString());
				} else if (id == 111) {
					List<Viewer> all = users(v.room);
					int from = Math.max(0, j.optInt("m_lLastIndex")), to = Math.min(all.size(), from + 20);
					JSONArray page = new JSONArray();
					for (int i = from; i < to; i++) page.put(info(all.get(i)));
					conn.send(Backend.o("id", 112, "m_lLastIndex", to, "m_bComplete", to >= all.size() ? 1 : 0,
							"m_oUserInfo", page).toString());
				} else if (id == 110) {
					batch(conn, v, j.optInt("m_dwServerType"), j.optJSONObject("m_byData"));
				}
			}
		} catch (Exception e) {
			Backend.log("qiqi: bad message " + message + ": " + e);
		}
	}

	private void login(WebSocket conn, JSONObject j) throws Exception {
		User u = st.users.get(j.optLong("m_i64UserID"));
		String token = j.optString("m_szToken"), room = j.optString("m_i64RoomID");
		User anchor = anchorOf(room);
		// 1: the token is not this user's; 2: no such room.
		int result = u == null || u.meck.isEmpty() || !u.meck.equalsIgnoreCase(token) ? 1 : anchor == null ? 2 : 0;
		conn.send(Backend.o("id", 140, "m_dwResult", result, "m_i64UserID", String.valueOf(j.optLong("m_i64UserID")),
				"m_oPackHead", Backend.o("m_i64PackID", String.valueOf(st.nextSeq()), "m_i64SessionKey", st.hex(8))).toString());
		Backend.log("qiqi login " + j.optLong("m_i64UserID") + " room " + room + " -> " + result);
		if (result != 0) return;
		// A new login of the same user in the room takes the place of the earlier session.
		viewers.values().removeIf(o -> o.user == u && o.room.equals(room));
		Viewer v = new Viewer();
		v.user = u;
		v.room = room;
		v.nick = j.optString("m_wzNickName", u.name);
		viewers.put(conn, v);
		Room r = st.roomOf(anchor);
		boolean onMic = r != null && r.live;
		JSONObject mic = Backend.o("m_wMicIndex", 0, "m_i64UserID", onMic ? String.valueOf(anchor.id) : "0", "m_i64MicState", "0",
				"m_i64AudioChannelID", "0", "m_i64VideoChannelID", "0", "m_i64EndTime", "0");
		conn.send(Backend.o("id", 116, "m_byCount", 1, "m_oMicState", new JSONArray().put(mic)).toString());
		toRoom(room, 1608, Backend.o("id", 301, "m_byCount", 1, "m_oUserInfo", new JSONArray().put(info(v))));
	}

	private void batch(WebSocket conn, Viewer v, int serverType, JSONObject data) throws Exception {
		int sub = data == null ? 0 : data.optInt("id");
		if (serverType == 1607 && sub == 315) {
			JSONObject buf = data.optJSONObject("m_byBuf");
			if (buf != null && !buf.optString("m_szNickName").isEmpty()) v.nick = buf.optString("m_szNickName");
		} else if (serverType == 1607 && sub == 321) {
			JSONObject msg = data.optJSONObject("m_oMsg");
			String text = msg == null ? "" : msg.optString("m_wcMsg");
			String dst = data.optString("m_i64DstUserID", "0");
			JSONObject dstNick = data.has("m_oDstNick") ? data.getJSONObject("m_oDstNick") : Backend.o("m_byLen", 0);
			JSONObject srcNick = Backend.o("m_byLen", v.nick.length(), "m_szNick", v.nick);
			// An empty text is refused (result 1) and goes to no one.
			int result = text.isEmpty() ? 1 : 0;
			send(conn, 1607, Backend.o("id", 322, "m_dwResult", String.valueOf(result), "m_wMsgType", data.optInt("m_wMsgType"),
					"m_i64DstUserID", dst, "m_oDstNick", dstNick, "m_oSrcNick", srcNick, "m_oMsg", msg));
			if (result != 0) return;
			st.messages.add(Backend.o("qiqiRoom", v.room, "from", v.user.id, "to", data.optLong("m_i64DstUserID"), "content", text));
			toRoom(v.room, 1607, Backend.o("id", 323, "m_wMsgType", data.optInt("m_wMsgType"), "m_i64SrcUserID",
					String.valueOf(v.user.id), "m_oSrcNick", srcNick, "m_i64DstUserID", dst, "m_oDstNick", dstNick, "m_oMsg", msg,
					"m_i64MsgFlag", "0", "m_i64Param1", "0", "m_i64Param2", "0", "m_i64SrcPackID", "0"));
		} else if (serverType == 1608 && sub == 110) {
			int n = users(v.room).size();
			send(conn, 1608, Backend.o("id", 307, "m_dwOnlineCount", n, "m_dwSumChildOnlineCount", n));
		}
	}

	/**
	 * A gift paid on the room server (1159) is shown to the partner room: 1632, whose data is the
	 * gift as text (message_type 6001), with the sender's nick there.
	 */
	void gift(String room, long qqUid, User from, User to, int goods, int base, int count) {
		String nick = from.name;
		for (Viewer v : viewers.values()) if (v.user == from && v.room.equals(room)) nick = v.nick;
		JSONObject data = Backend.o("qiqiNick", nick, "baseGoodsId", base, "qiqiUid", String.valueOf(qqUid), "goodsId", goods,
				"appid", "", "msgId", String.valueOf(st.nextSeq()), "thirdUid", from.id, "anchorId", to.id, "goodsNum", count,
				"roomId", room);
		toRoom(room, 1632, Backend.o("message_type", 6001, "message", Backend.o("data", data)).toString());
	}

	/** The anchor's room is no longer live: her partner room's mic 0 is empty (1608/304), which ends the show there. */
	void micOff(User anchor) {
		toRoom(anchor.qiqiRoom, 1608, Backend.o("id", 304, "m_oMicState", Backend.o("m_wMicIndex", 0, "m_i64UserID", "0",
				"m_i64MicState", "0", "m_i64AudioChannelID", "0", "m_i64VideoChannelID", "0", "m_i64EndTime", "0")));
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		synchronized (st) {
			Viewer v = viewers.remove(conn);
			if (v == null) return;
			Backend.log("qiqi logout " + v.user.id + " room " + v.room);
			toRoom(v.room, 1608, Backend.o("id", 302, "m_byCount", 1, "m_i64UserID", new JSONArray().put(String.valueOf(v.user.id))));
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		Backend.log("qiqi: " + ex);
	}

	/** The anchor whose QiQi room this is, or null. */
	private User anchorOf(String room) {
		for (User u : st.users.values()) if (!u.qiqiRoom.isEmpty() && u.qiqiRoom.equals(room)) return u;
		return null;
	}

	/** Who is in a QiQi room: its anchor while her room is live, then the viewers in the order they came. */
	private List<Viewer> users(String room) {
		List<Viewer> l = new ArrayList<Viewer>();
		User anchor = anchorOf(room);
		Room r = anchor == null ? null : st.roomOf(anchor);
		if (r != null && r.live) {
			Viewer a = new Viewer();
			a.user = anchor;
			a.nick = anchor.name;
			l.add(a);
		}
		for (Viewer v : viewers.values()) if (v.room.equals(room)) l.add(v);
		return l;
	}

	private JSONObject info(Viewer v) {
		return Backend.o("m_i64UserID", String.valueOf(v.user.id), "m_i64PackID", "0", "m_i64Sort", st.userLevel(v.user),
				"m_oUserNick", Backend.o("m_byLen", v.nick.length(), "m_szNick", v.nick), "m_oUserCap", new JSONObject());
	}

	/** A message in the 110 envelope the app unpacks by server type. */
	private static void send(WebSocket conn, int serverType, Object data) {
		conn.send(Backend.o("id", 110, "m_dwServerType", serverType, "m_wDataLen", 0, "m_byData", data).toString());
	}

	private void toRoom(String room, int serverType, Object data) {
		for (Map.Entry<WebSocket, Viewer> e : viewers.entrySet()) {
			if (e.getValue().room.equals(room) && e.getKey().isOpen()) send(e.getKey(), serverType, data);
		}
	}

	// ---- the backend's public port ----

	/**
	 * Opens the backend's public port on loopback: a connection whose request asks for a WebSocket
	 * upgrade goes on to wsPort, any other to httpPort, byte for byte both ways.
	 */
	static ServerSocket front(final int httpPort, final int wsPort) throws IOException {
		final InetAddress lo = InetAddress.getByName("127.0.0.1");
		final ServerSocket ss = new ServerSocket(0, 50, lo);
		Thread t = new Thread("backend-front") {
			@Override
			public void run() {
				while (!ss.isClosed()) {
					try {
						route(ss.accept(), lo, httpPort, wsPort);
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return ss;
	}

	private static void route(final Socket c, final InetAddress lo, final int httpPort, final int wsPort) {
		Thread t = new Thread("backend-front-in") {
			@Override
			public void run() {
				Socket to = null;
				try {
					InputStream in = new BufferedInputStream(c.getInputStream());
					ByteArrayOutputStream head = new ByteArrayOutputStream();
					int b, last = 0;
					while (last != 0x0d0a0d0a && (b = in.read()) >= 0) {
						head.write(b);
						last = (last << 8) | b;
					}
					boolean ws = head.toString("ISO-8859-1").toLowerCase().contains("upgrade: websocket");
					to = new Socket(lo, ws ? wsPort : httpPort);
					to.setTcpNoDelay(true);
					c.setTcpNoDelay(true);
					to.getOutputStream().write(head.toByteArray());
					final Socket back = to;
					Thread out = new Thread("backend-front-out") {
						@Override
						public void run() {
							try {
								copy(back.getInputStream(), c.getOutputStream());
							} catch (IOException ignored) {
							} finally {
								close(c, back);
							}
						}
					};
					out.setDaemon(true);
					out.start();
					copy(in, to.getOutputStream());
				} catch (IOException ignored) {
				} finally {
					close(c, to);
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[16384];
		int n;
		while ((n = in.read(buf)) >= 0) {
			out.write(buf, 0, n);
			out.flush();
		}
	}

	private static void close(Socket... sockets) {
		for (Socket s : sockets) {
			try {
				if (s != null) s.close();
			} catch (IOException ignored) {
			}
		}
	}
}
