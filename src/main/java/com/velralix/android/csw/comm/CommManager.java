/*
 * Builds request packets for a server link, registers them for sending, and routes the server's
 * replies back to callers. Each public request method runs the same gate (network, login session,
 * arguments, busy slot) and returns a negative code on failure. Otherwise it asks WatchPacker for
 * a Command and registers it through prepareCommand. A command given a Handler takes the single
 * in-flight slot (currentCommand) with a deadline that canSend enforces, while a command without
 * one is appended to pendingCommands. Incoming bytes are framed by checkIntegrity in recvBuffer,
 * and dispatchPacket or finishPending then clear the slot or queue entry and pass the result to
 * the CommEventListener. init must run before any request because it sets the context, buffer,
 * connection, send thread and network receiver, and onLogin must run before most requests because
 * it supplies the userId and baby IDs.
 */
package com.velralix.android.csw.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;

import com.velralix.android.csw.comm.push.ResultCallback;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.BaseStationInfor;
import com.velralix.android.csw.comm.types.EFArea;
import com.velralix.android.csw.comm.types.LoginInfor;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.comm.types.WifiInfor;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.service.updateservice.AppUpdateManager;

import java.util.ArrayList;

/**
 * 通讯管理：组装命令、提交发送，并分发收到的数据包。
 */
public class CommManager {
    /**
     * 调试用的tag名称
     */
    static final String TAG = TcpConnection.class.getSimpleName();

    /************************************************************************************
     * 以下为相关属性
     ************************************************************************************/

    /**
     * 属性：服务器主机
     */
    static String serverHost;

    /**
     * 属性：服务器端口
     */
    static int serverPort;

    /**
     * 属性：用户ID
     */
    private static long userId;

    /**
     * 属性：用户的宝宝ID列表
     */
    private static long[] babyIds;

    /**
     * 属性：心跳间隔(单位：分钟)
     */
    private static short heartInterval = 0;

    /**
     * 属性：上一次心跳的分钟时刻
     */
    private static long lastHeartbeatMinute = 0;

    /**
     * 属性：待发送队列。
     */
    static ArrayList<Command> pendingCommands = new ArrayList<Command>();

    /**
     * 属性：事件回调接口
     */
    static CommEventListener callback;

    /**
     * 属性：当前命令绑定的Handler，命令完成后事件会发送到此Handler。
     */
    private static Handler pendingHandler;

    /**
     * 属性：日志记录的Sink(=null时不记录)
     */
    private static ResultCallback logSink = new MessageHandler();

    /**
     * 属性：当前发送的命令
     */
    static Command currentCommand = null;

    /**
     * 属性：命令过期时间。current命令的最长"不过期"时间(单位：秒)
     */
    private static long pendingDeadline;

    /**
     * 属性：服务器主连接
     */
    static TcpConnection connection;

    /**
     * 属性：上下文
     */
    private static Context context;

    /**
     * 属性：是否正在关闭
     */
    static boolean closing;

    /**
     * 属性：网络当前是否可用
     */
    static boolean networkAvailable;

    /**
     * 属性：接收缓冲区
     */
    static byte[] recvBuffer;

    /**
     * 属性：发送线程
     */
    private static SendThread sendThread = null;

    /**
     * 属性：网络状态检测的BroadcastReceiver
     */
    private static BroadcastReceiver netReceiver = new ConnectionReceiver();

    /************************************************************************************
     * 以下为功能方法部份
     ************************************************************************************/

    public static int logout(Handler handler) {
        // Every request opens with this gate. isNetworkReady queries ConnectivityManager again on
        // each call, so -1 reflects the network at call time, not the last connectivity broadcast.
        if (!isNetworkReady()) {
            return -1;
        }
        // -2 means no session: userId is non-zero only between onLogin and resetSession.
        if (userId == 0) {
            return -2;
        }
        // -6 means a handler was given while another command still holds the in-flight slot and
        // its deadline has not passed; a null handler always passes and the command is queued
        // instead.
        if (!canSend(handler)) {
            return -6;
        }
        // With a non-null handler this command becomes currentCommand, and its reply, or
        // finishPending, is reported to that handler.
        Command cmd = prepareCommand(handler, WatchPacker.buildLogoutPacket(userId));
        logSend(cmd, "UserID:" + userId);
        // A caller can only tell success from the failure codes above by the value of the packed
        // command's flag.
        return cmd.flag;
    }

