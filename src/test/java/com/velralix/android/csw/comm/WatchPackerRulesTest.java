/*
 * Checks the app's TCP frame packing and reply parsing against hand-built frames, with no server
 * running. Requests come from WatchPacker's build methods and their bytes are inspected directly.
 * Replies are made by frame() from a command, sequence, result byte and body, and answer() unpacks
 * one into its request, which then holds status, errorMessage and userData. One test runs a login
 * and a logout through the packer, because the session time in later request headers comes from
 * those replies. The push string parser is checked on its own.
 */
package com.velralix.android.csw.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.LocateRecord;
import com.velralix.android.csw.comm.types.PushMsg;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.comm.types.WatchState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;

import standin.platform.Frame;

/** The frame rules of the TCP protocol, the reply parses the sync rests on, and the push string parse. */
@RunWith(RobolectricTestRunner.class)
public class WatchPackerRulesTest {
	/**
	 * Server texts and the Chinese string fields in reply bodies are GBK bytes.
	 */
	private static final Charset GBK = Charset.forName("GBK");

	/** A reply frame: length, 0x26, sequence, session, command, two check bytes, result, body. */
	private static byte[] frame(int cmd, int seq, int result, byte[] body) {
		// The 13 header bytes are 2 length, 1 marker, 1 sequence, 4 session, 2 command, 2 check
		// and 1 result, all little-endian.
		ByteBuffer b = ByteBuffer.allocate(13 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		// Session and check bytes are written as zero, so only length, marker, sequence, command,
		// result and body come from the arguments.
		b.putShort((short) (13 + body.length)).put((byte) 0x26).put((byte) seq).putInt(0).putShort((short) cmd)
				.putShort((short) 0).put((byte) result).put(body);
		return b.array();
	}

	/** Unpacks the platform's reply to the request into it (as the send thread does) and returns it. */
	private static Command answer(Command request, int result, byte[] body) {
		// The reply command is the request's with the top bit set, so 291 becomes 0x8123, and the
		// sequence is copied from request.flag so that both match checks pass.
		WatchPacker.unpack(request, frame(request.command | 0x8000, request.flag, result, body));
		return request;
	}

	/**
	 * Four request bytes from the given offset: 0 gives length, marker and sequence, and 4 gives
	 * the session time.
	 */
	private static byte[] header(Command c, int from) {
		return Arrays.copyOfRange(c.data, from, from + 4);
	}

	@Test
	public void requestHeader_checkBytes_sequence_sessionTime() {
		// The two ids go out as little-endian u32s at offsets 12 and 16, which makes the frame 20
		// bytes long.
		Command c = WatchPacker.buildBabyQueryPacket(0x01020304L, 0x0A0B0C0DL);
		assertArrayEquals(new byte[] { 20, 0, 0x26, (byte) c.flag }, header(c, 0));
		// Bytes 8-9 hold the command, little-endian.
		assertEquals(291, (c.data[8] & 0xFF) | (c.data[9] & 0xFF) << 8);
		assertArrayEquals(new byte[] { 4, 3, 2, 1, 13, 12, 11, 10 }, Arrays.copyOfRange(c.data, 12, 20));
		// check bytes: payload bytes at even offsets summed mod 255 (4+2+13+11), complements at odd offsets (994 % 255)
		assertEquals(30, c.data[10] & 0xFF);
		assertEquals(229, c.data[11] & 0xFF);

		int seq = c.flag;
		// Three hundred calls pass 255 at least once, so the wrap is exercised: 254 goes to 255,
		// then 255 goes back to 1.
		for (int i = 0; i < 300; i++) {
			int next = WatchPacker.buildLogoutPacket(1).flag;
			assertEquals("the sequence runs 1..255", seq % 255 + 1, next);
			seq = next;
		}

		// bytes 4-7 carry the login reply's server time, until the logout reply
		Command login = WatchPacker.buildLoginPacket("13800000001", "e14fcd72fc01736928c70c08a0328de5", "imsi", "imei",
				"push", 1);
		// Only the first two fields matter here: 10001 matches the id given to the later requests,
		// and 0x11223344 is the time that must appear in their headers.
		byte[] body = new Frame.Writer().u32(10001).u32(0x11223344L).u8(1).ascii("240101120000", 12).u8(0).gbk("", 12)
				.ascii("", 10).asciiZ("").ascii("", 16).asciiZ("").u16(0).u8(5).u8(0).toBytes();
		assertEquals(0, answer(login, 0, body).status);
		// 0x11223344 written little-endian reads 44 33 22 11.
		assertArrayEquals(new byte[] { 0x44, 0x33, 0x22, 0x11 }, header(WatchPacker.buildEFAreaListPacket(10001), 4));
		assertEquals(0, answer(WatchPacker.buildLogoutPacket(10001), 0, new byte[0]).status);
		// After the logout reply the four bytes are back to zero.
		assertArrayEquals(new byte[4], header(WatchPacker.buildEFAreaListPacket(10001), 4));
	}

	@Test
	public void replyChecks_andServerText() {
		Command c = WatchPacker.buildBabyQueryPacket(1, 2);
		// A reply for command 292 answering a 291 request.
		WatchPacker.unpack(c, frame(292 | 0x8000, c.flag, 0, new byte[0]));
		assertEquals("another command's reply", -3, c.status);
		c = WatchPacker.buildBabyQueryPacket(1, 2);
		// The next sequence number, by the same wrap rule as above.
		WatchPacker.unpack(c, frame(291 | 0x8000, c.flag % 255 + 1, 0, new byte[0]));
		assertEquals("another sequence", -3, c.status);
		c = WatchPacker.buildBabyQueryPacket(1, 2);
		// Cut to 12 bytes, the frame ends just before the result byte, which gives -2 rather than
		// -3 or -4.
		WatchPacker.unpack(c, Arrays.copyOf(frame(291 | 0x8000, c.flag, 0, new byte[0]), 12));
		assertEquals("no result byte", -2, c.status);
		assertEquals("body shorter than the parse", -4, answer(WatchPacker.buildBabyQueryPacket(1, 2), 0, new byte[9]).status);
		// The heartbeat request names two babies, but the reply's first byte counts one, so the
		// parse refuses it.
		assertEquals("baby count differs from the request", -4, answer(
				WatchPacker.buildHeartBeatListPacket(1, new long[] { 5, 6 }), 0, new byte[] { 1, 0, 0, 0, 0 }).status);

		// With a non-zero result the body is the server's text, which ends up in errorMessage.
		c = answer(WatchPacker.buildBabyQueryPacket(1, 2), 1, "宝贝不存在".getBytes(GBK));
		assertEquals(1, c.status);
		assertEquals("宝贝不存在", c.errorMessage);
		// Result 4 passes through as the status even with an empty body.
		assertEquals("the baby was unbound", 4, answer(WatchPacker.buildBabyQueryPacket(1, 2), 4, new byte[0]).status);
	}

	@Test
	public void parses291_304_336() {
		// Fields follow the order BabyInfor is read in; the 12-char time between title and face id
		// is not asserted.
		byte[] body = new Frame.Writer().u32(20001).u32(7).ascii("13900000001", 11).gbk("儿子", 12)
				.ascii("240101083000", 12).u32(1001).gbk("小明", 12).ascii("2015-06-01", 10).u8(1).u8(120).u8(25)
				.gbkZ("读书").u8(5).u8(2).u8(2).raw("爸爸=13800000001;妈妈=13800000002;", GBK).gbk("爸爸", 12).u8(1)
				.asciiZ("860000000000001").toBytes();
		Command c = answer(WatchPacker.buildBabyQueryPacket(10001, 20001), 0, body);
		BabyInfor b = (BabyInfor) c.userData;
		assertEquals(0, c.status);
		assertEquals("20001 7 13900000001 儿子 1001 小明 2015-06-01 1 120 25", b.ID + " " + b.ver + " " + b.phone + " "
				+ b.title + " " + b.faceId + " " + b.name + " " + b.birdth + " " + b.sex + " " + b.height + " " + b.weight);
		assertEquals("读书 5 2 2", b.taskName + " " + b.taskNum + " " + b.getNum + " " + b.userNum);
		assertEquals("爸爸=13800000001;妈妈=13800000002;", b.userPhones);
		assertEquals("爸爸 1 860000000000001", b.userTitle + " " + b.bindType + " " + b.imei);

		// 304: each position longitude first; in GCJ-02 (type 1) it is kept as sent
		byte gpsType = LocateRecord.SERVER_GPS_COORDTYPE;
		// Both coordinate types are static, so they are saved here and put back after the second
		// parse, so that later tests see the original values.
		byte lbsType = LocateRecord.SERVER_LBS_COORDTYPE;
		LocateRecord.SERVER_GPS_COORDTYPE = 1;
		LocateRecord.SERVER_LBS_COORDTYPE = 1;
		// Longitude comes before latitude on the wire, 113950000 then 22540000; values are degrees
		// times a million, so 10000 is 0.01 degree.
		body = new Frame.Writer().u32(3).ascii("860000000000001", 16).ascii("S100", 10).u8(1).ascii("240101090500", 12)
				.u8(1).u8(80).u8(3).u32(5000).u16(1200).ascii("240101090000", 12).u32(113950000).u32(22540000)
				.ascii("240101080000", 12).u32(113900000).u32(22500000).u16(500).u32(0x01010100).toBytes();
		c = answer(WatchPacker.buildStateQueryPacket(10001, 20001, new WatchState(20001)), 0, body);
		WatchState s = (WatchState) c.userData;
		assertEquals(0, c.status);
		assertEquals("3 860000000000001 S100 1 1 80 3 5000 1200 " + 0x01010100, s.ver + " " + s.imei + " " + s.devModel
				+ " " + s.familyBtn + " " + s.onlineFlag + " " + s.battery + " " + s.devState + " " + s.stepSum + " "
				+ s.stepToday + " " + s.watchVer);
		assertEquals("22540000 113950000 240101090000", s.gpsLatitude + " " + s.gpsLongitude + " " + s.gpsTime);
		assertEquals("22500000 113900000 500", s.lbsLatitude + " " + s.lbsLongitude + " " + s.lbsPrecision);
		// in WGS-84 (type 0) the fix is moved onto the map's system, by less than 0.01 degree
		LocateRecord.SERVER_GPS_COORDTYPE = 0;
		s = (WatchState) answer(WatchPacker.buildStateQueryPacket(10001, 20001, new WatchState(20001)), 0, body).userData;
		LocateRecord.SERVER_GPS_COORDTYPE = gpsType;
		LocateRecord.SERVER_LBS_COORDTYPE = lbsType;
		assertNotEquals(22540000, s.gpsLatitude);
		// Only a bound is checked, because the exact shift depends on the conversion.
		assertTrue(Math.abs(s.gpsLatitude - 22540000) < 10000 && Math.abs(s.gpsLongitude - 113950000) < 10000);

		body = new Frame.Writer().u32(4).u8(10).u8(1).u8(2).u8(1).u8(1).u8(1)
				.ascii("80070000000730000012000000133000001700000021000a", 48).raw("起床;;;;;;", GBK)
				.raw("13800000001;13800000002;", GBK).raw("爸爸;妈妈;", GBK).raw("13800000001;", GBK)
				.ascii("0800120000", 10).ascii("08001200000000", 14).u32(8).u32(0x1F).raw("1001;0;", GBK)
				.asciiZ("1|0800-1800").u16(1).asciiZ("0700|2200").toBytes();
		c = answer(WatchPacker.buildParamQueryPacket(10001, 20001, new WatchParam(20001)), 0, body);
		WatchParam p = (WatchParam) c.userData;
		assertEquals(0, c.status);
		assertEquals("4 10 1 2 1 1 1", p.ver + " " + p.locateDis + " " + p.locateOp + " " + p.fpnNum + " " + p.sosNum
				+ " " + p.classNum + " " + p.locateNum);
		// The sent lowercase 'a' comes back as 'A', so the alarm clock string is upper-cased on
		// parse.
		assertEquals("80070000000730000012000000133000001700000021000A", p.alarmClk);
		assertEquals("起床;;;;;; 13800000001;13800000002; 爸爸;妈妈; 13800000001;",
				p.alarmNames + " " + p.fpnList + " " + p.fpnNames + " " + p.sosList);
		// functionConfig was sent as 0x1F and reads 31.
		assertEquals("0800120000 08001200000000 8 31 1001;0;", p.classTime + " " + p.locateTime + " "
				+ p.hardWareConfig + " " + p.functionConfig + " " + p.faceList);
		assertEquals("1|0800-1800 1 0700|2200", p.locateModeParam + " " + p.functionSwitch + " " + p.autoBootParam);
	}

	@Test
	public void pushStringParse() {
		// After "#PUSH" come a 12-char send time, an 11-digit phone and the two-digit command
		// "05", then '|'-separated params up to the closing '#'.
		PushMsg m = PushMsg.fromString("#PUSH2401011200001380000000105" + "20001|2|80|1|3|100|50|240101115900#");
		assertEquals("240101120000 13800000001 5", m.sendTimeStr + " " + m.userPhone + " " + m.cmd);
		assertEquals(Arrays.asList("20001", "2", "80", "1", "3", "100", "50", "240101115900"), Arrays.asList(m.params));
		// The command field "0A" is refused, so the whole push parses to null.
		assertNull("command past the last", PushMsg.fromString("#PUSH240101120000138000000010A" + "20001#"));
		assertNull("no #PUSH", PushMsg.fromString("#PUSX2401011200001380000000105" + "20001#"));
		assertNull("no closing #", PushMsg.fromString("#PUSH2401011200001380000000105" + "20001|2"));
	}
}
