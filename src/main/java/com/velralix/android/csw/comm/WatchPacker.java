/*
 * Turns app requests into binary packets for the watch server and decodes the server's replies.
 * Every builder writes its body fields into the shared static buffer starting at offset 12, adding
 * up the byte counts that the write helpers return. buildPacket then fills in the length, command,
 * check bytes and rolling sequence, and copies the bytes into a new Command. Bytes 2 and 4-7 of
 * the header stay in the buffer from one packet to the next: byte 2 is a constant, and bytes 4-7
 * hold the server time set from the login reply. unpack checks a reply against the Command that
 * sent it, reads the result byte at offset 13-1, and then decodes the body by request command,
 * usually filling the object that the builder left in userData.
 */
package com.velralix.android.csw.comm;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.BaseStationInfor;
import com.velralix.android.csw.comm.types.CurrentRace;
import com.velralix.android.csw.comm.types.EFArea;
import com.velralix.android.csw.comm.types.EFAreaList;
import com.velralix.android.csw.comm.types.Friends;
import com.velralix.android.csw.comm.types.HeartBeatParam;
import com.velralix.android.csw.comm.types.Invitation;
import com.velralix.android.csw.comm.types.LbsLocate;
import com.velralix.android.csw.comm.types.LoacteHisRec;
import com.velralix.android.csw.comm.types.LocateRecord;
import com.velralix.android.csw.comm.types.LoginInfor;
import com.velralix.android.csw.comm.types.RunLocateParam;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.comm.types.RunningInfo;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.comm.types.WatchSkin;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.comm.types.WifiInfor;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.MapUtil;
import com.velralix.android.csw.others.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WatchPacker {

    private static final String TAG = "Comm " + TcpConnection.class.getSimpleName();

    /**
     * Raised once per packet in buildPacket and reset from 256 to 1, so the values sent cycle
     * through 1..255. Its low byte goes into header byte 3.
     */
    private static short sequence = 0;
    /**
     * Set from the login (262) reply and cleared to 0 by the logout (263) reply. setServerTime
     * also copies it into buffer offsets 4-7, so every later packet header carries it.
     */
    private static long serverTime = 0;
    /**
     * Scratch area shared by every builder. The header takes offsets 0-11 and the body starts at
     * 12. buildEFAreaPacket may swap in a larger array, and that array is then used for all later
     * packets.
     */
    private static byte[] buffer = new byte[2048];

    // 包头固定字节
    static {
        // No builder or buildPacket writes offset 2, so this value stays in place for every
        // packet. buildEFAreaPacket sets it again when it allocates a new array, because a fresh
        // array is all zeros.
        buffer[2] = 38;
    }

    // 写一字节，返回写的长度
    private static int writeByte(byte b, int off) {
        // There is no bounds check, so an offset past the end of buffer throws
        // ArrayIndexOutOfBoundsException.
        buffer[off] = b;
        return 1;
    }

    // 写一短字节，也就是short转为byte类型写，返回写的长度
    private static int writeShortByte(short b, int off) {
        // Only the low 8 bits survive. For example, a timezone of 480 (0x1E0) is sent as 0xE0.
        buffer[off] = (byte) (b & 0xFF);
        return 1;
    }

    // 写长整型的低4字节，返回写的长度
    private static int writeLong(long l, int off) {
        // Writes little-endian and drops the upper 32 bits. For example, 0x100000002L is written
        // as 02 00 00 00.
        buffer[off + 0] = (byte) (l & 0xFF);
        buffer[off + 1] = (byte) ((l >>> 8) & 0xFF);
        buffer[off + 2] = (byte) ((l >>> 16) & 0xFF);
        buffer[off + 3] = (byte) ((l >>> 24) & 0xFF);
        return 4;
    }

    // 写MAC地址，返回写的长度
    private static int writeMacAddress(String addr, int off) {
        // Expects exactly 12 hex digits with no separators, for example "0A1B2C3D4E5F" becomes 0A
        // 1B 2C 3D 4E 5F. A colon-separated or shorter string makes parseInt or substring throw.
        for (int i = 0; i < 6; i++)
            buffer[off + i] = (byte) Integer.parseInt(addr.substring(i * 2, i * 2 + 2), 16);
        return 6;
    }

    // 写拉丁文字符串，位数固定，返回长度
    private static int writeAsciiFixed(String str, int off, int length) {
        // Used for fields with a fixed width in the packet layout, such as 11-byte phone numbers
        // and 32-byte passwords.
        return writeCharsetFixed("US-ASCII", str, off, length);
    }

    // 写GBK文字符串，位数固定，返回长度
    private static int writeGbkFixed(String str, int off, int length) {
        return writeCharsetFixed("GBK", str, off, length);
    }

    // 写入某种字符流，不足部分补0，返回长度
    private static int writeCharsetFixed(String charSet, String str, int off, int length) {
        // Always returns length, whatever the string holds, so later fields stay at fixed offsets.
        // A longer encoding is cut to length bytes and a shorter one is padded with zeros. For
        // example, "13800" in an 11-byte field gives 5 ASCII bytes and 6 zeros. The cut counts
        // bytes, not characters, so a two-byte GBK character at the boundary can be split.
        int len = 0;
        try {
            byte[] bytes = str.getBytes(charSet);
            len = bytes.length;
            if (len > length)
                len = length;
            for (int i = 0; i < len; i++)
                buffer[off + i] = bytes[i];
        } catch (UnsupportedEncodingException e) {
            // If the charset is not available, len stays 0 and the padding loop below fills the
            // whole field with zeros.
            e.printStackTrace();
        }
        // Zeroing is needed because buffer still holds bytes from earlier packets.
        for (int i = 0; i < length - len; i++)
            buffer[off + len + i] = 0;
        return length;
    }

    // 写入短整型，返回写的长度
    private static int writeShort(short s, int off) {
        // Little-endian, low byte first. This is the same order the readShort family expects on
        // replies.
        buffer[off + 0] = (byte) (s & 0xFF);
        buffer[off + 1] = (byte) (s >>> 8 & 0xFF);
        return 2;
    }

    // 写入整型的低2字节，返回长度
    private static int writeInt16(int i, int off) {
        // Keeps only the low 16 bits of the int. For example, 300 is written as 2C 01.
        buffer[off + 0] = (byte) (i & 0xFF);
        buffer[off + 1] = (byte) (i >>> 8 & 0xFF);
        return 2;
    }

    // 写入整型，返回长度
    private static int writeInt32(int i, int off) {
        // Little-endian 4 bytes, matching readInt on the reply side.
        buffer[off + 0] = (byte) (i & 0xFF);
        buffer[off + 1] = (byte) (i >>> 8 & 0xFF);
        buffer[off + 2] = (byte) (i >>> 16 & 0xFF);
        buffer[off + 3] = (byte) (i >>> 24 & 0xFF);
        return 4;
    }

    // 写入拉丁文字符串，返回长度
    private static int writeAsciiString(String str, int off) {
        // Used for fields of variable length. Their size shifts the offset of every field written
        // after them.
        return writeNulString("US-ASCII", str, off);
    }

    // 写入GBK字符串，返回长度
    private static int writeGbkString(String str, int off) {
        return writeNulString("GBK", str, off);
    }

    // 写入NUL结尾的字符串，返回长度
    private static int writeNulString(String charSet, String str, int off) {
        // Writes the encoded bytes and then one zero byte, and returns the byte count plus 1. For
        // example, "abc" writes 61 62 63 00 and returns 4. A null string writes only the
        // terminator and returns 1. A zero byte inside the string is not checked for, so a reader
        // would stop early at it.
        int len = 0;
        if (str != null) {
            try {
                byte[] bytes = str.getBytes(charSet);

                len = bytes.length;
                for (int i = 0; i < len; i++)
                    buffer[off + i] = bytes[i];

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        buffer[off + len] = 0;

        return len + 1;
    }

    // 计算到第num个分号为止的长度
    private static int countUntilSemicolon(byte[] responseBuffer, int off, int num) {
        // Used on replies where a list is packed as ';'-terminated entries and only the entry
        // count is sent ahead of it.
        return countByteMatches(responseBuffer, off, num, (byte) ';');
    }

    // 计算出现num次指定字节所跨的长度
    private static int countByteMatches(byte[] responseBuffer, int off, int num, byte cha) {
        // Returns the span from off up to and including the num-th match, or up to the end of the
        // array if there are fewer matches. For example, in "a;b;c" with off 0 and num 2, the scan
        // stops after index 3 and returns 4. It returns 0 when off is at or past the end, or when
        // num is 0 or negative.
        int end = responseBuffer.length;
        int count = 0;

        if (responseBuffer.length > off) {
            int i = off;
            while (i < end && count < num) {
                if (cha == responseBuffer[i])
                    count++;
                i++;
            }
            return i - off;
        }

        return count;
    }

    // 得到服务器时间
    public static long getServerTime() {
        // Returns 0 until a login reply has been decoded, and again after a logout reply.
        return serverTime;
    }

    /**
     * The body is 1 + 11 bytes, so the packet is 24 bytes in total.
     */
    public static Command buildSmsCodePacket(byte result, String text) {
        // Offsets 0-11 are the header that buildPacket and the static state fill in: length at
        // 0-1, fixed byte at 2, sequence at 3, server time at 4-7, command at 8-9 and check bytes
        // at 10-11. Every builder starts its body at offset 12 for this reason.
        int len = 12;
        len += writeByte(result, len);
        len += writeAsciiFixed(text, len, 11);
        return buildPacket((short) 257, len);
    }

    /**
     * Two 4-byte little-endian ints, 20 bytes in total. The 257 reply decodes two ints into
     * timestamp and sequence.
     */
    public static Command buildSmsVerifyPacket(int int1, int int2) {
        int len = 12;
        len += writeInt32(int1, len);
        len += writeInt32(int2, len);
        return buildPacket((short) 258, len);
    }

    /**
     * Uses the same field layout as buildUserRegisterPacket but a different command. userData
     * holds a UserInfor so that unpack can store the returned ID in it for command 260.
     */
    public static Command buildResetPasswordPacket(String phone, String pwd, int natType, int pubPort, String LocIP, String Imsi) {
        int len = 12;
        len += writeAsciiFixed(phone, len, 11);
        len += writeAsciiFixed(pwd, len, 32);
        len += writeInt32(natType, len);
        len += writeInt32(pubPort, len);
        len += writeAsciiFixed(LocIP, len, 16);
        len += writeAsciiFixed(Imsi, len, 16);

        Command c = buildPacket((short) 260, len);
        c.userData = new UserInfor(phone, pwd, LocIP);
        return c;
    }

    /**
     * The phone goes into a 32-byte field here, not the 11-byte field the other builders use. The
     * packet is 12 + 4 + 32 + 32 = 80 bytes.
     */
    public static Command buildChangePasswordPacket(long userId, String pwd, String phone) {
        int len = 12;
        len += writeLong(userId, len);
        len += writeAsciiFixed(pwd, len, 32);
        len += writeAsciiFixed(phone, len, 32);

        Command c = buildPacket((short) 274, len);
        c.userData = new UserInfor(userId, phone);
        return c;
    }

    /**
     * The 263 reply to this packet makes unpack reset the server time to 0.
     */
    public static Command buildLogoutPacket(long peopleID) {
        int len = 12;
        len += writeLong(peopleID, len);

        return buildPacket((short) 263, len);
    }

    // 构建心跳包列表
    public static Command buildHeartBeatListPacket(long userID, long[] peopleIDs) {
        // The ID count is cast to one byte, so 300 IDs would be sent as a count of 44, and more
        // than 127 reads back as negative. The body is 4 + 1 + 4n bytes. The HeartBeatParam in
        // userData is what the 265 reply checks its entry count against.
        int len = 12;
        len += writeLong(userID, len);

        if (peopleIDs != null) {
            len += writeByte((byte) peopleIDs.length, len);
            for (int i = 0; i < peopleIDs.length; i++) {
                len += writeLong(peopleIDs[i], len);
            }
        } else {
            len += writeByte((byte) 0, len);
        }

        Command cmd = buildPacket((short) 265, len);
        cmd.userData = new HeartBeatParam(peopleIDs);
        return cmd;
    }

    /**
     * lati and longi are cut to their low 4 bytes like every other long field here.
     */
    public static Command buildDeleteMessagesPacket(long peopleID, byte state, long lati, long longi) {
        int len = 12;
        len += writeLong(peopleID, len);
        len += writeByte(state, len);
        len += writeLong(lati, len);
        len += writeLong(longi, len);

        return buildPacket((short) 299, len);
    }

    /**
     * The packet is 12 + 11 + 32 + 4 + 4 + 16 + 16 = 95 bytes. The 259 reply writes the new user
     * ID into the UserInfor in userData.
     */
    public static Command buildUserRegisterPacket(String phone, String pwd, int natType, int pubPort, String LocIP, String Imsi) {
        int len = 12;
        len += writeAsciiFixed(phone, len, 11);
        len += writeAsciiFixed(pwd, len, 32);
        len += writeInt32(natType, len);
        len += writeInt32(pubPort, len);
        len += writeAsciiFixed(LocIP, len, 16);
        len += writeAsciiFixed(Imsi, len, 16);

        Command c = buildPacket((short) 259, len);
        c.userData = new UserInfor(phone, pwd, LocIP);
        return c;
    }

    // 构建用户登录包
    public static Command buildLoginPacket(String phone, String pwd, String nat, String LocIP, String email, int pubPort) {
        // The email is NUL-terminated with a variable length in the middle of the body, so every
        // field after it moves with its length. The packet is 113 bytes plus the email's byte
        // count. The constant 1 comes before the device model, which is cut or padded to 20 bytes.
        // The 262 reply fills the LoginInfor in userData.
        int len = 12;
        len += writeAsciiFixed(phone, len, 11);
        len += writeAsciiFixed(pwd, len, 32);
        len += writeAsciiFixed(nat, len, 16);
        len += writeAsciiFixed(LocIP, len, 16);
        len += writeAsciiString(email, len);
        len += writeByte((byte) 1, len);
        len += writeAsciiFixed(Build.MODEL, len, 20);
        len += writeInt32(pubPort, len);

        Command c = buildPacket((short) 262, len);
        c.userData = new LoginInfor(phone, pwd, nat, LocIP, email);
        return c;
    }

    // 构建用户更新数据包
    public static Command buildUserUpdatePacket(long id, UserInfor userInfor) {
        // Uses the same command and field layout as buildUserInfoPacket. The name is a 12-byte GBK
        // field and the email a NUL-terminated field, so faceId sits at a variable offset.
        int len = 12;
        len += writeLong(id, len);
        len += writeByte(userInfor.sex, len);
        len += writeGbkFixed(userInfor.name, len, 12);
        len += writeAsciiFixed(userInfor.birdth, len, 10);
        len += writeAsciiString(userInfor.email, len);
        len += writeLong(userInfor.faceId, len);

        Command c = buildPacket((short) 273, len);
        c.userData = userInfor;
        return c;
    }

    /**
     * The imei field, with its NUL, is added only when imei is non-empty, so without it the packet
     * ends after the name at 51 bytes. The 288 reply fills the BabyInfor placed in userData.
     */
    public static Command buildBabyInfoPacket(long id, String phone, String title, String name, String imei) {
        int len = 12;
        len += writeLong(id, len);
        len += writeAsciiFixed(phone, len, 11);
        len += writeGbkFixed(title, len, 12);
        len += writeGbkFixed(name, len, 12);
        if (!TextUtils.isEmpty(imei)) {
            len += writeAsciiString(imei, len);
        }

        Command c = buildPacket((short) 288, len);
        BabyInfor babyInfor = new BabyInfor(phone, title, name);
        if (!TextUtils.isEmpty(imei)) {
            babyInfor.imei = imei;
        }
        c.userData = babyInfor;
        return c;
    }

    /**
     * The new value goes into a fixed 11-byte ASCII field. No case in unpack decodes a body for
     * 290, so only the result byte is used.
     */
    public static Command buildBabyPhonePacket(long userID, long babyID, String newName) {
        int len = 12;
        len += writeLong(userID, len);
        len += writeLong(babyID, len);
        len += writeAsciiFixed(newName, len, 11);

        Command c = buildPacket((short) 290, len);
        c.userData = new BabyInfor(babyID, newName);
        return c;
    }

    /**
     * Shares command 273 with buildUserUpdatePacket and has the same byte positions: opMask in the
     * sex byte, phone in the 12-byte GBK slot, mac in the 10-byte ASCII slot, then a
     * NUL-terminated email and a 4-byte long.
     */
    public static Command buildUserInfoPacket(long userID, byte opMask, String phone, String mac, String email, long timestamp) {
        int len = 12;
        len += writeLong(userID, len);
        len += writeByte(opMask, len);
        len += writeGbkFixed(phone, len, 12);
        len += writeAsciiFixed(mac, len, 10);
        len += writeAsciiString(email, len);
        len += writeLong(timestamp, len);

        Command c = buildPacket((short) 273, len);
        c.userData = new UserInfor(userID, opMask, phone, mac, email, timestamp);
        return c;
    }

    /**
     * The 272 reply fills phone, sex, name, birth, email and faceId into the UserInfor created
     * here.
     */
    public static Command buildUserQueryPacket(long phoneNum, long timestamp) {
        int len = 12;
        len += writeLong(phoneNum, len);
        len += writeLong(timestamp, len);

        Command c = buildPacket((short) 272, len);
        c.userData = new UserInfor(timestamp);
        return c;
    }

    /**
     * The phone field is 10 bytes here. The 356 reply is decoded into a new WatchSkin array that
     * replaces userData.
     */
    public static Command buildSkinQueryPacket(long babyID, String phone, long timestamp) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeAsciiFixed(phone, len, 10);
        len += writeLong(timestamp, len);

        return buildPacket((short) 356, len);
    }

    /**
     * userData keeps the message text alongside the packet. The body is a 4-byte ID followed by
     * the NUL-terminated text.
     */
    public static Command buildPushIdPacket(long babyID, String msg) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeAsciiString(msg, len);

        Command c = buildPacket((short) 264, len);
        c.userData = new String(msg);
        return c;
    }

    /**
     * The body is 4 + 4 + 1 bytes. unpack has no case for 296, so only the result byte is used.
     */
    public static Command buildFeeQueryPacket(long babyID, long friendID, byte opMask) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(friendID, len);
        len += writeByte(opMask, len);

        return buildPacket((short) 296, len);
    }

    /**
     * The byte parameter named timestamp is sent as a single byte. userData is the WatchParam
     * passed in, or a new one built from babyVer when that is null.
     */
    public static Command buildWearSwitchPacket(long babyID, long babyVer, byte timestamp, WatchParam watchParam) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(babyVer, len);
        len += writeByte(timestamp, len);

        Command c = buildPacket((short) 344, len);
        c.userData = watchParam == null ? new WatchParam(babyVer) : watchParam;
        return c;
    }

    /**
     * listType is both the value sent and the entry count for the fixed field that follows, which
     * is listType * 10 bytes wide. For example, 3 gives a 30-byte field. A value of zero or below
     * writes no field. The 338 reply stores the new version in the WatchParam created here.
     */
    public static Command buildClassTimePacket(long babyID, long opMask, byte listType, String numList) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(opMask, len);
        len += writeByte(listType, len);
        if (listType > 0)
            len += writeAsciiFixed(numList, len, listType * 10);

        Command c = buildPacket((short) 338, len);
        c.userData = new WatchParam(opMask, listType, numList);
        return c;
    }

    /**
     * The four list strings are ';'-separated, and only the entry at position ruleID is sent from
     * each. An index that has no entry falls back to a flag of 0, a value of 0 or an empty
     * NUL-terminated string. All four full lists are kept in the WatchParam for the 341 reply.
     */
    public static Command buildFamilyNumberPacket(long babyID, long opMask, String textList, String nameList, String valueList,
                                                 String rule, int ruleID) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(opMask, len);
        // ruleID is cut to one byte in the packet but is still used as a full int index below.
        len += writeByte((byte) ruleID, len);

        // String.split drops trailing empty entries, so "a;b;;" gives only 2 elements and a ruleID
        // of 2 or 3 takes the fallback branches.
        String[] rules = rule.split(";");

        // The flag is 1 only when the rule entry exists and is not blank. For example, with rule
        // "a;;b" and ruleID 1 the entry is empty, so 0 is written.
        if (ruleID < rules.length && !StringUtils.isBlank(rules[ruleID]))
            len += writeByte((byte) 1, len);
        else
            len += writeByte((byte) 0, len);

        String[] values = valueList.split(";");

        // The chosen entry must be a decimal int, otherwise parseInt throws NumberFormatException
        // and no packet is built. For example, values "5;7" with ruleID 1 writes 7.
        if (ruleID < values.length)
            len += writeInt32(Integer.parseInt(values[ruleID]), len);
        else
            len += writeInt32(0, len);

        String[] texts = textList.split(";");

        // The text is written as ASCII, while the name at the same index below is written as GBK.
        if (ruleID < texts.length)
            len += writeAsciiString(texts[ruleID], len);
        else
            len += writeAsciiString("", len);

        String[] names = nameList.split(";");

        if (ruleID < names.length)
            len += writeGbkString(names[ruleID], len);
        else
            len += writeGbkString("", len);

        Command c = buildPacket((short) 341, len);
        c.userData = new WatchParam(opMask, textList, nameList, valueList, rule);
        return c;
    }

    /**
     * The timezone keeps only its low byte, and the imei is written as GBK with a NUL terminator.
     * The 294 reply fills ver and getNum into the BabyInfor created here.
     */
    public static Command buildFlowersPacket(long opMask, long userID, byte query, short timezone, String imei) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(userID, len);
        len += writeByte(query, len);
        len += writeShortByte(timezone, len);
        len += writeGbkString(imei, len);

        Command c = buildPacket((short) 294, len);
        c.userData = new BabyInfor(userID);
        return c;
    }

    /**
     * The 291 reply is decoded by the same code as 288 into the BabyInfor in userData.
     */
    public static Command buildBabyQueryPacket(long opMask, long userID) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(userID, len);

        Command c = buildPacket((short) 291, len);
        c.userData = new BabyInfor(userID);
        return c;
    }

    /**
     * setting is cut or padded to 11 ASCII bytes. unpack has no body case for 297.
     */
    public static Command buildInviteGuardianPacket(long babyID, long opMask, String setting) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(opMask, len);
        len += writeAsciiFixed(setting, len, 11);

        return buildPacket((short) 297, len);
    }

    /**
     * The 266 reply replaces userData with an array of 2-byte command values.
     */
    public static Command buildPendingCommandsPacket(long function) {
        int len = 12;
        len += writeLong(function, len);

        return buildPacket((short) 266, len);
    }

    /**
     * timestamp keeps opMask and userData keeps the remark, so the caller can still see them after
     * the 295 reply has written its value into sequence.
     */
    public static Command buildMainGuardianPacket(long babyID, long opMask, String newRemark) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(opMask, len);
        len += writeAsciiFixed(newRemark, len, 11);

        Command c = buildPacket((short) 295, len);
        c.userData = newRemark;
        c.timestamp = opMask;
        return c;
    }

    /**
     * A constant 10 is added as the last byte. The 358 reply builds a list of RunningHistory
     * objects.
     */
    public static Command buildRunningHistoryPacket(long babyID, long opMask, long timestamp) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(opMask, len);
        len += writeLong(timestamp, len);
        len += writeByte((byte) 10, len);

        return buildPacket((short) 358, len);
    }

    /**
     * The body is three 4-byte fields followed by NUL-terminated ASCII text.
     */
    public static Command buildWatchSkinPacket(long babyID, long opMask, long timestamp, String text) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(opMask, len);
        len += writeLong(timestamp, len);
        len += writeAsciiString(text, len);

        return buildPacket((short) 517, len);
    }

    /**
     * The RunningHistory passed in is the object the 359 reply appends its points to. Calling
     * again with the same history adds to its lists and to obtained, rather than replacing them.
     */
    public static Command buildRunTrackPacket(long babyID, long id, long value, short count, RunningHistory history) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(id, len);
        len += writeLong(value, len);
        len += writeShort(count, len);

        Command c = buildPacket((short) 359, len);
        c.sequence = id;
        c.userData = history;
        return c;
    }

    /**
     * When no WatchParam is given, a new one is created from babyVer. timestamp copies its ver
     * before the 336 reply overwrites ver.
     */
    public static Command buildParamQueryPacket(long babyID, long babyVer, WatchParam watchParam) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(babyVer, len);

        Command c = buildPacket((short) 336, len);
        if (watchParam == null)
            watchParam = new WatchParam(babyVer);
        c.userData = watchParam;
        c.timestamp = watchParam.ver;
        return c;
    }

    /**
     * Works like buildParamQueryPacket, but with a WatchState that the 304 reply fills.
     */
    public static Command buildStateQueryPacket(long babyID, long babyVer, WatchState watchState) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(babyVer, len);

        Command c = buildPacket((short) 304, len);
        if (watchState == null)
            watchState = new WatchState(babyVer);
        c.userData = watchState;
        c.timestamp = watchState.ver;
        return c;
    }

    /**
     * The 513 reply is read at a fixed offset of 17, not right after the result byte.
     */
    public static Command buildLocateNowPacket(long opMask, long babyID, byte setType) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(babyID, len);
        len += writeByte(setType, len);

        return buildPacket((short) 513, len);
    }

    /**
     * The phone is NUL-terminated, so its length sets the packet length.
     */
    public static Command buildRemoveFriendPacket(long babyID, long timestamp, String phone) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);
        len += writeAsciiString(phone, len);

        return buildPacket((short) 343, len);
    }

    /**
     * The 298 reply replaces userData with an array of Invitation objects.
     */
    public static Command buildInvitationsPacket(long babyID, long timestamp) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);

        return buildPacket((short) 298, len);
    }

    /**
     * toggle is not written into the packet. It is kept only in the WatchParam in userData.
     */
    public static Command buildAutoBootPacket(long babyID, long timestamp, String name, boolean toggle) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);
        len += writeAsciiString(name, len);

        Command c = buildPacket((short) 345, len);

        c.userData = new WatchParam(timestamp, name, toggle);
        return c;
    }

    /**
     * One data byte after the two 4-byte fields. unpack has no body case for 514.
     */
    public static Command buildRemotePowerPacket(long babyID, long timestamp, byte data) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);
        len += writeByte(data, len);
        return buildPacket((short) 514, len);
    }

    /**
     * The imei is sent as NUL-terminated ASCII and is also kept in the WatchParam in userData.
     */
    public static Command buildLocateModePacket(long babyID, long timestamp, String imei) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);
        len += writeAsciiString(imei, len);

        Command c = buildPacket((short) 377, len);

        c.userData = new WatchParam(timestamp, imei);
        return c;
    }

    /**
     * Both directions use the same body, and send only picks which of the two command codes is
     * used.
     */
    public static Command buildCallBackPacket(long babyID, long timestamp, String data, boolean send) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);
        len += writeAsciiString(data, len);

        short cmd;
        if (send) cmd = (short) 370;
        else cmd = (short) 371;

        return buildPacket(cmd, len);
    }

    /**
     * userData starts as an empty Friends, which the 342 reply fills with counts and lists.
     */
    public static Command buildFriendListPacket(long babyID, long timestamp) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);

        Command c = buildPacket((short) 342, len);

        c.userData = new Friends();
        return c;
    }

    /**
     * The body ends with a 2-byte count. The 360 reply builds a new CurrentRace instead of using
     * userData.
     */
    public static Command buildCurrentRacePacket(long babyID, long timestamp, long shortV, short number) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);
        len += writeLong(shortV, len);
        len += writeShort(number, len);

        return buildPacket((short) 360, len);
    }

    /**
     * When timedStr is null, the 11-byte field is left out, so the packet is 20 bytes instead of
     * 31. The 289 reply writes its value into sequence.
     */
    public static Command buildUnbindPacket(long babyID, long timestamp, String timedStr) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);
        if (timedStr != null)
            len += writeAsciiFixed(timedStr, len, 11);
        Command c = buildPacket((short) 289, len);
        c.userData = timedStr;
        c.timestamp = timestamp;
        return c;
    }

    /**
     * The last byte is reversed: a weightV of 0 sends 1 and any other value sends 0. The BabyInfor
     * keeps the value as it was passed in.
     */
    public static Command buildFlowerTaskPacket(long babyID, long timestamp, String location, byte heightV, byte weightV) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);
        len += writeGbkString(location, len);
        len += writeByte(heightV, len);
        len += writeByte(weightV == 0 ? (byte) 1 : (byte) 0, len);
        Command c = buildPacket((short) 293, len);
        c.userData = new BabyInfor(timestamp, location, heightV, weightV);
        return c;
    }

    /**
     * sequence mirrors the flag as 1 or 0 until the 373 reply, which sets userData to a MAC string
     * but leaves sequence alone.
     */
    public static Command buildBluetoothPacket(long babyID, long timestamp, boolean bata) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);
        len += writeByte((byte) (bata ? 1 : 0), len);

        Command c = buildPacket((short) 373, len);
        c.timestamp = timestamp;
        c.sequence = bata ? 1 : 0;
        return c;
    }

    /**
     * The one-byte type comes after two 4-byte fields. A missing WatchState is replaced with one
     * built from timestamp.
     */
    public static Command buildStepSwitchPacket(long babyID, long timestamp, byte type, WatchState watchState) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeLong(timestamp, len);
        len += writeByte(type, len);

        if (watchState == null)
            watchState = new WatchState(timestamp);
        Command c = buildPacket((short) 516, len);
        c.userData = watchState;
        return c;
    }

    /**
     * range and wifi are each cut to one byte and gps to two. The 369 reply gives back at most one
     * byte, in sequence.
     */
    public static Command buildLegacyLocatePacket(long opMask, long babyID, int range, int gps, int wifi) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(babyID, len);
        len += writeByte((byte) range, len);
        len += writeInt16(gps, len);
        len += writeByte((byte) wifi, len);
        return buildPacket((short) 369, len);
    }

    /**
     * The 354 reply has the same record format as 353 but without the leading 2-byte count.
     */
    public static Command buildLocateHistoryNextPacket(long opMask, long babyID, byte mode, byte mod, long timestamp) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(babyID, len);
        len += writeByte(mode, len);
        len += writeByte(mod, len);
        len += writeLong(timestamp, len);
        return buildPacket((short) 354, len);
    }

    /**
     * msg and text are fixed 12-byte ASCII fields. The reply's first two bytes give the record
     * total, and a total of 0 ends decoding early.
     */
    public static Command buildLocateHistoryPacket(long opMask, long timestamp, byte size, String msg, String text) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(timestamp, len);
        len += writeByte(size, len);
        len += writeAsciiFixed(msg, len, 12);
        len += writeAsciiFixed(text, len, 12);

        return buildPacket((short) 353, len);
    }

    /**
     * oldName is written last, after the three one-byte fields, not next to newName. width and
     * height keep only their low byte. The packet is 73 bytes in total.
     */
    public static Command buildSaveBabyPacket(long opMask, long timestamp, String newName, String oldName, long id,
                                              String newRemark, String oldRemark, byte flag, short width, short height) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(timestamp, len);
        len += writeGbkFixed(newName, len, 12);
        len += writeLong(id, len);
        len += writeGbkFixed(newRemark, len, 12);
        len += writeAsciiFixed(oldRemark, len, 10);
        len += writeByte(flag, len);
        len += writeShortByte(width, len);
        len += writeShortByte(height, len);
        len += writeGbkFixed(oldName, len, 12);
        return buildPacket((short) 292, len);
    }

    /**
     * text fills a fixed 48-byte field. The GBK part is written at exactly its own encoded length,
     * with no terminator and no length prefix, so it runs to the end of the packet.
     */
    public static Command buildAlarmPacket(long opMask, long timestamp, String text, String gbk) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(timestamp, len);
        len += writeAsciiFixed(text, len, 24 + 16 + 5 + 3);
        int gbkLen;
        try {
            gbkLen = gbk.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // When GBK is not available, a placeholder of six separators and a length of 6 are
            // used instead.
            gbkLen = 3 * 2;
            gbk = ";;;;;;";
        }
        len += writeGbkFixed(gbk, len, gbkLen);
        Command c = buildPacket((short) 340, len);
        c.userData = new WatchParam(timestamp, text, gbk);
        return c;
    }

    /**
     * The 361 reply gives a count byte and that many ints, stored in reverse order.
     */
    public static Command buildMonthlyMilesPacket(long opMask, long timestamp, short size, byte type, byte cmd) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(timestamp, len);
        len += writeShort(size, len);
        len += writeByte(type, len);
        len += writeByte(cmd, len);
        return buildPacket((short) 361, len);
    }

    /**
     * The 357 reply becomes a new RunningInfo with small distances rounded.
     */
    public static Command buildRunInfoPacket(long opMask, long timestamp) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(timestamp, len);
        return buildPacket((short) 357, len);
    }

    /**
     * The text is GBK and NUL-terminated, unlike the ASCII text in buildAgentCallPacket.
     */
    public static Command buildTextToWatchPacket(long opMask, long timestamp, String text) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(timestamp, len);
        len += writeGbkString(text, len);
        return buildPacket((short) 368, len);
    }

    public static Command buildAgentCallPacket(long opMask, long timestamp, String text) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(timestamp, len);
        len += writeAsciiString(text, len);
        return buildPacket((short) 374, len);
    }

    /**
     * The phone field is 11 bytes and the code field 6 bytes, both padded with zeros.
     */
    public static Command buildPhoneCodePacket(long babyID, String phone, String code, long timestamp) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeAsciiFixed(phone, len, 11);
        len += writeAsciiFixed(code, len, 6);
        len += writeLong(timestamp, len);
        return buildPacket((short) 372, len);
    }

    /**
     * The 300 reply puts its edit flag in timestamp and may hold a GBK string.
     */
    public static Command buildImeiCheckPacket(long babyID, String text) {
        int len = 12;
        len += writeLong(babyID, len);
        len += writeAsciiFixed(text, len, 16);
        return buildPacket((short) 300, len);
    }

    // 基站与WiFi定位包
    public static Command buildLbsLocatePacket(long babyID, boolean batteryChg, int utc, int sn, int lng0, int lat0,
                                               int lng1, int lat1, int mcc, int stationCount, BaseStationInfor[] lbsNodes,
                                               int wifiCount, WifiInfor[] wifiNodes, String otherStation) {
        // The first byte after the ID is the low byte of utc when batteryChg is true, and 0xFF
        // otherwise. Each station uses 5 bytes and each WiFi entry 7, and the node arrays must
        // hold at least stationCount and wifiCount entries. For example, 2 stations, 1 WiFi entry
        // and a blank otherStation give 51 bytes.
        int len = 12;
        len += writeLong(babyID, len);
        if (batteryChg) {
            len += writeByte((byte) utc, len);
        } else {
            len += writeByte((byte) 0xFF, len);
        }
        len += writeInt32(sn, len);
        len += writeInt32(lng0, len);
        len += writeInt16(lat0, len);
        len += writeInt16(lng1, len);
        len += writeByte((byte) lat1, len);
        len += writeByte((byte) mcc, len);
        len += writeByte((byte) stationCount, len);
        if (stationCount > 0) {
            for (int i = 0; i < stationCount; i++) {
                len += writeInt16(lbsNodes[i].lac, len);
                len += writeInt16(lbsNodes[i].cell, len);
                len += writeByte((byte) lbsNodes[i].rssi, len);
            }
        }
        len += writeByte((byte) wifiCount, len);
        if (wifiCount > 0) {
            for (int i = 0; i < wifiCount; i++) {
                len += writeMacAddress(wifiNodes[i].mac, len);
                len += writeByte((byte) wifiNodes[i].signal, len);
            }
        }
        // A blank otherStation, judged by StringUtils.isBlank, is sent as a single NUL byte.
        if (StringUtils.isBlank(otherStation))
            len += writeAsciiString("", len);
        else
            len += writeAsciiString(otherStation, len);
        Command cmd = buildPacket((short) 375, len);
        return cmd;
    }

    // 构建电子栅栏包，数据过长时扩大缓冲区
    public static Command buildEFAreaPacket(long opMask, boolean upload, EFArea container) {
        // Without upload, dataLen stays 0 and only the 2-byte zero length is sent.
        int dataLen = 0;
        byte[] data = null;
        if (upload) {
            data = container.getData();
            dataLen = data.length;
        }
        // 47 is the header plus every fixed field, 12 + 4 + 4 + 4 + 1 + 20 + 2, so size is the
        // exact packet length. When it does not fit, a new array with 50 spare bytes replaces
        // buffer. For example, 2100 data bytes give 2147, so a 2197-byte array is allocated.
        int size = dataLen + 47;
        if (size > buffer.length) {
            size += 50;
            buffer = new byte[size];
            // The new array is all zeros, so the two header parts kept between packets are written
            // again. Length, sequence and check bytes are set later by buildPacket.
            buffer[2] = 38;
            writeLong(serverTime, 4);
        }

        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(container.babyID, len);
        len += writeLong(container.ID, len); // fence ID
        len += writeByte(container.flag, len);
        len += writeGbkFixed(container.name, len, 20);
        // The data length is written in 2 bytes, matching the 2-byte size the 321 reply reads
        // before the area data.
        len += writeInt16(dataLen, len);
        if (data != null) {
            for (int i = 0; i < data.length; i++)
                buffer[len++] = data[i];
        }

        // The 322 reply writes the assigned ID and version back into this same container.
        Command c = buildPacket((short) 322, len);
        c.userData = container;
        return c;
    }

    public static Command buildEFAreaListPacket(long opMask) {
        int len = 12;
        len += writeLong(opMask, len);
        Command c = buildPacket((short) 320, len);
        // Keeps the low 32 bits of opMask as a signed int, the same way buildVersionQueryPacket
        // does.
        c.timestamp = (int) (opMask & 0xFFFFFFFFL);
        return c;
    }

    /**
     * timestamp keeps the low 32 bits as a signed int. The 355 reply compares its first int with
     * it. For example, opMask 0xFFFFFFFF gives -1, and a reply int of FF FF FF FF also reads as
     * -1, so the two match.
     */
    public static Command buildVersionQueryPacket(long opMask) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeByte((byte) 0x1, len);
        Command c = buildPacket((short) 355, len);
        c.timestamp = (int) (opMask & 0xFFFFFFFFL);
        return c;
    }

    /**
     * The 379 reply replaces userData with a long array of IDs.
     */
    public static Command buildBabyListQueryPacket(long userID) {
        int len = 12;
        len += writeLong(userID, len);
        return buildPacket((short) 379, len);
    }

    /**
     * userData becomes a boxed Long holding version. The 321 reply must repeat that value as its
     * first field, or decoding fails with -4.
     */
    public static Command buildEFInfoPacket(long opMask, long version) {
        int len = 12;
        len += writeLong(opMask, len);
        len += writeLong(version, len);
        Command c = buildPacket((short) 321, len);
        c.userData = version;
        return c;
    }

    // 读一字节，得到范围0~255
    public static short readUnsignedByte(byte[] responseBuffer, int off) {
        // Every reader here returns 0 instead of throwing when the bytes are not there. unpack
        // catches the overrun afterwards through its final offset check. 0xFF reads as 255.
        return responseBuffer.length < off + 1 ? 0 : (short) ((int) responseBuffer[off] & 0xFF);
    }

    // 读一字节（有符号）
    public static byte readByte(byte[] responseBuffer, int off) {
        // This read is signed, so 0xFF gives -1. Reply counts read this way drop to zero or below
        // once they pass 127.
        return responseBuffer.length < off + 1 ? 0 : responseBuffer[off];
    }

    // 读取短型字节（java的short为2字节），得到范围0~65535
    public static int readUnsignedShortAt0(byte[] pack) {
        // Offset 0 is the header's 2-byte length field.
        return readUnsignedShort(pack, 0);
    }

    // 读取短型字节（java的short为2字节），得到范围0~65535
    public static int readUnsignedShort(byte[] buff, int off) {
        // Little-endian. For example, 2C 01 gives 300.
        return buff.length < off + 2 ? 0 : 0x00FF & (int) buff[off] | ((int) buff[off + 1] & 0xFF) << 8;
    }

    // 读取短型字节（java的short为2字节）
    public static short readShort(byte[] buff, int off) {
        // The same two bytes as readUnsignedShort, cast to short, so FF FF gives -1.
        return buff.length < off + 2 ? 0 : (short) (0x00FF & (int) buff[off] | ((int) buff[off + 1] & 0xFF) << 8);
    }

    // 读取整型字节（java的int为4字节）
    public static int readInt(byte[] buff, int off) {
        // Little-endian 4 bytes. The result is signed when the top bit is set.
        return buff.length < off + 4 ? 0
                : (0x000000FF & (int) buff[off] | (((int) buff[off + 1] & 0xFF) << 8)
                | (((int) buff[off + 2] & 0xFF) << 16) | (((int) buff[off + 3] & 0xFF) << 24));
    }

    // 读取4字节整型，以长整型返回
    public static long readInt64(byte[] buff, int off) {
        // The shifts run in int arithmetic and are only widened to long afterwards, so the sign
        // carries over. FF FF FF FF gives -1L, not 4294967295L.
        return buff.length < off + 4 ? 0L
                : buff[off] & 0xFF | (buff[off + 1] & 0xFF) << 8 | (buff[off + 2] & 0xFF) << 16
                | (buff[off + 3] & 0xFF) << 24;
    }

    // 按大端读取4字节整型
    private static long readBigEndianInt(byte[] packet, int i) {
        // Byte order is the opposite of readInt. There is no bounds check, so the caller must
        // confirm that four bytes are present.
        return packet[i + 3] & 0xFF | (packet[i + 2] & 0xFF) << 8 | (packet[i + 1] & 0xFF) << 16
                | (packet[i] & 0xFF) << 24;
    }

    // 读取拉丁文（ASCII码），并指定长度
    private static String readAscii(byte[] responseBuffer, int off, int num) {
        return readString("US-ASCII", responseBuffer, off, num);
    }

    // 读取GBK文，并指定长度
    private static String readGbk(byte[] responseBuffer, int off, int num) {
        return readString("GBK", responseBuffer, off, num);
    }

    // 读取GBK文，读到末尾或NUL即0 为止
    private static String readGbkToEnd(byte[] responseBuffer, int off) {
        return readString("GBK", responseBuffer, off, responseBuffer.length - off);
    }

    // 读取字符串，遇到NUL截止
    @SuppressLint("NewApi")
    private static String readString(String charSet, byte[] responseBuffer, int off, int num) {
        // Returns "" when the requested range goes past the array, because partial ranges are not
        // read. It also returns "" when the first byte is NUL or the charset lookup throws. The
        // string stops at the first NUL within num bytes. For example, "abc\0xyz" with num 7 gives
        // "abc".
        String extra = "";
        if (responseBuffer.length >= off + num) {
            for (int i = 0; i < num; i++) {
                if (responseBuffer[off + i] == 0) {
                    num = i;
                    break;
                }
            }
            if (num > 0) {
                try {
                    return new String(responseBuffer, off, num, Charset.forName(charSet));
                } catch (Exception e) {
                    Log.e(TAG, "UnsupportedEncodingException");
                }
            }
        }
        return extra;
    }

    // 读取到NUL即0的长度（包含NUL）
    private static int lengthUntilNul(byte[] responseBuffer, int off) {
        // The count includes the NUL, so adding it to the offset moves past the terminator, while
        // readString leaves the NUL out of the text. For example, "ab\0" gives 3. Without a NUL it
        // returns the remaining length, and past the end it returns 0.
        int num = responseBuffer.length - off;

        if (num >= 1) {
            int i = 0;
            while (i < num) {
                if (responseBuffer[off + i] == 0)
                    return i + 1;
                i++;
            }
            return num;
        }

        return 0;
    }

    // 读取命令码
    public static short readCmd(byte[] responseBuffer) {
        // Reply commands carry the high bit, so this signed read is negative. For example, 262
        // comes back as 0x8106, which reads as -32506.
        return readShort(responseBuffer, 8);
    }

    // 找到首个0xFF字节，读取其后第3字节起的大端整型
    public static long readServerTime(byte[] responseBuffer) {
        // Scans for the first 0xFF byte and reads a big-endian int from three bytes after it. For
        // example, with 0xFF at index 0 in a 10-byte array, bytes 3-6 are read. If no 0xFF is
        // found or fewer than 7 bytes remain from it, the result is -1.
        int off = 0;
        int len = responseBuffer.length;
        while (off < len) {
            if (responseBuffer[off] == (byte) 0xFF)
                break;
            off++;
        }
        if (off >= len)
            return -1;
        // Makes sure that off + 6, the last byte readBigEndianInt reads, is a valid index.
        if (off + 6 > len - 1)
            return -1;
        off += 3;
        return readBigEndianInt(responseBuffer, off);
    }

    // 读取信息标签
    public static short readTag(byte[] responseBuffer) {
        // On requests, buildPacket puts the sequence byte at this position. unpack compares the
        // reply's value here with packet.flag.
        return readUnsignedByte(responseBuffer, 3);
    }

    // 设置服务器时间
    private static void setServerTime(long serverTime) {
        // Also writes the value into buffer offsets 4-7, so it reaches every packet built from now
        // on.
        WatchPacker.serverTime = serverTime;
        writeLong(WatchPacker.serverTime, 4);
    }

    // 读取MAC地址
    public static String formatMacAddress(byte[] responseBuffer, int off) {
        // Returns null when fewer than 6 bytes remain. Formatter prints a negative Byte as
        // unsigned, so 0xAB comes out as "AB".
        if (responseBuffer.length < off + 6)
            return null;

        return String.format("%02X:%02X:%02X:%02X:%02X:%02X", responseBuffer[off], responseBuffer[off + 1],
                responseBuffer[off + 2], responseBuffer[off + 3], responseBuffer[off + 4], responseBuffer[off + 5]);
    }

    /**
     * The order matters. The length and command are stored before fillCheckCode, and the check
     * bytes cover only the body from offset 12, so header bytes set afterwards, such as the
     * sequence, do not change them. The length field keeps only the low 16 bits of len.
     */
    private static Command buildPacket(short cmd, int len) {
        writeInt16(len, 0); // 长度
        writeShort(cmd, 8); // 命令码
        fillCheckCode(len); // 校验码

        // The short goes from 255 to 256 and is reset to 1, so 0 is never sent once a first packet
        // exists.
        sequence++;
        if (sequence > 0xff)
            sequence = 1;
        buffer[3] = (byte) (sequence & 0xFF);

        // The copy gives the Command its own bytes. Without it, the next builder call would
        // overwrite this packet in the shared buffer.
        byte[] pack = new byte[len];
        int i = 0;
        while (i < len) {
            pack[i] = buffer[i];
            i++;
        }

        return new Command(pack);
    }

    /**
     * Bytes at even offsets (12, 14, ...) are summed into odd, and the complements of bytes at odd
     * offsets into even. Each sum is taken modulo 255, with 0 replaced by 1, so each check byte
     * ends up in 1..254. For example, body 05 10 gives odd = 5 and even = 0xEF. An empty body
     * gives 1 and 1.
     */
    private static void fillCheckCode(int len) {
        int odd = 0;
        int even = 0;
        int i = 12;
        while (i < len) {
            if ((i + 1) % 2 == 0)
                even += ~buffer[i] & 0xFF;
            else
                odd += buffer[i] & 0xFF;
            i++;
        }

        LogUtils.error("check code", "packetLen:" + len + String.format(" odd=%d even=%d", odd, even));

        // A total that is an exact multiple of 255, or zero, is sent as 1 rather than 0.
        even = even % 0xFF == 0 ? 1 : even % 0xFF;
        odd = odd % 0xFF == 0 ? 1 : odd % 0xFF;
        buffer[10] = (byte) odd;
        buffer[11] = (byte) even;

        LogUtils.error("check code", String.format("\"check code\" odd=%02x even=%02x", odd, even));
    }

    /**
     * Returns false with error status -2, -3 or -4 when the reply is missing, does not match the
     * request, or has a body that is inconsistent or too short. Returns true otherwise, including
     * for the server-reported error results. responseBuffer is stored before any check, so the raw
     * bytes are kept even when decoding fails.
     */
    public static boolean unpack(Command packet, byte[] pack) {
        packet.responseBuffer = pack;
        // 13 bytes is the 12-byte header plus the result byte at offset 12, the least any decode
        // needs.
        if (pack == null || pack.length < 13) {
            if (pack != null) {
                Log.e(TAG, "[unPack] param length is err!!! len:" + pack.length);
            }
            packet.setErrorStatus((byte) -2);
            return false;
        }

        // Body fields start just after the result byte.
        int offset = 13;
        int len;
        short cmd = readCmd(pack);

        short tag = readTag(pack);

        // A reply carries the request command with bit 15 set, compared as a signed short.
        if ((short) (packet.command | 0x8000) != cmd) {
            Log.e(TAG, "[unPack] Cmd is err!!! Tag:" + (int) packet.command + "," + (int) cmd);
            packet.setErrorStatus((byte) -3);
            return false;
        }
        // Matches the reply's byte 3 with the flag held by the Command that was sent, so a reply
        // to a different request is rejected with -3.
        if (packet.flag != tag) {
            Log.e(TAG, "[unPack] Tag is err!!! Tag:" + (int) packet.flag + "," + (int) tag);
            packet.setErrorStatus((byte) -3);
            return false;
        }
        byte result = pack[12];
        // 已知的错误结果码，附带提示文字后直接返回
        switch (result) {
            case -1:
                packet.setStatusWithMessage(result, CswApp.getAppContext().getResources().getString(R.string.result_send_failed));
                return true;
            case 1:
                // For result 1 the message is the server's own GBK text from offset 13 up to a NUL
                // or the end.
                packet.setStatusWithMessage(result, readGbkToEnd(pack, 13));
                LogUtils.error(TAG, "应答数据错误：" + packet.errorMessage);
                return true;
            case 2:
                packet.setStatusWithMessage(result, CswApp.getAppContext().getResources().getString(R.string.result_logged_elsewhere));
                return true;
            case 3:
                packet.setStatusWithMessage(result, CswApp.getAppContext().getResources().getString(R.string.result_redirect));
                return true;
            case 4:
                packet.setStatusWithMessage(result, CswApp.getAppContext().getResources().getString(R.string.result_deleted));
                return true;
            case 5:
                packet.setStatusWithMessage(result, CswApp.getAppContext().getResources().getString(R.string.result_server_busy));
                return true;
            // Result 0 and any value not listed continue into body decoding.
            default:
                break;
        }

        packet.setStatus(result);
        // Decoding is chosen by the request's command, not by the reply's cmd, and most cases cast
        // userData to the type the matching builder stored.
        switch (packet.command) {
            case 257:
                packet.timestamp = readInt(pack, offset);
                offset += 4;
                packet.sequence = readInt(pack, offset);
                offset += 4;
                break;
            case 259:
            case 260:
                ((UserInfor) packet.userData).ID = readInt64(pack, offset);
                offset += 4;
                break;
            // The fixed fields come first, then the email and server host as NUL-terminated
            // strings, then the trailing ID list. Each of the last three fields is read only if
            // bytes remain.
            case 262: {
                LoginInfor loginInfor = (LoginInfor) packet.userData;
                loginInfor.user.ID = readInt64(pack, offset);
                offset += 4;
                long serTime = readInt64(pack, offset);
                offset += 4;
                // Stores the value in buffer offsets 4-7 right away, so every packet built after
                // this login carries it.
                setServerTime(serTime);
                loginInfor.heartTime = readUnsignedByte(pack, offset);
                offset += 1;
                loginInfor.serverTimeStr = readAscii(pack, offset, 12);
                offset += 12;
                // The 12-character time string is parsed as yyMMddHHmmss. If it cannot be parsed,
                // the device's current time is used.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss");
                try {
                    loginInfor.serverTime = simpleDateFormat.parse(loginInfor.serverTimeStr);
                } catch (ParseException e) {
                    loginInfor.serverTime = new Date(System.currentTimeMillis());
                }
                loginInfor.user.sex = readByte(pack, offset);
                offset += 1;
                loginInfor.user.name = readGbk(pack, offset, 12);
                offset += 12;
                loginInfor.user.birdth = readAscii(pack, offset, 10);
                offset += 10;
                len = lengthUntilNul(pack, offset);
                loginInfor.user.email = readAscii(pack, offset, len);
                offset += len;
                loginInfor.user.regImsi = readAscii(pack, offset, 16);
                offset += 16;
                len = lengthUntilNul(pack, offset);
                loginInfor.user.serverHost = readAscii(pack, offset, len);
                offset += len;
                loginInfor.user.serverPort = readUnsignedShort(pack, offset);
                offset += 2;
                loginInfor.user.addBabyMax = readByte(pack, offset);
                offset += 1;
                // This signed byte gives the number of 4-byte IDs that follow. When it is 0 or
                // negative, babyIDs is left untouched.
                byte nums = readByte(pack, offset);
                offset += 1;
                if (nums > 0) {
                    loginInfor.babyIDs = new long[nums];
                    for (int i = 0; i < nums; i++) {
                        loginInfor.babyIDs[i] = readInt64(pack, offset);
                        offset += 4;
                    }
                }
                if (pack.length > offset) {
                    byte data = readByte(pack, offset);
                    offset += 1;
                    // The low nibble goes to the GPS type and the high nibble to the LBS type. For
                    // example, 0x21 gives GPS 1 and LBS 2. Both are static fields, so the values
                    // apply to the whole process, not to this reply alone.
                    LocateRecord.SERVER_GPS_COORDTYPE = (byte) (data & 0x0F);
                    LocateRecord.SERVER_LBS_COORDTYPE = (byte) ((data >> 4) & 0x0F);
                }
                if (pack.length > offset) {
                    long faceId = readInt(pack, offset);
                    offset += 4;
                    loginInfor.user.faceId = faceId;
                }
                if (pack.length > offset) {
                    len = lengthUntilNul(pack, offset);
                    loginInfor.user.xmppParam = readAscii(pack, offset, len);
                    offset += len;
                }
                break;
            }
            case 263:
                // After a logout reply, later packets carry 0 in header bytes 4-7.
                setServerTime(0);
                break;
            case 265: {
                byte nums = readByte(pack, offset);
                offset += 1;
                HeartBeatParam param = (HeartBeatParam) packet.userData;
                // The count must equal param.getNum(). Each entry then gives three 4-byte
                // versions, so n entries use 12n bytes, and an optional eventVer follows. A
                // mismatch fails with -4.
                if (nums == param.getNum()) {
                    for (int i = 0; i < nums; i++) {
                        param.BabyVers[i] = readInt64(pack, offset);
                        offset += 4;
                        param.StateVers[i] = readInt64(pack, offset);
                        offset += 4;
                        param.ParamVers[i] = readInt64(pack, offset);
                        offset += 4;
                    }
                    if (pack.length > offset) {
                        param.eventVer = readInt64(pack, offset);
                        offset += 4;
                    }
                } else {
                    packet.setErrorStatus((byte) -4);
                    return false;
                }
                break;
            }
            case 266: {
                byte nums = readByte(pack, offset);
                offset += 1;
                // A negative count fails with -4. A count of 0 gives an empty array.
                if (nums < 0) {
                    packet.setErrorStatus((byte) -4);
                    return false;
                }
                short[] values = new short[nums];
                for (int i = 0; i < nums; i++) {
                    values[i] = readShort(pack, offset);
                    offset += 2;
                }
                packet.userData = values;
                break;
            }
            case 272: {
                UserInfor userInfor = (UserInfor) packet.userData;
                userInfor.phone = readAscii(pack, offset, 11);
                offset += 11;
                userInfor.sex = readByte(pack, offset);
                offset += 1;
                userInfor.name = readGbk(pack, offset, 12);
                offset += 12;
                userInfor.birdth = readAscii(pack, offset, 10);
                offset += 10;
                // The email has a variable length, so faceId's offset follows from it.
                len = lengthUntilNul(pack, offset);
                LogUtils.error("email len", "len=" + len);
                userInfor.email = readAscii(pack, offset, len);
                offset += len;
                userInfor.faceId = readInt(pack, offset);
                offset += 4;
                break;
            }
            case 288:
            case 291: {
                // These fixed fields take 72 bytes, followed by a NUL-terminated GBK task name and
                // three count bytes.
                BabyInfor babyInfor = (BabyInfor) packet.userData;
                babyInfor.ID = readInt64(pack, offset);
                offset += 4;
                babyInfor.ver = readInt64(pack, offset);
                offset += 4;
                babyInfor.phone = readAscii(pack, offset, 11);
                offset += 11;
                babyInfor.title = readGbk(pack, offset, 12);
                offset += 12;
                babyInfor.createTime = readAscii(pack, offset, 12);
                offset += 12;
                babyInfor.faceId = readInt64(pack, offset);
                offset += 4;
                babyInfor.name = readGbk(pack, offset, 12);
                offset += 12;
                babyInfor.birdth = readAscii(pack, offset, 10);
                offset += 10;
                babyInfor.sex = readByte(pack, offset);
                offset += 1;
                babyInfor.height = readUnsignedByte(pack, offset);
                offset += 1;
                babyInfor.weight = readUnsignedByte(pack, offset);
                offset += 1;
                len = lengthUntilNul(pack, offset);
                babyInfor.taskName = readGbk(pack, offset, len);
                offset += len;
                babyInfor.taskNum = readByte(pack, offset);
                offset += 1;
                babyInfor.getNum = readByte(pack, offset);
                offset += 1;
                babyInfor.userNum = readByte(pack, offset);
                offset += 1;

                // userPhones covers userNum ';'-terminated entries as one string. A count of 0 or
                // below gives a span of 0 and so an empty string.
                len = countUntilSemicolon(pack, offset, babyInfor.userNum);
                babyInfor.userPhones = readGbk(pack, offset, len);
                offset += len;

                babyInfor.userTitle = readGbk(pack, offset, 12);
                offset += 12;
                // bindType and imei are read only when bytes remain after the user title.
                if (pack.length > offset) {
                    babyInfor.bindType = (byte) readUnsignedByte(pack, offset);
                    offset += 1;
                    len = lengthUntilNul(pack, offset);
                    babyInfor.imei = readAscii(pack, offset, len);
                    offset += len;
                }
                break;
            }
            case 289:
            case 295:
                // The single 4-byte value goes into sequence. For 295, the builder had put opMask
                // into timestamp.
                packet.sequence = readInt64(pack, offset);
                offset += 4;
                break;
            case 292:
            case 293:
                ((BabyInfor) packet.userData).ver = readInt64(pack, offset);
                offset += 4;
                break;
            case 294:
                ((BabyInfor) packet.userData).ver = readInt64(pack, offset);
                offset += 4;
                ((BabyInfor) packet.userData).getNum = readByte(pack, offset);
                offset += 1;
                break;
            case 298: {
                // A negative count fails with -4. Each invitation is 34 bytes: two 11-byte phones
                // and a 12-byte time.
                byte nums = readByte(pack, offset);
                offset += 1;
                if (nums < 0) {
                    packet.setErrorStatus((byte) -4);
                    return false;
                }
                Invitation[] ivs = new Invitation[nums];
                for (int i = 0; i < nums; i++) {
                    ivs[i] = new Invitation();
                    ivs[i].inviterPhone = readAscii(pack, offset, 11);
                    offset += 11;
                    ivs[i].babyPhone = readAscii(pack, offset, 11);
                    offset += 11;
                    ivs[i].time = readAscii(pack, offset, 12);
                    offset += 12;
                }
                // An optional ';'-separated string of IMEIs is matched to invitations by position,
                // and surplus entries on either side are ignored.
                if (pack.length > offset) {
                    String imeis = readAscii(pack, offset, lengthUntilNul(pack, offset));
                    String[] imeisArray = imeis.split(";");
                    for (int i = 0; i < imeisArray.length && i < ivs.length; i++)
                        ivs[i].imei = imeisArray[i];
                }
                packet.userData = ivs;
                break;
            }
            case 300: {
                // Only an edit flag of 0 with more bytes after offset 14 gives a GBK string in
                // userData. offset is fixed at 14, so the final check requires at least 14 bytes.
                byte editFlag = readByte(pack, offset);
                if (editFlag == 0 && pack.length > 14) {
                    packet.userData = readGbk(pack, 14, lengthUntilNul(pack, 14));
                }
                packet.timestamp = editFlag;
                offset = 14;
                break;
            }
            case 304: {
                WatchState watchState = (WatchState) packet.userData;
                // The fixed part is 94 bytes, so without the optional watchVer a reply needs at
                // least 107 bytes to pass the final check.
                watchState.ver = readInt64(pack, offset);
                offset += 4;
                watchState.imei = readAscii(pack, offset, 16);
                offset += 16;
                watchState.devModel = readAscii(pack, offset, 10);
                offset += 10;
                watchState.familyBtn = readByte(pack, offset);
                offset += 1;
                watchState.commTime = readAscii(pack, offset, 12);
                offset += 12;
                watchState.onlineFlag = readByte(pack, offset);
                offset += 1;
                watchState.battery = readByte(pack, offset);
                offset += 1;
                watchState.devState = readByte(pack, offset);
                offset += 1;
                watchState.stepSum = readInt64(pack, offset);
                offset += 4;
                watchState.stepToday = readUnsignedShort(pack, offset);
                offset += 2;

                String gpsTime = readAscii(pack, offset, 12);
                offset += 12;

                int lng = readInt(pack, offset);
                offset += 4;
                int lat = readInt(pack, offset);
                offset += 4;

                // The reply sends longitude first, but the converters are called with latitude
                // first.
                LocateRecord gps = LocateRecord.ConverterGpsCoordinate(lat, lng);

                String lbsTime = readAscii(pack, offset, 12);
                offset += 12;

                lng = readInt(pack, offset);
                offset += 4;
                lat = readInt(pack, offset);
                offset += 4;

                LocateRecord lbs = LocateRecord.ConverterLbsCoordinate(lat, lng);

                int prec = readUnsignedShort(pack, offset);
                offset += 2;

                // The two 12-character times are compared as strings. The one that sorts lower is
                // applied first, and when they are equal the LBS position is applied before the
                // GPS one.
                if (gpsTime.compareTo(lbsTime) < 0) {
                    watchState.setGps(gpsTime, gps.latitude, gps.longitude);
                    watchState.setLbs(lbsTime, lbs.latitude, lbs.longitude, prec);
                } else {
                    watchState.setLbs(lbsTime, lbs.latitude, lbs.longitude, prec);
                    watchState.setGps(gpsTime, gps.latitude, gps.longitude);
                }

                if (pack.length > offset) {
                    watchState.watchVer = readInt(pack, offset);
                    offset += 4;
                }
                break;
            }
            case 320: {
                // The post-increment moves past the count byte. A count of 0 or below builds no
                // list and leaves userData as it was.
                final int count = readByte(pack, offset++);
                if (count > 0) {
                    EFAreaList efAreaList = new EFAreaList(count);
                    for (int i = 0; i < count; i++) {
                        // Each fence entry is 33 bytes: ID, baby ID and version as 4 bytes each,
                        // one flag byte and a 20-byte GBK name.
                        efAreaList.list[i] = new EFArea(readInt64(pack, offset), 0);
                        offset += 0x04;
                        efAreaList.list[i].babyID = readInt64(pack, offset);
                        offset += 0x04;
                        efAreaList.list[i].ver = readInt64(pack, offset);
                        offset += 0x04;
                        efAreaList.list[i].flag = readByte(pack, offset++);
                        efAreaList.list[i].name = readGbk(pack, offset, 20);
                        offset += 20;
                    }
                    packet.userData = efAreaList;
                }
                break;
            }
            case 321: {
                // userData is the Long stored by buildEFInfoPacket, and the reply must repeat it as
                // its first field.
                final long areaID = (Long) packet.userData;
                // A first field that does not match the Long from the request fails with -4.
                if (areaID != readInt64(pack, offset)) {
                    packet.setErrorStatus((byte) -4);
                    return false;
                }
                offset += 4;
                long areaVer = readInt64(pack, offset);
                offset += 4;
                // The area data length is an unsigned 2-byte value and is checked against the
                // remaining bytes before EFArea.fromData reads that range.
                final int recodeSize = readUnsignedShort(pack, offset);
                offset += 2;
                if (pack.length < offset + recodeSize) {
                    packet.setErrorStatus((byte) -4);
                    return false;
                }

                EFArea area = EFArea.fromData(pack, offset, recodeSize);
                offset += recodeSize;

                // A null result from EFArea.fromData fails with -4.
                if (area == null) {
                    packet.setErrorStatus((byte) -4);
                    return false;
                }

                // The area ID comes from the request rather than the reply, and the EFArea
                // replaces the Long in userData.
                area.ID = areaID;
                area.ver = areaVer;

                packet.userData = area;
                break;
            }
            case 322:
                ((EFArea) packet.userData).ID = readInt64(pack, offset);
                offset += 4;
                ((EFArea) packet.userData).ver = readInt64(pack, offset);
                offset += 4;
                break;
            case 336: {
                // The counts are signed bytes and size the list sections that follow. Those
                // sections are read only when their count is positive, and everything after
                // locateTime is optional and read only if bytes remain.
                WatchParam parts = (WatchParam) packet.userData;

                parts.ver = readInt64(pack, offset);
                offset += 4;
                parts.locateDis = readByte(pack, offset);
                offset += 1;
                parts.locateOp = readByte(pack, offset);
                offset += 1;
                parts.fpnNum = readByte(pack, offset);
                offset += 1;
                parts.sosNum = readByte(pack, offset);
                offset += 1;
                parts.classNum = readByte(pack, offset);
                offset += 1;
                parts.locateNum = readByte(pack, offset);
                offset += 1;
                // The alarm times are a fixed 48-byte ASCII field, stored in upper case.
                String alarmClk = readAscii(pack, offset, 48);
                parts.alarmClk = alarmClk.toUpperCase();
                offset += 48;
                // The alarm names always cover six ';'-terminated entries, whatever counts the
                // reply gave.
                len = countUntilSemicolon(pack, offset, 6);
                parts.alarmNames = readGbk(pack, offset, len);
                offset += len;
                if (parts.fpnNum > 0) {
                    // The numbers and names each cover fpnNum ';'-terminated entries, in two
                    // separate spans.
                    len = countUntilSemicolon(pack, offset, parts.fpnNum);
                    parts.fpnList = readAscii(pack, offset, len);
                    offset += len;
                    len = countUntilSemicolon(pack, offset, parts.fpnNum);
                    parts.fpnNames = readGbk(pack, offset, len);
                    offset += len;
                }
                if (parts.sosNum > 0) {
                    len = countUntilSemicolon(pack, offset, parts.sosNum);
                    parts.sosList = readAscii(pack, offset, len);
                    offset += len;
                }
                if (parts.classNum > 0) {
                    // Each class-time entry is 10 bytes, the same width buildClassTimePacket uses
                    // for listType * 10.
                    String classTime = readAscii(pack, offset, parts.classNum * 10);
                    parts.classTime = classTime.toUpperCase();
                    offset += parts.classNum * 10;
                } else {
                    parts.classTime = "";
                }
                if (parts.locateNum > 0) {
                    // Each locate-time entry is 14 bytes.
                    parts.locateTime = readAscii(pack, offset, parts.locateNum * 14);
                    offset += parts.locateNum * 14;
                }
                if (pack.length > offset) {
                    parts.hardWareConfig = readInt(pack, offset);
                    offset += 4;
                }
                if (pack.length > offset) {
                    parts.functionConfig = readInt(pack, offset);
                    offset += 4;
                }
                if (pack.length > offset) {
                    // The face list also covers fpnNum entries, one per family number.
                    len = countUntilSemicolon(pack, offset, parts.fpnNum);
                    parts.faceList = readAscii(pack, offset, len);
                    offset += len;
                }
                if (pack.length > offset) {
                    len = lengthUntilNul(pack, offset);
                    parts.locateModeParam = readAscii(pack, offset, len);
                    offset += len;
                }

                if (pack.length > offset) {
                    parts.functionSwitch = readShort(pack, offset);
                    offset += 2;
                }

                if (pack.length > offset) {
                    len = lengthUntilNul(pack, offset);
                    parts.autoBootParam = readAscii(pack, offset, len);
                    offset += len;
                }
                break;
            }
            case 337:
            case 338:
            case 339:
            case 340:
            case 341:
                ((WatchParam) packet.userData).ver = readInt64(pack, offset);
                offset += 4;
                break;
            case 342: {
                Friends friends = (Friends) packet.userData;
                // The count is a signed byte. Both the phone list and the name list cover that
                // many ';'-terminated entries, and a count of 0 or below leaves both unread.
                friends.count = readByte(pack, offset);
                offset += 1;
                if (friends.count > 0) {
                    len = countUntilSemicolon(pack, offset, friends.count);
                    friends.phoneList = readAscii(pack, offset, len);
                    offset += len;
                    len = countUntilSemicolon(pack, offset, friends.count);
                    friends.nameList = readGbk(pack, offset, len);
                    offset += len;
                }
                packet.userData = friends;
                break;
            }
            case 352: {
                // Fills the LbsLocate in userData with two 4-byte coordinates and a 2-byte
                // precision.
                LbsLocate lbsLocate = (LbsLocate) packet.userData;
                lbsLocate.latitude = readInt64(pack, offset);
                offset += 4;
                lbsLocate.longitude = readInt64(pack, offset);
                offset += 4;
                lbsLocate.precision = readUnsignedShort(pack, offset);
                offset += 2;
                break;
            }
            case 353:
            case 354: {
                // 353 应答前带2字节数量，为0时无记录
                if (packet.command == 353) {
                    packet.timestamp = readUnsignedShort(pack, offset);
                    offset += 2;
                    if (packet.timestamp == 0L) {
                        return true;
                    }
                }
                // A negative count fails with -4. Each record has 4-byte latitude, longitude and
                // 2-byte precision, then a NUL-terminated time. A precision of 0 selects the GPS
                // converter and any other value the LBS converter.
                byte count = readByte(pack, offset);
                offset += 1;
                if (count < 0) {
                    packet.setErrorStatus((byte) -4);
                    return false;
                }
                LoacteHisRec rec = new LoacteHisRec(count);
                rec.firstID = readInt64(pack, offset);
                offset += 4;
                rec.lastID = readInt64(pack, offset);
                offset += 4;
                for (byte i = 0; i < count; i++) {
                    rec.list[i] = new LocateRecord();
                    int lati = readInt(pack, offset);
                    offset += 4;
                    int longi = readInt(pack, offset);
                    offset += 4;
                    int precision = readUnsignedShort(pack, offset);
                    offset += 2;
                    LocateRecord record;
                    if (precision == 0)
                        record = LocateRecord.ConverterGpsCoordinate(lati, longi);
                    else
                        record = LocateRecord.ConverterLbsCoordinate(lati, longi);
                    rec.list[i].latitude = record.latitude;
                    rec.list[i].longitude = record.longitude;
                    rec.list[i].precision = precision;
                    len = lengthUntilNul(pack, offset);
                    rec.list[i].time = readAscii(pack, offset, len);
                    offset += len;
                }
                packet.userData = rec;
                break;
            }
            case 355:
                packet.sequence = readInt(pack, offset);
                offset += 4;
                // The reply's int is compared with the low 32 bits of opMask that
                // buildVersionQueryPacket kept. Only when they differ is a NUL-terminated string
                // read into userData.
                if (packet.sequence != packet.timestamp) {
                    len = lengthUntilNul(pack, offset);
                    if (len > 0)
                        packet.userData = readAscii(pack, offset, len);
                }
                break;
            case 356: {
                // A negative count fails with -4. Each skin is a 4-byte ID, and both URLs are
                // built locally from it through BusinessManager.
                byte size = readByte(pack, offset);
                offset += 1;
                if (size < 0) {
                    packet.setErrorStatus((byte) -4);
                    return false;
                }
                WatchSkin[] watchSkins = new WatchSkin[size];
                for (int i = 0; i < size; i++) {
                    watchSkins[i] = new WatchSkin();
                    watchSkins[i].setId(readInt(pack, offset));
                    offset += 4;
                    watchSkins[i].setPreviewUrl(BusinessManager.getSkinPreviewUrl(watchSkins[i].getId()));
                    watchSkins[i].setDownloadUrl(BusinessManager.getSkinFileUrl());
                }
                packet.userData = watchSkins;
                break;
            }
            case 357: {
                RunningInfo runningInfo = new RunningInfo();
                runningInfo.miles = readInt(pack, offset);

                // Values below 10 are rounded to 0 or 10. For example, 3 becomes 0 and 7 becomes
                // 10, while 10 and above are kept.
                if (runningInfo.miles < 10) {
                    if (runningInfo.miles < 5)
                        runningInfo.miles = 0;
                    else
                        runningInfo.miles = 10;
                }

                offset += 4;
                runningInfo.time = readInt(pack, offset);
                offset += 4;
                runningInfo.count = readInt(pack, offset);
                offset += 4;
                packet.userData = runningInfo;
                break;
            }
            case 358: {
                // Each run record is 30 bytes: id 4, date 12, runTime 2, distance 4, steps 4 and
                // calories 4. A count of 0 or below leaves userData unchanged.
                byte SR_sum_num = readByte(pack, offset);
                offset += 1;
                if (SR_sum_num > 0) {
                    List<RunningHistory> runningHistories = new ArrayList<>();
                    for (int i = 0; i < SR_sum_num; i++) {
                        RunningHistory runningHistory = new RunningHistory();
                        runningHistory.id = readInt(pack, offset);
                        offset += 4;
                        runningHistory.date = readAscii(pack, offset, 12);
                        offset += 12;
                        runningHistory.runTime = readShort(pack, offset);
                        offset += 2;
                        runningHistory.distance = readInt(pack, offset);

                        // Distance is rounded the same way as in the 357 reply: 0-4 becomes 0 and
                        // 5-9 becomes 10.
                        if (runningHistory.distance < 10) {
                            if (runningHistory.distance < 5)
                                runningHistory.distance = 0;
                            else
                                runningHistory.distance = 10;
                        }
                        offset += 4;
                        runningHistory.stepNum = readInt(pack, offset);
                        offset += 4;
                        runningHistory.calory = readInt(pack, offset);
                        offset += 4;
                        runningHistories.add(runningHistory);
                    }
                    packet.userData = runningHistories;
                }
                break;
            }
            case 359: {
                RunningHistory runningHistory = (RunningHistory) packet.userData;
                runningHistory.totalPoints = readShort(pack, offset);
                offset += 2;
                runningHistory.curPoints = readShort(pack, offset);
                offset += 2;
                // obtained builds up across replies for the same RunningHistory, which is how the
                // caller can tell when totalPoints have all arrived.
                runningHistory.obtained += runningHistory.curPoints;
                if (runningHistory.curPoints > 0) {
                    List<RunLocateParam> locateParams = new ArrayList<>();
                    for (int i = 0; i < runningHistory.curPoints; i++) {
                        RunLocateParam locateParam = new RunLocateParam();
                        locateParam.time = readShort(pack, offset);
                        offset += 2;
                        locateParam.latitude = readInt(pack, offset);
                        offset += 4;
                        locateParam.longitude = readInt(pack, offset);
                        offset += 4;
                        // A latitude or longitude of -1 skips the conversion, but the point is
                        // still added to the list.
                        if (locateParam.latitude != -1 && locateParam.longitude != -1) {
                            MapUtil.convertToGd(locateParam);
                        }
                        locateParams.add(locateParam);
                    }
                    if (runningHistory.locateParamList == null) {
                        runningHistory.locateParamList = locateParams;
                    } else {
                        runningHistory.locateParamList.addAll(locateParams);
                    }
                }
                runningHistory.kmPoints = readByte(pack, offset);
                offset += 1;
                if (runningHistory.kmPoints > 0) {
                    List<RunLocateParam> locateParams = new ArrayList<>();
                    for (int i = 0; i < runningHistory.kmPoints; i++) {
                        RunLocateParam locateParam = new RunLocateParam();
                        locateParam.time = readShort(pack, offset);
                        offset += 2;
                        locateParam.latitude = readInt(pack, offset);
                        offset += 4;
                        locateParam.longitude = readInt(pack, offset);
                        offset += 4;
                        if (locateParam.latitude != -1 && locateParam.longitude != -1) {
                            MapUtil.convertToGd(locateParam);
                        }
                        // Repeated kilometre points are dropped within this reply using contains,
                        // but not against the kmList built from earlier replies.
                        if (!locateParams.contains(locateParam)) {
                            locateParams.add(locateParam);
                        }
                    }
                    if (runningHistory.kmList == null) {
                        runningHistory.kmList = locateParams;
                    } else {
                        runningHistory.kmList.addAll(locateParams);
                    }
                }
                break;
            }
            case 360: {
                CurrentRace currentRace = new CurrentRace();
                currentRace.id = readInt64(pack, offset);
                offset += 4;
                // An ID of 0 means only the ID is read, and the CurrentRace is stored with its
                // other fields unset.
                if (currentRace.id != 0) {
                    currentRace.time = readShort(pack, offset);
                    offset += 2;
                    currentRace.curMiles = readInt(pack, offset);
                    if (currentRace.curMiles < 10) {
                        if (currentRace.curMiles < 5) {
                            currentRace.curMiles = 0;
                        } else {
                            currentRace.curMiles = 10;
                        }
                    }
                    offset += 4;
                    currentRace.curSteps = readInt(pack, offset);
                    offset += 4;
                    currentRace.flag = readByte(pack, offset);
                    offset += 1;
                    currentRace.frequency = readByte(pack, offset);
                    offset += 1;
                    currentRace.curPoints = readByte(pack, offset);
                    offset += 1;
                    if (currentRace.curPoints > 0) {
                        List<RunLocateParam> points = new ArrayList<>();
                        for (int i = 0; i < currentRace.curPoints; i++) {
                            RunLocateParam param = new RunLocateParam();
                            param.time = readShort(pack, offset);
                            offset += 2;
                            param.latitude = readInt(pack, offset);
                            offset += 4;
                            param.longitude = readInt(pack, offset);
                            offset += 4;
                            if (param.latitude != -1 && param.longitude != -1) {
                                MapUtil.convertToGd(param);
                            }
                            points.add(param);
                        }
                        currentRace.points = points;
                    }
                }
                packet.userData = currentRace;
                break;
            }
            case 361:
                packet.timestamp = readByte(pack, offset);
                offset += 1;
                if (packet.timestamp > 0L) {
                    // A count of 0 or below builds no array. The ints are stored from the last
                    // index down, so a reply of A, B, C gives [C, B, A].
                    int[] friendIds = new int[(int) packet.timestamp];
                    for (int i = friendIds.length - 1; i >= 0; i--) {
                        friendIds[i] = readInt(pack, offset);
                        offset += 4;
                    }
                    packet.userData = friendIds;
                }
                break;
            case 369:
                // A reply longer than the result byte gives one signed byte from offset 13 in
                // sequence. Otherwise sequence is set to -1.
                if (pack.length > 13) {
                    packet.sequence = readByte(pack, offset);
                    offset += 1;
                } else {
                    packet.sequence = -1L;
                }
                break;
            case 373:
                // When fewer than 6 bytes remain, userData becomes null, and since offset still
                // moves by 6 the final check then fails with -4.
                packet.userData = formatMacAddress(pack, offset);
                offset += 6;
                break;
            case 376:
                // offset is not moved here, so the final check needs only the 13 bytes already
                // confirmed.
                packet.userData = readGbk(pack, offset, lengthUntilNul(pack, offset));
                break;
            case 379: {
                packet.timestamp = readByte(pack, offset);
                offset += 1;
                // A negative count fails with -4. Each ID is read as a signed 4-byte int and
                // widened to long.
                if (packet.timestamp < 0L) {
                    packet.setErrorStatus((byte) -4);
                    return false;
                }
                long[] ids = new long[(int) packet.timestamp];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = readInt(pack, offset);
                    offset += 4;
                }
                packet.userData = ids;
                break;
            }
            case 380:
                // The byte is read and thrown away, and offset is not moved.
                readByte(pack, offset);
                break;
            case 513:
                // The extra byte sits at fixed offset 17, four bytes past the result. A shorter
                // reply sets sequence to -1 but still needs 17 bytes, so a reply of 13 to 16 bytes
                // fails with -4.
                if (pack.length > 17) {
                    packet.sequence = readByte(pack, 17);
                    offset = 18;
                } else {
                    packet.sequence = -1L;
                    offset = 17;
                }
                break;
            // Any other command keeps only the result byte, and its body is not decoded.
            default:
                break;
        }

        // A value past the end means some reads returned zeros for missing bytes. Fields already
        // written into userData stay written, but the reply is reported as -4.
        if (pack.length < offset) {
            Log.e(TAG,
                    "[unPack] pack len is err! cmd:" + Integer.toHexString(cmd) + " len:" + pack.length + " need:"
                            + offset);
            packet.setErrorStatus((byte) -4);
            return false;
        }
        return true;
    }

}
