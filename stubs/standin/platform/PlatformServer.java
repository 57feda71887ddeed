// Stand-in for the watch platform server: TCP (the app's frame protocol) and HTTP on free loopback ports, with hooks for tests and the start command.
package standin.platform;

import com.umeng.message.PushAgent;

import standin.platform.PlatformStore.Account;
import standin.platform.PlatformStore.Baby;
import standin.platform.PlatformStore.ChatRoom;
import standin.platform.PlatformStore.ChatUser;
import standin.platform.PlatformStore.Event;
import standin.platform.PlatformStore.Fence;
import standin.platform.PlatformStore.Guardian;
import standin.platform.PlatformStore.Invitation;
import standin.platform.PlatformStore.LocRec;
import standin.platform.PlatformStore.Params;
import standin.platform.PlatformStore.Race;
import standin.platform.PlatformStore.Run;
import standin.platform.PlatformStore.State;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Usage: {@code PlatformServer server = PlatformServer.start();} then point the app at
 * 127.0.0.1, {@link #tcpPort()} and {@link #httpPort()}; {@link #close()} at the end.
 * Each accepted connection is read frame after frame; each frame gets one reply written at once.
 */
public class PlatformServer implements AutoCloseable {
	public final PlatformStore store = new PlatformStore();
	private final ServerSocket tcp;
	private final PlatformHttp http;
	private final CommandHandler handler;
	private final List<Frame> received = new CopyOnWriteArrayList<Frame>();
	private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
	private final Map<Integer, ArrayDeque<Object[]>> forced = new HashMap<Integer, ArrayDeque<Object[]>>();
	private volatile boolean closed;

	private PlatformServer() throws IOException {
		tcp = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		handler = new CommandHandler(this);
		http = new PlatformHttp(this);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptLoop();
			}
		}, "platform-standin-accept");
		t.setDaemon(true);
		t.start();
	}

	public static PlatformServer start() throws IOException {
		return new PlatformServer();
	}

	public int tcpPort() {
		return tcp.getLocalPort();
	}

	public int httpPort() {
		return http.port();
	}

	/** http://127.0.0.1:port, the base of the URLs the stand-in hands out. */
	public String httpBase() {
		return "http://127.0.0.1:" + httpPort();
	}

	@Override
	public void close() {
		closed = true;
		try {
			tcp.close();
		} catch (IOException ignored) {
		}
		for (Socket s : sockets) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
		http.close();
	}

	private void acceptLoop() {
		while (!closed) {
			try {
				final Socket s = tcp.accept();
				sockets.add(s);
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(s);
					}
				}, "platform-standin-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!closed) {
					e.printStackTrace();
				}
			}
		}
	}

	private void serve(Socket s) {
		try {
			s.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = s.getOutputStream();
			for (Frame f; (f = Frame.read(in)) != null;) {
				received.add(f);
				byte[] reply = handler.handle(f);
				out.write(reply);
				out.flush();
				if (f.pushAfterReply != null) {
					PushAgent.deliverTo(f.pushAfterReply[0], f.pushAfterReply[1]);
				}
			}
		} catch (IOException ignored) {
			// The app closes idle links, often with a reset.
		} finally {
			sockets.remove(s);
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	synchronized Object[] takeForced(int cmd) {
		ArrayDeque<Object[]> q = forced.get(cmd);
		return q == null ? null : q.poll();
	}

	// ------------------------------------------------------------------ hooks: what the app sent

	/** Every frame received, oldest first. */
	public List<Frame> received() {
		return new ArrayList<Frame>(received);
	}

	public List<Frame> received(int cmd) {
		List<Frame> out = new ArrayList<Frame>();
		for (Frame f : received) {
			if (f.command == cmd) {
				out.add(f);
			}
		}
		return out;
	}

	/** The last frame received with this command, or null. */
	public Frame lastReceived(int cmd) {
		List<Frame> l = received(cmd);
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	/** Every HTTP request received, oldest first. */
	public List<PlatformHttp.Request> httpRequests() {
		return new ArrayList<PlatformHttp.Request>(http.requests);
	}

	/** The SMS code last issued by 257 for this phone (register or reset), or null. */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			return store.smsCodes.get(phone);
		}
	}

	/** The code the app last asked to send to this watch number (372), or null. */
	public String lastWatchCode(String babyPhone) {
		synchronized (store) {
			return store.watchCodes.get(babyPhone);
		}
	}

	/** The next reply to this command carries this result (1: with text shown by the app; 2, 4, 5...: no body). */
	public synchronized void failNext(int cmd, int result, String text) {
		ArrayDeque<Object[]> q = forced.get(cmd);
		if (q == null) {
			q = new ArrayDeque<Object[]>();
			forced.put(cmd, q);
		}
		q.add(new Object[] { result, text });
	}

	// ------------------------------------------------------------------ hooks: seeding and changing data

	public Account account(String phone) {
		return store.account(phone);
	}

	public Baby baby(long id) {
		return store.baby(id);
	}

	/** An account with this plain password (kept as its md5 hex, as the app sends it). */
	public Account seedAccount(String phone, String password) {
		synchronized (store) {
			Account a = store.account(phone);
			if (a == null) {
				a = store.addAccount(phone, PlatformStore.md5Hex(password));
			} else {
				a.pwdMd5 = PlatformStore.md5Hex(password);
			}
			return a;
		}
	}

	/** A watch no one is bound to yet; imei null gives one made from its id. */
	public Baby addWatch(String babyPhone, String imei) {
		return store.addWatch(babyPhone, imei);
	}

	/** A watch bound to the account: the owner becomes its main guardian (title "爸爸"). */
	public Baby addBaby(String ownerPhone, String babyPhone, String name) {
		synchronized (store) {
			Baby b = store.addWatch(babyPhone, null);
			b.name = name;
			bind(ownerPhone, b.id, name, "爸爸");
			return b;
		}
	}

	/** Adds a guardian to a baby (after those it has). */
	public void bind(String userPhone, long babyId, String title, String userTitle) {
		synchronized (store) {
			Baby b = store.baby(babyId);
			b.guardians.add(new Guardian(userPhone, userTitle, title));
			b.ver++;
		}
	}

	/** Changes a baby's record and bumps its version, so the app's next heartbeat re-queries 291. */
	public void editBaby(long babyId, Edit<Baby> edit) {
		synchronized (store) {
			Baby b = store.baby(babyId);
			edit.apply(b);
			b.ver++;
		}
	}

	/** Changes a watch's state and bumps its version (304). */
	public void editState(long babyId, Edit<State> edit) {
		synchronized (store) {
			State st = store.baby(babyId).state;
			edit.apply(st);
			st.ver++;
		}
	}

	/** Changes a watch's settings and bumps its version (336). */
	public void editParams(long babyId, Edit<Params> edit) {
		synchronized (store) {
			Params p = store.baby(babyId).params;
			edit.apply(p);
			p.ver++;
		}
	}

	/**
	 * A new position fix now (WGS-84 degrees; precision 0 = satellite fix, else metres of a cell
	 * fix): sets the state, bumps its version and adds it to the locate history.
	 */
	public void setPosition(long babyId, double lat, double lng, int precision) {
		synchronized (store) {
			String now = PlatformStore.now();
			State st = store.baby(babyId).state;
			int la = (int) Math.round(lat * 1E6);
			int ln = (int) Math.round(lng * 1E6);
			if (precision == 0) {
				st.gpsTime = now;
				st.gpsLat = la;
				st.gpsLng = ln;
			} else {
				st.lbsTime = now;
				st.lbsLat = la;
				st.lbsLng = ln;
				st.precision = precision;
			}
			st.commTime = now;
			st.ver++;
			addLocateRecord(babyId, lat, lng, precision, now);
		}
	}

	/** A locate history record (time yyMMddHHmmss). */
	public LocRec addLocateRecord(long babyId, double lat, double lng, int precision, String time) {
		synchronized (store) {
			LocRec r = new LocRec();
			r.id = store.nextRecordId();
			r.lat = (int) Math.round(lat * 1E6);
			r.lng = (int) Math.round(lng * 1E6);
			r.precision = precision;
			r.time = time;
			store.baby(babyId).history.add(r);
			return r;
		}
	}

	/** A fence from its corner points {lat, lng} in degrees as the map shows them. */
	public Fence addFence(long babyId, String name, int flag, double[][] points) {
		byte[] data = new byte[points.length * 8];
		for (int i = 0; i < points.length; i++) {
			putInt(data, i * 8, (int) Math.round(points[i][0] * 1E6));
			putInt(data, i * 8 + 4, (int) Math.round(points[i][1] * 1E6));
		}
		return store.addFence(babyId, name, flag, data);
	}

	public Fence fence(long id) {
		synchronized (store) {
			return store.fences.get(id);
		}
	}

	public void addFriend(long babyId, String phone, String name) {
		synchronized (store) {
			store.baby(babyId).friends.add(new String[] { phone, name });
		}
	}

	/** A finished run; track points are {seconds, lat, lng} in 1/1000000 degree (WGS-84). */
	public Run addRun(long babyId, String date, int runTime, int distance, int steps, int calories, List<int[]> points) {
		synchronized (store) {
			Run r = new Run();
			r.id = store.nextRecordId();
			r.date = date;
			r.runTime = runTime;
			r.distance = distance;
			r.steps = steps;
			r.calories = calories;
			if (points != null) {
				r.points.addAll(points);
			}
			store.baby(babyId).runs.add(r);
			return r;
		}
	}

	/** The race the watch is running now (null ends it). */
	public void setRace(long babyId, Race race) {
		synchronized (store) {
			store.baby(babyId).race = race;
		}
	}

	public void addSkin(String model, int skinId) {
		synchronized (store) {
			List<Integer> l = store.skins.get(model);
			if (l == null) {
				l = new ArrayList<Integer>();
				store.skins.put(model, l);
			}
			l.add(skinId);
		}
	}

	/** An invitation for targetPhone to become a guardian of the baby. */
	public Invitation addInvitation(String targetPhone, String inviterPhone, long babyId) {
		synchronized (store) {
			Invitation iv = new Invitation();
			iv.targetPhone = targetPhone;
			iv.inviterPhone = inviterPhone;
			iv.babyId = babyId;
			store.invitations.add(iv);
			return iv;
		}
	}

	/** A new activity (image served at /event/ID.png); raises the event version the heartbeat reports. */
	public Event addActivity(long id, String url, boolean autoDisplay) {
		synchronized (store) {
			Event e = new Event();
			e.ID = id;
			e.ImageUrl = httpBase() + "/event/" + id + ".png";
			e.Url = url != null ? url : httpBase() + "/api/activity/list";
			e.IsAutoDisplay = autoDisplay;
			e.IsLoginDisplay = autoDisplay;
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			e.StartTime = f.format(new Date(System.currentTimeMillis() - 86400000L));
			e.EndTime = f.format(new Date(System.currentTimeMillis() + 30 * 86400000L));
			e.ver = ++store.eventVer;
			store.events.add(e);
			return e;
		}
	}

	/** Withdraws an activity: it goes out again with Flag 0. */
	public void removeActivity(long id) {
		synchronized (store) {
			for (Event e : store.events) {
				if (e.ID == id) {
					e.Flag = 0;
					e.ver = ++store.eventVer;
				}
			}
		}
	}

	/** A chat room; members are jids. */
	public ChatRoom addChatRoom(int roomId, String roomName, String nickname, String... memberJids) {
		synchronized (store) {
			ChatRoom r = new ChatRoom();
			r.roomid = roomId;
			r.roomname = roomName;
			r.nickname = nickname;
			r.jids = String.join(",", memberJids);
			store.chatRooms.add(r);
			return r;
		}
	}

	public ChatUser addChatUser(String jid, String username, String nickname, String avatar) {
		synchronized (store) {
			ChatUser u = new ChatUser();
			u.jid = jid;
			u.username = username;
			u.nickname = nickname == null ? "" : nickname;
			u.avatar = avatar == null ? "" : avatar;
			store.chatUsers.add(u);
			return u;
		}
	}

	/** Makes friendJid a chat friend of userJid (one way, as the list is asked per user). */
	public void addChatFriend(String userJid, String friendJid) {
		synchronized (store) {
			List<String> l = store.chatFriends.get(userJid);
			if (l == null) {
				l = new ArrayList<String>();
				store.chatFriends.put(userJid, l);
			}
			l.add(friendJid);
		}
	}

	/** A face image; returns its FaceID (1001 and up). */
	public long putFace(byte[] image) {
		return store.putFace(image);
	}

	/** A voice file; returns its download URL. */
	public String putVoice(String name, byte[] amr) {
		synchronized (store) {
			store.voices.put(name, amr);
		}
		return httpBase() + "/voice/" + name;
	}

	/** Offers this app version code through 355, with an apk at /apk/csw-CODE.apk. */
	public void setAppVersion(int versionCode, byte[] apk) {
		synchronized (store) {
			store.appVersion = versionCode;
			store.apk = apk == null ? new byte[0] : apk;
		}
	}

	/** The login reply's xmppParam, "host:port;server;key;serviceName;jid" (null: none). */
	public void setXmppParam(String xmppParam) {
		synchronized (store) {
			store.xmppParam = xmppParam;
		}
	}

	/** An xmppParam whose server part is this stand-in's HTTP side (the chat list paths under /plugins/). */
	public String xmppParamFor(String xmppHost, int xmppPort, String key, String serviceName, String jid) {
		return xmppHost + ":" + xmppPort + ";127.0.0.1:" + httpPort() + ";" + key + ";" + serviceName + ";" + jid;
	}

	public void setHeartMinutes(int minutes) {
		synchronized (store) {
			store.heartMinutes = minutes;
		}
	}

	// ------------------------------------------------------------------ push strings

	/**
	 * A push message as the app parses it (PushMsg.fromString): "#PUSH", yyMMddHHmmss now, the
	 * user's phone (null: 00000000000), the command in 2 hex digits, the params joined by '|', "#".
	 */
	public static String push(String userPhone, int cmd, Object... params) {
		StringBuilder sb = new StringBuilder("#PUSH").append(PlatformStore.now())
				.append(userPhone == null ? "00000000000" : userPhone).append(String.format("%02X", cmd));
		for (int i = 0; i < params.length; i++) {
			if (i > 0) {
				sb.append('|');
			}
			sb.append(params[i]);
		}
		return sb.append('#').toString();
	}

	/** Push 5 (state) from the stored state: b|ver|battery|online|devState|stepSum|stepToday|commTime. */
	public String statePush(String userPhone, long babyId) {
		synchronized (store) {
			State st = store.baby(babyId).state;
			return push(userPhone, 5, babyId, st.ver, st.battery, st.online, st.devState, st.stepSum, st.stepToday,
					st.commTime);
		}
	}

	/**
	 * Push 4 (locate) from the stored state's newest fix, with locMode (2 locate result, 3 SOS):
	 * the state fields, then locMode|time|lat|lng|precision.
	 */
	public String locatePush(String userPhone, long babyId, int locMode) {
		synchronized (store) {
			State st = store.baby(babyId).state;
			boolean gps = st.gpsTime.compareTo(st.lbsTime) >= 0;
			return push(userPhone, 4, babyId, st.ver, st.battery, st.online, st.devState, st.stepSum, st.stepToday,
					st.commTime, locMode, gps ? st.gpsTime : st.lbsTime, gps ? st.gpsLat : st.lbsLat,
					gps ? st.gpsLng : st.lbsLng, gps ? 0 : st.precision);
		}
	}

	/** Something to change with one of the edit hooks. */
	public interface Edit<T> {
		void apply(T t);
	}

	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}

	/** Runs the stand-in on its own until killed, printing its ports. */
	public static void main(String[] args) throws Exception {
		PlatformServer s = start();
		System.out.println("platform stand-in: tcp 127.0.0.1:" + s.tcpPort() + " http " + s.httpBase());
		Thread.sleep(Long.MAX_VALUE);
	}
}
