package com.eldanex.stub.server;

import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.net.tcp.TcpPackBuffer;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.stub.server.State.Room;
import com.eldanex.stub.server.State.User;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The three TCP servers of the room protocol, on loopback: CHS (hall: presence, 1v1 calls and
 * their billing, hall gifts), CQS (room directory: where a room's CAS is) and CAS (the room:
 * login, mic and user lists, chat, gifts, likes, keep-alive). Frames are packed with the app's
 * TcpPackBuffer and bodies read and written with the app's cmdHandler ByteBuffer; the client's
 * frames are decrypted with whichever of its keys gives a known command id.
 */
class Tcp {
	static final int HALL = 0, CQS = 1, CAS = 2;
	static final byte[] HALL_KEY = ascii("YOUR_AES_KEY_PLACEHOLDER_32BYTES"), CQS_KEY = ascii("CQS_AES_KEY_PLACEHOLDER_32_BYTES");
	/** Live mobile rooms put their anchor on this mic (as in live_data). */
	static final short LIVE_MIC = 6;
	static final int STATE_CHAT = 1, ROOM_STATE = (1 << 4) | (1 << 5);
	/** Coins one barrage (flying text, base goods 2226) costs, as the chat box says ("2000币/条"). */
	static final int BARRAGE_PRICE = 2000;

	final State st;
	/** The partner site's room socket, which shows a partner-room gift (1159) to that room. */
	QiQi qiqi;
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	final List<Conn> conns = new ArrayList<Conn>();
	private final List<Call> calls = new ArrayList<Call>();
	private final java.util.Timer timer = new java.util.Timer("backend-billing", true);
	private final Random rnd = new Random();

	Tcp(State st) {
		this.st = st;
	}

	static byte[] ascii(String s) {
		return s.getBytes(Charset.forName("US-ASCII"));
	}

	void start() throws IOException {
		st.hallPort = listen(HALL, 0);
		st.cqsPort = listen(CQS, 0);
		// The CQS reply carries the CAS port in an int16 the app reads signed: keep it below 32768.
		for (int tries = 0; st.casPort == 0; tries++) {
			try {
				st.casPort = listen(CAS, 20000 + rnd.nextInt(12000));
			} catch (IOException e) {
				if (tries > 50) throw e;
			}
		}
	}

