// Stand-in for the watch platform server: what it keeps in memory (accounts, babies with their watch state and settings, fences, records, files).
package standin.platform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The platform's data. Every access goes through the store's lock (synchronized on the store).
 * Versions start at 1 and go up by one with each change, as the app's heartbeat compares them.
 */
public class PlatformStore {
	public static final int FAMILY_SLOTS = 10;

	public final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
	public final Map<Long, Baby> babies = new LinkedHashMap<Long, Baby>();
	public final Map<Long, Fence> fences = new LinkedHashMap<Long, Fence>();
	public final List<Invitation> invitations = new ArrayList<Invitation>();
	public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	public final Map<Integer, SmsFlow> smsFlows = new LinkedHashMap<Integer, SmsFlow>();
	public final Map<String, String> watchCodes = new LinkedHashMap<String, String>();
	public final Map<String, List<Integer>> skins = new LinkedHashMap<String, List<Integer>>();
	public final Map<Long, byte[]> faces = new LinkedHashMap<Long, byte[]>();
	public final Map<String, byte[]> voices = new LinkedHashMap<String, byte[]>();
	public final Map<String, byte[]> shares = new LinkedHashMap<String, byte[]>();
	public final List<Event> events = new ArrayList<Event>();
	public final List<ChatRoom> chatRooms = new ArrayList<ChatRoom>();
	public final List<ChatUser> chatUsers = new ArrayList<ChatUser>();
	public final Map<String, List<String>> chatFriends = new LinkedHashMap<String, List<String>>();
	public long eventVer = 1;

	/** Newest app version code offered by 355 (0: none) and its apk bytes. */
	public int appVersion;
	public byte[] apk = new byte[0];
	/** Login reply settings. */
	public int heartMinutes = 1;
	public int coordType = 0x00;
	public String xmppParam;
	/** When true, 257 answers the SMS code itself, so the app sends the SMS. */
	public boolean appSendsSmsCode;
	/** When true, 288 and 300 treat an unknown watch phone or IMEI as a new watch. */
	public boolean autoCreateWatches = true;

	private long nextAccountId = 10001;
	private long nextBabyId = 20001;
	private long nextFenceId = 30001;
	private long nextRecordId = 1;
	/** Above 1000: the app takes face ids up to 1000 for its preset avatars. */
	private long nextFaceId = 1001;
	private int nextFlowId = 1;
	final Random random = new Random();

	/** The platform's preset faces 1..29 (the app's default avatars): a square of one colour each, all different. */
	{
		for (long id = 1; id <= 29; id++) {
			faces.put(id, PlatformHttp.png(64, 64, java.awt.Color.HSBtoRGB(id / 29f, 0.6f, 0.85f) & 0xFFFFFF));
		}
	}

	public static String now() {
		return new SimpleDateFormat("yyMMddHHmmss").format(new Date());
	}

