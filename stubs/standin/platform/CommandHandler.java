// Stand-in for the watch platform server: answers each TCP command from the store, with the reply body laid out as the app's WatchPacker.unpack reads it.
package standin.platform;

import standin.platform.PlatformStore.Account;
import standin.platform.PlatformStore.Baby;
import standin.platform.PlatformStore.Fence;
import standin.platform.PlatformStore.Guardian;
import standin.platform.PlatformStore.Invitation;
import standin.platform.PlatformStore.LocRec;
import standin.platform.PlatformStore.Params;
import standin.platform.PlatformStore.Race;
import standin.platform.PlatformStore.Run;
import standin.platform.PlatformStore.SmsFlow;
import standin.platform.PlatformStore.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CommandHandler {
	/** A refusal: result 1 carries GBK text the app shows; other results carry no body. */
	static class Refused extends Exception {
		private static final long serialVersionUID = 1L;
		final int result;

		Refused(int result, String text) {
			super(text);
			this.result = result;
		}

		Refused(String text) {
			this(1, text);
		}
	}

	private final PlatformServer server;
	private final PlatformStore s;
	/** The last 353 range per baby, which 354 pages through. */
	private final Map<Long, String[]> historyRanges = new HashMap<Long, String[]>();

	CommandHandler(PlatformServer server) {
		this.server = server;
		this.s = server.store;
	}

	byte[] handle(Frame f) {
		Object[] forced = server.takeForced(f.command);
		if (forced != null) {
			int result = (Integer) forced[0];
			String text = (String) forced[1];
			return f.reply(result, text == null ? new byte[0] : text.getBytes(Frame.GBK));
		}
		synchronized (s) {
			try {
				return f.reply(0, answer(f, f.command, f.reader()).toBytes());
			} catch (Refused e) {
				return f.reply(e.result, e.getMessage() == null ? new byte[0] : e.getMessage().getBytes(Frame.GBK));
			}
		}
	}

	private Account user(Frame.Reader r) throws Refused {
		Account a = s.account(r.u32());
		if (a == null) {
			throw new Refused("用户不存在，请重新登录");
		}
		return a;
	}

	private Baby bound(Account a, long babyId) throws Refused {
		Baby b = s.baby(babyId);
		if (b == null || b.guardian(a.phone) == null) {
			throw new Refused("您未绑定该宝贝");
		}
		return b;
	}

	private SmsFlow flow(int flowId, String phone, int code) throws Refused {
		SmsFlow f = s.smsFlows.get(flowId);
		if (f == null || (phone != null && !f.phone.equals(phone)) || Integer.parseInt(f.code) != code) {
			throw new Refused("验证码错误");
		}
		return f;
	}

	private Frame.Writer answer(Frame request, int cmd, Frame.Reader r) throws Refused {
		Frame.Writer w = new Frame.Writer();
		Account a;
		Baby b;
		switch (cmd) {
		case 257: { // SMS code flow: flag (-128 register, -127 reset), phone
			int flag = r.i8();
			String phone = r.ascii(11);
			if (flag == -128 && s.account(phone) != null) {
				throw new Refused("该手机号已注册");
			}
			if (flag == -127 && s.account(phone) == null) {
				throw new Refused("该手机号未注册");
			}
			SmsFlow f = s.newSmsFlow(phone, flag);
			w.u32(f.id).u32(s.appSendsSmsCode ? Integer.parseInt(f.code) : 0);
			break;
		}
		case 258: // check the code: flow id, code
			flow(r.i32(), null, r.i32()).verified = true;
			break;
		case 259: // register
		case 260: { // reset password
			String phone = r.ascii(11);
			String pwd = r.ascii(32);
			int flowId = r.i32();
			int code = r.i32();
			String imsi = r.ascii(16);
			String imei = r.ascii(16);
			flow(flowId, phone, code);
			if (cmd == 259) {
				if (s.account(phone) != null) {
					throw new Refused("该手机号已注册");
				}
				a = s.addAccount(phone, pwd);
				a.imsi = imsi;
				a.imei = imei;
			} else {
				a = s.account(phone);
				if (a == null) {
					throw new Refused("该手机号未注册");
				}
				a.pwdMd5 = pwd;
			}
			s.smsFlows.remove(flowId);
			w.u32(a.id);
			break;
		}
		case 262: { // login
			String phone = r.ascii(11);
			String pwd = r.ascii(32);
			String imsi = r.ascii(16);
			String imei = r.ascii(16);
			String pushId = r.asciiZ();
			r.u8();
			String model = r.ascii(20);
			int appVersion = r.i32();
			a = s.account(phone);
			if (a == null) {
				throw new Refused("该账号不存在");
			}
			if (!pwd.equalsIgnoreCase(a.pwdMd5)) {
				throw new Refused("密码错误");
			}
			a.session = s.newSession();
			if (a.imsi.isEmpty()) {
				a.imsi = imsi;
			}
			a.imei = imei;
			a.pushId = pushId;
			a.model = model;
			a.appVersion = appVersion;
			List<Baby> list = s.babiesOf(a);
			w.u32(a.id).u32(a.session).u8(s.heartMinutes).ascii(PlatformStore.now(), 12).u8(a.sex).gbk(a.name, 12)
					.ascii(a.birth, 10).asciiZ(a.email).ascii(a.imsi, 16).asciiZ("").u16(0).u8(a.addBabyMax)
					.u8(list.size());
			for (Baby x : list) {
				w.u32(x.id);
			}
			w.u8(s.coordType).u32(a.faceId);
			if (s.xmppParam != null) {
				w.asciiZ(s.xmppParam);
			}
			break;
		}
		case 263: // logout
			user(r).session = 0;
			break;
		case 264: // push token
			user(r).pushId = r.asciiZ();
			break;
		case 265: { // heartbeat: per baby the baby, state and param versions, then the event version
			user(r);
			int n = r.u8();
			w.u8(n);
			for (int i = 0; i < n; i++) {
				Baby x = s.baby(r.u32());
				if (x == null) {
					w.u32(Integer.MAX_VALUE).u32(0).u32(0);
				} else {
					w.u32(x.ver).u32(x.state.ver).u32(x.params.ver);
				}
			}
			w.u32(s.eventVer);
			break;
		}
		case 266: { // commands the user should send: 298 while invitations wait
			a = user(r);
			boolean waiting = !invitationsFor(a.phone).isEmpty();
			w.u8(waiting ? 1 : 0);
			if (waiting) {
				w.u16(298);
			}
			break;
		}
		case 272: { // another user's profile
			user(r);
			Account t = s.account(r.u32());
			if (t == null) {
				throw new Refused("用户不存在");
			}
			w.ascii(t.phone, 11).u8(t.sex).gbk(t.name, 12).ascii(t.birth, 10).asciiZ(t.email).u32(t.faceId);
			break;
		}
		case 273: // own profile
			a = user(r);
			a.sex = (byte) r.i8();
			a.name = r.gbk(12);
			a.birth = r.ascii(10);
			a.email = r.asciiZ();
			a.faceId = r.u32();
			break;
		case 274: { // password: old md5, new md5
			a = user(r);
			String old = r.ascii(32);
			String pwd = r.ascii(32);
			if (!old.equalsIgnoreCase(a.pwdMd5)) {
				throw new Refused("原密码错误");
			}
			a.pwdMd5 = pwd;
			break;
		}
		case 288: { // add a baby by its phone or IMEI
			a = user(r);
			String phone = r.ascii(11);
			String title = r.gbk(12);
			String userTitle = r.gbk(12);
			String imei = r.remaining() > 0 ? r.asciiZ() : "";
			b = imei.isEmpty() ? null : s.babyByImei(imei);
			if (b == null && !phone.isEmpty()) {
				b = s.babyByPhone(phone);
			}
			if (b == null) {
				if (!s.autoCreateWatches) {
					throw new Refused("手表不存在");
				}
				b = s.addWatch(phone, imei);
			}
			if (b.guardian(a.phone) != null) {
				throw new Refused("您已绑定该宝贝");
			}
			if (s.babiesOf(a).size() >= a.addBabyMax) {
				throw new Refused("绑定宝贝数量已达上限");
			}
			if (b.phone.isEmpty()) {
				b.phone = phone;
			}
			if (b.guardians.isEmpty()) {
				b.bindType = imei.isEmpty() ? 0 : 1;
			}
			b.guardians.add(new Guardian(a.phone, userTitle, title));
			b.ver++;
			for (Iterator<Invitation> it = s.invitations.iterator(); it.hasNext();) {
				Invitation iv = it.next();
				if (iv.targetPhone.equals(a.phone) && iv.babyId == b.id) {
					it.remove();
				}
			}
			writeBaby(w, b, a);
			break;
		}
		case 289: { // unbind: without a phone the user leaves, with one that guardian is removed
			a = user(r);
			b = bound(a, r.u32());
			String phone = r.remaining() >= 11 ? r.ascii(11) : null;
			if (phone != null && !phone.equals(a.phone)) {
				if (b.guardians.get(0) != b.guardian(a.phone)) {
					throw new Refused("只有管理员可以删除其他监护人");
				}
				if (b.guardian(phone) == null) {
					throw new Refused("该号码不是监护人");
				}
			}
			b.guardians.remove(b.guardian(phone == null ? a.phone : phone));
			b.ver++;
			w.u32(b.ver);
			break;
		}
		case 290: // the watch's own number
			a = user(r);
			b = bound(a, r.u32());
			b.phone = r.ascii(11);
			b.ver++;
			break;
		case 291: { // baby record; result 4 when the user is no longer its guardian
			a = user(r);
			b = s.baby(r.u32());
			if (b == null || b.guardian(a.phone) == null) {
				throw new Refused(4, null);
			}
			writeBaby(w, b, a);
			break;
		}
		case 292: { // profile
			a = user(r);
			b = bound(a, r.u32());
			Guardian g = b.guardian(a.phone);
			g.title = r.gbk(12);
			b.faceId = r.u32();
			b.name = r.gbk(12);
			b.birth = r.ascii(10);
			b.sex = (byte) r.i8();
			b.height = r.u8();
			b.weight = r.u8();
			g.userTitle = r.gbk(12);
			b.ver++;
			w.u32(b.ver);
			break;
		}
		case 293: // flower task: name, target, 1 = start counting again
			a = user(r);
			b = bound(a, r.u32());
			b.taskName = r.gbkZ();
			b.taskNum = r.i8();
			if (r.u8() == 1) {
				b.getNum = 0;
			}
			b.ver++;
			w.u32(b.ver);
			break;
		case 294: { // flowers: mode (1 give, 0 take; 0x80 flag), count, note
			a = user(r);
			b = bound(a, r.u32());
			int mode = r.u8();
			int value = r.u8();
			r.gbkZ();
			b.getNum = (mode & 0x7F) == 1 ? b.getNum + value : Math.max(0, b.getNum - value);
			b.ver++;
			w.u32(b.ver).u8(b.getNum);
			break;
		}
		case 295: { // main guardian
			a = user(r);
			b = bound(a, r.u32());
			String phone = r.ascii(11);
			Guardian g = b.guardian(phone);
			if (g == null) {
				throw new Refused("该号码不是监护人");
			}
			if (b.guardians.get(0) != b.guardian(a.phone)) {
				throw new Refused("只有管理员可以设置管理员");
			}
			b.guardians.remove(g);
			b.guardians.add(0, g);
			b.ver++;
			w.u32(b.ver);
			break;
		}
		case 296: // fee query: the result goes out as push 8 and shows on the fee page
			a = user(r);
			b = bound(a, r.u32());
			b.feeQueries++;
			b.feeResult = b.name + "的手表" + b.phone + "：第" + b.feeQueries + "次话费查询，" + PlatformStore.now();
			request.pushAfterReply = new String[] { a.pushId, PlatformServer.push(a.phone, 8, b.id, 0, b.feeResult) };
			break;
		case 297: { // invite a guardian by phone number
			a = user(r);
			b = bound(a, r.u32());
			String phone = r.ascii(11);
			if (b.guardian(phone) != null) {
				throw new Refused("该号码已是监护人");
			}
			Invitation iv = new Invitation();
			iv.targetPhone = phone;
			iv.inviterPhone = a.phone;
			iv.babyId = b.id;
			s.invitations.add(iv);
			break;
		}
		case 298: { // invitations waiting for this user
			a = user(r);
			List<Invitation> list = invitationsFor(a.phone);
			w.u8(list.size());
			StringBuilder imeis = new StringBuilder();
			for (Invitation iv : list) {
				Baby x = s.baby(iv.babyId);
				w.ascii(iv.inviterPhone, 11).ascii(x.phone, 11).ascii(iv.time, 12);
				imeis.append(x.state.imei).append(';');
			}
			if (!list.isEmpty()) {
				w.asciiZ(imeis.toString());
			}
			break;
		}
		case 300: { // IMEI check: 0 with a text when it cannot be added, else 1
			a = user(r);
			String imei = r.ascii(16);
			b = s.babyByImei(imei);
			if (b != null && b.guardian(a.phone) != null) {
				w.u8(0).gbkZ("您已绑定该手表");
			} else if (b == null && !s.autoCreateWatches) {
				w.u8(0).gbkZ("手表不存在");
			} else {
				w.u8(1);
			}
			break;
		}
		case 304: // watch state
			a = user(r);
			writeState(w, bound(a, r.u32()).state);
			break;
		case 320: { // fence list of all the user's babies
			a = user(r);
			List<Fence> list = new ArrayList<Fence>();
			for (Baby x : s.babiesOf(a)) {
				for (Fence f : s.fences.values()) {
					if (f.babyId == x.id) {
						list.add(f);
					}
				}
			}
			w.u8(list.size());
			for (Fence f : list) {
				w.u32(f.id).u32(f.babyId).u32(f.ver).u8(f.flag).gbk(f.name, 20);
			}
			break;
		}
		case 321: { // fence detail
			user(r);
			long id = r.u32();
			Fence f = s.fences.get(id);
			if (f == null) {
				throw new Refused("围栏不存在");
			}
			w.u32(f.id).u32(f.ver).u16(f.data.length).bytes(f.data);
			break;
		}
		case 322: { // add (id 0), edit or delete (flag -1) a fence
			a = user(r);
			b = bound(a, r.u32());
			long id = r.u32();
			int flag = r.i8();
			String name = r.gbk(20);
			byte[] data = r.bytes(r.u16());
			Fence f;
			if (id == 0) {
				f = s.addFence(b.id, name, flag, data);
			} else {
				f = s.fences.get(id);
				if (f == null) {
					throw new Refused("围栏不存在");
				}
				if (flag == -1) {
					s.fences.remove(id);
				} else {
					f.flag = flag;
					f.name = name;
					if (data.length > 0) {
						f.data = data;
					}
				}
				f.ver++;
			}
			w.u32(f.id).u32(f.ver);
			break;
		}
		case 336: // watch settings
			a = user(r);
			writeParams(w, bound(a, r.u32()).params);
			break;
		case 338: { // class periods: count, count x 10 characters
			a = user(r);
			Params p = bound(a, r.u32()).params;
			p.classNum = Math.max(0, r.i8());
			p.classTime = r.ascii(p.classNum * 10);
			p.ver++;
			w.u32(p.ver);
			break;
		}
		case 340: { // alarms: 48 characters, then the names to the end
			a = user(r);
			Params p = bound(a, r.u32()).params;
			p.alarmClk = r.ascii(48);
			p.alarmNames = r.gbkRest();
			p.ver++;
			w.u32(p.ver);
			break;
		}
		case 341: { // one family number slot: index, SOS flag, face id, number, name
			a = user(r);
			Params p = bound(a, r.u32()).params;
			int i = r.u8();
			int sos = r.u8();
			int face = r.i32();
			String phone = r.asciiZ();
			String name = r.gbkZ();
			if (i >= PlatformStore.FAMILY_SLOTS) {
				throw new Refused("号码位置错误");
			}
			p.fpnList[i] = phone;
			p.fpnNames[i] = name;
			p.faces[i] = String.valueOf(face);
			p.sosList[i] = sos == 1 ? phone.split("=")[0] : "";
			p.ver++;
			w.u32(p.ver);
			break;
		}
		case 342: { // the watch's friends
			a = user(r);
			b = bound(a, r.u32());
			w.u8(b.friends.size());
			if (!b.friends.isEmpty()) {
				StringBuilder phones = new StringBuilder();
				StringBuilder names = new StringBuilder();
				for (String[] fr : b.friends) {
					phones.append(fr[0]).append(';');
					names.append(fr[1]).append(';');
				}
				w.raw(phones.toString(), Frame.ASCII).raw(names.toString(), Frame.GBK);
			}
			break;
		}
		case 343: { // remove a friend
			a = user(r);
			b = bound(a, r.u32());
			String phone = r.asciiZ();
			for (Iterator<String[]> it = b.friends.iterator(); it.hasNext();) {
				if (it.next()[0].equals(phone)) {
					it.remove();
				}
			}
			break;
		}
		case 344: { // wear check on (1) or off (0)
			a = user(r);
			Params p = bound(a, r.u32()).params;
			p.functionSwitch = r.u8() != 0 ? p.functionSwitch & ~1 : p.functionSwitch | 1;
			p.ver++;
			break;
		}
		case 345: { // auto power on/off
			a = user(r);
			Params p = bound(a, r.u32()).params;
			p.autoBootParam = r.asciiZ();
			p.ver++;
			break;
		}
		case 353: { // locate history, first page: count, start, end
			a = user(r);
			b = bound(a, r.u32());
			int size = r.u8();
			String[] range = { r.ascii(12), r.ascii(12) };
			historyRanges.put(b.id, range);
			List<LocRec> list = history(b, range);
			w.u16(list.size());
			if (!list.isEmpty()) {
				writeRecords(w, list.subList(0, Math.min(size, list.size())));
			}
			break;
		}
		case 354: { // locate history, next page: direction, count, record id
			a = user(r);
			b = bound(a, r.u32());
			int pos = r.u8();
			int n = r.u8();
			long after = r.u32();
			List<LocRec> page = new ArrayList<LocRec>();
			for (LocRec x : history(b, historyRanges.get(b.id))) {
				if (pos == 0 ? x.id > after : x.id < after) {
					page.add(x);
				}
			}
			if (pos == 0) {
				page = page.subList(0, Math.min(n, page.size()));
			} else {
				page = page.subList(Math.max(0, page.size() - n), page.size());
			}
			writeRecords(w, page);
			break;
		}
		case 355: { // app version: current code, 1
			long cur = r.u32();
			if (s.appVersion > cur) {
				w.u32(s.appVersion).asciiZ(server.httpBase() + "/apk/csw-" + s.appVersion + ".apk");
			} else {
				w.u32(cur);
			}
			break;
		}
		case 356: { // skins for a watch model
			user(r);
			List<Integer> ids = s.skins.get(r.ascii(10));
			w.u8(ids == null ? 0 : ids.size());
			if (ids != null) {
				for (int id : ids) {
					w.u32(id);
				}
			}
			break;
		}
		case 357: { // today's running: distance, time, count
			a = user(r);
			b = bound(a, r.u32());
			String today = PlatformStore.now().substring(0, 6);
			long dist = 0;
			long time = 0;
			int count = 0;
			for (Run x : b.runs) {
				if (x.date.startsWith(today)) {
					dist += x.distance;
					time += x.runTime;
					count++;
				}
			}
			w.u32(dist).u32(time).u32(count);
			break;
		}
		case 358: { // running history, newest first, older than the given id (0: from the newest)
			a = user(r);
			b = bound(a, r.u32());
			long before = r.u32();
			int n = r.u8();
			List<Run> list = new ArrayList<Run>(b.runs);
			Collections.sort(list, new Comparator<Run>() {
				@Override
				public int compare(Run x, Run y) {
					return Long.compare(y.id, x.id);
				}
			});
			List<Run> page = new ArrayList<Run>();
			for (Run x : list) {
				if ((before == 0 || x.id < before) && page.size() < n) {
					page.add(x);
				}
			}
			w.u8(page.size());
			for (Run x : page) {
				w.u32(x.id).ascii(x.date, 12).u16(x.runTime).u32(x.distance).u32(x.steps).u32(x.calories);
			}
			break;
		}
		case 359: { // one run's track from the points already obtained; the km points come with the first page
			a = user(r);
			b = bound(a, r.u32());
			long id = r.u32();
			int from = r.u16();
			Run run = null;
			for (Run x : b.runs) {
				if (x.id == id) {
					run = x;
				}
			}
			List<int[]> pts = run == null ? new ArrayList<int[]>() : run.points;
			List<int[]> page = pts.subList(Math.min(from, pts.size()), Math.min(pts.size(), from + 100));
			w.u16(pts.size()).u16(page.size());
			writePoints(w, page);
			List<int[]> km = run == null || from > 0 ? new ArrayList<int[]>() : run.kmPoints;
			w.u8(km.size());
			writePoints(w, km);
			break;
		}
		case 360: { // the race running now, points from the given index
			a = user(r);
			b = bound(a, r.u32());
			r.u32();
			int from = r.u16();
			Race race = b.race;
			if (race == null) {
				w.u32(0);
				break;
			}
			List<int[]> page = race.points.subList(Math.min(from, race.points.size()),
					Math.min(race.points.size(), from + 150));
			w.u32(race.id).u16(race.time).u32(race.miles).u32(race.steps).u8(race.flag).u8(race.frequency)
					.u8(page.size());
			writePoints(w, page);
			break;
		}
		case 361: { // metres run per month (the history's month rows): year, month, number of months
			a = user(r);
			b = bound(a, r.u32());
			int year = r.u16();
			int month = r.u8();
			int months = r.u8();
			w.u8(months);
			for (int i = 0; i < months; i++) {
				int m = month - 1 + i;
				String ym = String.format("%02d%02d", (year + m / 12) % 100, m % 12 + 1);
				int count = 0;
				for (Run x : b.runs) {
					if (x.date.startsWith(ym)) {
						count += x.distance;
					}
				}
				w.u32(count);
			}
			break;
		}
		case 368: // text to the watch
			a = user(r);
			b = bound(a, r.u32());
			b.lastText = r.gbkZ();
			break;
		case 369: // locate now on older watches; answers the minutes to wait
			a = user(r);
			bound(a, r.u32()).locateRequests++;
			w.u8(3);
			break;
		case 370: // call back
		case 371:
			a = user(r);
			b = bound(a, r.u32());
			b.lastCall = cmd + ":" + r.asciiZ();
			break;
		case 372: { // code for the watch's number: number, 6-character code, baby id
			user(r);
			String phone = r.ascii(11);
			s.watchCodes.put(phone, r.ascii(6));
			break;
		}
		case 373: { // Bluetooth on/off; answers the watch's MAC
			a = user(r);
			b = bound(a, r.u32());
			State st = b.state;
			st.devState = r.u8() != 0 ? st.devState | 0x04 : st.devState & ~0x04;
			st.ver++;
			for (int i = 0; i < 6; i++) {
				w.u8(Integer.parseInt(st.btMac.substring(i * 2, i * 2 + 2), 16));
			}
			break;
		}
		case 377: { // locate mode
			a = user(r);
			Params p = bound(a, r.u32()).params;
			p.locateModeParam = r.asciiZ();
			p.ver++;
			break;
		}
		case 379: { // the user's baby ids
			a = user(r);
			List<Baby> list = s.babiesOf(a);
			w.u8(list.size());
			for (Baby x : list) {
				w.u32(x.id);
			}
			break;
		}
		case 513: { // locate now: the watch reports within the minutes answered (as 369)
			a = user(r);
			b = bound(a, r.u32());
			b.locateRequests++;
			w.u32(b.state.ver).u8(3);
			// the watch reports its newest fix (push 4), or that it has none (push 7)
			if (b.state.gpsTime.isEmpty() && b.state.lbsTime.isEmpty()) {
				request.pushAfterReply = new String[] { a.pushId, PlatformServer.push(a.phone, 7, b.id) };
			} else {
				b.state.commTime = PlatformStore.now();
				b.state.ver++;
				request.pushAfterReply = new String[] { a.pushId, server.locatePush(a.phone, b.id, 2) };
			}
			break;
		}
		case 514: { // remote power: 0 switches the watch off
			a = user(r);
			b = bound(a, r.u32());
			if (r.u8() == 0) {
				b.state.online = 0;
				b.state.commTime = PlatformStore.now();
				b.state.ver++;
			}
			break;
		}
		case 516: { // step counter on/off
			a = user(r);
			State st = bound(a, r.u32()).state;
			st.devState = r.u8() != 0 ? st.devState | 0x02 : st.devState & ~0x02;
			st.ver++;
			break;
		}
		case 517: // skin: id, file URL
			a = user(r);
			b = bound(a, r.u32());
			b.skinId = r.u32();
			b.skinUrl = r.asciiZ();
			break;
		default: // 299, 374, 375 and any other: taken, nothing to answer
			break;
		}
		return w;
	}

	private List<Invitation> invitationsFor(String phone) {
		List<Invitation> out = new ArrayList<Invitation>();
		for (Invitation iv : s.invitations) {
			if (iv.targetPhone.equals(phone) && s.baby(iv.babyId) != null) {
				out.add(iv);
			}
		}
		return out;
	}

	private static List<LocRec> history(Baby b, String[] range) {
		List<LocRec> out = new ArrayList<LocRec>();
		for (LocRec x : b.history) {
			if (range == null || (x.time.compareTo(range[0]) >= 0 && x.time.compareTo(range[1]) <= 0)) {
				out.add(x);
			}
		}
		Collections.sort(out, new Comparator<LocRec>() {
			@Override
			public int compare(LocRec x, LocRec y) {
				return Long.compare(x.id, y.id);
			}
		});
		return out;
	}

	private static void writeRecords(Frame.Writer w, List<LocRec> list) {
		w.u8(list.size()).u32(list.isEmpty() ? 0 : list.get(0).id).u32(list.isEmpty() ? 0 : list.get(list.size() - 1).id);
		for (LocRec x : list) {
			w.u32(x.lat).u32(x.lng).u16(x.precision).asciiZ(x.time);
		}
	}

	private static void writePoints(Frame.Writer w, List<int[]> pts) {
		for (int[] p : pts) {
			w.u16(p[0]).u32(p[1]).u32(p[2]);
		}
	}

	/** 291/288 body for user a. */
	static void writeBaby(Frame.Writer w, Baby b, Account a) {
		Guardian g = b.guardian(a.phone);
		w.u32(b.id).u32(b.ver).ascii(b.phone, 11).gbk(g.title, 12).ascii(b.createTime, 12).u32(b.faceId)
				.gbk(b.name, 12).ascii(b.birth, 10).u8(b.sex).u8(b.height).u8(b.weight).gbkZ(b.taskName).u8(b.taskNum)
				.u8(b.getNum).u8(b.guardians.size()).raw(b.userPhones(), Frame.GBK).gbk(g.userTitle, 12).u8(b.bindType)
				.asciiZ(b.state.imei);
	}

	/** 304 body. Each position goes out longitude first, as the app's 304 parse reads it. */
	static void writeState(Frame.Writer w, State st) {
		w.u32(st.ver).ascii(st.imei, 16).ascii(st.model, 10).u8(st.familyBtn).ascii(st.commTime, 12).u8(st.online)
				.u8(st.battery).u8(st.devState).u32(st.stepSum).u16(st.stepToday).ascii(st.gpsTime, 12).u32(st.gpsLng)
				.u32(st.gpsLat).ascii(st.lbsTime, 12).u32(st.lbsLng).u32(st.lbsLat).u16(st.precision).u32(st.watchVer);
	}

	/** 336 body. */
	static void writeParams(Frame.Writer w, Params p) {
		int n = PlatformStore.FAMILY_SLOTS;
		String names = p.alarmNames == null ? "" : p.alarmNames;
		for (int c = names.length() - names.replace(";", "").length(); c < 6; c++) {
			names += ";";
		}
		w.u32(p.ver).u8(p.locateDis).u8(p.locateOp).u8(n).u8(n).u8(p.classNum).u8(p.locateNum).ascii(p.alarmClk, 48)
				.raw(names, Frame.GBK).raw(join(p.fpnList), Frame.ASCII).raw(join(p.fpnNames), Frame.GBK)
				.raw(join(p.sosList), Frame.ASCII).ascii(p.classTime, p.classNum * 10).ascii(p.locateTime, p.locateNum * 14)
				.u32(p.hwConfig).u32(p.funcConfig).raw(join(p.faces), Frame.ASCII).asciiZ(p.locateModeParam)
				.u16(p.functionSwitch).asciiZ(p.autoBootParam);
	}

	private static String join(String[] list) {
		StringBuilder sb = new StringBuilder();
		for (String x : list) {
			sb.append(x == null ? "" : x).append(';');
		}
		return sb.toString();
	}
}