	private int listen(final int kind, int port) throws IOException {
		final ServerSocket ss = new ServerSocket();
		ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		servers.add(ss);
		Thread t = new Thread("backend-" + new String[] { "hall", "cqs", "cas" }[kind]) {
			@Override
			public void run() {
				while (!ss.isClosed()) {
					try {
						Conn c = new Conn(ss.accept(), kind);
						synchronized (st) {
							conns.add(c);
						}
						c.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return ss.getLocalPort();
	}

	void stop() {
		timer.cancel();
		for (ServerSocket s : servers) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
		synchronized (st) {
			for (Conn c : new ArrayList<Conn>(conns)) c.close();
		}
	}

	/** One client connection. */
	class Conn extends Thread {
		final Socket sock;
		final int kind;
		final DataInputStream in;
		final OutputStream out;
		/** Keys the client may encrypt with, the one that worked last first; the key it decrypts with. */
		final List<byte[]> inKeys = new ArrayList<byte[]>();
		byte[] outKey;
		User user;
		Room room;
		int session;
		long loginTime = System.currentTimeMillis();
		int background;

		Conn(Socket s, int kind) throws IOException {
			super("backend-conn");
			setDaemon(true);
			sock = s;
			this.kind = kind;
			in = new DataInputStream(s.getInputStream());
			out = s.getOutputStream();
			if (kind == CQS) {
				inKeys.add(CQS_KEY);
				outKey = CQS_KEY;
			} else if (kind == HALL) {
				inKeys.add(HALL_KEY);
				outKey = HALL_KEY;
			} else {
				inKeys.add(CQS_KEY);
				inKeys.add(HALL_KEY);
			}
		}

		@Override
		public void run() {
			try {
				while (true) {
					byte[] body = read();
					if (body == null) break;
					ByteBuffer b = new ByteBuffer(body);
					int cmd = b.readShort() & 0xffff;
					synchronized (st) {
						try {
							handle(this, cmd, b);
						} catch (IOException e) {
							Backend.log("bad packet " + cmd + ": " + e);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (IOException e) {
				// closed
			} finally {
				synchronized (st) {
					try {
						gone(this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				close();
			}
		}

		/** Reads one frame: 03 02 01, version, seq, cipher, length, difference, body, 06 05 04. */
		private byte[] read() throws IOException {
			byte[] head = new byte[11];
			try {
				in.readFully(head);
			} catch (java.io.EOFException e) {
				return null;
			}
			int len = (head[7] & 0xff) | ((head[8] & 0xff) << 8);
			byte[] data = new byte[len];
			in.readFully(data);
			in.readFully(new byte[3]);
			CipherType type = CipherType.getCipherType(head[6]);
			if (type == null || type == CipherType.NO_CIPHER) return data;
			for (int i = 0; i < inKeys.size(); i++) {
				try {
					byte[] plain = type.decrypt(inKeys.get(i), data);
					if (plain.length >= 2 && known(((plain[0] & 0xff) | ((plain[1] & 0xff) << 8)))) {
						if (i > 0) inKeys.add(0, inKeys.remove(i));
						if (outKey == null) outKey = inKeys.get(0);
						return plain;
					}
				} catch (Exception ignored) {
				}
			}
			Backend.log("frame not readable with any key (" + new String[] { "hall", "cqs", "cas" }[kind] + ")");
			return new byte[] { 0, 0 };
		}

		private boolean known(int cmd) {
			if (kind == HALL) return cmd >= 7000 && cmd < 7100;
			if (kind == CQS) return cmd >= 4000 && cmd < 4300;
			return (cmd >= 1000 && cmd < 1300) || cmd == 8002 || cmd == 8006 || cmd == 20001;
		}

		/** Sends a body, encrypted with the key the client holds now. */
		synchronized void send(ByteBuffer b) {
			try {
				if (outKey == null) outKey = inKeys.get(0);
			byte[] frame = TcpPackBuffer.newCProtocolsInstance(outKey, CipherType.AES_C).pack(b.toByteArray());
				out.write(frame);
				out.flush();
			} catch (Exception e) {
				Backend.log("send failed: " + e);
			}
		}

		/** Switches to a new session key (after 1002 / 7002 went out with the old one). */
		void rekey(byte[] key) {
			inKeys.add(0, key);
			outKey = key;
		}

		void close() {
			try {
				sock.close();
			} catch (IOException ignored) {
			}
		}
	}

	// ---------------------------------------------------------------- packet helpers

	static ByteBuffer pack(int cmd) {
		ByteBuffer b = new ByteBuffer();
		b.writeShort((short) cmd);
		return b;
	}

	static void str(ByteBuffer b, String s) throws IOException {
		byte[] x = (s == null ? "" : s).getBytes("GBK");
		b.writeShort((short) x.length);
		b.write(x, 0, x.length);
	}

	static void str18030(ByteBuffer b, String s) throws IOException {
		byte[] x = (s == null ? "" : s).getBytes("GB18030");
		b.writeShort((short) x.length);
		b.write(x, 0, x.length);
	}

	static String readStr(ByteBuffer b) throws IOException {
		return ByteBuffer.readGB2312String(b);
	}

	byte[] newKey() {
		byte[] k = new byte[16];
		for (int i = 0; i < k.length; i++) k[i] = (byte) ('a' + rnd.nextInt(26));
		return k;
	}

	List<Conn> of(int kind) {
		List<Conn> l = new ArrayList<Conn>();
		for (Conn c : conns) if (c.kind == kind && c.user != null) l.add(c);
		return l;
	}

	Conn hallOf(long uid) {
		for (Conn c : of(HALL)) if (c.user.id == uid) return c;
		return null;
	}

	List<Conn> inRoom(Room r) {
		List<Conn> l = new ArrayList<Conn>();
		for (Conn c : of(CAS)) if (c.room == r) l.add(c);
		return l;
	}

	void handle(Conn c, int cmd, ByteBuffer b) throws Exception {
		if (cmd == 0) return;
		if (c.kind == HALL) hall(c, cmd, b);
		else if (c.kind == CQS) cqs(c, cmd, b);
		else cas(c, cmd, b);
	}

	void gone(Conn c) throws Exception {
		conns.remove(c);
		if (c.user == null) return;
		if (c.kind == HALL && hallOf(c.user.id) == null) {
			if (c.user.anchor) c.user.status = 2;
			endCalls(c.user);
			broadcastState(c.user, c.background);
		}
		if (c.kind == CAS && c.room != null) leave(c);
	}

	/** Ends the calls of a user whose hall session is gone (dropped or replaced by a new login). */
	void endCalls(User u) throws Exception {
		for (Call call : new ArrayList<Call>(calls)) {
			if (call.caller == u || call.anchor == u) end(call, 7);
		}
	}

	// ---------------------------------------------------------------- CQS: room directory

	void cqs(Conn c, int cmd, ByteBuffer b) throws Exception {
		if (cmd == 4005) {
			long uid = b.readLong();
			b.readInt();
			byte type = b.readByte();
			b.readInt();
			int count = b.readInt();
			String one = readStr(b);
			b.readByte();
			List<Room> found = new ArrayList<Room>();
			if (type == 2) {
				for (int i = 0; i < count; i++) {
					Room r = st.rooms.get(b.readInt());
					if (r != null) found.add(r);
				}
			} else if (one.matches("\\d+") && st.rooms.containsKey(Integer.parseInt(one))) {
				found.add(st.rooms.get(Integer.parseInt(one)));
			}
			c.user = st.users.get(uid);
			ByteBuffer o = pack(4023);
			o.writeLong(uid);
			o.writeInt(0);
			o.writeByte((byte) 2);
			o.writeInt(0);
			o.writeInt(0);
			o.writeInt(found.size());
			for (Room r : found) {
				o.writeInt(r.id);
				str(o, r.name);
				o.writeByte((byte) 0);
				o.writeInt(0);
				o.writeInt(ROOM_STATE | (r.pwd.isEmpty() ? 0 : 1 << 1)); // bit 1: locked with a password
				o.writeByte((byte) 0);
				o.writeInt(0x0100007F); // 127.0.0.1, first octet in the lowest byte
				o.writeShort((short) st.casPort);
				o.writeByte((byte) r.micnum);
				o.writeShort((short) 500);
				o.writeShort((short) st.online(r));
				o.writeByte((byte) 0);
				o.writeInt(0);
				o.writeInt(0);
				o.writeInt(0);
				o.writeInt(0);
				o.writeInt(0);
			}
			c.send(o);
		} else if (cmd == 4008) {
			long uid = b.readLong();
			b.readInt();
			int roomId = b.readInt();
			short biz = b.readShort();
			if (biz == 14) {
				// the smash-eggs jackpot
				ByteBuffer p = pack(4030);
				p.writeLong(uid);
				p.writeInt(0);
				p.writeDouble(Math.floor(st.eggJackpot));
				p.writeByte((byte) 0);
				p.writeLong(0);
				c.send(p);
				return;
			}
			if (biz == 15 && st.eggAward != null) {
				// the last jackpot win
				ByteBuffer p = pack(4031);
				p.writeLong(uid);
				p.writeInt(0);
				p.writeLong(st.eggAward.getLong("uid"));
				str(p, st.eggAward.getString("name"));
				p.writeByte((byte) 0);
				str(p, st.eggAward.getString("room"));
				p.writeDouble(st.eggAward.getDouble("money"));
				p.writeLong(0);
				p.writeInt(0);
				c.send(p);
				return;
			}
			ByteBuffer o = pack(4008);
			o.writeLong(uid);
			o.writeInt(0);
			o.writeInt(roomId);
			o.writeShort(biz);
			c.send(o);
			if (biz == 0) runway(c, b.readLong());
		} else {
			Backend.log("cqs: command " + cmd + " not handled");
		}
	}

	/**
	 * The run-way (4010): super gifts (seed is_super) sent site-wide after the client's last one (id = place in the
	 * gift record + 1), of the last 5 minutes.
	 */
	void runway(Conn c, long lastId) throws Exception {
		for (int i = (int) Math.max(0, lastId); i < st.gifts.size(); i++) {
			JSONObject g = st.gifts.get(i);
			JSONObject sg = st.gift(g.getString("base"));
			if (sg == null || sg.optInt("is_super") != 1 || g.getLong("time") < System.currentTimeMillis() - 300000) continue;
			User from = st.users.get(g.getLong("from")), to = st.users.get(g.getLong("to"));
			Room r = st.rooms.get(g.optInt("room", to.roomId));
			ByteBuffer o = pack(4010);
			o.writeInt(r == null ? 0 : r.id);
			str(o, r == null ? "" : r.name);
			o.writeLong(from.id);
			str(o, from.name);
			o.writeLong(to.id);
			str(o, to.name);
			o.writeInt(sg.getInt("good_id"));
			o.writeInt(sg.getInt("base_good_id"));
			o.writeInt(g.getInt("count"));
			o.writeLong(g.getLong("time") / 1000);
			o.writeInt(i + 1);
			o.writeInt(0);
			long[] fe = equip(from), te = equip(to);
			o.writeLong(fe[0]);
			o.writeLong(fe[1]);
			o.writeLong(0);
			o.writeLong(te[0]);
			o.writeLong(te[1]);
			str(o, "");
			c.send(o);
		}
	}

	// ---------------------------------------------------------------- CAS: the room

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02x", x));
		return s.toString();
	}

	/** The anchor of a live mobile room is on LIVE_MIC; a PC room's owner is on mic 0. */
	User onMic(Room r) {
		return r.live ? st.users.get(r.anchor) : null;
	}

	void cas(Conn c, int cmd, ByteBuffer b) throws Exception {
		switch (cmd) {
		case 1039:
		case 1173:
			casLogin(c, cmd, b);
			return;
		case 8002:
		case 1035: {
			if (c.room == null) return;
			ByteBuffer o = pack(1035);
			o.writeInt(c.room.id);
			o.writeLong(c.user.id);
			o.writeInt(c.session);
			c.send(o);
			return;
		}
		default:
			break;
		}
		if (c.room == null) {
			Backend.log("cas: command " + cmd + " before login");
			return;
		}
		Room r = c.room;
		User u = c.user;
		switch (cmd) {
		case 1003:
		case 8006:
			c.send(properties(r));
			break;
		case 1167: {
			b.readInt();
			b.readLong();
			b.readInt();
			long dst = b.readLong();
			byte priv = b.readByte();
			short len = b.readShort();
			byte[] fmt = new byte[len];
			b.read(fmt, 0, len);
			ByteBuffer f = new ByteBuffer(fmt);
			f.readShort();
			int color = f.readInt();
			short size = f.readShort();
			int effects = f.readInt();
			String font = ByteBuffer.readGB18030String(f);
			String text = ByteBuffer.readGB18030String(f);
			ByteBuffer o = pack(1007);
			o.writeInt(r.id);
			o.writeLong(u.id);
			o.writeInt(c.session);
			o.writeLong(dst);
			o.writeByte(priv);
			o.writeShort((short) 0);
			o.writeShort(len);
			o.writeInt(color);
			o.writeShort(size);
			o.writeInt(effects);
			str18030(o, font);
			str18030(o, text);
			for (Conn x : inRoom(r)) {
				if (priv == 0 || dst == 0 || x == c || x.user.id == dst) x.send(o);
			}
			st.messages.add(new org.json.JSONObject().put("room", r.id).put("from", u.id).put("to", dst).put("content", text));
			break;
		}
		case 1045:
		case 1159: {
			b.readInt();
			b.readLong();
			b.readInt();
			long recv = b.readLong();
			b.readByte();
			int goods = b.readInt();
			int base = b.readInt();
			int count = b.readInt();
			int type = b.readInt(); // 0 from the coin tab, 1 or 2 from the bag tab (LiveGiftDialog)
			// 1159: a gift in the anchor's partner (QiQi) room: "齐齐送礼" (writeUTF), partner uid and room.
			long qqUid = 0;
			String qqRoom = null;
			if (cmd == 1159) {
				byte[] what = new byte[(b.readUnsignedByte() << 8) | b.readUnsignedByte()];
				b.read(what, 0, what.length);
				qqUid = b.readLong();
				qqRoom = String.valueOf(b.readInt());
			}
			int levelBefore = st.userLevel(u);
			User to = st.users.get(recv);
			List<Long> lit = litMedals(to);
			String err = to == null ? "接收者不存在" : st.sendGift(u, to, String.valueOf(goods), count, type != 0);
			if (!err.isEmpty()) {
				ByteBuffer o = pack(1046);
				o.writeInt(r.id);
				o.writeLong(u.id);
				o.writeInt(0);
				o.writeLong(recv);
				o.writeByte((byte) 0);
				o.writeInt(goods);
				o.writeInt(base);
				o.writeInt(count);
				o.writeByte((byte) 0);
				str(o, err);
				c.send(o);
				break;
			}
			st.gifts.get(st.gifts.size() - 1).put("room", r.id);
			boolean heart = "7072".equals(st.gifts.get(st.gifts.size() - 1).getString("base"));
			if (heart) r.hearts += count;
			if (qqRoom != null) {
				st.gifts.get(st.gifts.size() - 1).put("qiqiRoom", qqRoom);
				qiqi.gift(qqRoom, qqUid, u, to, goods, base, count);
			}
			ByteBuffer o;
			if (r.micnum == 1) {
				o = pack(1217);
				giftBody(o, r.id, u, to, goods, base, count, type);
			} else {
				// PC rooms announce gifts as 1185 (1174 and both second equip states).
				o = pack(1185);
				giftHead(o, r.id, u, to, goods, base, count);
				o.writeLong(0);
				o.writeLong(0);
			}
			for (Conn x : inRoom(r)) x.send(o);
			medalsLit(u, to, lit);
			levelUp(r, u, levelBefore);
			if (heart && r.hearts >= RAIN_HEARTS) startRain(r);
			luckyGift(r, u, to, goods, count);
			break;
		}
		case 1241:
			grab(r, u, b);
			break;
		case 1222: {
			b.readInt();
			short opt = b.readShort();
			b.readLong();
			readStr(b);
			long dst = b.readLong();
			String dstNick = readStr(b);
			ByteBuffer o = pack(1223);
			o.writeShort(opt);
			o.writeLong(u.id);
			str(o, u.name);
			o.writeLong(dst);
			str(o, dstNick);
			for (Conn x : inRoom(r)) x.send(o);
			break;
		}
		case 1026: {
			b.readInt();
			b.readLong();
			b.readInt();
			short mic = b.readShort();
			int audio = b.readInt();
			int video = b.readInt();
			if (r.anchor != u.id) break;
			r.live = true;
			r.uploader = u.id;
			Backend.log("room " + r.id + ": anchor " + u.id + " is live on mic " + mic + " (" + audio + "/" + video + ")");
			for (Conn x : inRoom(r)) x.send(micState(r));
			break;
		}
		case 1029: {
			b.readInt();
			b.readLong();
			b.readInt();
			long dst = b.readLong();
			byte opt = b.readByte();
			int param = b.readInt();
			if (opt == 15 && r.micnum != 1) {
				watchPrivateMic(c, dst, param);
				break;
			}
			User m = onMic(r);
			boolean ok = opt == 15 && m != null && m.id == dst;
			ByteBuffer o = pack(1030);
			o.writeInt(r.id);
			o.writeLong(u.id);
			o.writeInt(c.session);
			o.writeLong(dst);
			o.writeByte(opt);
			o.writeInt(ok ? param : 1);
			o.writeInt(ok ? 1 : 0);
			str(o, ok ? "" : "主播已下麦");
			c.send(o);
			if (ok) {
				ByteBuffer a = pack(1057);
				a.writeInt(r.id);
				a.writeByte((byte) 2);
				a.writeShort(LIVE_MIC);
				str(a, "127.0.0.1");
				a.writeShort((short) st.casPort);
				c.send(a);
			}
			break;
		}
		case 1168: {
			// Mobile mic requests. Apply_Speak (4): the room's own anchor gets the live mic, first its
			// CMS address (1057), then the answer with the mic index (1028). Begin_Recv_Video (2, with
			// the mic index): a viewer gets the answer, then where the anchor's stream is (1057).
			b.readInt();
			b.readLong();
			b.readInt();
			byte opt = b.readByte();
			int param = b.readInt();
			boolean ok = opt == 4 ? r.anchor == u.id : opt == 2 && onMic(r) != null && param == LIVE_MIC;
			ByteBuffer a = pack(1057);
			a.writeInt(r.id);
			a.writeByte((byte) 2);
			a.writeShort(LIVE_MIC);
			str(a, "127.0.0.1");
			a.writeShort((short) st.casPort);
			if (ok && opt == 4) c.send(a);
			ByteBuffer o = pack(1028);
			o.writeInt(r.id);
			o.writeLong(u.id);
			o.writeByte(opt);
			o.writeInt(param);
			o.writeInt(ok ? (opt == 4 ? LIVE_MIC : param) : -1);
			str(o, ok ? "" : opt == 4 ? "您不是本房间的主播" : "主播已下麦");
			c.send(o);
			if (ok && opt == 2) c.send(a);
			break;
		}
		case 1081:
			hitEgg(c);
			break;
		case 1228:
			receiverRoom(c, b);
			break;
		case 1169: {
			// Paid flying text (barrage): BARRAGE_PRICE coins per item, paid to the receiver (none = the room's anchor).
			b.readInt();
			b.readInt();
			b.readLong();
			String nick = ByteBuffer.readGB18030String(b);
			byte type = b.readByte();
			byte scope = b.readByte();
			int base = b.readInt();
			int count = b.readInt();
			String font = ByteBuffer.readGB18030String(b);
			byte size = b.readByte();
			int color = b.readInt();
			String text = ByteBuffer.readGB18030String(b);
			b.readLong();
			b.readLong();
			long recv = b.readLong();
			User to = st.users.get(recv != 0 ? recv : r.anchor);
			long cost = (long) BARRAGE_PRICE * count;
			boolean ok = count > 0 && st.charge(u, to, cost, "弹幕");
			ByteBuffer o = pack(1170);
			o.writeInt(r.id);
			o.writeLong(u.id);
			str18030(o, nick);
			o.writeByte(type);
			o.writeByte(scope);
			o.writeInt(base);
			o.writeInt(count);
			str18030(o, font);
			o.writeByte(size);
			o.writeInt(color);
			str18030(o, text);
			o.writeLong(0);
			o.writeLong(0);
			o.writeLong(recv);
			o.writeLong(0);
			o.writeLong(0);
			o.writeInt(0);
			o.writeDouble(ok ? cost : 0);
			o.writeByte((byte) (ok ? 1 : 0));
			str18030(o, ok ? "" : "余额不足");
			if (!ok) {
				c.send(o);
				break;
			}
			st.barrages.add(new org.json.JSONObject().put("room", r.id).put("from", u.id).put("content", text).put("coins", cost));
			for (Conn x : inRoom(r)) x.send(o);
			break;
		}
		case 1227: {
			// Horn (anchor's "传音"): uses one of the sender's horns; the room gets the result (1049), every
			// viewer connected to the room directory the horn (4211), which leads to the anchor's room.
			b.readInt();
			b.readLong();
			b.readInt();
			byte type = b.readByte();
			byte pic = b.readByte();
			byte scope = b.readByte();
			byte repeat = b.readByte();
			String font = readStr(b);
			byte size = b.readByte();
			int color = b.readInt();
			String text = readStr(b);
			long aid = b.readLong();
			String aname = readStr(b);
			String aface = readStr(b);
			byte isAnchor = b.readByte();
			int level = b.readInt();
			int grade = b.readInt();
			String cmsIp = readStr(b);
			short cmsPort = b.readShort();
			short mic = b.readShort();
			int audio = b.readInt();
			int video = b.readInt();
			boolean ok = u.horns > 0;
			if (ok) u.horns--;
			ByteBuffer o = pack(1049);
			o.writeLong(u.id);
			o.writeInt(r.id);
			o.writeByte((byte) (ok ? 1 : 0));
			o.writeFloat(0);
			str(o, ok ? "" : "喇叭不足");
			o.writeInt(u.horns);
			c.send(o);
			if (!ok) break;
			st.horns.add(new org.json.JSONObject().put("room", r.id).put("from", u.id).put("content", text));
			ByteBuffer h = pack(4211);
			h.writeInt(st.horns.size());
			h.writeLong(u.id);
			str(h, u.name);
			h.writeInt(r.id);
			h.writeByte(type);
			h.writeByte(pic);
			h.writeByte(scope);
			h.writeByte(repeat);
			str(h, font);
			h.writeByte(size);
			h.writeInt(color);
			str(h, text);
			h.writeLong(aid);
			str(h, aname);
			str(h, aface);
			h.writeByte(isAnchor);
			h.writeInt(level);
			h.writeInt(grade);
			str(h, cmsIp);
			h.writeShort(cmsPort);
			h.writeShort(mic);
			h.writeInt(audio);
			h.writeInt(video);
			for (Conn x : of(CQS)) x.send(h);
			break;
		}
		case 1220: {
			b.readInt();
			b.readLong();
			c.send(weekRanking(u, st.users.get(b.readLong())));
			break;
		}
		case 1018:
			break;
		case 1019:
			leave(c);
			break;
		default:
			Backend.log("cas: command " + cmd + " not handled");
		}
	}

	/** A PC room's private mics: their media configuration (1009, type 2, 15 mics), then who is on them (1234: 1163 with the photo number the app makes the face from). */
	void privateMicState(Conn c, Room r) throws IOException {
		ByteBuffer m = pack(1009);
		m.writeInt(r.id);
		m.writeByte((byte) 1);
		m.writeInt(16000);
		m.writeShort((short) 1);
		m.writeShort((short) 16);
		m.writeShort((short) 32);
		m.writeShort((short) 20);
		m.writeByte((byte) 1);
		m.writeByte((byte) 1);
		m.writeShort((short) 320);
		m.writeShort((short) 240);
		m.writeShort((short) 0);
		m.writeShort((short) 15);
		m.writeByte((byte) 1);
		m.writeByte((byte) 2);
		m.writeByte((byte) 15);
		c.send(m);
		ByteBuffer o = pack(1234);
		o.writeShort((short) r.privateMics.size());
		for (java.util.Map.Entry<Integer, Long> e : r.privateMics.entrySet()) {
			User p = st.users.get(e.getValue());
			o.writeShort((short) (int) e.getKey());
			o.writeInt(0x10000001); // mic type 1 in the top four bits: a VIP private mic, watched without the speaker's consent
			o.writeLong(0);
			o.writeShort((short) 0);
			o.writeLong(p.id);
			str(o, p.name);
			o.writeInt(r.id * 100 + 50 + e.getKey());
			o.writeInt(r.id * 100 + 70 + e.getKey());
			o.writeShort((short) 0);
		}
		o.writeInt(r.id);
		o.writeByte((byte) 2);
		c.send(o);
	}

	/**
	 * 1029 option 15 in a PC room: watch the private mic at index param of user dst (answer 1030 result 1, then 1057
	 * where its stream is), or stop watching him (param -1). The answer comes from the speaker (its user is dst).
	 */
	void watchPrivateMic(Conn c, long dst, int param) throws IOException {
		Room r = c.room;
		long me = c.user.id;
		String err = "";
		if (param == -1) {
			if (r.privateViewers.get(me) == null || r.privateViewers.get(me) != dst) err = "您未观看对方的私麦";
			else r.privateViewers.remove(me);
		} else if (r.privateMics.get(param) == null || r.privateMics.get(param) != dst) {
			err = "对方已不在私麦上";
		} else {
			r.privateViewers.put(me, dst);
		}
		ByteBuffer o = pack(1030);
		o.writeInt(r.id);
		o.writeLong(dst);
		o.writeInt(c.session);
		o.writeLong(me);
		o.writeByte((byte) 15);
		o.writeInt(param == -1 ? -1 : 1);
		o.writeInt(err.isEmpty() ? 1 : 0);
		str(o, err);
		c.send(o);
		if (err.isEmpty() && param != -1) {
			ByteBuffer a = pack(1057);
			a.writeInt(r.id);
			a.writeByte((byte) 2);
			a.writeShort((short) param);
			str(a, "127.0.0.1");
			a.writeShort((short) st.casPort);
			c.send(a);
		}
	}

	/** The user's egg hits left (1053): as many as his coins pay for. */
	ByteBuffer eggHitsLeft(Room r, User u) {
		ByteBuffer o = pack(1053);
		o.writeInt(r.id);
		o.writeLong(u.id);
		o.writeByte((byte) 1);
		o.writeShort((short) 1);
		o.writeShort((short) 4);
		o.writeInt((int) (u.coins / State.EGG_COST));
		return o;
	}

	/** 1081: one smash of a golden egg. The hit costs EGG_COST coins and draws a prize from the table (1082), then the hits left (1053). */
	void hitEgg(Conn c) throws Exception {
		User u = c.user;
		Room r = c.room;
		int grade = -1;
		double money = 0;
		String err = u.coins < State.EGG_COST ? "您的余额不足，请充值后再砸蛋" : "";
		if (err.isEmpty()) {
			u.coins -= State.EGG_COST;
			st.eggJackpot += State.EGG_COST / 2.0;
			int roll = st.rnd.nextInt(1000000);
			for (int[] p : st.eggPrizes) {
				roll -= p[2];
				if (roll < 0) {
					grade = p[0];
					money = grade == 0 ? Math.floor(st.eggJackpot) : p[1];
					break;
				}
			}
			u.coins += (long) money;
			if (grade == 0) {
				st.eggJackpot = 8000000;
				st.eggAward = new org.json.JSONObject().put("uid", u.id).put("name", u.name).put("room", r.name).put("money", money);
			}
			st.eggHits.add(new org.json.JSONObject().put("uid", u.id).put("room", r.id).put("grade", grade).put("money", money)
					.put("time", System.currentTimeMillis()));
		}
		ByteBuffer o = pack(1082);
		o.writeLong(u.id);
		o.writeInt(r.id);
		o.writeByte((byte) (err.isEmpty() ? 1 : 0));
		o.writeInt(grade);
		o.writeDouble(money);
		str(o, err);
		c.send(o);
		c.send(eggHitsLeft(r, u));
	}

	/**
	 * 1228, asked after each run-way entry (4010): where the gift's receiver is (1229) for a live room's fly screen: his
	 * room and its stream while he is live in it (as his live_data), else no room, so the fly screen has no jump.
	 */
	void receiverRoom(Conn c, ByteBuffer b) throws IOException {
		b.readInt();
		long from = b.readLong();
		String fromName = readStr(b);
		User to = st.users.get(b.readLong());
		int base = b.readInt();
		if (to == null) return;
		Room tr = st.liveData(to).isEmpty() ? null : st.roomOf(to);
		ByteBuffer o = pack(1229);
		o.writeInt(tr == null ? 0 : tr.id);
		str(o, tr == null ? "" : tr.name);
		o.writeLong(to.id);
		str(o, to.name);
		o.writeLong(0);
		o.writeInt(tr == null ? 0 : st.online(tr));
		o.writeByte((byte) 0);
		o.writeByte((byte) (tr == null ? 0 : LIVE_MIC));
		o.writeByte((byte) 2);
		str(o, tr == null ? "" : "127.0.0.1");
		o.writeShort((short) (tr == null ? 0 : st.casPort));
		o.writeInt(tr == null ? 0 : tr.id * 10 + 1);
		o.writeInt(tr == null ? 0 : tr.id * 10 + 2);
		o.writeLong(0);
		str(o, to.city);
		o.writeInt(st.anchorLevel(to));
		o.writeShort((short) 0);
		str(o, st.face(to));
		o.writeLong(from);
		str(o, fromName);
		o.writeInt(base);
		c.send(o);
	}

	/**
	 * A lucky gift (seed lucky_every, lucky_times): every lucky_every-th of it sent (counted in st.luckySent) wins
	 * lucky_times its price, credited to the sender. Told as the readers parse it, with param 20170218 and the winner's
	 * new balance: a live room gets 1033 option 11, a PC room 1033 option 4 (award banner), a call (room null) 7033 to both ends.
	 */
	void luckyGift(Room r, User u, User to, int goods, int count) throws Exception {
		JSONObject g = st.gift(String.valueOf(goods));
		if (g == null || g.optInt("lucky_every") <= 0) return;
		Integer sent = st.luckySent.get(g.getString("good_id"));
		int before = sent == null ? 0 : sent, every = g.getInt("lucky_every"), times = g.getInt("lucky_times");
		st.luckySent.put(g.getString("good_id"), before + count);
		int wins = (before + count) / every - before / every;
		if (wins == 0) return;
		long award = (long) wins * times * g.getLong("price");
		u.coins += award;
		ByteBuffer o = pack(r == null ? 7033 : 1033);
		o.writeLong(0);
		o.writeLong(u.id);
		o.writeByte((byte) (r != null && r.micnum != 1 ? 4 : 11));
		o.writeInt(20170218);
		o.writeByte((byte) 1);
		str(o, "恭喜 " + u.name + "送出" + g.getString("name") + "获得 " + times + "倍奖金" + wins + "次,共" + award + "币;");
		str(o, "幸运大使");
		o.writeDouble(u.coins);
		str(o, u.name);
		o.writeInt(Integer.parseInt(g.getString("base_good_id")));
		o.writeInt(1);
		o.writeInt((int) award);
		o.writeInt(times);
		o.writeInt(wins);
		for (Conn x : r != null ? inRoom(r) : Arrays.asList(hallOf(u.id), hallOf(to.id))) if (x != null) x.send(o);
		Backend.log("lucky " + g.getString("name") + ": " + u.id + " won " + award + " coins");
	}

	/**
	 * The anchor's week-star standing (1221) for each week-star gift (as /rank/weeklyStars/goods): the anchor's place
	 * among the anchors who received it this week (0 = none received), the count, and the first anchor's count, id, name.
	 */
	ByteBuffer weekRanking(User u, User anchor) throws Exception {
		List<int[]> rows = new ArrayList<int[]>();
		List<User> tops = new ArrayList<User>();
		JSONArray all = st.seed.getJSONArray("gifts");
		long since = Api.weekStart();
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			if (g.getInt("cid") / 1000 != 3 || g.getInt("price") < 10) continue;
			final java.util.Map<Long, Integer> count = new java.util.HashMap<Long, Integer>();
			for (JSONObject x : st.gifts) {
				if (!x.getString("base").equals(g.getString("base_good_id")) || x.getLong("time") < since) continue;
				Integer n = count.get(x.getLong("to"));
				count.put(x.getLong("to"), (n == null ? 0 : n) + x.getInt("count"));
			}
			List<Long> ids = new ArrayList<Long>(count.keySet());
			java.util.Collections.sort(ids, (p, q) -> count.get(q) - count.get(p));
			int mine = anchor == null || !count.containsKey(anchor.id) ? 0 : count.get(anchor.id);
			rows.add(new int[] { mine == 0 ? 0 : ids.indexOf(anchor.id) + 1, Integer.parseInt(g.getString("base_good_id")), mine,
					ids.isEmpty() ? 0 : count.get(ids.get(0)) });
			tops.add(ids.isEmpty() ? null : st.users.get(ids.get(0)));
		}
		ByteBuffer o = pack(1221);
		o.writeLong(u.id);
		o.writeLong(anchor == null ? 0 : anchor.id);
		o.writeInt(rows.size());
		for (int i = 0; i < rows.size(); i++) {
			for (int v : rows.get(i)) o.writeInt(v);
			o.writeLong(tops.get(i) == null ? 0 : tops.get(i).id);
			str(o, tops.get(i) == null ? "" : tops.get(i).name);
		}
		return o;
	}

	void casLogin(Conn c, int cmd, ByteBuffer b) throws Exception {
		int roomId = b.readInt();
		b.readShort();
		String pwd = readStr(b);
		byte[] meck = new byte[32];
		b.read(meck, 0, 32);
		readStr(b);
		long uid = b.readLong();
		readStr(b);
		User u = st.users.get(uid);
		Room r = st.rooms.get(roomId);
		String err = "";
		if (u == null || u.meck.isEmpty() || !hex(meck).startsWith(u.meck.toLowerCase())) err = "登录验证失败，请重新登录";
		else if (u.banned) err = "帐号已被封禁";
		else if (r == null) err = "房间不存在";
		else if (!r.pwd.isEmpty() && !r.pwd.equals(pwd)) err = "房间密码不正确";
		byte[] key = newKey();
		ByteBuffer o = pack(1002);
		o.writeLong(uid);
		o.writeInt(roomId);
		o.writeByte((byte) (err.isEmpty() ? 1 : 0));
		str(o, err);
		c.session = rnd.nextInt(Integer.MAX_VALUE);
		o.writeInt(c.session);
		o.writeShort((short) key.length);
		o.write(key, 0, key.length);
		o.writeShort((short) 500);
		o.writeInt(0);
		o.writeInt(ROOM_STATE);
		o.writeInt(0x0100007F);
		o.writeByte((byte) (r == null ? 1 : r.micnum));
		o.writeByte((byte) (r == null ? 1 : r.micnum));
		str(o, "127.0.0.1");
		o.writeShort((short) st.casPort);
		o.writeLong(0);
		str(o, "");
		c.send(o);
		c.rekey(key);
		if (!err.isEmpty()) {
			Backend.log("room login refused for " + uid + " in " + roomId + ": " + err);
			return;
		}
		for (Conn x : inRoom(r)) {
			if (x.user == u) leave(x);
		}
		c.user = u;
		c.room = r;
		r.inside.add(u.id);
		Backend.log("user " + u.id + " entered room " + r.id);
		// media configuration, room properties, mic state, user list, then the entry for everyone
		ByteBuffer m = pack(1009);
		m.writeInt(r.id);
		m.writeByte((byte) 1);
		m.writeInt(16000);
		m.writeShort((short) 1);
		m.writeShort((short) 16);
		m.writeShort((short) 32);
		m.writeShort((short) 20);
		m.writeByte((byte) 1);
		m.writeByte((byte) 1);
		m.writeShort((short) 320);
		m.writeShort((short) 240);
		m.writeShort((short) 0);
		m.writeShort((short) 15);
		m.writeByte((byte) 1);
		m.writeByte((byte) (r.micnum == 1 ? 2 : 0));
		m.writeByte((byte) (r.micnum == 1 ? 30 : 3));
		c.send(m);
		c.send(properties(r));
		c.send(roomTexts(r));
		c.send(micState(r));
		List<User> all = new ArrayList<User>();
		User anchor = onMic(r);
		if (anchor != null && !r.inside.contains(anchor.id)) all.add(anchor);
		for (long p : r.privateMics.values()) if (!r.inside.contains(p)) all.add(st.users.get(p));
		for (Conn x : inRoom(r)) all.add(x.user);
		for (int from = 0; from < all.size(); from += 10) {
			ByteBuffer l = pack(1232);
			l.writeInt(0);
			List<User> part = all.subList(from, Math.min(all.size(), from + 10));
			l.writeShort((short) part.size());
			for (User x : part) {
				long[] e = equip(x);
				l.writeLong(x.id);
				str(l, x.name);
				l.writeShort((short) 0);
				l.writeByte((byte) (x.id == r.anchor ? 1 : 0));
				l.writeInt(r.muted.contains(x.id) ? 0 : STATE_CHAT);
				l.writeLong(e[0]);
				l.writeShort((short) 0);
				l.writeLong(e[1]);
				l.writeInt(0);
				l.writeLong(System.currentTimeMillis() / 1000);
				str(l, x.city);
				str(l, st.face(x));
				l.writeLong(0);
				l.writeLong(st.userLevel(x));
				l.writeInt(st.fwstate(u, x));
				l.writeInt((int) x.medalWorn);
			}
			c.send(l);
		}
		long[] e = equip(u);
		ByteBuffer n = pack(1005);
		n.writeInt(r.id);
		n.writeLong(u.id);
		str(n, u.name);
		n.writeShort((short) 0);
		n.writeByte((byte) (u.id == r.anchor ? 1 : 0));
		n.writeInt(r.muted.contains(u.id) ? 0 : STATE_CHAT);
		n.writeLong(e[0]);
		n.writeShort((short) 0);
		str(n, "");
		n.writeLong(e[1]);
		str(n, u.city);
		str(n, st.face(u));
		n.writeLong(0);
		n.writeLong(0);
		n.writeLong(st.userLevel(u));
		n.writeShort((short) 77);
		n.writeInt((int) u.medalWorn);
		for (Conn x : inRoom(r)) x.send(n);
		if (r.micnum != 1) {
			privateMicState(c, r);
			c.send(eggHitsLeft(r, u));
		}
		if (cmd == 1173) Backend.log("(login v2)");
		relationship(r, u, 1);
	}

	/** 1219 to the room: the user's follow state to its anchor (fwstate: 1 follows, 3 both); property 1 on entering (the welcome line), 0 on a follow. */
	void relationship(Room r, User u, int property) throws IOException {
		User a = st.users.get(r.anchor);
		if (a == null) return;
		ByteBuffer o = pack(1219);
		o.writeLong(u.id);
		o.writeLong(a.id);
		o.writeInt(st.fwstate(u, a));
		o.writeInt(property);
		for (Conn x : inRoom(r)) x.send(o);
	}

	/** The user followed t (HTTP addfw): the rooms of t the user is in see it (1219), and t's room the medals it lit (1235). */
	void followed(User u, User t, List<Long> lit) throws Exception {
		for (Conn x : of(CAS)) if (x.user == u && x.room != null && x.room.anchor == t.id) relationship(x.room, u, 0);
		medalsLit(u, t, lit);
	}

	/** Task ids of the anchor medals (seed medals of type 2) the user has lit, as Api.medal counts them. */
	List<Long> litMedals(User a) throws Exception {
		List<Long> l = new ArrayList<Long>();
		JSONArray ms = st.seed.getJSONArray("medals");
		for (int i = 0; a != null && i < ms.length(); i++) {
			JSONObject m = Api.medal(a, ms.getJSONObject(i));
			if (m.getInt("medal_type") == 2 && m.getInt("is_use") > 0) l.add(m.getLong("task_id"));
		}
		return l;
	}

	/** 1235 to the anchor's room for each medal lit since `before` by the user's act (param1 the medal's base goods id, its effect package; param2 1, lit). */
	void medalsLit(User by, User a, List<Long> before) throws Exception {
		Room r = a == null ? null : st.rooms.get(a.roomId);
		if (r == null) return;
		for (long id : litMedals(a)) {
			if (before.contains(id)) continue;
			JSONObject m = Api.medal(a, Api.findMedal(id));
			ByteBuffer o = pack(1235);
			o.writeInt(0);
			o.writeLong(by.id);
			o.writeLong(a.id);
			o.writeInt(r.id);
			o.writeInt(m.getInt("task_award_base_goods_id"));
			o.writeInt(1);
			o.writeInt(0);
			str(o, m.getString("medal_name"));
			for (Conn x : inRoom(r)) x.send(o);
		}
	}

	ByteBuffer properties(Room r) {
		ByteBuffer p = pack(1016);
		p.writeByte((byte) 1);
		p.writeShort((short) 5);
		p.writeShort((short) 4);
		p.writeInt(ROOM_STATE);
		return p;
	}

	/** 1171 (mobile room: the anchor on LIVE_MIC while live) or 1025 (PC room: three public mics). */
	ByteBuffer micState(Room r) throws IOException {
		User m = onMic(r);
		if (r.micnum == 1) {
			ByteBuffer o = pack(1171);
			o.writeShort((short) (m == null ? 0 : 1));
			if (m != null) {
				o.writeShort(LIVE_MIC);
				o.writeInt(1);
				o.writeLong(0);
				o.writeShort((short) 0);
				o.writeLong(m.id);
				str(o, m.name);
				o.writeInt(r.id * 10 + 1);
				o.writeInt(r.id * 10 + 2);
				str(o, st.face(m));
			}
			o.writeInt(r.id);
			o.writeByte((byte) 2);
			return o;
		}
		ByteBuffer o = pack(1025);
		o.writeShort((short) r.micnum);
		for (int i = 0; i < r.micnum; i++) {
			User s = i == 0 ? m : null;
			o.writeShort((short) i);
			o.writeInt(s == null ? 0 : 1);
			o.writeLong(0);
			o.writeShort((short) 0);
			o.writeLong(s == null ? 0 : s.id);
			o.writeInt(s == null ? 0 : r.id * 10 + 1);
			o.writeInt(s == null ? 0 : r.id * 10 + 2);
		}
		o.writeInt(r.id);
		o.writeByte((byte) 0);
		return o;
	}

	/** The body of 1217 (room) / 7032 (hall) gift announcements, up to the common end; property is the gift type the sender sent. */
	void giftBody(ByteBuffer o, int roomId, User from, User to, int goods, int base, int count, int property) throws IOException {
		giftHead(o, roomId, from, to, goods, base, count);
		o.writeShort((short) 0);
		o.writeShort((short) 0);
		o.writeInt(1914);
		o.writeDouble(from.coins);
		o.writeInt(1915);
		o.writeDouble(to.beans);
		o.writeDouble(to.beans);
		Room in = st.rooms.get(roomId);
		o.writeLong(in == null ? 0 : in.hearts); // the room's hearts toward the next red-packet rain
		o.writeInt(0);
		o.writeInt(0);
		o.writeInt(st.anchorLevel(to));
		o.writeInt(property);
	}

	/** The gift fields 1174, 1185 and 1217 share: up to the goods total. */
	void giftHead(ByteBuffer o, int roomId, User from, User to, int goods, int base, int count) throws IOException {
		o.writeInt(roomId);
		o.writeLong(from.id);
		str(o, from.name);
		o.writeByte((byte) 0);
		o.writeInt(STATE_CHAT);
		o.writeLong(0);
		o.writeLong(to.id);
		str(o, to.name);
		o.writeByte((byte) 0);
		o.writeInt(STATE_CHAT);
		o.writeLong(0);
		o.writeInt(goods);
		o.writeInt(base);
		o.writeInt(count);
		str(o, "");
		o.writeInt(count);
	}

	/**
	 * A user's two equip states as the app decodes them (UserGradeUtils, PublicUtils.getUserIdentityIcon): the nobility
	 * (this month's recharge rank, Api.banneret 1-6, as the app's grades 6-11) in the low 7 bits of both; in the first,
	 * the red diamond months bought (at most 7) at bits 35-37 and an anchor's level as compere grade at bits 40-43.
	 */
	long[] equip(User u) throws Exception {
		int rank = Api.banneret(u);
		long nobility = rank == 0 ? 0 : 5 + rank, e = nobility | (long) Math.min(7, Api.paid(u, false, true)) << 35;
		if (u.anchor) e |= (long) Math.min(7, st.anchorLevel(u)) << 40;
		return new long[] { e, nobility };
	}

	/** After a gift in a room: when it moved the sender's user level up from before, the room is told (1218: user, new, old level). */
	void levelUp(Room r, User u, int before) throws IOException {
		int now = st.userLevel(u);
		if (now == before) return;
		ByteBuffer o = pack(1218);
		o.writeLong(u.id);
		o.writeInt(now);
		o.writeInt(before);
		for (Conn x : inRoom(r)) x.send(o);
	}

	/**
	 * A manager's command on a user (C->S 1010 in a PC room, 1230 in a live room): only the room's owner
	 * and its managers may. Kick (opt 0 / 23): everyone in the room is told (1011 / 1231, result 1 / 0
	 * is success) and the user is put out. Text limit (opt 3 / 22, param 0 bars, 1 lifts): the room keeps
	 * it and everyone is told, with the user's new chat state (1015).
	 */
	String manage(Room r, User m, User dst, int opt, int param, String why) throws IOException {
		if (r == null || m == null || dst == null) return "用户不存在";
		if (m.id != r.anchor && !r.managers.contains(m.id)) return "您没有管理权限";
		boolean live = r.micnum == 1, kick = opt == (live ? 23 : 0);
		if (!kick && opt != (live ? 22 : 3)) return "不支持的操作";
		ByteBuffer o = pack(live ? 1231 : 1011);
		o.writeLong(m.id);
		o.writeLong(dst.id);
		o.writeByte((byte) opt);
		o.writeInt(param);
		if (live) o.writeLong(r.id);
		o.writeByte((byte) (live ? 0 : 1));
		str(o, why);
		if (!live) {
			o.writeByte((byte) 0);
			o.writeLong(0);
			o.writeFloat(0);
		}
		if (!kick && param == 0) r.muted.add(dst.id);
		else if (!kick) r.muted.remove(dst.id);
		ByteBuffer s = pack(1015);
		s.writeInt(r.id);
		s.writeLong(dst.id);
		s.writeInt(0);
		s.writeInt(r.muted.contains(dst.id) ? 0 : STATE_CHAT);
		for (Conn x : inRoom(r)) {
			x.send(o);
			if (!kick) x.send(s);
		}
		if (kick) {
			for (Conn x : inRoom(r)) if (x.user == dst) leave(x);
		}
		Backend.log("room " + r.id + ": " + m.id + (kick ? " put out " : " set the chat of ") + dst.id + " (" + why + ")");
		return "";
	}

	void leave(Conn c) throws IOException {
		Room r = c.room;
		if (r == null) return;
		c.room = null;
		r.inside.remove(c.user.id);
		r.privateViewers.remove(c.user.id);
		boolean anchorLeft = r.uploader == c.user.id;
		if (anchorLeft) {
			r.live = false;
			r.uploader = 0;
		}
		ByteBuffer o = pack(1006);
		o.writeInt(r.id);
		o.writeLong(c.user.id);
		o.writeByte((byte) 0);
		str(o, "");
		str(o, "");
		o.writeInt(0);
		o.writeLong(anchorLeft ? c.user.id : 0);
		for (Conn x : inRoom(r)) {
			x.send(o);
			if (anchorLeft) x.send(micState(r));
		}
		Backend.log("user " + c.user.id + " left room " + r.id);
		if (anchorLeft && r.micnum == 1) showOver(c, r);
	}

	/**
	 * The live anchor has left her room, so her show is over: 1011 option 5, result 1, no destination user, parameter
	 * mic type 2 and her mic, with how long her phone was in the room and the coins of the gifts she took in this room
	 * since then, to the room and to her own phone. Her partner (QiQi) room sees her mic empty.
	 */
	void showOver(Conn c, Room r) throws IOException {
		long coins = 0;
		for (JSONObject g : st.gifts) {
			if (g.optInt("room") == r.id && g.optLong("to") == c.user.id && g.optLong("time") >= c.loginTime) coins += g.optLong("coins");
		}
		ByteBuffer o = pack(1011);
		o.writeLong(c.user.id);
		o.writeLong(0);
		o.writeByte((byte) 5);
		o.writeInt((2 << 16) | LIVE_MIC);
		o.writeByte((byte) 1);
		str(o, "");
		o.writeByte((byte) 0);
		o.writeLong((System.currentTimeMillis() - c.loginTime) / 1000);
		o.writeFloat(coins);
		for (Conn x : inRoom(r)) x.send(o);
		c.send(o);
		if (!c.user.qiqiRoom.isEmpty()) qiqi.micOff(c.user);
		Backend.log("room " + r.id + ": the show of " + c.user.id + " is over, " + coins + " coins");
	}

	/** The room's name and welcome line (1016 properties 0 and 3, as text), which a PC room's RoomLoader reads on entering. */
	ByteBuffer roomTexts(Room r) throws IOException {
		ByteBuffer p = pack(1016);
		p.writeByte((byte) 2);
		p.writeShort((short) 0);
		str(p, r.name);
		p.writeShort((short) 3);
		str(p, r.desc);
		return p;
	}

	// ---------------------------------------------------------------- CAS: red-packet rain (1243; grabs 1241)

	/** Hearts that start a rain; its packets, packets on screen at once, length and the coins it hands out. */
	static final int RAIN_HEARTS = 10000, RAIN_PACKETS = 20, RAIN_PER_SCREEN = 5, RAIN_SECONDS = 5, RAIN_POOL = 200;

	/** A running rain: packets and coins left, and per grabber {packets, coins}. */
	class Rain {
		long rid;
		Room room;
		int packets = RAIN_PACKETS;
		long pool = RAIN_POOL;
		final java.util.Map<Long, long[]> taken = new java.util.LinkedHashMap<Long, long[]>();
	}

	private final java.util.Map<Integer, Rain> rains = new java.util.HashMap<Integer, Rain>();
	private long nextRid = 1;

	/** 1243: room, version, user, red packet id, then the length of the sub-type and its body. */
	ByteBuffer rainPack(Rain rain, long uid, int sub, ByteBuffer body) {
		ByteBuffer o = pack(1243);
		o.writeInt(rain.room.id);
		o.writeByte((byte) 1);
		o.writeLong(uid);
		o.writeByte((byte) 0);
		byte[] x = body.toByteArray();
		o.writeShort((short) (x.length + 2));
		o.writeShort((short) sub);
		o.write(x, 0, x.length);
		return o;
	}

	/** The hearts the anchor received burst into a rain (5921) that ends after RAIN_SECONDS. */
	void startRain(Room r) {
		r.hearts -= RAIN_HEARTS;
		if (rains.containsKey(r.id)) return;
		final Rain rain = new Rain();
		rain.rid = nextRid++;
		rain.room = r;
		rains.put(r.id, rain);
		ByteBuffer b = new ByteBuffer();
		b.writeLong(rain.rid);
		b.writeInt(r.id);
		b.writeByte((byte) 1);
		b.writeLong(r.anchor);
		b.writeInt(RAIN_PACKETS);
		b.writeInt(RAIN_PER_SCREEN);
		b.writeInt(RAIN_SECONDS);
		for (Conn x : inRoom(r)) x.send(rainPack(rain, x.user.id, 5921, b));
		Backend.log("room " + r.id + ": red-packet rain " + rain.rid);
		timer.schedule(new java.util.TimerTask() {
			@Override
			public void run() {
				synchronized (st) {
					try {
						endRain(rain);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, RAIN_SECONDS * 1000L);
	}

	/** A tapped packet (1241, sub-type 5922): a share of the pool left, credited to the grabber at once. */
	void grab(Room r, User u, ByteBuffer b) throws Exception {
		b.readInt();
		b.readInt();
		b.readByte();
		b.readLong();
		b.readShort();
		b.readShort();
		b.readLong();
		long rid = b.readLong();
		Rain rain = rains.get(r.id);
		if (rain == null || rain.rid != rid || rain.packets == 0) return;
		long coins = rain.packets == 1 ? rain.pool
				: Math.min(rain.pool - (rain.packets - 1), 1 + rnd.nextInt((int) Math.max(1, 2 * rain.pool / rain.packets - 1)));
		rain.packets--;
		rain.pool -= coins;
		u.coins += coins;
		long[] t = rain.taken.get(u.id);
		if (t == null) rain.taken.put(u.id, t = new long[2]);
		t[0]++;
		t[1] += coins;
		st.redPackets.add(new org.json.JSONObject().put("room", r.id).put("rid", rid).put("user", u.id).put("coins", coins)
				.put("time", System.currentTimeMillis()));
	}

	/** The rain is over: each grabber gets its own take and place (5923), the room the top five (5924). */
	void endRain(Rain rain) throws IOException {
		rains.remove(rain.room.id);
		List<Long> order = new ArrayList<Long>(rain.taken.keySet());
		java.util.Collections.sort(order, (x, y) -> Long.compare(rain.taken.get(y)[1], rain.taken.get(x)[1]));
		ByteBuffer top = new ByteBuffer();
		top.writeLong(rain.rid);
		top.writeInt(rain.room.id);
		top.writeByte((byte) 1);
		top.writeLong(rain.room.anchor);
		top.writeShort((short) Math.min(5, order.size()));
		for (int i = 0; i < order.size() && i < 5; i++) {
			top.writeByte((byte) i);
			top.writeLong(order.get(i));
			str(top, st.users.get(order.get(i)).name);
			top.writeDouble(rain.taken.get(order.get(i))[1]);
		}
		for (Conn x : inRoom(rain.room)) {
			long[] t = rain.taken.get(x.user.id);
			if (t != null) {
				ByteBuffer e = new ByteBuffer();
				e.writeLong(x.user.id);
				e.writeLong(rain.rid);
				e.writeInt(rain.room.id);
				e.writeByte((byte) 1);
				e.writeInt((int) t[0]);
				e.writeInt((int) t[0]);
				e.writeDouble(t[1]);
				e.writeInt(order.indexOf(x.user.id));
				x.send(rainPack(rain, x.user.id, 5923, e));
			}
			x.send(rainPack(rain, x.user.id, 5924, top));
		}
	}

	// ---------------------------------------------------------------- CHS: the hall

	/** A 1v1 call: set up (7011), connected (7013 state 2, billed each minute by 7026), ended (7017). */
	class Call {
		User caller, anchor;
		long start, charged;
		/** The adventure offered during the call (7022): its gift and count; 0 when none. */
		int adventureGoods, adventureCount;
		java.util.TimerTask task;
	}

	Call callOf(long speaker, long user) {
		for (Call c : calls) if (c.anchor.id == speaker && c.caller.id == user) return c;
		return null;
	}

	/** Presence as hall state: 0 free, 1 busy, 5 do-not-disturb (shown offline). */
	static int status(long hallState) {
		return hallState == 0 ? 0 : hallState == 1 ? 1 : 2;
	}

	void broadcastState(User u, int background) {
		for (Conn x : of(HALL)) {
			ByteBuffer p = pack(7008);
			p.writeLong(x.user.id);
			p.writeInt(x.session);
			p.writeInt(1);
			p.writeLong(u.id);
			p.writeLong(u.status);
			p.writeInt(background);
			p.writeByte((byte) 1);
			x.send(p);
		}
	}

	void hall(Conn c, int cmd, ByteBuffer b) throws Exception {
		if (cmd == 7001) {
			long uid = b.readLong();
			readStr(b);
			User u = st.users.get(uid);
			byte[] key = newKey();
			int result = u == null || u.token.isEmpty() ? 2 : u.banned ? 6 : 1;
			Conn old = u == null ? null : hallOf(uid);
			if (result == 1 && old != null) {
				ByteBuffer k = pack(7002);
				k.writeLong(uid);
				k.writeInt(old.session);
				k.writeShort((short) 0);
				k.writeByte((byte) 5);
				str(k, "您的帐号在其他地方登录");
				old.send(k);
				endCalls(u); // the replaced session's calls end with it, as when it drops
				old.user = null;
				old.close();
			}
			c.session = rnd.nextInt(Integer.MAX_VALUE);
			ByteBuffer o = pack(7002);
			o.writeLong(uid);
			o.writeInt(c.session);
			o.writeShort((short) key.length);
			o.write(key, 0, key.length);
			o.writeByte((byte) result);
			str(o, result == 1 ? "" : result == 6 ? "帐号已被封禁" : "登录已失效，请重新登录");
			c.send(o);
			c.rekey(key);
			if (result == 1) {
				c.user = u;
				c.loginTime = System.currentTimeMillis();
				Backend.log("hall: " + uid + " online");
			}
			return;
		}
		if (c.user == null) return;
		User u = c.user;
		switch (cmd) {
		case 7003: {
			ByteBuffer o = pack(7003);
			o.writeLong(u.id);
			o.writeInt(c.session);
			c.send(o);
			break;
		}
		case 7004: {
			b.readLong();
			b.readInt();
			long state = b.readLong();
			c.background = b.readInt();
			u.disturb = state == 5 ? 1 : u.disturb;
			if (u.anchor) u.status = status(state);
			broadcastState(u, c.background);
			break;
		}
		case 7005: {
			ByteBuffer o = pack(7006);
			o.writeLong(u.id);
			o.writeInt(c.session);
			o.writeByte((byte) 1);
			c.send(o);
			if (u.anchor) u.status = 2;
			c.user = null;
			broadcastState(u, 0);
			break;
		}
		case 7007: {
			List<User> anchors = new ArrayList<User>();
			for (User a : st.users.values()) if (a.link) anchors.add(a);
			ByteBuffer o = pack(7008);
			o.writeLong(u.id);
			o.writeInt(c.session);
			o.writeInt(anchors.size());
			for (User a : anchors) {
				Conn h = hallOf(a.id);
				o.writeLong(a.id);
				o.writeLong(a.status);
				o.writeInt(h == null ? 0 : h.background);
				o.writeByte((byte) 0);
			}
			c.send(o);
			break;
		}
		case 7036: {
			long speaker = b.readLong();
			long user = b.readLong();
			User a = st.users.get(speaker);
			boolean ok = a != null && a.link && a.status == 0 && a.disturb == 0 && user == u.id;
			ByteBuffer o = pack(7037);
			o.writeLong(speaker);
			o.writeLong(user);
			o.writeInt(c.session);
			o.writeByte((byte) (ok ? 1 : 0));
			c.send(o);
			break;
		}
		case 7011: {
			long speaker = b.readLong();
			b.readLong();
			int opt = b.readInt();
			User a = st.users.get(speaker);
			if (a == null) break;
			Call call = callOf(speaker, u.id);
			if (opt == 1 && call == null) {
				ring(u, a);
			} else if (opt != 1 && call != null) {
				end(call, 0);
			}
			break;
		}
		case 7012: {
			long speaker = b.readLong();
			long user = b.readLong();
			int opt = b.readInt();
			Call call = callOf(speaker, user);
			Conn h = hallOf(user);
			if (h != null) {
				ByteBuffer o = pack(7014);
				o.writeLong(speaker);
				o.writeLong(user);
				o.writeInt(opt);
				o.writeByte((byte) (call != null ? 1 : 0));
				str(o, call != null ? "" : "通话已取消");
				h.send(o);
			}
			if (call != null && opt >= 3) end(call, 0); // 2 answered; 3 failed, 4 hung up, 5 refused
			break;
		}
		case 7013: {
			long speaker = b.readLong();
			long user = b.readLong();
			int state = b.readInt();
			Call call = callOf(speaker, user);
			if (call == null) break;
			if (state == 2) connect(call);
			else if (state >= 3) end(call, state == 6 ? 6 : 0);
			break;
		}
		case 7015:
			break;
		case 7016: {
			long uid = b.readLong();
			int opt = b.readInt();
			byte result = b.readByte();
			int code = b.readInt();
			String info = readStr(b);
			Conn h = hallOf(uid);
			if (h != null) {
				ByteBuffer o = pack(7016);
				o.writeLong(uid);
				o.writeInt(opt);
				o.writeByte(result);
				o.writeInt(code);
				str(o, info);
				h.send(o);
			}
			Call call = callOf(u.id, uid);
			if (call != null && result != 1) end(call, 0);
			break;
		}
		case 7018: {
			b.readInt();
			b.readLong();
			b.readInt();
			long recv = b.readLong();
			b.readByte();
			int goods = b.readInt();
			int base = b.readInt();
			int count = b.readInt();
			User to = st.users.get(recv);
			String err = to == null ? "接收者不存在" : st.sendGift(u, to, String.valueOf(goods), count);
			ByteBuffer o = pack(7019);
			o.writeInt((int) recv);
			o.writeLong(u.id);
			o.writeInt(c.session);
			o.writeLong(recv);
			o.writeByte((byte) 0);
			o.writeInt(goods);
			o.writeInt(base);
			o.writeInt(count);
			o.writeByte((byte) (err.isEmpty() ? 1 : 0));
			str(o, err);
			c.send(o);
			if (err.isEmpty()) {
				ByteBuffer g = pack(7032);
				giftBody(g, (int) recv, u, to, goods, base, count, 0);
				g.writeDouble(to.beans);
				g.writeDouble(u.coins);
				c.send(g);
				Conn h = hallOf(recv);
				if (h != null && h != c) h.send(g);
				luckyGift(null, u, to, goods, count);
			}
			break;
		}
		case 7021: {
			long user = b.readLong();
			long speaker = b.readLong();
			b.readInt();
			byte type = b.readByte();
			adventureOffer(c, callOf(speaker, user), type);
			break;
		}
		case 7023: {
			long user = b.readLong();
			long speaker = b.readLong();
			b.readInt();
			adventure(callOf(speaker, user), b.readByte());
			break;
		}
		case 7038: {
			// In packets of at most 5 users (STRU_CL_CHS_ONLINE_USER_LIST_ID), then an empty one that ends the list.
			List<Conn> online = of(HALL);
			for (int from = 0; ; from += 5) {
				List<Conn> part = online.subList(Math.min(online.size(), from), Math.min(online.size(), from + 5));
				ByteBuffer o = pack(7039);
				o.writeLong(u.id);
				o.writeInt(c.session);
				o.writeShort((short) part.size());
				for (Conn x : part) {
					o.writeLong(x.user.id);
					o.writeLong(x.loginTime);
					str(o, x.user.name);
					str(o, st.face(x.user));
				}
				c.send(o);
				if (part.isEmpty()) break;
			}
			break;
		}
		case 7040: {
			ByteBuffer o = pack(7041);
			o.writeLong(u.id);
			o.writeInt(c.session);
			o.writeInt(60);
			c.send(o);
			break;
		}
		case 7042: {
			b.readLong();
			b.readInt();
			long speaker = b.readLong();
			int op = b.readInt();
			long param = b.readLong();
			User a = st.users.get(speaker);
			int price = op == 4 ? 500 : op == 2 ? 400 : -1;
			byte result;
			String desc;
			if (a == null || price < 0) {
				result = 1;
				desc = "操作不支持";
			} else if (!st.charge(u, a, price, op == 4 ? "揭开私密照片" : "刮开私密照片")) {
				result = 2;
				desc = "余额不足";
			} else {
				result = 0;
				desc = "";
			}
			ByteBuffer o = pack(7043);
			o.writeLong(u.id);
			o.writeInt(c.session);
			o.writeLong(speaker);
			o.writeInt(op);
			o.writeByte(result);
			str(o, desc);
			o.writeLong(param);
			c.send(o);
			break;
		}
		case 7050:
		case 7051: {
			long speaker = b.readLong();
			long user = b.readLong();
			Conn h = hallOf(cmd == 7050 ? user : speaker);
			if (h != null) {
				ByteBuffer o = pack(cmd);
				o.writeLong(speaker);
				o.writeLong(user);
				if (cmd == 7051) o.writeInt(b.readInt());
				h.send(o);
			}
			break;
		}
		default:
			Backend.log("hall: command " + cmd + " not handled");
		}
	}

	/** A caller's 7011 (open): the call is set up and the anchor's hall client is rung (7012). */
	void ring(User u, User a) throws IOException {
		Call call = new Call();
		call.caller = u;
		call.anchor = a;
		calls.add(call);
		Backend.log("1v1: " + u.id + " calls " + a.id);
		Conn h = hallOf(a.id);
		if (h != null) {
			ByteBuffer o = pack(7012);
			o.writeLong(a.id);
			o.writeLong(u.id);
			o.writeInt(1);
			o.writeInt(0);
			str(o, u.name);
			str(o, st.face(u));
			h.send(o);
		}
	}

	/** The anchor joined: the anchor is busy and the caller pays the first minute now, then every minute. */
	void connect(final Call call) throws Exception {
		if (call.start != 0) return;
		call.start = System.currentTimeMillis();
		call.anchor.status = 1;
		broadcastState(call.anchor, 0);
		Backend.log("1v1: " + call.caller.id + " and " + call.anchor.id + " connected");
		if (!bill(call)) return;
		call.task = new java.util.TimerTask() {
			@Override
			public void run() {
				synchronized (st) {
					try {
						if (calls.contains(call)) bill(call);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		timer.schedule(call.task, 60000, 60000);
	}

	static final String[] ADVENTURE_TOPICS = { "给对方唱一首歌", "对着镜头做一个鬼脸", "说出你最想去的地方" };
	static final String[] ADVENTURE_TYPES = { "唱歌", "表演", "真心话" };

	/**
	 * An adventure offer (7022, to both sides) during a connected call: a topic and its price, a number of 1v1 gifts.
	 * Type 0 the caller asks, 1 the anchor invites.
	 */
	void adventureOffer(Conn c, Call call, byte type) throws Exception {
		boolean ok = call != null && call.start != 0;
		org.json.JSONObject g = st.gift("1101");
		if (ok) {
			call.adventureGoods = g.getInt("good_id");
			call.adventureCount = 1 + rnd.nextInt(3);
		}
		ByteBuffer o = pack(7022);
		o.writeLong(c.user.id);
		o.writeInt(c.session);
		o.writeInt(ok ? (int) st.nextSeq() : 0);
		str(o, ok ? ADVENTURE_TOPICS[rnd.nextInt(ADVENTURE_TOPICS.length)] : "");
		o.writeByte((byte) 0);
		o.writeByte((byte) 0);
		o.writeInt(g.getInt("good_id"));
		str(o, g.getString("name"));
		o.writeInt(g.getInt("base_good_id"));
		o.writeInt(ok ? call.adventureCount : 0);
		o.writeInt(g.getInt("price"));
		o.writeByte((byte) (ok ? 1 : 0));
		str(o, ok ? "" : "通话未接通");
		o.writeInt(ADVENTURE_TYPES.length);
		for (String t : ADVENTURE_TYPES) str(o, t);
		o.writeByte(type);
		for (User x : ok ? Arrays.asList(call.caller, call.anchor) : Arrays.asList(c.user)) {
			Conn h = hallOf(x.id);
			if (h != null) h.send(o);
		}
	}

	/**
	 * An adventure step (7023) from either side: 1 the caller starts (the anchor is asked), 3/4 the anchor accepts
	 * (the caller pays the gifts; result 0 without the coins) or refuses; 6 the anchor invites (the caller is asked),
	 * 7/8 the caller accepts (and pays) or refuses; 9 withdrawn, 2 stopped. Both sides hear the outcome.
	 */
	void adventure(Call call, byte require) throws Exception {
		if (call == null || call.adventureCount == 0) return;
		com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_PRESENT_GOODS_RS obj = new com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_PRESENT_GOODS_RS();
		List<User> to = Arrays.asList(call.caller, call.anchor);
		if (require == 1) {
			to = Arrays.asList(call.anchor);
		} else if (require == 6) {
			to = Arrays.asList(call.caller);
		} else if (require == 3 || require == 7) {
			String err = st.sendGift(call.caller, call.anchor, String.valueOf(call.adventureGoods), call.adventureCount);
			obj.m_byResult = (byte) (err.isEmpty() ? 1 : 0);
			obj.m_szDescribe = err;
			obj.m_i64UserID = call.caller.id;
			obj.m_i64RecvUserID = call.anchor.id;
			obj.m_lGoodsID = call.adventureGoods;
			obj.m_lGoodsCount = call.adventureCount;
			obj.m_dbSrcBalance = call.caller.coins;
			obj.m_dbRecvBeanBalance = call.anchor.beans;
		}
		if (require != 1 && require != 6 && !((require == 3 || require == 7) && obj.m_byResult == 1)) call.adventureCount = 0;
		ByteBuffer o = pack(7023);
		o.writeLong(call.caller.id);
		o.writeLong(call.anchor.id);
		o.writeInt(0);
		o.writeByte(require);
		obj.write(o);
		o.writeByte((byte) 1);
		str(o, "");
		o.writeDouble(call.anchor.beans);
		o.writeDouble(call.caller.coins);
		o.writeByte((byte) 0);
		for (User x : to) {
			Conn h = hallOf(x.id);
			if (h != null) h.send(o);
		}
		Backend.log("1v1: adventure " + require + " in call " + call.caller.id + " -> " + call.anchor.id);
	}

	/** Charges one minute (7026 to the caller); ends the call (reason 6) when the caller can't pay. */
	boolean bill(Call call) throws Exception {
		long price = call.anchor.timePrice;
		if (!st.charge(call.caller, call.anchor, price, "1v1视频通话1分钟")) {
			end(call, 6);
			return false;
		}
		call.charged += price;
		Conn h = hallOf(call.caller.id);
		if (h != null) {
			ByteBuffer o = pack(7026);
			o.writeInt((int) call.anchor.id);
			o.writeLong(call.caller.id);
			o.writeLong(call.anchor.id);
			o.writeLong(call.start / 1000);
			o.writeLong(System.currentTimeMillis() / 1000 + 60);
			o.writeDouble(call.caller.coins);
			o.writeDouble(call.anchor.beans);
			o.writeByte((byte) 0);
			str(o, "");
			o.writeDouble(call.anchor.beans);
			h.send(o);
		}
		return true;
	}

	/** Ends a call: both sides get 7017 with the talk time and the coins used; a record goes to both. */
	void end(Call call, int reason) throws Exception {
		calls.remove(call);
		if (call.task != null) call.task.cancel();
		long secs = call.start == 0 ? 0 : (System.currentTimeMillis() - call.start) / 1000;
		if (call.anchor.status == 1) {
			call.anchor.status = 0;
			broadcastState(call.anchor, 0);
		}
		org.json.JSONObject rec = new org.json.JSONObject().put("callid", String.valueOf(st.nextSeq()))
				.put("call_status", call.start == 0 ? 0 : 1).put("call_datetime", State.now()).put("time_long", secs)
				.put("send_guagua_id", call.caller.id).put("recv_guagua_id", call.anchor.id)
				.put("guagua_name", call.anchor.name).put("gender", String.valueOf(call.anchor.gender)).put("age", 0)
				.put("imgurl_min", st.face(call.anchor)).put("imgurl_mid", st.face(call.anchor))
				.put("imgurl_max", st.face(call.anchor)).put("send_v_type", call.caller.vtype)
				.put("send_guagua_name", call.caller.name).put("recv_guagua_name", call.anchor.name)
				.put("send_imgurl_min", st.face(call.caller)).put("send_imgurl_mid", st.face(call.caller))
				.put("send_imgurl_max", st.face(call.caller)).put("recv_imgurl_min", st.face(call.anchor))
				.put("recv_imgurl_mid", st.face(call.anchor)).put("recv_imgurl_max", st.face(call.anchor));
		call.caller.calls.add(rec);
		call.anchor.calls.add(new org.json.JSONObject(rec.toString()).put("guagua_name", call.caller.name)
				.put("imgurl_min", st.face(call.caller)).put("imgurl_mid", st.face(call.caller)).put("imgurl_max", st.face(call.caller)));
		ByteBuffer o = pack(7017);
		o.writeLong(call.anchor.id);
		o.writeLong(call.anchor.beans);
		o.writeLong(secs);
		o.writeLong(call.caller.id);
		o.writeLong(call.charged);
		o.writeInt(reason);
		for (User x : Arrays.asList(call.caller, call.anchor)) {
			Conn h = hallOf(x.id);
			if (h != null) h.send(o);
		}
		Backend.log("1v1: call " + call.caller.id + " -> " + call.anchor.id + " ended after " + secs + " s, " + call.charged
				+ " coins (reason " + reason + ")");
	}
}