	public static String md5Hex(String text) {
		try {
			byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ records

	public static class Account {
		public long id;
		public String phone;
		public String pwdMd5;
		public byte sex;
		public String name = "";
		public String birth = "";
		public String email = "";
		public long faceId;
		public String imsi = "";
		public String imei = "";
		public String pushId = "";
		public String model = "";
		public int appVersion;
		public int addBabyMax = 5;
		/** Session of the current login (0: logged out). */
		public long session;
	}

	/** One guardian of a baby: the user's phone, the user's title (e.g. father) and the user's name for the baby. */
	public static class Guardian {
		public String phone;
		public String userTitle = "";
		public String title = "";

		public Guardian(String phone, String userTitle, String title) {
			this.phone = phone;
			this.userTitle = userTitle == null ? "" : userTitle;
			this.title = title == null ? "" : title;
		}
	}

	public static class Baby {
		public long id;
		public long ver = 1;
		public String phone = "";
		public String createTime = now();
		public long faceId;
		public String name = "";
		public String birth = "";
		public byte sex;
		public int height;
		public int weight;
		public String taskName = "";
		public int taskNum;
		public int getNum;
		public int bindType;
		/** Guardians in order; the first is the main guardian. */
		public final List<Guardian> guardians = new ArrayList<Guardian>();
		public final State state = new State();
		public final Params params = new Params();
		public final List<String[]> friends = new ArrayList<String[]>();
		public final List<LocRec> history = new ArrayList<LocRec>();
		public final List<Run> runs = new ArrayList<Run>();
		public Race race;
		public String monitorNumber;
		public long skinId;
		public String skinUrl;
		public String lastText;
		public String lastCall;
		public int locateRequests;
		public int feeQueries;
		public String feeResult;

		public Guardian guardian(String phone) {
			for (Guardian g : guardians) {
				if (g.phone.equals(phone)) {
					return g;
				}
			}
			return null;
		}

		/** userPhones as 291 sends it: "userTitle=phone;" for each guardian. */
		public String userPhones() {
			StringBuilder sb = new StringBuilder();
			for (Guardian g : guardians) {
				sb.append(g.userTitle).append('=').append(g.phone).append(';');
			}
			return sb.toString();
		}
	}

	/** Watch state (304). Positions are WGS-84 in 1/1000000 degree; times yyMMddHHmmss. */
	public static class State {
		public long ver = 1;
		public String imei = "";
		public String model = "S100";
		public int familyBtn;
		public String commTime = now();
		public int online = 1;
		public int battery = 80;
		/** Bits: 0x01 worn, 0x02 step counter on, 0x04 Bluetooth, 0x08 charging, 0x10 running. */
		public int devState = 0x03;
		public long stepSum;
		public int stepToday;
		public String gpsTime = "";
		public int gpsLat;
		public int gpsLng;
		public String lbsTime = "";
		public int lbsLat;
		public int lbsLng;
		public int precision;
		/** Major 1, minor 1, build 0x100. */
		public long watchVer = 0x01010100L;
		public String btMac = "";
	}

	/** Watch settings (336). Lists have FAMILY_SLOTS entries. */
	public static class Params {
		public long ver = 1;
		public int locateDis = 10;
		public int locateOp;
		public final String[] fpnList = blank();
		public final String[] fpnNames = blank();
		public final String[] faces = zeros();
		public final String[] sosList = blank();
		/** Six 8-character alarms: flag byte hex (0x80 on, bits 0-6 days), HHMM, type hex. */
		public String alarmClk = "000700000007300000120000001330000017000000210000";
		public String alarmNames = "闹钟1;闹钟2;闹钟3;闹钟4;闹钟5;闹钟6;";
		public int classNum;
		/** classNum 10-character periods. */
		public String classTime = "";
		public int locateNum;
		/** locateNum 14-character periods. */
		public String locateTime = "";
		/** Bit 3: Bluetooth. */
		public int hwConfig = 0x08;
		/** Bits 0 call, 1 agent call, 3 fee query, 4 chat, 6 Bluetooth, 8 skins, 9 auto boot, 11; bit 10 set means no wear switch. */
		public int funcConfig = 0x0B5B;
		public String locateModeParam = "0";
		/** Bit 0 set: wear check off. */
		public int functionSwitch;
		public String autoBootParam = "0070002200";

		private static String[] blank() {
			String[] s = new String[FAMILY_SLOTS];
			java.util.Arrays.fill(s, "");
			return s;
		}

		private static String[] zeros() {
			String[] s = new String[FAMILY_SLOTS];
			java.util.Arrays.fill(s, "0");
			return s;
		}
	}

	public static class Fence {
		public long id;
		public long babyId;
		public long ver = 1;
		public int flag;
		public String name = "";
		/** The app's fence data: points as latitude, longitude 4-byte little-endian ints. */
		public byte[] data = new byte[0];
	}

	public static class LocRec {
		public long id;
		public int lat;
		public int lng;
		/** 0 for a satellite fix, metres for a cell fix. */
		public int precision;
		public String time;
	}

	public static class Run {
		public long id;
		public String date;
		public int runTime;
		public int distance;
		public int steps;
		public int calories;
		/** Track points {seconds, lat, lng} and per-kilometre points. */
		public final List<int[]> points = new ArrayList<int[]>();
		public final List<int[]> kmPoints = new ArrayList<int[]>();
	}

	public static class Race {
		public long id;
		public int time;
		public int miles;
		public int steps;
		public int flag = 1;
		public int frequency;
		public final List<int[]> points = new ArrayList<int[]>();
	}

	public static class Invitation {
		public String targetPhone;
		public String inviterPhone;
		public long babyId;
		public String time = now();
	}

	public static class SmsFlow {
		public int id;
		public String phone;
		public String code;
		public int flag;
		public boolean verified;
	}

	/** An activity as /API/Activity returns it (Gson field names of the app's ActivityInfo). */
	public static class Event {
		public long ID;
		public int Flag = 1;
		public boolean IsLoginDisplay;
		public boolean IsAutoDisplay;
		public String ImageUrl;
		public boolean IsTop;
		public boolean IsOut;
		public String Url;
		public String StartTime;
		public String EndTime;
		public int DisplayTimes = 1;
		transient long ver;
		transient byte[] image;
	}

	public static class ChatRoom {
		public int roomid;
		public int serviceid = 1;
		public String roomname;
		public String nickname;
		/** Member jids, comma-separated. */
		public String jids = "";
	}

	public static class ChatUser {
		public String jid;
		public String username;
		public String nickname = "";
		public String avatar = "";
	}

	// ------------------------------------------------------------------ operations

	public synchronized Account account(long id) {
		return accounts.get(id);
	}

	public synchronized Account account(String phone) {
		for (Account a : accounts.values()) {
			if (a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	public synchronized Account addAccount(String phone, String pwdMd5) {
		Account a = new Account();
		a.id = nextAccountId++;
		a.phone = phone;
		a.pwdMd5 = pwdMd5;
		accounts.put(a.id, a);
		return a;
	}

	public synchronized Baby baby(long id) {
		return babies.get(id);
	}

	public synchronized Baby babyByPhone(String phone) {
		for (Baby b : babies.values()) {
			if (b.phone.length() > 0 && b.phone.equals(phone)) {
				return b;
			}
		}
		return null;
	}

	public synchronized Baby babyByImei(String imei) {
		for (Baby b : babies.values()) {
			if (b.state.imei.length() > 0 && b.state.imei.equals(imei)) {
				return b;
			}
		}
		return null;
	}

	/** A watch with no guardian yet. */
	public synchronized Baby addWatch(String phone, String imei) {
		Baby b = new Baby();
		b.id = nextBabyId++;
		b.phone = phone == null ? "" : phone;
		b.state.imei = imei == null || imei.isEmpty() ? String.format("86%013d", b.id) : imei;
		b.state.btMac = String.format("0C%010X", b.id);
		babies.put(b.id, b);
		return b;
	}

	/** The babies the user is a guardian of, in the order they were added. */
	public synchronized List<Baby> babiesOf(Account a) {
		List<Baby> out = new ArrayList<Baby>();
		for (Baby b : babies.values()) {
			if (b.guardian(a.phone) != null) {
				out.add(b);
			}
		}
		return out;
	}

	public synchronized Fence addFence(long babyId, String name, int flag, byte[] data) {
		Fence f = new Fence();
		f.id = nextFenceId++;
		f.babyId = babyId;
		f.name = name;
		f.flag = flag;
		f.data = data == null ? new byte[0] : data;
		fences.put(f.id, f);
		return f;
	}

	public synchronized long nextRecordId() {
		return nextRecordId++;
	}

	public synchronized long putFace(byte[] image) {
		long id = nextFaceId++;
		faces.put(id, image);
		return id;
	}

	public synchronized SmsFlow newSmsFlow(String phone, int flag) {
		SmsFlow f = new SmsFlow();
		f.id = nextFlowId++;
		f.phone = phone;
		f.flag = flag;
		f.code = String.valueOf(100000 + random.nextInt(900000));
		smsFlows.put(f.id, f);
		smsCodes.put(phone, f.code);
		return f;
	}

	/** A new session value, kept below 2^31 as the app reads it sign-extended. */
	public synchronized long newSession() {
		return 1 + random.nextInt(0x7FFFFFFE);
	}
}