    public static int deleteMessages(Handler handler, byte flag, long begin, long end) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // The begin and end bounds are passed to the packer unchanged; this method does not check
        // their order.
        Command cmd = prepareCommand(handler, WatchPacker.buildDeleteMessagesPacket(userId, flag, begin, end));
        logSend(cmd, "mUserID:" + userId);
        return cmd.flag;
    }

    /**
     * Unlike most requests there is no userId check here, so the code can be requested while no
     * one is logged in.
     */
    public static int requestSmsCode(Handler handler, byte flag, String phone) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildSmsCodePacket(flag, phone));
        logSend(cmd, "phone:" + phone + " flag:" + flag);
        return cmd.flag;
    }

    public static int sendUserInfor(Handler handler, byte sex, String name, String nick, String phone, long face) {
        if (!isNetworkReady()) {
            return -1;
        }
        // sex is validated before the session check, so a value such as 2 yields -3 even when
        // userId is 0.
        if (sex != 0 && sex != 1) {
            return -3;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildUserInfoPacket(userId, sex, name, nick, phone, face));
        logSend(cmd, "sex:" + sex + " name:" + name + "faceid:" + face);
        return cmd.flag;
    }

    public static int verifySmsCode(Handler handler, int smsFlowID, int smsCode) {
        if (!isNetworkReady()) {
            return -1;
        }
        // Like requestSmsCode, this has no session check and can run with userId 0.
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildSmsVerifyPacket(smsFlowID, smsCode));
        // The SMS code is masked in the log line; only the flow ID is written.
        logSend(cmd, "smsCode:*** smsFlowID:" + smsFlowID);
        return cmd.flag;
    }

    public static int queryUserInfo(Handler handler, long targetId) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // Both the caller's own userId and the queried targetId go into the packet.
        Command cmd = prepareCommand(handler, WatchPacker.buildUserQueryPacket(userId, targetId));
        logSend(cmd, "targetID:" + targetId);
        return cmd.flag;
    }

    public static int queryFee(Handler handler, long targetId, byte status) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildFeeQueryPacket(userId, targetId, status));
        logSend(cmd, "babyID:" + targetId);
        return cmd.flag;
    }

    public static int queryLocateHistoryNext(Handler handler, long babyId, byte postion, byte range, long recordId) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // This range check runs after canSend, so an expired in-flight command may already have
        // been dropped from the slot before -3 is returned for a postion other than 0 or 1.
        if (postion != 0 && postion != 1) {
            return -3;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildLocateHistoryNextPacket(userId, babyId, postion, range, recordId));
        logSend(cmd, "babyID:" + babyId + " num:" + range + " recordID:" + recordId);
        return cmd.flag;
    }

    public static int setWearSwitch(Handler handler, long babyID, byte flag, WatchParam param) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // No log line is written for this request.
        Command cmd = prepareCommand(handler, WatchPacker.buildWearSwitchPacket(userId, babyID, flag, param));
        return cmd.flag;
    }

    public static int setStepSwitch(Handler handler, long babyID, byte flag, WatchState state) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildStepSwitchPacket(userId, babyID, flag, state));
        return cmd.flag;
    }

    public static int queryLocateHistory(Handler handler, long babyID, byte flag, String begin, String end) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // begin and end are passed as strings without being parsed or checked here.
        Command cmd = prepareCommand(handler, WatchPacker.buildLocateHistoryPacket(userId, babyID, flag, begin, end));
        logSend(cmd, "babyID:" + babyID + " bTime:" + begin + " eTime:" + end);
        return cmd.flag;
    }

    public static int giveFlowers(Handler handler, long babyId, byte flag, short time, String state) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        // Only four byte values pass: 0, 1, -128 and -127 (0x80 and 0x81 as unsigned bytes). Any
        // other value gives -3 before the busy check runs.
        if (flag != 0 && flag != 1 && flag != -128 && flag != -127) {
            return -3;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildFlowersPacket(userId, babyId, flag, time, state));
        logSend(cmd, "babyID:" + babyId + " flag:" + flag + " num:" + time);
        return cmd.flag;
    }

    public static int requestLegacyLocate(Handler handler, long babyID, int flag, int direction, int paper) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        // paper must be 0, 1 or 2; direction and flag are not range-checked.
        if (paper != 0 && paper != 1 && paper != 2) {
            return -3;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildLegacyLocatePacket(userId, babyID, flag, direction, paper));
        // The baby ID is stored in the command's timestamp field, so whoever receives the finished
        // Command reads the baby ID there rather than a time.
        cmd.timestamp = babyID;
        logSend(cmd, "babyID:" + babyID + " times:" + flag + " interval:" + direction + " report:" + paper);
        return cmd.flag;
    }

    public static int queryRunningHistory(Handler handler, long babyId, long timestamp) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // The timestamp argument is passed as the starting point; the log labels it startId.
        Command cmd = prepareCommand(handler, WatchPacker.buildRunningHistoryPacket(userId, babyId, timestamp));
        logSend(cmd, "userId:" + userId + " startId:" + timestamp);
        return cmd.flag;
    }

    public static int setWatchSkin(Handler handler, long targetId, long session, String data) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // Neither session nor data is checked beyond the common gate, and no log line is written.
        Command cmd = prepareCommand(handler, WatchPacker.buildWatchSkinPacket(userId, targetId, session, data));
        return cmd.flag;
    }

    public static int queryCurrentRace(Handler handler, long babyId, long raceId, short score) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildCurrentRacePacket(userId, babyId, raceId, score));
        logSend(cmd, "userId:" + userId + " raceId:" + raceId + " obtained:" + score);
        return cmd.flag;
    }

    public static int queryRunTrack(Handler handler, long babyId, long raceId, short score, RunningHistory his) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // The RunningHistory object is handed to the packer as is; null handling is left to
        // WatchPacker.
        Command cmd = prepareCommand(handler,
                WatchPacker.buildRunTrackPacket(userId, babyId, raceId, score, his));
        logSend(cmd, "userId:" + userId + " raceId:" + raceId + " obtained:" + score);
        return cmd.flag;
    }

    public static int queryWatchParam(Handler handler, long babyID, WatchParam param) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildParamQueryPacket(userId, babyID, param));
        logSend(cmd, "babyID:" + babyID);
        return cmd.flag;
    }

    public static int queryWatchState(Handler handler, long babyID, WatchState state) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildStateQueryPacket(userId, babyID, state));
        logSend(cmd, "babyID:" + babyID);
        return cmd.flag;
    }

    public static int unbindBaby(Handler handler, long babyID, String baby_phone) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        // A null baby_phone is accepted and passed on. Otherwise it must be exactly 11 characters,
        // so a 10-character value returns -3.
        if (baby_phone != null && baby_phone.length() != 11) {
            return -3;
        }
        if (!canSend(handler)) {
            return -6;
        }

        Command cmd = prepareCommand(handler, WatchPacker.buildUnbindPacket(userId, babyID, baby_phone));
        logSend(cmd, "babyID:" + babyID);
        return cmd.flag;
    }

    public static int setFlowerTask(Handler handler, long babyID, String work, byte flag, byte number) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler,
                WatchPacker.buildFlowerTaskPacket(userId, babyID, work, flag, number));
        // The log labels flag and number as taskNum and getNum.
        logSend(cmd, "babyID:" + babyID + " task:" + work + " taskNum:" + flag + " getNum:" + number);
        return cmd.flag;
    }

    public static int sendWatchAlarms(Handler handler, long babyID, String data, String phone) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // This check runs after canSend. data must be exactly 48 characters and phone at least 6.
        // A null data throws NullPointerException instead of returning -3, because length() is
        // called on it first.
        if (data.length() != 48 || phone == null || phone.length() < 6) {
            return -3;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildAlarmPacket(userId, babyID, data, phone));
        logSend(cmd, "babyID:" + babyID + " param:" + data);
        return cmd.flag;
    }

    /**
     * 设置宝宝的监听号码
     */
    public static int switchCallBack(Handler handler, long babyId, String number, boolean enable) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        // isPhoneNumber accepts a run of digits of any length, including the empty string; the
        // null test here only short-circuits the same test inside isDigits.
        if (number == null || !isPhoneNumber(number)) {
            return -3;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildCallBackPacket(userId, babyId, number, enable));
        logSend(cmd, "babyID:" + babyId + " number:" + number + " isMonitor:" + enable);
        return cmd.flag;
    }

    public static int queryMonthlyMiles(Handler handler, long targetId, short startYear, byte startMonth, byte numMonth) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // The start year, start month and month count are packed as given, with no range checks
        // here.
        Command cmd = prepareCommand(handler,
                WatchPacker.buildMonthlyMilesPacket(userId, targetId, startYear, startMonth, numMonth));
        logSend(cmd, "userId:" + userId + " startYear:" + startYear + " startMonth:" + startMonth + " numMonth:"
                + numMonth);
        return cmd.flag;
    }

    public static int setBluetooth(Handler handler, long targetId, boolean open) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildBluetoothPacket(userId, targetId, open));
        logSend(cmd, "babyID:" + targetId + " isOpen:" + open);
        return cmd.flag;
    }

    public static int sendClassTime(Handler handler, long babyID, String[] contact) {
        // count stays 0 and str stays empty when contact is null or has no entries, so the packet
        // then carries no entries.
        byte count = 0;
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }

        String str = "";
        if (contact != null && contact.length > 0) {
            // The cast to byte wraps, so 300 entries would be packed as a count of 44.
            count = (byte) contact.length;
            for (int i = 0; i < contact.length; i++) {
                // Every entry must be exactly 10 characters. One bad entry rejects the whole call
                // with -3, and a null entry throws NullPointerException.
                if (contact[i].length() != 10) {
                    return -3;
                }
            }
            str = WatchParam.buildString(contact);
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildClassTimePacket(userId, babyID, count, str));
        logSend(cmd, "babyID:" + babyID);
        return cmd.flag;
    }

    public static int sendFamilyAndSos(Handler handler, long babyID, String[] contact, String[] name, String[] edu,
            String[] face, int enable) {
        byte count = 0;
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // The count taken from contact is reused for name and edu below, so those arrays are
        // joined as if they had as many entries as contact; only face uses its own length.
        if (contact != null) {
            count = (byte) contact.length;
        }
        byte count2 = 0;
        if (face != null) {
            count2 = (byte) face.length;
        }
        // Each array is joined into one string by WatchParam.buildString with the given count, and
        // the four strings are packed side by side.
        String str1 = WatchParam.buildString(contact, count);
        String str2 = WatchParam.buildString(name, count);
        String str3 = WatchParam.buildString(edu, count);
        String str4 = WatchParam.buildString(face, count2);
        Command cmd = prepareCommand(handler,
                WatchPacker.buildFamilyNumberPacket(userId, babyID, str1, str2, str3, str4, enable));
        logSend(cmd, "babyID:" + babyID);
        return cmd.flag;
    }

    public static int saveBaby(Handler handler, BabyInfor infor) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // Here sex may be 0, 1 or 2, unlike the user methods that accept only 0 and 1. The check
        // comes after canSend.
        if (infor.sex != 0 && infor.sex != 1 && infor.sex != 2) {
            return -3;
        }
        Command cmd = prepareCommand(handler,
                WatchPacker.buildSaveBabyPacket(userId, infor.ID, infor.title, infor.userTitle, infor.faceId,
                        infor.name, infor.birdth, infor.sex, infor.height, infor.weight));
        // The BabyInfor rides along on the command, so the dispatched result carries the data that
        // was sent.
        cmd.userData = infor;
        logSend(cmd, "babyID:" + infor.ID + " 小名:" + infor.title + " name:" + infor.name + " 称谓:" + infor.userTitle);
        return cmd.flag;
    }

    public static int updateUserInfo(Handler handler, UserInfor infor) {
        if (!isNetworkReady()) {
            return -1;
        }
        // The same 0-or-1 sex rule as sendUserInfor applies, and it is checked before the session
        // test.
        if (infor.sex != 0 && infor.sex != 1) {
            return -3;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }

        Command cmd = prepareCommand(handler, WatchPacker.buildUserUpdatePacket(userId, infor));
        logSend(cmd, "sex:" + infor.sex + " name:" + infor.name + "faceid:" + infor.faceId);
        return cmd.flag;
    }

    public static int uploadPushId(Handler handler, String devID) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildPushIdPacket(userId, devID));
        logSend(cmd, "change_devID:" + devID);
        return cmd.flag;
    }

    public static int querySkins(Handler handler, String title, long widthHeight) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildSkinQueryPacket(userId, title, widthHeight));
        logSend(cmd, "userId:" + userId + " devModel:" + title + " watchVer:" + widthHeight);
        return cmd.flag;
    }

    public static int changePassword(Handler handler, String curPwd, String newPwd) {
        if (!isNetworkReady()) {
            return -1;
        }

        // Both password strings must be exactly 32 characters. A null argument throws
        // NullPointerException here rather than returning -3.
        if (curPwd.length() != 32 || newPwd.length() != 32) {
            return -3;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildChangePasswordPacket(userId, curPwd, newPwd));
        // Neither password is written to the log.
        logSend(cmd, "oldPwd:*** newPwd:***");
        return cmd.flag;
    }

    public static int resetPassword(Handler handler, String phone, String orgPhone, int smsID, int smsCode,
            String logo, String fun) {
        if (!isNetworkReady()) {
            return -1;
        }

        // Password reset needs no session, so there is no userId check.
        if (!canSend(handler)) {
            return -6;
        }
        // phone must be 11 characters and orgPhone 32. A null phone, logo or fun returns -3, but a
        // null orgPhone throws because length() is called on it.
        if (phone == null || phone.length() != 11 || orgPhone.length() != 32 || logo == null || fun == null) {
            return -3;
        }
        Command cmd = prepareCommand(handler,
                WatchPacker.buildResetPasswordPacket(phone, orgPhone, smsID, smsCode, logo, fun));
        logSend(cmd, "phone:" + phone + " smsCode:***");
        return cmd.flag;
    }

    public static int verifyBabyNumber(Handler handler, String number, String password, long flag) {
        if (!isNetworkReady()) {
            return -1;
        }

        if (userId == 0) {
            return -2;
        }
        // The number must be all digits of any length; password is not checked here and is masked
        // in the log.
        if (number == null || !isPhoneNumber(number)) {
            return -3;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildPhoneCodePacket(userId, number, password, flag));
        logSend(cmd, "number:" + number + " code:***");
        return cmd.flag;
    }

    public static int addBaby(Handler handler, String phone, String title, String userTitle, String model) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // Only userTitle is required to be non-empty; phone, title and model are passed on
        // unchecked.
        if (userTitle == null || userTitle.equals("")) {
            return -3;
        }

        Command cmd = prepareCommand(handler,
                WatchPacker.buildBabyInfoPacket(userId, phone, title, userTitle, model));
        logSend(cmd, "phone:" + phone + " title:" + title + " userTitle:" + userTitle);
        return cmd.flag;
    }

    public static int login(Handler handler, String phone, String smsCode, String orgPhone, String logo,
            String fun) {
        if (!isNetworkReady()) {
            return -1;
        }

        // Login runs with no session, so only the network and busy gates come before argument
        // checks.
        if (!canSend(handler)) {
            return -6;
        }
        // phone must be 11 characters and smsCode 32. Null phone or smsCode throws, while null
        // logo or fun returns -3.
        if (phone.length() != 11 || smsCode.length() != 32 || logo == null || fun == null) {
            return -3;
        }
        // The app version code is read through the context stored by init, so login depends on
        // init having run.
        Command cmd = prepareCommand(handler, WatchPacker.buildLoginPacket(phone, smsCode, logo, fun, orgPhone,
                AppUpdateManager.getVersionCode(context)));
        logSend(cmd, "phone:" + phone + " devID:" + orgPhone);
        return cmd.flag;
    }

    public static int sendEFArea(Handler handler, boolean enter, EFArea area) {
        if (!isNetworkReady()) {
            return -1;
        }

        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // enter and area go to the packer unchanged.
        Command cmd = prepareCommand(handler, WatchPacker.buildEFAreaPacket(userId, enter, area));
        logSend(cmd, "name:" + area.name + " dataChanged:" + enter);
        return cmd.flag;
    }

    public static int reportLocation(Handler handler, boolean gps, int direction, int speed, int altitude, int lon,
            int lat, int locType, int satelliteCount, BaseStationInfor[] bsInfor, int netType, WifiInfor[] wifiInfor,
            String mac) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // The third packer argument is fixed at 1 for every call; no log line is written for
        // location reports.
        Command cmd = prepareCommand(handler, WatchPacker.buildLbsLocatePacket(userId, gps, 1, direction, speed,
                altitude, lon, lat, locType, satelliteCount, bsInfor, netType, wifiInfor, mac));
        return cmd.flag;
    }

    /**
     * 获取服务器的时间
     */
    public static long getServerTime() {
        // Server time is kept by WatchPacker; this only forwards to it.
        return WatchPacker.getServerTime();
    }

    /**
     * 登记某一命令。
     * 
     * @param handler 接收结果消息的handler。若为null，则命令放入待发送队列。
     * @param cmd 待发送的命令
     * @return 传入的cmd
     */
    private static Command prepareCommand(Handler handler, Command cmd) {
        // The handler chooses the mode: one in-flight command whose result goes to that handler,
        // or a queued command reported with no handler.
        if (handler != null) {
            // 此时需要立即发送，且为"只发送一次"
            cmd.retryCount = 1;
            // Each try gets a 30-second timeout.
            cmd.timeoutSeconds = 30;
            // 事务命令为此handler所保留
            CommManager.currentCommand = cmd;
            // This overwrites any earlier handler; canSend has already confirmed that no unexpired
            // command holds the slot.
            pendingHandler = handler;
            // The deadline is in whole seconds of elapsedRealtime: timeout times tries, so 30 × 1
            // = 30. At 100000 ms elapsed the deadline is 130 s, and canSend frees the slot once
            // the clock passes 130.
            pendingDeadline = SystemClock.elapsedRealtime()/1000 + cmd.timeoutSeconds * cmd.retryCount;
        } else {
            // 无handler的命令放入队列，尝试发送两次
            cmd.retryCount = 2;
            // Queued commands get two tries of 30 seconds each.
            cmd.timeoutSeconds = 30;
            // Queued commands bypass canSend, so any number can build up here until dispatchPacket
            // removes one on its reply or resetSession clears the list.
            pendingCommands.add(cmd);
        }
        return cmd;
    }

    /**
     * 接口：当进入空闲时回调
     */
    public static void onIdle(int idle) {
    }

    /**
     * 接口：记录连接事件
     */
    public static void logEvent(int shortData, String param) {
        // logSink starts as a MessageHandler, so events are forwarded unless something sets it to
        // null.
        if (logSink != null)
            logSink.onResult(shortData, param);
    }

    /**
     * 接口：记录发送命令
     */
    private static void logSend(Command cmd, String param) {
        // Written at error level so it shows in filtered logs. %04x prints the command code as
        // four hex digits, so 26 appears as 001a next to its name.
        LogUtils.error("[Comm]SendCmd",
                String.format("cmd:%s(%04x) param：%s", ErrorMessages.getCommandName(cmd.command), cmd.command, param));
    }

    /************************************************************************************
     * 以下属连接管理类方法
     ************************************************************************************/

    public static void onLogin(LoginInfor infor) {
        // A null LoginInfor leaves the previous session values in place.
        if (infor != null) {
            userId = infor.user.ID;
            babyIds = infor.babyIDs;
            heartInterval = infor.heartTime;
            // Zero marks "no heartbeat yet", so shouldHeartbeat returns true at its next check,
            // provided the login gave a positive interval and at least one baby ID.
            lastHeartbeatMinute = 0;
            // The SMS helper gets the logged-in user's phone.
            SmsSender.setPhoneNumber(infor.user.phone);
        }
    }

    public static void setServer(String host, int port) {
        // Only the stored values change; an existing connection is not touched here.
        serverHost = host;
        serverPort = port;
    }

    public static void setBabyIds(long[] ids) {
        // The array reference is stored as given, so later changes to the caller's array reach
        // heartbeat packets.
        CommManager.babyIds = ids;
    }

    /**
     * 初始化连接。
     * 
     * @param context 上下文
     * @param host 服务器地址
     * @param port 服务器端口
     * @param mode 连接模式
     * @param callback 事件回调
     * @return false表示目标地址/端口无效，true表示已初始化。
     */

    public static boolean init(Context context, String host, int port, byte mode, CommEventListener callback) {
        // An empty host or port 0 returns false and changes nothing; a null host throws
        // NullPointerException.
        if (host.length() == 0 || port == 0) {
            return false;
        }

        serverHost = host;
        serverPort = port;
        CommManager.callback = callback;
        CommManager.context = context;

        // The buffer, connection and send thread are created only when missing, so calling init
        // again keeps them. The mode argument therefore takes effect only when a new TcpConnection
        // is made.
        if (recvBuffer == null) {
            recvBuffer = new byte[2048];
        }

        if (connection == null) {
            connection = new TcpConnection(mode);
        }

        // closing is cleared before the send thread is started.
        closing = false;
        // 发送线程不存在时创建并启动
        if (sendThread == null) {
            sendThread = new SendThread();
            sendThread.start();
        }
        // 注册网络状态的监听
        CommManager.context.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The SMS helper receives the same context and listener as this class.
        SmsSender.init(context, callback);

        return true;
    }

    private static boolean isPhoneNumber(String cmrPhone) {
        // A required length of 0 means any length, so only the digit test applies.
        return isDigits(cmrPhone, 0);
    }

    public static int queryPendingCommands(Handler handler) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // The packet carries only the userId.
        Command cmd = prepareCommand(handler, WatchPacker.buildPendingCommandsPacket(userId));
        logSend(cmd, "UserID:" + userId);
        return cmd.flag;
    }

    public static int queryInvitations(Handler handler, long targetId) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildInvitationsPacket(userId, targetId));
        logSend(cmd, "mUserID:" + userId);
        return cmd.flag;
    }

    public static int setRemotePower(Handler handler, long babyID, byte type) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // No log line is written for this request.
        Command cmd = prepareCommand(handler, WatchPacker.buildRemotePowerPacket(userId, babyID, type));
        return cmd.flag;
    }

    public static int sendAgentCall(Handler handler, long babyID, String oNumber) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildAgentCallPacket(userId, babyID, oNumber));
        logSend(cmd, "babyID:" + babyID);
        return cmd.flag;
    }

    public static int sendAutoBoot(Handler handler, long babyID, String oNumber, boolean isOpenSos) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // isOpenSos is packed together with the number; nothing here validates oNumber.
        Command cmd = prepareCommand(handler, WatchPacker.buildAutoBootPacket(userId, babyID, oNumber, isOpenSos));
        return cmd.flag;
    }

    public static int checkImei(Handler handler, String devID) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildImeiCheckPacket(userId, devID));
        logSend(cmd, "mUserID:" + userId);
        return cmd.flag;
    }

    public static int register(Handler handler, String oNumber, String smsCode, int smsFlowID, int smsID,
            String babyNumber, String code) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (!canSend(handler)) {
            return -6;
        }

        // These checks come after canSend. oNumber must be 11 characters and smsCode 32. Null
        // oNumber or smsCode throws, while null babyNumber or code returns -3.
        if (oNumber.length() != 11 || smsCode.length() != 32 || babyNumber == null || code == null) {
            return -3;
        }
        Command cmd = prepareCommand(handler,
                WatchPacker.buildUserRegisterPacket(oNumber, smsCode, smsFlowID, smsID, babyNumber, code));
        // The log shows smsID, not the SMS code itself.
        logSend(cmd, "phone:" + oNumber + " smsCode:" + smsID);
        return cmd.flag;
    }

    /**
     * 检测s是否全是数字。若requiredLength > 0，则还要求长度等于requiredLength。
     */
    private static boolean isDigits(String s, int requiredLength) {
        if (s == null) {
            return false;
        }
        char[] cs = s.toCharArray();
        // With requiredLength 0 every length is scanned, so "" returns true. With 11, "1234"
        // returns false without any scan.
        if (requiredLength <= 0 || requiredLength == cs.length) {
            for (int i = 0; i < cs.length; ++i) {
                // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0–9.
                if (!Character.isDigit(cs[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static void close() {
        // closing is raised first, so other code in the package can see the shutdown while the
        // wait below runs.
        closing = true;
        SmsSender.release();
        if (context != null) {
            // The receiver is unregistered only when init has stored a context.
            context.unregisterReceiver(netReceiver);
        }

        // 等待发送线程结束关闭
        while (closing) {
            // The loop repeats, logging on each pass, until closing is set back to false
            // elsewhere; in this class only init clears it.
            LogUtils.error("closeComm", "closeComm");
        }

        // After this, recvBuffer and connection are null, so checkIntegrity and dispatchPacket
        // would hit null until init rebuilds them. serverPort, userId, babyIds and the queue are
        // kept.
        sendThread = null;
        serverHost = null;
        callback = null;
        context = null;
        recvBuffer = null;
        connection = null;
        currentCommand = null;
    }

    /************************************************************************************
     * 以下为接收处理类方法
     ************************************************************************************/

    /**
     * 以指定状态结束当前命令，并通知其handler。cmd不是当前命令时不做处理。
     * 
     * @param cmd 待结束的命令
     * @param status 完成状态
     */
    static void finishPending(Command cmd, byte status) {
        // The identity test means a command already finished by a reply, or dropped by canSend's
        // expiry, produces no second event.
        if (currentCommand == cmd) {
            cmd.status = status;
            // Event code 1 goes to the handler that was saved with the command.
            callback.dispatch(1, pendingHandler, 0, cmd);
            currentCommand = null;
            pendingHandler = null;
            // Clearing the deadline together with the slot keeps canSend's expiry test from acting
            // on a finished command.
            pendingDeadline = 0;
        }
    }

    /**
     * 分发数据包。先反序列化到cmd中，再按结果通知。
     * 
     * @param cmd 将反序列化至此命令中
     * @param sb 包的二进制数据
     */
    static void dispatchPacket(Command cmd, byte[] sb) {
        // unpack writes the reply into cmd, including the status that the branches below read.
        WatchPacker.unpack(cmd, sb);
        if (0 != cmd.status) {
            LogUtils.error(TAG, "dispatchPacket err, Echo:" + cmd.status + " cmd:" + cmd.description);
        } else {
            LogUtils.info(TAG, "dispatchPacket succ, cmd:" + cmd.description);
        }
        // A reply with command code 265 stamps the current elapsed minute as the last heartbeat,
        // which restarts the interval counted by shouldHeartbeat.
        if (cmd.command == 265) {
            lastHeartbeatMinute = SystemClock.elapsedRealtime() / 60000;
        }
        // 当命令重定向
        if (cmd.status == 3) {
            // For status 3 the open connection is closed and its mode toggled, and event 5 carries
            // the new mode. This branch neither finishes the current command nor removes a queue
            // entry.
            if (connection.isConnected()) {
                connection.close();
            }
            byte _mode = connection.toggleMode();
            callback.dispatch(5, null, _mode, null);
        }
        // 当前命令回复
        else if (currentCommand == cmd) {
            // 终结该命令。命令状态为cmd.status
            callback.dispatch(1, pendingHandler, 0, cmd);
            // This is the same cleanup as finishPending, except that the status is kept from
            // unpack rather than set by the caller.
            currentCommand = null;
            pendingHandler = null;
            pendingDeadline = 0;
        }
        // 队列中的命令回复
        else {
            // Any reply that is not the current command is treated as a queued one. remove does
            // nothing if cmd is not in the list, and the event is still dispatched with no
            // handler.
            pendingCommands.remove(cmd);
            callback.dispatch(1, null, 0, cmd);
        }
    }

    public static int queryEFAreaList(Handler handler) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildEFAreaListPacket(userId));
        logSend(cmd, "UserID:" + userId);
        return cmd.flag;
    }

    public static int queryBaby(Handler handler, long targetId) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // targetId selects the baby to query and is logged as babyID.
        Command cmd = prepareCommand(handler, WatchPacker.buildBabyQueryPacket(userId, targetId));
        logSend(cmd, "babyID:" + targetId);
        return cmd.flag;
    }

    public static int requestLocate(Handler handler, long targetId, byte status) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildLocateNowPacket(userId, targetId, status));
        // No log line is written for this request.
        return cmd.flag;
    }

    public static int inviteGuardian(Handler handler, long targetId, String name) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildInviteGuardianPacket(userId, targetId, name));
        logSend(cmd, "babyID:" + targetId);
        return cmd.flag;
    }

    public static void resetSession() {
        // currentCommand and pendingHandler are left alone, so an in-flight command still
        // completes or expires after the session is reset.
        userId = 0;
        babyIds = null;
        heartInterval = 0;
        lastHeartbeatMinute = 0;
        // 清空待传输命令队列
        pendingCommands.clear();
        // Clearing the phone mirrors what onLogin set.
        SmsSender.setPhoneNumber(null);
    }

    static long computeRetryTime(int retryCount) {
        // The result is an absolute elapsedRealtime time in milliseconds, stepping back off as
        // retries grow: 0–4 tries wait 1 s, 5–9 wait 10 s, 10–19 wait 60 s, and 20 or more wait
        // 600 s. For example, retryCount 7 at 50000 ms gives 60000.
        long time = SystemClock.elapsedRealtime();
        if (retryCount < 5) {
            return time + 1000;
        }
        if (retryCount < 10) {
            return time + 10000;
        }
        if (retryCount < 20) {
            return time + 60000;
        }
        return time + 600000;
    }

    private static boolean canSend(Handler pending) {
        // Only commands with a handler compete for the single slot; queued commands always pass.
        if (pending != null) {
            // 上一条命令已经过期，允许继续发送
            if (currentCommand != null) {
                // This is a whole-second comparison with a strict greater-than, so at exactly the
                // deadline the slot is still busy. Expiry frees the slot here without any
                // dispatch, and pendingHandler keeps its old value until the next prepareCommand.
                if (SystemClock.elapsedRealtime()/1000 > pendingDeadline) {
                    currentCommand = null;
                    pendingDeadline = 0;
                }
            }
            if (currentCommand != null) {
                return false;
            }
        }
        return true;
    }

    public static int getNetworkType() {
        // Before init or after close there is no context, so the network counts as unavailable.
        if (context == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is handled below.
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        if (netInfo != null) {
            if (!netInfo.isAvailable()) {
                networkAvailable = false;
                return -1;
            }
            networkAvailable = true;
            // The ConnectivityManager type constant is returned, for example TYPE_MOBILE (0) or
            // TYPE_WIFI (1). 0 is valid, so only -1 means no network, and networkAvailable is
            // updated as a side effect of every check.
            return netInfo.getType();
        }
        networkAvailable = false;
        return -1;
    }

    /**
     * 查询EF信息
     */
    public static int getEfInfo(Handler handler, long fatherID) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildEFInfoPacket(userId, fatherID));
        logSend(cmd, "efID:" + fatherID);
        return cmd.flag;
    }

    /**
     * 设置宝宝手机号
     */
    public static int setBabyPhoneNumber(Handler handler, long babyID, String phone) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // This check runs after canSend; a null phone throws NullPointerException instead of
        // returning -3.
        if (phone.length() != 11) {
            return -3;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildBabyPhonePacket(userId, babyID, phone));
        logSend(cmd, "babyID:" + babyID + " phone:" + phone);
        return cmd.flag;
    }

    public static int queryWatchFriends(Handler handler, long babyid) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildFriendListPacket(userId, babyid));
        // Only the baby ID and the caller's userId are sent.
        logSend(cmd, "babyID:" + babyid);
        return cmd.flag;
    }

    public static int removeWatchFriend(Handler handler, long babyid, String babyinfor) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildRemoveFriendPacket(userId, babyid, babyinfor));
        logSend(cmd, "babyID:" + babyid);
        return cmd.flag;
    }

    public static boolean isNetworkReady() {
        // -1 is the only not-ready value; type 0 counts as ready.
        return getNetworkType() != -1;
    }

    /**
     * 发送心跳包，命令放入待发送队列
     */
    public static int sendHeartbeat() {
        // There is no network, session or busy check here. The heartbeat always goes to the queue
        // with two tries, and babyIds is passed even if null.
        LogUtils.error("dcx", "####### 发送心跳包 #########");
        Command cmd = prepareCommand(null, WatchPacker.buildHeartBeatListPacket(userId, babyIds));
        logSend(cmd, "");
        return cmd.flag;
    }

    /**
     * 获取版本信息
     */
    public static int queryVersion(Handler handler, long curVersion) {
        if (!isNetworkReady()) {
            return -1;
        }
        // Version queries need no session, so userId may be 0.
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildVersionQueryPacket(curVersion));
        logSend(cmd, "curVer:" + curVersion);
        return cmd.flag;
    }

    /**
     * 发送留言
     */
    public static int sendTextToWatch(Handler handler, long targetId, String msg) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildTextToWatchPacket(userId, targetId, msg));
        // The message text is written to the log in full.
        logSend(cmd, "babyID:" + targetId + " msg:" + msg);
        return cmd.flag;
    }

    public static int queryRunningInfo(Handler handler, long babyID) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildRunInfoPacket(userId, babyID));
        logSend(cmd, "userId:" + userId + " babyId:" + babyID);
        return cmd.flag;
    }

    public static int setLocateMode(Handler handler, long targetId, String name) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildLocateModePacket(userId, targetId, name));
        // No log line is written for this request.
        return cmd.flag;
    }

    public static int setMainGuardian(Handler handler, long targetId, String number) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        Command cmd = prepareCommand(handler, WatchPacker.buildMainGuardianPacket(userId, targetId, number));
        // The number is logged but not validated here.
        logSend(cmd, "babyID:" + targetId + " number:" + number);
        return cmd.flag;
    }

    /**
     * 查询宝贝列表
     */
    public static int queryBabyList(Handler handler) {
        if (!isNetworkReady()) {
            return -1;
        }
        if (userId == 0) {
            return -2;
        }
        if (!canSend(handler)) {
            return -6;
        }
        // The packet carries only the userId.
        Command cmd = prepareCommand(handler, WatchPacker.buildBabyListQueryPacket(userId));
        logSend(cmd, "UserID:" + userId);
        return cmd.flag;
    }

    /**
     * 设置心跳间隔(单位：秒，按分钟计，至少1分钟)
     */
    public static void setHeartBeatInterval(int seconds) {
        // Seconds are cut to whole minutes with a floor of 1: 90 gives 1, 30 gives max(1, 0) = 1,
        // and 600 gives 10. The result is stored as a short.
        heartInterval = (short) Math.max(1, seconds / 60);
    }

    /**
     * 应用回到前台：下一次检查时立即发送心跳包
     */
    public static void onAppResumed() {
        // Zero is the "never sent" marker, so the next shouldHeartbeat check returns true if the
        // other conditions hold.
        lastHeartbeatMinute = 0;
    }

    /**
     * 完整性检测，即检测接收包是否已完整
     * 
     * @return -1 数据异常将重连 -2 长度不足以确定大小，继续接收 -3 包大小异常 -4 包没接收完，继续接收 0 无数据 >0
     *         可处理的包(大小)
     */
    static int checkIntegrity() {
        // 返回接收到的字节数：0没有可用，<0网络异常
        int readed = connection.read(recvBuffer);
        // The read fills the shared recvBuffer (2048 bytes after init); a negative count means the
        // link failed.
        if (readed < 0) {
            // 网络异常，需要重新连接
            return -1;
        }
        // 无数据
        if (readed == 0) {
            return 0;
        }
        // 13 bytes is the smallest header this parser accepts; below that the size field cannot be
        // trusted yet.
        if (readed < 13) {
            // 基本字节数不足
            return -2;
        }
        // The first two bytes give the total packet size as an unsigned value from 0 to 65535.
        int tempPackSize = WatchPacker.readUnsignedShortAt0(recvBuffer);
        // 包大小异常
        if (tempPackSize < 13) {
            // A declared size below the 13-byte header is impossible and is reported as -3.
            return -3;
        }
        // 包尚未接收完整
        if (readed < tempPackSize) {
            // Examples with 20 bytes read: a declared size of 30 gives -4, and a declared size of
            // 16 returns 16. Extra bytes beyond the packet stay in the buffer.
            return -4;
        }
        return tempPackSize;
    }

    /**
     * 判断是否需要发送心跳包
     */
    static boolean shouldHeartbeat() {
        // There is no heartbeat without a positive interval and a logged-in user.
        if (heartInterval <= 0 || userId == 0) {
            return false;
        }
        // With no baby IDs there is nothing to report. Otherwise, with interval 3, last minute 100
        // and current minute 103, the difference 3 ≥ 3 triggers a heartbeat; the difference is
        // cast to short before comparing.
        if (babyIds == null || babyIds.length == 0) {
            return false;
        }
        // 尚未发送过心跳包，或距上次已超过心跳间隔
        return lastHeartbeatMinute == 0 || (short)(SystemClock.elapsedRealtime() / 60000 - lastHeartbeatMinute) >= heartInterval;
    }

}
