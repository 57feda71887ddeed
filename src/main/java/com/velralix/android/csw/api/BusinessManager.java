/*
 * Static hub between the UI, the socket client CommManager, local storage in CswDataFacade and
 * server pushes. Public request methods check their arguments against the cached session and
 * forward them. When a check fails they return a negative code without sending, and when nothing
 * changed they return 0. Replies flow back through dispatchResponse, which updates the cached
 * LoginInfor, persists the change and posts a Message to the caller's Handler, or to
 * callbackHandler for updates nobody asked for; pushes arrive through handlePushMessage and SMS
 * events through handleSmsEvent. All state is static and shared, and after a login or an added
 * baby the waitHandler, pendingWhat, pendingResult and pendingCmds fields hold back the caller's
 * reply until every follow-up query is acknowledged. init must run before anything that reads
 * context, and methods that dereference loginInfor without a null check need a completed login.
 */
package com.velralix.android.csw.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.ApiClient;
import com.velralix.android.csw.comm.Command;
import com.velralix.android.csw.comm.CommManager;
import com.velralix.android.csw.comm.MediaTransfer;
import com.velralix.android.csw.comm.CommEventListener;
import com.velralix.android.csw.comm.RunApi;
import com.velralix.android.csw.comm.SmsSender;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.BaseStationInfor;
import com.velralix.android.csw.comm.types.EFArea;
import com.velralix.android.csw.comm.types.EFAreaList;
import com.velralix.android.csw.comm.types.EventList;
import com.velralix.android.csw.comm.types.Friends;
import com.velralix.android.csw.comm.types.HeartBeatParam;
import com.velralix.android.csw.comm.types.HttpResponse;
import com.velralix.android.csw.comm.types.Invitation;
import com.velralix.android.csw.comm.types.LoacteHisRec;
import com.velralix.android.csw.comm.types.LocateRecord;
import com.velralix.android.csw.comm.types.LoginInfor;
import com.velralix.android.csw.comm.types.Notice;
import com.velralix.android.csw.comm.types.PushMsg;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.comm.types.SmsCheckCode;
import com.velralix.android.csw.comm.types.SmsCmd;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.comm.types.VersionInfo;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.comm.types.WatchSkin;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.comm.types.WifiInfor;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.BroadcastSender;
import com.velralix.android.csw.others.utils.FileUtils;
import com.velralix.android.csw.others.utils.FilePartBuilder;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.PreferenceUtils;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TimeUtils;
import com.velralix.android.csw.ui.callback.TimedResultListener;
import com.velralix.android.csw.wechat.bean.ChatInfo;
import com.velralix.android.csw.wechat.chat.ChatDatabase;
import com.velralix.android.csw.wechat.xmpp.XmppManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * @Description: 网络通信和接口管理类
 */
@SuppressLint("SimpleDateFormat")
public class BusinessManager {
    public static boolean enabled = true;

    public static String defaultHost = "app.service.example"; // 服务器地址，同时用作TCP连接地址
    public static int defaultPort = 50001;  // TCP端口
    /**
     * Appended to the host of every URL built through getServerHost unless it equals 80, and also
     * the port given to ApiClient, both for the default host and for the user's own server after
     * login.
     */
    public static int defaultHttpPort = 8080; // HTTP端口
    /**
     * The xmpp fields start with these defaults; handleLoginResponse overwrites xmppHost,
     * xmppPort, xmppServer, xmppKey and xmppServiceName from the semicolon-separated xmppParam of
     * the logged-in user before starting XmppManager.
     */
    public static String xmppHost = "chat.service.example";
    public static String xmppServer = "chat.service.example:59999";
    public static String xmppServiceName = "chat.service.example";
    public static String xmppPort = "5222";
    public static String xmppKey = "XMPP_KEY_PLACEHOLDER";
    /**
     * Read from resources in init; used as the signature of the outgoing verification SMS and as
     * the title of local text notices.
     */
    public static String appName;
    /**
     * Session root: null means logged out. It is set only from the login response and cleared by
     * clearSession, clearLogin and resetCallbacks. Its mBabys, mWatchParams and mWatchStates
     * arrays are parallel, so one index from getBabyIndex addresses the same baby in all three.
     */
    static LoginInfor loginInfor = null;
    /**
     * 通信回调监听
     */
    private static CommEventListener callback = new PushMessageHandler();
    /**
     * Pager for one day of locate history, created by queryHistoryByDate and filled by the 353
     * page and 354 record responses; continueLocateHistory returns -3 while it is null.
     */
    private static LocateHistoryPager locateHistory = null;
    /**
     * Stays -1 until setSelectedBabyId runs; the URL builders insert it as it stands and
     * querySkins reads it.
     */
    private static long selectedBabyId = -1;
    /**
     * pendingHandler and pendingBaby keep the caller and the edited baby while the face upload
     * started by updateBabyInfor is in flight, because that path returns before any save command
     * is sent.
     */
    static Handler pendingHandler;
    static BabyInfor pendingBaby;
    /**
     * Deferred-reply state: when a login or add-baby response triggers follow-up queries, the
     * caller's Handler is parked here with pendingWhat and pendingResult, and handleCommandAck
     * posts that single message once every entry of pendingCmds has been cleared.
     */
    private static Handler waitHandler = null;
    private static short pendingWhat;
    private static Object pendingResult = null;
    /**
     * Flags of outstanding follow-up commands; 0 marks a free or acknowledged slot, which
     * addPendingCommand may reuse.
     */
    private static short[] pendingCmds;
    /**
     * Set by init and cleared by resetCallbacks; resource strings, Toasts, broadcasts and the IMEI
     * and IMSI lookups all read it, so those paths need init to have run.
     */
    static Context context;
    /**
     * Receives events that no caller requested: pushes, watch state and parameter updates, notices
     * and forced logout. While it is null those messages are dropped.
     */
    private static Handler callbackHandler;
    /**
     * Active SMS verification flow. It exists only after requestSmsCode or requestResetCode queued
     * a request, is filled by the 257 response, and is cleared by the 258, 259 and 260 responses,
     * after a code is read from an incoming SMS, or once it is older than ten minutes.
     */
    private static SmsCheckCode checkCode;
    /**
     * Null until init; getScreenWidth, getScreenHeight and getDensity then fall back to 480, 800
     * and 1.5.
     */
    private static DisplayMetrics displayMetrics;
    private static VersionInfo versionInfo;
    private static Notice notice = null;

    /**
     * Progress of the single locate request being tracked: startLocateCountDown sets
     * locatingBabyId and state 1, a base-station result moves it to 2 and a GPS result to 3,
     * matching the inline list.
     */
    public static long locatingBabyId = 0;
    public static int  locatingState = 0;	//0-未定位 1-定位中 2-收到基站结果 3-收到GPS结果
    public static int  locateTimeout = 180;   //3分钟

    /**
     * Lets the first heartbeat after the class loads pass without shortening the heartbeat
     * interval.
     */
    private static boolean firstHeartBeat = true;
    /**
     * Read together with loginInfor.serverTime so getServerTime can add the time that passed since
     * the login response.
     */
    private static long loginElapsed; // 收到登录应答时的开机毫秒数

    public static String getGuideUrl() {
        return String.format("http://%s/Guide/Index/Guide", getServerHost());
    }

    /**
     * @Title: applyLocateParams
     * @Description: 根据定位参数修改内存中的手表参数数据
     * @param cmd 命令对象
     */
    private static void applyLocateParams(Command cmd) {
        // Response 339: copies only the four locate fields from the echoed WatchParam into the
        // cached one of the same baby, then persists the whole cached object so its other fields
        // are kept. A baby not in the session (index -1) is ignored; loginInfor must be set.
        WatchParam p = (WatchParam)cmd.userData;
        int i = loginInfor.getBabyIndex(p.babyID);
        if (i != -1){
            loginInfor.mWatchParams[i].locateDis = p.locateDis;
            loginInfor.mWatchParams[i].locateOp = p.locateOp;
            loginInfor.mWatchParams[i].locateNum = p.locateNum;
            loginInfor.mWatchParams[i].locateTime = p.locateTime;
            // 更新数据库手表参数
            CswDataFacade.saveWatchParam(loginInfor.mWatchParams[i]);
        }
    }

    /**
     * Both ids are formatted as they stand, so before login memberid is 0 and before a baby is
     * chosen childrenid is -1.
     */
    public static String getSportUrl() {
        return String.format(
            "http://%s/sport?memberid=%d&childrenid=%d",
            getServerHost(), getCurrentUserId(), getSelectedBabyId());
    }

    /**
     * @Title: applyAlarmParams
     * @Description: 根据闹钟参数修改内存中的手表参数数据
     * @param cmd 命令对象
     */
    private static void applyAlarmParams(Command cmd) {
        // Response 340: same pattern as applyLocateParams, but copies only the alarm times and
        // alarm names before persisting.
        WatchParam p = (WatchParam)cmd.userData;
        int i = loginInfor.getBabyIndex(p.babyID);
        if (i != -1){
            loginInfor.mWatchParams[i].alarmClk = p.alarmClk;
            loginInfor.mWatchParams[i].alarmNames = p.alarmNames;
            // 更新数据库手表参数
            CswDataFacade.saveWatchParam(loginInfor.mWatchParams[i]);
        }
    }

    public static String getFeedbackUrl() {
        return String.format("http://%s/App/FeedBack/Create?memberID=%d", getServerHost(), getCurrentUserId());
    }

    private static List<Friends.Friend> extractFriendList(Command command) {
        // A null payload yields null, which dispatchResponse passes on as the object of the 342
        // reply.
        Friends friends = (Friends) command.userData;
        return friends != null ? friends.getFriendList() : null;
    }

    public static String getServiceUrl() {
        return String.format(
            "http://%s/kfservice?memberID=%d",
            getServerHost(), getCurrentUserId());
    }

    private static void handleLocateHistoryPage(Command command) {
        // The int argument is taken from command.timestamp and the payload is the first page.
        // locateHistory must already exist from queryHistoryByDate, because the 353 branch then
        // reads getPageCount from it.
        locateHistory.init((int) command.timestamp, (LoacteHisRec) command.userData);
    }

    /**
     * 删除定位历史记录
     */
    public static void clearLocateHistory() {
        locateHistory = null;
    }

    private static void handleLocateHistoryRecord(Command command) {
        // Appends one record to the pager created by queryHistoryByDate; same precondition as
        // handleLocateHistoryPage.
        locateHistory.addRecord((LoacteHisRec) command.userData);
    }

    public static String getServerHost() {
        String host = defaultHost;
        // The user's own host replaces the default only when both host and port are set, yet that
        // port is not used here: the HTTP port is always defaultHttpPort. With defaultHttpPort
        // 8080 the result is the host followed by :8080, and with 80 it is the bare host. Every
        // call also writes the host to the log.
        if (loginInfor != null && loginInfor.user.serverHost != null && loginInfor.user.serverPort != 0) {
            host = loginInfor.user.serverHost;
        }
        if (defaultHttpPort != 80) {
            host = host + ":" + defaultHttpPort;
        }
        LogUtils.error("Business", "host:" + host);
        return host;
    }

    private static void handleRunningHistory(Command command) {
        RunningHistory history = (RunningHistory) command.userData;
        // Here the baby id travels in command.sequence. The history is stored only when complete
        // (obtained at least totalPoints), so queryRunTrack can later serve it from the database
        // instead of asking the server again.
        long babyId = command.sequence;
        if (history != null && history.obtained >= history.totalPoints) {
            CswDataFacade.updateRunningHistory(babyId, history);
        }
    }

    /**
     * @Title: clearSession
     * @Description: 清除登录信息
     */
    public static void clearSession() {
        // Resets the connection session first, then empties the per-baby arrays and drops
        // loginInfor, which must be non-null on entry. Clearing waitHandler, pendingCmds and
        // pendingResult keeps a late acknowledgement from posting a deferred reply that belonged
        // to the old session.
        CommManager.resetSession();
        loginInfor.babyIDs = null;
        loginInfor.mBabys = null;
        loginInfor.mWatchParams = null;
        loginInfor.mWatchStates = null;
        loginInfor.mEFList = null;
        loginInfor.mNewEFList = null;
        loginInfor = null;
        waitHandler = null;
        pendingCmds = null;
        pendingResult = null;
    }

    /**
     * @Title: updateVersionInfo
     * @Description: 更新版本信息
     * @param command 命令对象
     */
    private static void updateVersionInfo(Command command) {
        // Response 355: the VersionInfo is created on first use and then updated in place, so
        // getVersionInfo keeps returning the same object; ver comes from command.sequence and url
        // from the payload.
        if (versionInfo == null) {
            versionInfo = new VersionInfo();
        }
        versionInfo.ver = command.sequence;
        versionInfo.url = (String) command.userData;
    }

    public static EFAreaList getEFAreaList() {
        return loginInfor == null ? null : loginInfor.mEFList;
    }

    private static ArrayList<WatchSkin> extractWatchSkins(Command command) {
        // Copies the skin array into a new list for the 356 reply; the payload must be non-null.
        ArrayList<WatchSkin> list = new ArrayList<>();
        WatchSkin[] skins = (WatchSkin[]) command.userData;
        for (int i = 0; i < skins.length; i++) {
            list.add(skins[i]);
        }
        return list;
    }

    /**
     * @Title: updateBluetoothAddress
     * @Description: 更新蓝牙地址
     * @param command 命令对象
     */
    private static void updateBluetoothAddress(Command command) {
        // Response 373: the baby id is read from command.timestamp. Only when command.sequence is
        // 1 is the payload taken as the new address; any other value leaves the cached address as
        // it was.
        if (loginInfor == null) {
            return;
        }
        int i = loginInfor.getBabyIndex(command.timestamp);
        if (i == -1) {
            return;
        }
        if (command.sequence == 1) {
            LogUtils.error("doOpenBluetooth", "bt---→" + (String) command.userData);
            loginInfor.mWatchStates[i].blueAddress = (String) command.userData;
        }
    }

    private static void applyLocateModeParam(Command command) {
        // Response 377: copies only locateModeParam into the cached WatchParam of that baby and
        // persists it.
        if (command != null) {
            WatchParam p = (WatchParam) command.userData;
            int i = loginInfor.getBabyIndex(p.babyID);
            if (i != -1) {
                loginInfor.mWatchParams[i].locateModeParam = p.locateModeParam;
                CswDataFacade.saveWatchParam(loginInfor.mWatchParams[i]);
            }
        }
    }

    /**
     * @Title: updateChatSendStatus
     * @Description: 根据命令结果更新聊天消息的发送状态
     * @param command 命令对象
     */
    private static void updateChatSendStatus(Command command) {
        // Marks the ChatInfo carried by the command: status 0 gives send_status 0 and any other
        // status gives 2. dispatchResponse calls it for 393 on success and also on statuses 1 and
        // -1.
        if (command != null) {
            ChatInfo chatInfo = (ChatInfo) command.userData;
            if (command.status == 0) {
                chatInfo.send_status = 0;
            } else {
                chatInfo.send_status = 2;
            }
        }
    }

    private static void refreshBabies(Command command) {
        // Response 379: checks whether this command's flag was awaited before sending one baby
        // query per id, then, if it was, acknowledges the flag so a waiting reply can be released.
        if (command != null && command.userData != null) {
            boolean needCmd = consumePendingCommand(command.flag);
            long[] ids = (long[]) command.userData;
            for (long id : ids) {
                queryBaby(id);
            }
            if (needCmd) {
                handleCommandAck(command.flag);
            }
        }
    }

    /**
     * The return value is what addPendingCommand records; values below 1 are ignored there.
     */
    private static int queryEFAreaList() {
        return CommManager.queryEFAreaList(null);
    }

    private static void applyDevStateToggle(Command command) {
        // Response 516: stores the echoed devState with bit 1 flipped, so 3 becomes 1 and 1
        // becomes 3.
        if (command != null) {
            WatchState st = (WatchState) command.userData;
            int i = loginInfor.getBabyIndex(st.babyID);
            if (i != -1) {
                loginInfor.mWatchStates[i].devState = (byte) (st.devState ^ 2);
            }
        }
    }

    private static int queryWatchParam(long babyId, WatchParam param) {
        return CommManager.queryWatchParam(null, babyId, param);
    }

    private static int queryWatchState(long babyId, WatchState state) {
        return CommManager.queryWatchState(null, babyId, state);
    }

    public static int deleteMessages(Handler handler, byte day, long clkstart, long clkend) {
        return CommManager.deleteMessages(handler, day, clkstart, clkend);
    }

    /**
     * 修改用户信息，没有变化时不发送
     */
    public static int sendUserInfor(Handler handler, byte sex, String name, String birthday, String email, long faceId) {
        // Returns 0 without sending when sex, name, birdth, email and faceId all equal the cached
        // user; the cached string fields must be non-null for the equals calls.
        if (loginInfor.user.sex == sex
            && loginInfor.user.name.equals(name)
            && loginInfor.user.birdth.equals(birthday)
            && loginInfor.user.email.equals(email)
            && loginInfor.user.faceId == faceId) {
            return 0;
        }
        return CommManager.sendUserInfor(handler, sex, name, birthday, email, faceId);
    }

    public static int verifySmsCode(Handler handler, int int1, int int2) {
        return CommManager.verifySmsCode(handler, int1, int2);
    }

    public static int unbindBaby(Handler handler, long babyId) {
        // Returns -3 when the baby is not in the session; passes null as the last argument, where
        // removeGuardian passes its param.
        if (loginInfor.getBabyIndex(babyId) < 0) {
            return -3;
        }
        return CommManager.unbindBaby(handler, babyId, (String) null);
    }

    public static int queryFee(Handler handler, long babyId, byte babyPhone) {
        // Returns -3 when the baby is not cached, otherwise the CommManager result.
        if (loginInfor.getBabyInfor(babyId) == null) {
            return -3;
        }
        return CommManager.queryFee(handler, babyId, babyPhone);
    }

    public static int requestLegacyLocate(Handler handler, long babyId, int int1, int int2, int int3) {
        return CommManager.requestLegacyLocate(handler, babyId, int1, int2, int3);
    }

    /**
     * 数值为负时取绝对值并清除最低模式位，flag为真时置最高位
     */
    public static int giveFlowers(Handler handler, long babyId, int value, String text, boolean flag) {
        // Zero is rejected with -3. A negative value is sent as its absolute value with mode 0
        // instead of 1, and flag sets bit 7 of the mode: -3 with flag gives value 3 and mode 0x80,
        // while 5 without flag gives value 5 and mode 1. The value passes through a byte cast, so
        // 300 arrives as 44.
        byte mode = 1;
        int result;
        if (value == 0) {
            result = -3;
        } else {
            if (value < 0) {
                value = -value;
                mode = 0;
            }
            result = CommManager.giveFlowers(handler, babyId, flag ? (byte) (mode | 0x80) : mode, (short) (byte) value, text);
        }
        return result;
    }

    public static int queryRunningHistory(Handler handler, long babyId, long efVer) {
        return CommManager.queryRunningHistory(handler, babyId, efVer);
    }

    public static int setWatchSkin(Handler handler, long babyId, long skinId, String text) {
        // Returns -8 only when the watch's parameters are known and report skins as unsupported;
        // with no cached WatchParam the request is still sent. The other capability checks below
        // follow the same rule.
        WatchParam param = loginInfor.getWatchParam(babyId);
        if (param != null && !param.isSkinSupported()) {
            return -8;
        }
        return CommManager.setWatchSkin(handler, babyId, skinId, text);
    }

    public static int queryCurrentRace(Handler handler, long babyId, long skinId, short verId) {
        return CommManager.queryCurrentRace(handler, babyId, skinId, verId);
    }

    /**
     * 本地已有运动记录时直接返回，否则向服务器查询
     */
    public static int queryRunTrack(Handler handler, long babyId, long timeParam, short flag, RunningHistory history) {
        int result;
        // When the database already holds this track it is served locally: both counters are set
        // to the point count so the receiver sees a complete history, a 359 message is posted at
        // once, and 100 is returned instead of a command id. The return is still 100 when handler
        // is null.
        if (CswDataFacade.loadRunningHistory(babyId, history) > 0) {
            if (handler != null) {
                history.totalPoints = (short) (history.locateParamList == null ? 0 : history.locateParamList.size());
                history.obtained = history.totalPoints;
                handler.sendMessage(handler.obtainMessage(359, 0, 0, history));
            }
            result = 100;
        } else {
            result = CommManager.queryRunTrack(handler, babyId, timeParam, flag, history);
        }
        return result;
    }

    public static int queryWatchState(Handler handler, long babyId, WatchState state) {
        return CommManager.queryWatchState(handler, babyId, state);
    }

    public static int removeGuardian(Handler handler, long babyId, String param) {
        // Returns -3 for an unbound baby; otherwise sends the same unbind command as unbindBaby
        // but with param as its last argument.
        if (loginInfor.getBabyIndex(babyId) < 0) {
            return -3;
        }
        return CommManager.unbindBaby(handler, babyId, param);
    }

    public static int setFlowerTask(Handler handler, long babyId, String name, byte count, boolean flag) {
        BabyInfor baby = loginInfor.getBabyInfor(babyId);
        // count must be 1 to 10 and the baby cached, else -3. The last argument is the baby's
        // current getNum unless flag is true, in which case 0 is sent.
        if (baby == null || count <= 0 || count > 10) {
            return -3;
        }
        return CommManager.setFlowerTask(handler, babyId, name, count, !flag ? baby.getNum : (byte) 0);
    }

    public static int sendWatchAlarms(Handler handler, long babyId, String alarmClk, String alarmNames) {
        // -3 when no cached parameters exist, 0 when both strings already match the cached ones,
        // otherwise the request is sent.
        WatchParam param = loginInfor.getWatchParam(babyId);
        if (param == null) {
            return -3;
        }
        if (param.alarmClk.equals(alarmClk) && param.alarmNames.equals(alarmNames)) {
            return 0;
        }
        return CommManager.sendWatchAlarms(handler, babyId, alarmClk, alarmNames);
    }

    public static int sendAutoBoot(Handler handler, long babyId, String bootParam, boolean flag) {
        WatchParam param = loginInfor.getWatchParam(babyId);
        if (param != null && !param.isAutoBootSupported()) {
            return -8;
        }
        return CommManager.sendAutoBoot(handler, babyId, bootParam, flag);
    }

    /**
     * 查询指定日期全天的定位历史
     */
    public static int queryHistoryByDate(Handler handler, long babyId, Date date) {
        // Digits are not pattern letters in SimpleDateFormat, so they print as literals: the range
        // runs from the day's yyMMdd followed by 000000 to the same day followed by 235959. A new
        // pager replaces any earlier one, dropping its pages.
        String start = new SimpleDateFormat("yyMMdd000000").format(date);
        String end = new SimpleDateFormat("yyMMdd235959").format(date);
        locateHistory = new LocateHistoryPager(babyId);
        return locateHistory.requestFirstPage(handler, start, end);
    }

    public static int queryMonthlyMiles(Handler handler, long babyId, short shutdown, byte boot, byte baby) {
        return CommManager.queryMonthlyMiles(handler, babyId, shutdown, boot, baby);
    }

    public static int switchCallBack(Handler handler, long babyId, boolean flag) {
        // Sends the logged-in user's phone along with the switch; the -8 check follows the same
        // rule as setWatchSkin.
        WatchParam param = loginInfor.getWatchParam(babyId);
        if (param != null && !param.isCallSupported()) {
            return -8;
        }
        return CommManager.switchCallBack(handler, babyId, loginInfor.user.phone, flag);
    }

    public static int sendClassTime(Handler handler, long babyId, String[] classTime) {
        // -3 without cached parameters; 0 when isClassTimeChanged reports no change.
        WatchParam param = loginInfor.getWatchParam(babyId);
        if (param == null) {
            return -3;
        }
        if (!param.isClassTimeChanged(classTime)) {
            return 0;
        }
        return CommManager.sendClassTime(handler, babyId, classTime);
    }

    public static int sendFamilyAndSos(Handler handler, long babyId, String[] fpnList, String[] fpnNames, String[] faceList,
                                       String[] sosList, int flag) {
        // Sends only when the family list or the SOS list differs from the cache; if both are
        // unchanged the result is 0.
        WatchParam param = loginInfor.getWatchParam(babyId);
        if (param == null) {
            return -3;
        }
        if (!param.isFamilyChanged(fpnList, fpnNames, faceList) && !param.isSosChanged(sosList)) {
            return 0;
        }
        return CommManager.sendFamilyAndSos(handler, babyId, fpnList, fpnNames, faceList, sosList, flag);
    }

    /**
     * 更新baby信息
     *
     * @param handler 执行传递的handler
     * @param baby 要更新的Baby信息
     * @param path 图片存放的路径
     * @return 返回错误参数
     */
    public static int updateBabyInfor(Handler handler, BabyInfor baby, String path) {
        // Checks run in order and each failure returns before anything is sent: -2 not logged in,
        // -1 network not ready, -3 unknown baby, sex outside 0 to 2, empty userTitle or missing
        // image file, and 0 when neither fields nor image changed. With an image, the baby and
        // handler are parked, the file is uploaded with target 1 and 1 is returned; without one
        // the save goes out directly.
        int result = 1;

        if (loginInfor == null) {
            return -2;
        }
        if (!CommManager.isNetworkReady()) {
            return -1;
        }
        BabyInfor orig = loginInfor.getBabyInfor(baby.ID);
        if (orig == null) {
            return -3;
        }
        if (baby.sex != 0 && baby.sex != 1 && baby.sex != 2) {
            return -3;
        }
        if (baby.userTitle == null || baby.userTitle.equals("")) {
            return -3;
        }
        if (!UserInfor.checkChanged(baby, orig) && path == null) {
            return 0;
        }
        if (path != null && !new File(path).exists()) {
            return -3;
        }
        if (path != null) {
            pendingHandler = handler;
            pendingBaby = baby;
            MediaTransfer.uploadFile(getFaceUploadUrl(1), path, getCurrentUser().ID, CommManager.getServerTime(), 1);
            MediaTransfer.setCallback(new FaceResultCallback());
            return result;
        }
        int status = CommManager.saveBaby(handler, baby);

        return status;
    }

    /**
     * 添加电子围栏记录
     */
    public static int addEFArea(Handler handler, EFArea ef) {
        // A zero ID marks the area as new; sendEFArea then also requires isLegal to pass.
        if (ef == null) {
            return -3;
        }
        ef.ID = 0;
        return sendEFArea(handler, true, ef);
    }

    /**
     * @param handler ： 处理该命令的Handler
     * @param user ： 用户基本信息
     * @Descrption 更新用户基础信息
     */
    public static int updateUserInfor(Handler handler, UserInfor user) {
        // Same no-change test as sendUserInfor, applied to a UserInfor object; 0 means nothing was
        // sent.
        if (loginInfor.user.sex == user.sex
            && loginInfor.user.name.equals(user.name)
            && loginInfor.user.birdth.equals(user.birdth)
            && loginInfor.user.email.equals(user.email)
            && loginInfor.user.faceId == user.faceId) {
            return 0;
        }
        return CommManager.updateUserInfo(handler, user);
    }

    /**
     * @param handler ： 处理该命令的Handler
     * @param phone ： 用户名
     * @Descrption 请求验证码
     */
    public static int requestSmsCode(Handler handler, String phone) {
        // The flow state is created only when the request was queued (result above 0), so a failed
        // request leaves any earlier checkCode untouched. requestResetCode differs only in the
        // mode byte.
        int result = CommManager.requestSmsCode(handler, (byte) -128, phone);
        if (result > 0) {
            checkCode = new SmsCheckCode(handler, phone);
        }
        return result;
    }

    /**
     * @Description: 账号密码登录
     * @param phone 手机号
     * @param pwd 密码
     * @return int 登录结果
     */
    public static int loginWithAccount(Handler handler, String phone, String pwd) {
        // Points the client at the server stored for this phone, or at the default, before logging
        // in. The password is sent as its md5Hex digest, which is also the 32-character form
        // loginWithStoredAccount expects.
        UserInfor u = CswDataFacade.getUserInforByName(phone);
        if (u != null && u.serverHost != null && u.serverPort != 0) {
            CommManager.setServer(u.serverHost, u.serverPort);
        } else {
            CommManager.setServer(defaultHost, defaultPort);
        }
        return CommManager.login(handler, phone, md5Hex(pwd), CswDataFacade.getPushId(), getImsi(), getImei());
    }

    public static int register(Handler handler, String tmpPhone, String tmpPassword, int tmpUser, int userIndex) {
        return CommManager.register(handler, tmpPhone, md5Hex(tmpPassword), tmpUser, userIndex, getImsi(), getImei());
    }

    public static int verifyBabyNumber(Handler handler, String result, String tmp, long ver) {
        return CommManager.verifyBabyNumber(handler, result, tmp, ver);
    }

    public static int addBabyRequest(Handler handler, String phone, String sn, String password, String serial) {
        // Both limits are skipped when babyIDs is null. -5 when the user already has addBabyMax
        // babies, -4 when a non-empty phone is already bound; with addBabyMax 2 and two ids bound,
        // any new request returns -5.
        if (loginInfor.babyIDs != null) {
            if (loginInfor.babyIDs.length >= loginInfor.user.addBabyMax) {
                return -5;
            }
            int addCount = loginInfor.getBabyIndex(phone);
            if (addCount >= 0 && !TextUtils.isEmpty(phone)) {
                return -4;
            }
        }
        return CommManager.addBaby(handler, phone, sn, password, serial);
    }

    public static int sendLbsLocate(Handler handler, boolean isGps, int longitude, int latitude, int accuracy,
                                    int flag, int time, int year, int month,
                                    BaseStationInfor[] bs, int bCount, WifiInfor[] wifi, String wifiXYs) {
        // -2 when no session exists; every other argument goes through unchanged.
        if (loginInfor == null) {
            return -2;
        }
        return CommManager.reportLocation(handler, isGps, longitude, latitude, accuracy, flag, time, year, month, bs, bCount, wifi, wifiXYs);
    }

    /**
     * @param handler ： 处理该命令的Handler
     * @param addArea ： 是否新增
     * @param b ： 电子围栏记录对象
     * @Descrption 上传电子围栏
     */
    private static int sendEFArea(Handler handler, boolean addArea, EFArea b) {
        // An empty name fails with -3 in every case; isLegal is checked only for additions, so a
        // request with addArea false, such as the deletion built by addEFAreaCopy, skips it.
        if (b.name.equals("") || (addArea && !b.isLegal())) {
            return -3;
        }
        return CommManager.sendEFArea(handler, addArea, b);
    }

    public static Bitmap getFaceBitmap(long userId, long faceId, int target) {
        return MediaTransfer.downloadFaceImage(getFaceDownloadUrl(), userId, faceId, target);
    }

    /**
     * @Title: updateBabyCopy
     * @Description: 更新baby信息
     * @param command 命令对象
     * @return Object 宝贝信息
     */
    public static Object updateBabyCopy(Command command) {
        // Response 292: merges the server copy into the cached baby. A changed faceId drops cached
        // face data and stores the new image only when the id is 1000 or more, otherwise clears
        // it. The user ID goes to saveBabyInfor only when title or userTitle changed, else 0. A
        // clone is returned so the message receiver cannot alter the cache.
        BabyInfor info = (BabyInfor) command.userData;
        int index = loginInfor.getBabyIndex(info.ID);
        if (index == -1) {
            return null;
        }
        BabyInfor loc = loginInfor.mBabys[index];
        long userId = 0;
        if (loc.faceId != info.faceId) {
            loc.freeFaceData();
            if (info.faceId >= 1000) {
                CswDataFacade.saveBabyImage(loc.ID, info.getUserFace());
            } else {
                CswDataFacade.saveBabyImage(loc.ID, (Bitmap) null);
            }
            loc.faceId = info.faceId;
        }
        if (!loc.name.equals(info.name)) {
            loc.name = info.name;
        }
        if (!loc.title.equals(info.title) || !loc.userTitle.equals(info.userTitle)) {
            userId = loginInfor.user.ID;
        }
        loc.title = info.title;
        loc.userTitle = info.userTitle;
        loc.birdth = info.birdth;
        loc.sex = info.sex;
        loc.height = info.height;
        loc.weight = info.weight;
        loc.userPhones = info.userPhones;

        CswDataFacade.saveBabyInfor(userId, loc);
        return loc.clone();
    }

    public static String getFaceUploadUrl(int target) {
        // target is also the last uploadFile argument: 1 from updateBabyInfor, 2 from
        // uploadFaceImage, 3 from uploadUserAvatar. The current server time fills SessionID.
        String s = String.format("http://%s/API/FaceUpload?MemberID=%d&SessionID=%d&FaceType=%d",
            getServerHost(), getCurrentUserId(), CommManager.getServerTime(), target);
        return s;
    }

    public static String formatTimestamp(String ts) {
        // Expects at least twelve characters in yyMMddHHmmss order and prefixes the year with 20:
        // characters 0-1, 2-3 and 4-5 become year, month and day, and 6-7, 8-9 and 10-11 the time.
        // Shorter input throws from substring.
        StringBuilder sb = new StringBuilder("20");
        sb.append(ts.substring(0, 2)).append("-").append(ts.substring(2, 4)).append("-").append(ts.substring(4, 6))
            .append(" ")
            .append(ts.substring(6, 8)).append(":").append(ts.substring(8, 10)).append(":").append(ts.substring(10, 12));
        return sb.toString();
    }

    /**
     * 重置所有配置和属性
     */
    public static void resetCallbacks() {
        // Closes the connection and drops context, callbackHandler, checkCode and loginInfor;
        // anything needing resources or telephony afterwards requires init again.
        CommManager.close();
        context = null;
        callbackHandler = null;
        checkCode = null;
        loginInfor = null;
    }

    /**
     * 根据通知参数生成Notice并推送
     *
     * @param icon 图标1
     * @param largeIcon 图标2
     * @param ticker 提示
     * @param title 标题
     * @param text 内容
     */
    private static void postLocalNotice(int icon, int largeIcon, String ticker, String title, String text) {
        // Nothing is posted when ticker is null; a null text falls back to the ticker.
        if (ticker != null) {
            Notice notice = new Notice();
            notice.icon = icon;
            notice.largeIcon = largeIcon;
            notice.ticker = ticker;
            notice.title = title;
            if (text == null) {
                notice.text = ticker;
            } else {
                notice.text = text;
            }
            postNotice(notice);
        }
    }

    /**
     * @Title: checkLocationUpdate
     * @Description: 检查更新定位
     * @param i baby索引
     * @param loc 定位信息
     */
    private static void checkLocationUpdate(int i, WatchState loc) {
        // Runs only when geofences exist. It decides whether the cached state's GPS or
        // base-station time is newer, equal times counting as GPS, then notifies when that time is
        // later than the same time in loc, the copy stored before. Both are yyMMddHHmmss strings,
        // so string comparison orders them; with neither time set nothing happens.
        if (loginInfor.getEFCount() == 0) {
            return;
        }
        boolean gt2lbs = false; //0-lbs较新 1-gps较新
        WatchState orig = loginInfor.mWatchStates[i];

        if (!orig.gpsTime.equals("") && !orig.lbsTime.equals("")) {
            if (orig.gpsTime.compareTo(orig.lbsTime) >= 0) {
                gt2lbs = true;
            }
        } else if (!orig.gpsTime.equals("")) {
            gt2lbs = true;
        } else if (!orig.lbsTime.equals("")) {
            gt2lbs = false;
        } else {
            return;
        }
        if (gt2lbs == false && orig.lbsTime.compareTo(loc.lbsTime) > 0) {
            notifyLocation(i, false);
        }
        if (gt2lbs == true && orig.gpsTime.compareTo(loc.gpsTime) > 0) {
            notifyLocation(i, true);
        }
    }

    /**
     * @Title: notifyLocation
     * @Description: 根据最新定位检查电子围栏并发出通知
     * @param i 状态索引
     * @param bGPS 是否gps定位
     */
    private static void notifyLocation(int i, boolean bGPS) {
        // Takes the GPS or base-station fix from the cached state, skips an empty time or a 0,0
        // position, and asks each geofence of this baby for a notice text. Each non-null text goes
        // to callbackHandler as a 65541 Notice; the baby's title is preferred over its name, and
        // base-station texts get an extra suffix.
        if (callbackHandler == null) {
            return;
        }
        int state = 0;
        long babyId = loginInfor.babyIDs[i];
        if (loginInfor.getEFCount() == 0) {
            return;
        }
        String atime;
        int lat, lng;

        int j;
        if (bGPS) {
            atime = loginInfor.mWatchStates[i].gpsTime;
            lat = loginInfor.mWatchStates[i].gpsLatitude;
            lng = loginInfor.mWatchStates[i].gpsLongitude;
            state = 1;
        } else {
            atime = loginInfor.mWatchStates[i].lbsTime;
            lat = loginInfor.mWatchStates[i].lbsLatitude;
            lng = loginInfor.mWatchStates[i].lbsLongitude;
            state = 0;
        }
        if (atime.equals("") || (lng == 0 && lat == 0)) {
            return;
        }
        for (j = 0; j < loginInfor.mEFList.list.length; j++) {
            if (loginInfor.mEFList.list[j].babyID == babyId) {
                String name = StringUtils.isBlank(loginInfor.mBabys[i].title) ? loginInfor.mBabys[i].name : loginInfor.mBabys[i].title;
                String notice = loginInfor.mEFList.list[j].getNotice(name,
                    TimeUtils.toDisplayTime(atime), lat, lng);

                if (notice != null) {
                    if (state == 0) {
                        notice += context.getResources().getString(R.string.BaseStation);
                    }
                    Notice n = new Notice();
                    n.icon = 0;
                    n.largeIcon = 0;
                    n.ticker = notice;
                    n.title = context.getResources().getString(R.string.geofence_notice_title);
                    n.text = notice;

                    Message msg = callbackHandler.obtainMessage(65541, 0, 0, n);
                    callbackHandler.sendMessage(msg);
                }
            }
        }
    }

    public static void setSelectedBabyId(long babyId) {
        selectedBabyId = babyId;
    }

    /**
     * 开始定位倒计时
     *
     * @param timerID 发起定位的baby id
     * @param timerVal 定位超时时长（分钟）
     */
    private static void startLocateCountDown(long timerID, long timerVal) {
        // Response 369: the baby id arrives in timestamp and the timeout in minutes in sequence.
        // locateTime is set 30 seconds in the past so that a result stamped just before the
        // request still counts as newer. A timeout of 3 gives 3*60+20 = 200 seconds for both
        // counters.
        int i = loginInfor.getBabyIndex(timerID);

        if (i != -1 && loginInfor.mWatchStates[i] != null && loginInfor.mBabys[i] != null) {
            locatingBabyId = timerID;
            locatingState = 1;
            SimpleDateFormat fmt = new SimpleDateFormat("yyMMddHHmmss");
            //大概提前半分钟启动定位  通过比较状态包中的上次定位时间是否大于这个定位时间判断定位完成
            loginInfor.mBabys[i].locateTime = fmt.format(new Date(System.currentTimeMillis() - 30 * 1000));
            loginInfor.mBabys[i].locate_overtime = (int) timerVal * 60 + 20;
            loginInfor.mBabys[i].locate_time = (int) timerVal * 60 + 20;
            loginInfor.mBabys[i].startCountDown(callbackHandler);
        }
    }

    public static void uploadFaceImage(long userId, String path, TimedResultListener listener) {
        // A null or missing path reports failure to the listener at once with -1; otherwise the
        // upload runs with target 2 and the listener is attached for its result.
        if (path == null) {
            listener.onTimedResult(false, -1L, null);
        } else if (!new File(path).exists()) {
            listener.onTimedResult(false, -1L, null);
        } else {
            MediaTransfer.uploadFile(getFaceUploadUrl(2), path, userId, CommManager.getServerTime(), 2);
            MediaTransfer.setCallback(listener);
        }
    }

    public static void init(Context context, DisplayMetrics displayMetrics) {
        // context must be stored before CswDataFacade.initialize and CommManager.init run, since
        // they take it. The protocol byte comes from stored settings, and both the socket and the
        // HTTP client start on the default host.
        BusinessManager.displayMetrics = displayMetrics;
        BusinessManager.appName = context.getResources().getString(R.string.app_name);
        BusinessManager.context = context;
        CswDataFacade.initialize(context);
        CommManager.init(context, defaultHost, defaultPort, (byte) CswDataFacade.getProtocol(), callback);
        ApiClient.setServer(defaultHost, defaultHttpPort);
    }

    /**
     * 设置事件回调处理器
     *
     * @param handler 事件处理器
     */
    public static void setCallbackHandler(Handler handler) {
        // Also requests the baby list; addPendingCommand records that request only while a
        // deferred reply is waiting.
        callbackHandler = handler;
        addPendingCommand(queryBabyList(null));
    }

    /**
     * @Title: postNotice
     * @Description: Notice推送给callbackHandler处理
     * @param n Notice类
     */
    private static void postNotice(Notice n) {
        // 65541 is the what code under which callbackHandler receives Notice objects; with no
        // handler the notice is dropped.
        if (callbackHandler != null) {
            Message msg = callbackHandler.obtainMessage(65541, 0, 0, n);
            callbackHandler.sendMessage(msg);
        }
    }

    /**
     * @Title: postTextNotice
     * @Description: 发送文本通知
     * @param ticker 显示的文本
     * @param title 标题
     * @param text 内容
     */
    private static void postTextNotice(String ticker, String title, String text) {
        postLocalNotice(0, 0, ticker, title, text);
    }

    public static void uploadPhoto(Callback<HttpResponse> resultCallback, long babyId, String path, byte type) {
        // Sends the file as a multipart part named photo through Retrofit and reports to
        // resultCallback asynchronously; getCurrentUser must not be null, so a session is needed.
        ApiClient.createService(RunApi.class)
            .uploadRunShare(type, CommManager.getServerTime(), babyId, getCurrentUser().ID, FilePartBuilder.createFilePart("photo", path))
            .enqueue(resultCallback);
    }

    /**
     * 根据手表型号和版本判断是否支持指定命令
     */
    public static boolean isCommandSupported(long babyId, short cmd) {
        // watchVer packs major in the top byte, minor in the next byte and build in the low 16
        // bits: 0x01020056 gives major 1, minor 2, build 0x56. For the six listed commands a model
        // 8601 watch with major 1 and build below 0x57 is refused, so that example returns false;
        // every other case returns true.
        WatchState st = loginInfor.mWatchStates[loginInfor.getBabyIndex(babyId)];
        if (st == null) {
            return false;
        }
        short major = (short) (st.watchVer >>> 24);
        short minor = (short) ((st.watchVer >>> 16) & 0xFF);
        long watchBuild = st.watchVer & 0xFFFF;
        String watchModel = st.devModel;
        LogUtils.error("watch ver", st.watchVer + String.format("大版本=%02x 小版本=%02x build=%04x", major, minor, watchBuild));

        switch (cmd) {
        case 376:
        case 377:
        case 513:
        case 514:
        case 515:
        case 516:
            if (watchModel.equals("8601") && major == 1 && watchBuild < 0x57) {
                return false;
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * 在等待列表中确认命令已返回，全部返回后把结果发给等待的handler
     */
    private static boolean handleCommandAck(short flag) {
        // Clears the first slot holding flag, then returns early while any slot is still non-zero.
        // When all are zero the parked reply is posted once and the wait state reset. With pending
        // {5, 7, 0}, flag 5 leaves {0, 7, 0} and returns true; flag 7 then empties the list and
        // posts the message. Returns whether flag was found, false when nothing is waiting.
        if (waitHandler == null || pendingCmds == null) {
            return false;
        }
        boolean found = false;
        for (int i = 0; i < pendingCmds.length; i++) {
            if (pendingCmds[i] == flag) {
                pendingCmds[i] = 0;
                found = true;
                break;
            }
        }
        for (int i = 0; i < pendingCmds.length; i++) {
            if (pendingCmds[i] != 0) {
                return found;
            }
        }
        Message msg = waitHandler.obtainMessage(pendingWhat, 0, 0, pendingResult);
        waitHandler.sendMessage(msg);
        waitHandler = null;
        pendingCmds = null;
        pendingResult = null;
        return found;
    }

    /**
     * @param what 事件类型
     * @param obj 短信发送结果或收到的短信
     */
    static int handleSmsEvent(int what, Object obj) {
        // what 1 carries an SmsCmd send result and what 2 a received SmsMessage; the return is 1
        // only when a received SMS was passed on as a watch command.
        int result = 0;
        switch (what) {
        case 1: {
            SmsCmd cmd = (SmsCmd) obj;
            if (cmd.handler != null) {
                int args;
                if (cmd.sendOk == false) {
                    args = 0;
                } else {
                    args = 1;
                }
                Message msg;
                // The send result of the verification SMS becomes a 257 message: arg1 0 with the
                // checkCode on success, arg1 1 with a failure text otherwise. Other SMS results go
                // out as 65542 carrying the SMS id and 1 or 0 for success.
                if (checkCode != null && checkCode.id == cmd.id) {
                    checkCode.mSendOk = cmd.sendOk;
                    if (args == 1) {
                        msg = cmd.handler.obtainMessage(257, 0, 0, checkCode);
                    } else {
                        msg = cmd.handler.obtainMessage(257, 1, 0, context.getResources().getString(R.string.msg_check_failure));
                    }
                } else {
                    msg = cmd.handler.obtainMessage(65542, cmd.id, args, null);
                }
                cmd.handler.sendMessage(msg);
            }
            break;
        }
        case 2: {
            SmsMessage smsMessage = (SmsMessage) obj;
            String body = smsMessage.getMessageBody();
            if (checkCode != null) {
                // 验证码10分钟内有效
                if (SystemClock.elapsedRealtime() / 1000 - checkCode.mSendTime > 600) {
                    checkCode = null;
                    break;
                }
                // Only an SMS that starts with the sender prefix and contains the prompt text is
                // searched for a code.
                if (!body.startsWith(SmsSender.prefix)
                    || !body.contains(context.getResources().getString(R.string.code_prompt))) {
                    break;
                }
                int digit = 0;
                int beginIndex = 0;
                // Scans from index 6 for six consecutive digits; any other character resets the
                // count. In a body containing 12 345678 the run starts at the 3 and 345678 is sent
                // as 65543, the flow ends and the loop stops. Without a run of six nothing is
                // sent.
                for (int i = 6; i < body.length(); i++) {
                    char c = body.charAt(i);
                    if (Character.isDigit(c)) {
                        digit++;
                        if (digit == 1) {
                            beginIndex = i;
                        } else if (digit == 6) {
                            String code = body.substring(beginIndex, i + 1);
                            Message msg = checkCode.mHandler.obtainMessage(65543, 0, 0, code);
                            checkCode.mHandler.sendMessage(msg);
                            Toast.makeText(context, body, Toast.LENGTH_LONG).show();
                            checkCode = null;
                            break;
                        }
                    } else {
                        digit = 0;
                    }
                }
            }
            if (loginInfor != null) {
                String senderNumber = smsMessage.getOriginatingAddress();
                // Keeps only the last 11 characters, so a number carrying a country prefix still
                // matches the phone stored for a baby.
                if (senderNumber.length() > 11) {
                    senderNumber = senderNumber.substring(senderNumber.length() - 11, senderNumber.length());
                }

                int index = loginInfor.getBabyIndex(senderNumber);
                if (index != -1) {
                    // An SMS from a bound watch that SmsCmd.checkCmd accepts goes to
                    // callbackHandler as 65544 and ends processing; otherwise a prefixed SMS is
                    // only shown in a Toast with the baby's name.
                    if (SmsCmd.checkCmd(body)) {
                        SmsCmd sms = new SmsCmd((short) 0, null, senderNumber, body);
                        if (callbackHandler != null) {
                            Message m = callbackHandler.obtainMessage(65544, 0, 0, sms);
                            callbackHandler.sendMessage(m);
                        }
                        result = 1;
                        break;
                    }
                    if (body.startsWith(SmsSender.prefix)) {
                        Toast.makeText(context, loginInfor.mBabys[index].name + ":" + body, Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;
        }
        default:
            break;
        }
        return result;
    }

    /**
     * @Title: queryInvitations
     * @param id 宝贝id
     */
    public static int queryInvitations(Handler handler, long id) {
        return CommManager.queryInvitations(handler, id);
    }

    public static int requestLocate(Handler handler, long babyId, byte byteParam) {
        return CommManager.requestLocate(handler, babyId, byteParam);
    }

    public static int setMainGuardian(Handler handler, long id, String phone) {
        // -3 for an unknown baby, and -1 unless phone has 11 characters and appears in the baby's
        // userPhones.
        BabyInfor baby = loginInfor.getBabyInfor(id);
        if (baby == null) {
            return -3;
        }
        if (phone != null && phone.length() == 11 && baby.userPhones.contains(phone)) {
            return CommManager.setMainGuardian(handler, id, phone);
        }
        return -1;
    }

    /**
     * @Title: setBluetooth
     * @Description: 设置手表蓝牙开关
     * @param id 宝贝id
     * @param bFlag 开或关
     */
    public static int setBluetooth(Handler handler, long id, boolean bFlag) {
        // -2 without a session, -3 for an unknown baby. After a queued switch-off the cached
        // address and wait flag are cleared at once, without waiting for the response.
        if (loginInfor == null) {
            return -2;
        }
        int i = loginInfor.getBabyIndex(id);
        if (i < 0) {
            return -3;
        }
        int result = CommManager.setBluetooth(handler, id, bFlag);
        if (result > 0 && !bFlag) {
            loginInfor.mWatchStates[i].blueAddress = null;
            loginInfor.mWatchStates[i].isWaitBlueOpen = false;
        }
        return result;
    }

    /**
     * @Description: 修改电子围栏，没有变化时不发送
     */
    public static int updateEFArea(Handler handler, EFArea ef) {
        // -3 for null, an empty name, no list or an unknown ID. A geometry change sends the area
        // with addArea true, so isLegal is checked; with the same geometry, flag and name the
        // result is 0.
        if (ef == null || ef.name.equals("") || loginInfor.mEFList == null) {
            return -3;
        }
        int oi = loginInfor.mEFList.getEFAreaIndex(ef.ID);
        if (oi == -1) {
            return -3;
        }
        boolean  addArea = false;
        EFArea old = loginInfor.mEFList.list[oi];
        if (!old.equalsArea(ef)) {
            addArea = true;
        }
        if (addArea == false && old.flag == ef.flag && old.name.equals(ef.name)) {
            return 0;
        }
        return sendEFArea(handler, addArea, ef);
    }

    /**
     * @param handler ： 处理该命令的Handler
     * @param phone ： 用户名
     * @Descrption 请求重置密码的验证码
     */
    public static int requestResetCode(Handler handler, String phone) {
        int result = CommManager.requestSmsCode(handler, (byte) -127, phone);
        if (result > 0) {
            checkCode = new SmsCheckCode(handler, phone);
        }
        return result;
    }

    /**
     * @param handler ： 处理该命令的Handler
     * @param oldPwd ： 旧密码
     * @param newPwd ： 新密码
     * @Descrption 修改密码
     */
    public static int changePassword(Handler handler, String oldPwd, String newPwd) {
        // The plain texts are compared before hashing: the same password or an empty new one
        // returns -3.
        if (oldPwd.equals(newPwd) || newPwd.equals("")) {
            return -3;
        }
        return CommManager.changePassword(handler, md5Hex(oldPwd), md5Hex(newPwd));
    }

    public static int resetPassword(Handler handler, String tmpPhone, String tmpPassword, int tmpUser, int userIndex) {
        return CommManager.resetPassword(handler, tmpPhone, md5Hex(tmpPassword), tmpUser, userIndex, getImsi(), getImei());
    }

    public static long getSelectedBabyId() {
        return selectedBabyId;
    }

    public static BabyInfor getBabyCopy(long babyId) {
        // Returns a clone, or null when logged out or when the baby or its info is not cached.
        BabyInfor baby = null;
        if (loginInfor != null) {
            int i = loginInfor.getBabyIndex(babyId);
            if (i != -1 && loginInfor.mBabys[i] != null) {
                baby = loginInfor.mBabys[i].clone();
            }
        }
        return baby;
    }

    /**
     * @Title: updateBabyTask
     * @Description: 更新baby任务
     * @param command 命令对象
     * @return Object 宝贝信息
     */
    public static Object updateBabyTask(Command command) {
        // Response 293: copies the task fields and bumps the cached ver by one. If that does not
        // reach the server's ver, updates were missed and the full baby is requested: cached 4 and
        // server 5 match after the bump, cached 4 and server 7 do not.
        BabyInfor params = (BabyInfor) command.userData;
        BabyInfor ca = loginInfor.getBabyInfor(params.ID);
        if (ca == null) {
            return null;
        }
        ca.taskName = params.taskName;
        ca.taskNum = params.taskNum;
        ca.getNum = params.getNum;
        ca.ver += 1;
        CswDataFacade.saveBabyInfor(0, ca);
        BabyInfor bo = ca.clone();
        if (ca.ver != params.ver) {
            queryBabyInfor(ca.ID);
        }
        return bo;
    }

    public static void uploadUserAvatar(long userId, String path, TimedResultListener listener) {
        // Same flow as uploadFaceImage, but with target 3.
        if (path == null) {
            listener.onTimedResult(false, -1L, null);
        } else if (!new File(path).exists()) {
            listener.onTimedResult(false, -1L, null);
        } else {
            MediaTransfer.uploadFile(getFaceUploadUrl(3), path, userId, CommManager.getServerTime(), 3);
            MediaTransfer.setCallback(listener);
        }
    }

    /**
     * 设置短信验证码接收的回调
     *
     * @param handler 回调地址
     */
    public static void setSmsListener(Handler handler) {
        // Redirects code delivery only while a verification flow exists.
        if (checkCode != null) {
            checkCode.mHandler = handler;
        }
    }

    /**
     * 处理服务器返回的命令结果
     */
    static void dispatchResponse(Handler handler, Command command) {
        // args becomes arg2 of the reply: on success it ends as 0 for most commands, as the
        // timestamp for 300, the page count for 353 and the sequence for 355, and the 368, 370,
        // 371 and 372 branches set it to 1.
        int what = 0;
        int args = 1;
        Object obj = null;
        // Statuses 0 and 4 take the success switch; any other status is an error whose text
        // becomes the reply object.
        if (command.status != 0 && command.status != 4) {
            if (command.status == 1) {
                if (command.command == 393) {
                    updateChatSendStatus(command);
                }
                obj = command.errorMessage;
            } else {
                if (command.status == 2) {
                    // Status 2 ends the session and sends 65537 with a text to callbackHandler;
                    // the caller gets no reply.
                    clearSession();
                    String msg = context.getResources().getString(R.string.account_online);
                    if (callbackHandler != null) {
                        Message m = callbackHandler.obtainMessage(65537, 0, 0, msg);
                        callbackHandler.sendMessage(m);
                    }
                    return;
                }
                if (command.status == -1) {
                    if (command.command == 393) {
                        updateChatSendStatus(command);
                    }
                    obj = context.getResources().getString(R.string.noNetwork);
                } else if (command.status == 5) {
                    obj = command.errorMessage;
                } else if (command.status == -1) {
                    obj = command.errorMessage;
                }
            }
            // An error still acknowledges a pending flag; if that released the deferred reply, the
            // caller's own reply is skipped.
            if (handleCommandAck(command.flag)) {
                return;
            }
            args = 0;
        } else {
            args = 0;
            switch (command.command) {
            case 257:
                // Response 257: timestamp and sequence carry the flow id and code. A non-zero code
                // is sent to the phone by SMS and the reply waits for the send result in
                // handleSmsEvent; a zero code answers at once with the checkCode, which must exist
                // here.
                checkCode.mFlowID = (int) command.timestamp;
                checkCode.mCode = (int) command.sequence;

                if (checkCode.mCode != 0) {
                    checkCode.mSendOk = false;
                    checkCode.id = SmsSender.sendFormattedSms(handler,
                        checkCode.mPhone,
                        appName,
                        checkCode.mCode);
                    return;
                }
                checkCode.mSendOk = true;
                obj = checkCode;
                break;
            case 258:
                checkCode = null;
                break;
            case 259:
                checkCode = null;
                saveRegisteredUser(command);
                obj = command.userData;
                break;
            case 260:
                checkCode = null;
                saveUserCredentials(command);
                break;
            case 261:
                obj = updateUserBasicInfor(command);
                break;
            case 262:
                // When follow-up queries were issued, the reply is parked and posted later by
                // handleCommandAck as 262 with a null object.
                if (handleLoginResponse(command)) {
                    waitHandler = handler;
                    pendingWhat = command.command;
                    pendingResult = null;
                    return;
                }
                break;
            case 263:
                clearSession();
                break;
            case 264:
                break;
            case 265:
                handleHeartBeat(command);
                break;
            case 266:
                handleCommandBatch(command);
                break;
            case 272:
                handleGetUserInfo(command);
                break;
            case 273:
                obj = updateUserProfile(command);
                break;
            case 274:
                updateUserPwd(command);
                break;
            case 288:
                // The new baby's clone becomes the deferred reply, posted as 288 once its state,
                // parameter and geofence queries are acknowledged.
                pendingResult = addBaby(command);
                waitHandler = handler;
                pendingWhat = command.command;
                return;
            case 289:
                obj = deleteBabyOrUser(command);
                break;
            case 290:
                obj = updateBabyPhone(command);
                break;
            case 291:
                obj = updateBabyFromServer(command);
                // For 291, 304 and 336 the acknowledgement comes first; if it did not release a
                // deferred reply and no handler asked, a non-null result is broadcast to
                // callbackHandler as 65538, 65539 or 65540.
                if (handleCommandAck(command.flag)) {
                    return;
                }
                if (obj != null && handler == null) {
                    what = 65538;
                }
                break;
            case 292:
                obj = updateBabyCopy(command);
                break;
            case 293:
                obj = updateBabyTask(command);
                break;
            case 294:
                obj = updateBabyNum(command);
                break;
            case 295:
                obj = updateBabyUser(command);
                break;
            case 298:
                obj = command.userData;
                // Invitations are broadcast as 298 only when no handler asked and the list is
                // non-null.
                if (obj != null && handler == null) {
                    what = 298;
                }
                Invitation[] invitations = (Invitation[]) obj;
                LogUtils.error("business", "invitations length:" + (invitations == null ? 0 : invitations.length) + "--" + (handler == null));
                break;
            case 300:
                args = (int) command.timestamp;
                if (args == 0) {
                    obj = command.userData;
                }
                break;
            case 304:
                obj = updateWatchState(command);
                if (handleCommandAck(command.flag)) {
                    return;
                }
                if (obj != null && handler == null) {
                    what = 65539;
                }
                break;
            case 320:
                updateEFAreas(command);
                break;
            case 321:
                updateNewEFArea(command);
                break;
            case 322:
                obj = updateEFAreaRecord(command);
                break;
            case 336:
                obj = updateWatchParam(command);
                if (handleCommandAck(command.flag)) {
                    return;
                }
                if (obj != null && handler == null) {
                    what = 65540;
                }
                break;
            case 338:
                applyClassTime(command);
                break;
            case 339:
                applyLocateParams(command);
                break;
            case 340:
                applyAlarmParams(command);
                break;
            case 341:
                applyWatchLists(command);
                break;
            case 342:
                obj = extractFriendList(command);
                break;
            case 344:
                toggleWearSwitch(command);
                break;
            case 345:
                applyAutoBoot(command);
                break;
            case 352:
                obj = command.userData;
                break;
            case 353:
                handleLocateHistoryPage(command);
                args = locateHistory.getPageCount();
                obj = command.userData;
                break;
            case 354:
                handleLocateHistoryRecord(command);
                obj = command.userData;
                break;
            case 355:
                args = (int) command.sequence;
                obj = command.userData;
                updateVersionInfo(command);
                break;
            case 356:
                obj = extractWatchSkins(command);
                break;
            case 357:
            case 358:
                obj = command.userData;
                break;
            case 359:
                obj = command.userData;
                handleRunningHistory(command);
                break;
            case 360:
            case 361:
                obj = command.userData;
                break;
            case 368:
            case 370:
            case 371:
            case 372:
                args = 1;
                break;
            case 369:
                startLocateCountDown(command.timestamp, command.sequence);
                break;
            case 373:
                CommManager.setHeartBeatInterval(60);
                updateBluetoothAddress(command);
                break;
            case 376:
                obj = command.userData;
                break;
            case 377:
                applyLocateModeParam(command);
                break;
            case 378:
                break;
            case 379:
                refreshBabies(command);
                break;
            case 380:
                break;
            case 393:
                updateChatSendStatus(command);
                break;
            case 516:
                applyDevStateToggle(command);
                break;
            default:
                break;
            }
        }
        if (handler != null) {
            // Reply layout: what is the command, arg1 the status, arg2 args, obj the result.
            handler.sendMessage(handler.obtainMessage(command.command, command.status, args, obj));
        } else if (what != 0 && callbackHandler != null) {
            Message msg = callbackHandler.obtainMessage(what, 0, 0, obj);
            callbackHandler.sendMessage(msg);
        }
    }

    /**
     * @Title: handlePushMessage
     * @Description: 推送通知处理
     * @param msg 推送消息内容
     */
    static void handlePushMessage(PushMsg msg) {
        // Pushes are accepted only while logged in and when addressed to this user's phone or to
        // the eleven-zero number; one whose sendTime precedes the server time of the login
        // response is dropped.
        Object userData = null;
        LogUtils.error("Business", "cmd:" + msg.cmd);
        //判断手机是否一致或者为0 一致执行，否则抛弃
        if (loginInfor != null && (msg.userPhone.equals(loginInfor.user.phone) || msg.userPhone.equals("00000000000"))) {
            LogUtils.error("Business", "推送發送時間： " + msg.sendTime + " 服務器時間： " + loginInfor.serverTime);
            //推送时间早于已保存的服务器时间则抛弃
            if (msg.sendTime.before(loginInfor.serverTime)) {
                LogUtils.error("Business", "推送發送時間小於服務器時間，拋棄！！！ ");
                return;
            }
            //各推送命令的最少参数个数
            int[] minParamCounts = {5, 1, 2, 2, 13, 8, 2};
            // Minimum params length indexed by msg.cmd; cmd values at or beyond the table's length
            // skip the check, and a short push shows a Toast and is dropped.
            if (msg.cmd < minParamCounts.length
                && msg.params.length < minParamCounts[msg.cmd]) {
                Toast.makeText(context, "pushcmd param err! cmd:" + msg.cmd, Toast.LENGTH_SHORT).show();
                return;
            }
            int code;
            switch (msg.cmd) {
            case PushMsg.CMD_NOTICE: {
                // Five params build the Notice directly; nothing else is sent to callbackHandler.
                Notice notice = new Notice();
                notice.icon = Integer.parseInt(msg.params[0]);
                notice.largeIcon = Integer.parseInt(msg.params[1]);
                notice.ticker = msg.params[2];
                notice.title = msg.params[3];
                notice.text = msg.params[4];
                postNotice(notice);
                return;
            }
            case PushMsg.CMD_OFFLINE:
                // Ends the session and forwards params[0] as the 65537 text.
                clearSession();
                code = 65537;
                userData = msg.params[0];
                break;
            case PushMsg.CMD_PARAM: {
                long babyId = Long.parseLong(msg.params[0]);
                int index = loginInfor.getBabyIndex(babyId);
                if (index == -1) {
                    return;
                }
                // params[1] picks what to re-query: 0 everything, 1 the baby, 2 its parameters, 3
                // the geofence list; other values do nothing.
                switch (Integer.parseInt(msg.params[1])) {
                case 0:
                    CommManager.queryBaby(null, babyId);
                    CommManager.queryWatchParam(null, babyId, loginInfor.mWatchParams[index]);
                    CommManager.queryEFAreaList(null);
                    break;
                case 1:
                    CommManager.queryBaby(null, babyId);
                    break;
                case 2:
                    CommManager.queryWatchParam(null, babyId, loginInfor.mWatchParams[index]);
                    break;
                case 3:
                    CommManager.queryEFAreaList(null);
                    break;
                default:
                    break;
                }
                code = 0;
                break;
            }
            case PushMsg.CMD_ADDBABY:
            case PushMsg.CMD_FLOWER: {
                // Re-queries a bound baby and shows params[1] as a text notice; unknown babies are
                // ignored.
                long babyId = Long.parseLong(msg.params[0]);
                if (loginInfor.getBabyIndex(babyId) != -1) {
                    queryBabyInfor(babyId);
                    postTextNotice(msg.params[1], appName, msg.params[1]);
                }
                return;
            }
            case PushMsg.CMD_LOCATE:
            case PushMsg.CMD_STATE: {
                long babyId = Long.parseLong(msg.params[0]); // 信息推送宝贝id
                long ver = Long.parseLong(msg.params[1]);
                int index = loginInfor.getBabyIndex(babyId);
                // A push whose ver is not newer than the cached state's is dropped.
                if (index == -1 || loginInfor.mWatchStates[index].ver >= ver) {
                    return;
                }
                // 获得宝贝备注
                String babyTitle = "";
                if (loginInfor.mBabys[index] != null) {
                    babyTitle = loginInfor.mBabys[index].getBabyTitle();
                }
                // 设置手表电量
                loginInfor.mWatchStates[index].battery = (byte) Integer.parseInt(msg.params[2]);
                byte devState = (byte) Integer.parseInt(msg.params[4]);// 佩戴状态
                // A changed wear state is announced only when wear check is on, but devState is
                // stored whenever it changes.
                if (devState != loginInfor.mWatchStates[index].devState) {
                    if (loginInfor.mWatchParams[index].isWearCheckOn()
                        && WatchState.wearState(devState) != loginInfor.mWatchStates[index].wearState()) {

                        String wearMsg;
                        if (WatchState.wearState(devState)) {
                            wearMsg = String.format(context.getResources().getString(R.string.csw_device_dressed), babyTitle);
                        } else {
                            wearMsg = String.format(context.getResources().getString(R.string.csw_device_undressed), babyTitle);
                        }

                        postTextNotice(wearMsg, appName, wearMsg);
                    }
                    loginInfor.mWatchStates[index].devState = devState;
                }

                byte onlineFlag = (byte) Integer.parseInt(msg.params[3]);
                LogUtils.error("Business", "onlineFlag: " + onlineFlag + " old-onlineFlag: " + loginInfor.mWatchStates[index].onlineFlag);
                // 与上一次保存的状态值不同，推送通知消息
                if (onlineFlag != loginInfor.mWatchStates[index].onlineFlag) {
                    String onlineAlert;
                    switch (onlineFlag) {
                    case 0:
                        onlineAlert = String.format(context.getResources().getString(R.string.csw_watch_offline), babyTitle);
                        break;
                    case 1:
                        onlineAlert = String.format(context.getResources().getString(R.string.csw_watch_online), babyTitle);
                        break;
                    case 2:
                        if (loginInfor.mWatchStates[index].onlineFlag != 0 && 1 != loginInfor.mWatchStates[index].onlineFlag) {
                            onlineAlert = null;
                            break;
                        }
                        onlineAlert = String.format(context.getResources().getString(R.string.csw_controller_status_online), babyTitle);
                        break;
                    default:
                        LogUtils.info("Business", "----PushMsg.CMD_STATE--defealt----");
                        onlineAlert = null;
                        break;
                    }
                    loginInfor.mWatchStates[index].onlineFlag = onlineFlag;
                    if (onlineAlert != null) {
                        postTextNotice(onlineAlert, appName, onlineAlert);
                    }
                }
                loginInfor.mWatchStates[index].stepSum = Long.parseLong(msg.params[5]);
                loginInfor.mWatchStates[index].stepToday = Integer.parseInt(msg.params[6]);
                loginInfor.mWatchStates[index].commTime = msg.params[7]; //记录最后通信时间
                // 定位消息需要处理定位内容
                if (PushMsg.CMD_LOCATE == msg.cmd) {
                    int locMode = Integer.parseInt(msg.params[8]);
                    String locTime = msg.params[9];
                    int locAccuracy = Integer.parseInt(msg.params[12]);
                    int locLatitude = Integer.parseInt(msg.params[10]); //纬度
                    int locLongitude = Integer.parseInt(msg.params[11]); //经度
                    // A 0,0 position is ignored. Accuracy 0 is handled as GPS and any other value
                    // as base station; each is converted before setGps or setLbs, and a true
                    // return triggers the geofence check.
                    if (locLatitude != 0 || locLongitude != 0) {
                        if (locAccuracy == 0) {
                            LocateRecord loc = LocateRecord.ConverterGpsCoordinate(locLatitude, locLongitude);
                            if (loginInfor.mWatchStates[index].setGps(locTime, loc.latitude, loc.longitude)) {
                                notifyLocation(index, true);
                            }
                        } else { // 基站定位
                            LocateRecord loc = LocateRecord.ConverterLbsCoordinate(locLatitude, locLongitude);
                            if (loginInfor.mWatchStates[index].setLbs(locTime, loc.latitude, loc.longitude, locAccuracy)) {
                                notifyLocation(index, false);
                            }
                        }
                    }
                    // locMode 3 posts an SOS notice; locMode 0 with accuracy 0 stops the
                    // countdown; locMode 2 moves the tracked state to 3 on GPS, or from 1 to 2
                    // otherwise, and posts success or failure.
                    if (locMode == 3) { // SOS
                        String sosAlert = String.format(context.getResources().getString(R.string.csw_sos_tip), babyTitle);
                        postTextNotice(sosAlert, appName + "SOS", sosAlert);
                    }

                    // 停止定位
                    if (locMode == 0 && locAccuracy == 0) {
                        loginInfor.mBabys[index].stopCountDown(callbackHandler);
                    }
                    if (locMode == 2) {
                        if (locatingState != 0 && locatingBabyId == babyId) {
                            if (locAccuracy == 0) {
                                locatingState = 3;
                            } else if (locatingState == 1) {
                                locatingState = 2;
                            }
                        }
                        if (locAccuracy == 0) {
                            loginInfor.mBabys[index].stopCountDown(callbackHandler);
                            String efAlert = String.format(context.getResources().getString(R.string.csw_GPS_Ok), babyTitle);
                            postTextNotice(efAlert, appName + context.getResources().getString(R.string.ef_title), efAlert);

                        } else {
                            String efAlert = String.format(context.getResources().getString(R.string.csw_GPS_fail), babyTitle);
                            postTextNotice(efAlert, appName + context.getResources().getString(R.string.ef_title), efAlert);
                        }
                    }
                }

                // The changed state is saved, may raise a low-power notice, and is broadcast as
                // 65539.
                CswDataFacade.saveWatchState(loginInfor.mWatchStates[index]);
                if (loginInfor.mWatchStates[index].lowPowerNotice()) {
                    showLowPowerNotice(index);
                }
                code = 65539;
                userData = loginInfor.mWatchStates[index];
                break;
            }
            case PushMsg.CMD_LOCATE_FAIL: {
                // Stops the baby's countdown and sends 65545 with no payload.
                long babyId = Long.parseLong(msg.params[0]);
                int index = loginInfor.getBabyIndex(babyId);
                // 停止定位
                if (index != -1 && loginInfor.mBabys[index] != null) {
                    loginInfor.mBabys[index].stopCountDown(callbackHandler);
                }
                code = 65545;
                break;
            }
            case PushMsg.CMD_FEE_QUERY: {
                // Posts a Notice with comm 8 and the text from params[2].
                Notice notice = new Notice();
                notice.babyID = Long.parseLong(msg.params[0]);
                notice.comm = 8;
                notice.ticker = context.getString(R.string.bonational_market);

                notice.title = notice.ticker;
                notice.text = msg.params[2];
                postNotice(notice);
                code = 0;
                break;
            }
            case PushMsg.CMD_INVITE: {
                // Posts a comm 9 Notice and fetches the baby's invitations, whose replies go to
                // callbackHandler.
                Notice notice = new Notice();
                notice.comm = 9;
                notice.babyID = Long.parseLong(msg.params[0]);
                notice.text = msg.params[1];
                notice.title = context.getString(R.string.invitation_title);
                postNotice(notice);
                queryInvitations(callbackHandler, Long.parseLong(msg.params[0]));
                code = 0;
                break;
            }
            default:
                code = 0;
                break;
            }

            // code 0 means the case already did all its work.
            if (code != 0 && callbackHandler != null) {
                Message m = callbackHandler.obtainMessage(code, 0, 0, userData);
                callbackHandler.sendMessage(m);
            }
        }
    }

    /**
     * 判断命令是否在等待列表中
     */
    private static boolean consumePendingCommand(int flag) {
        // Reports whether flag is among the awaited commands without clearing it. The caller then
        // issues its follow-ups and calls handleCommandAck, so new entries are added before the
        // flag's own slot is freed.
        if (waitHandler != null && pendingCmds != null) {
            for (int i = 0; i < pendingCmds.length; i++) {
                if (pendingCmds[i] == flag) {
                    pendingCmds[i] = (short) flag;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @Title: isPhoneBound
     * @Description: 查询手机绑定
     * @param phone 手机号
     * @return boolean
     */
    public static boolean isPhoneBound(String phone) {
        // false when logged out or when no babies are cached; otherwise compares phone with each
        // cached baby's phone.
        if (loginInfor == null) {
            return false;
        }
        if (loginInfor.mBabys == null) {
            return false;
        }
        BabyInfor[] bs = loginInfor.mBabys;
        for (BabyInfor b : bs) {
            if (b.phone.equals(phone)) {
                return true;
            }
        }
        return false;
    }

    public static int getScreenWidth() {
        return displayMetrics != null ? displayMetrics.widthPixels : 480;
    }

    /**
     * 使用保存的账号密码登录
     */
    public static int loginWithStoredAccount(Handler handler) {
        // Requires a stored id and a 32-character stored password, the md5Hex form;
        // logoutAndClearPassword stores an empty one, so this then returns -3.
        String savedLogin = CswDataFacade.getUserId();
        String savedPwd = CswDataFacade.getPassword();
        if (savedLogin.equals("") || savedPwd.length() != 32) {
            return -3;
        }
        return CommManager.login(handler, savedLogin, savedPwd, CswDataFacade.getPushId(), getImsi(), getImei());
    }

    /**
     * @param handler ： 处理该命令的Handler
     * @param oldEFID ： 电子围栏id
     * @Descrption 以删除标志上传电子围栏
     */
    public static int addEFAreaCopy(Handler handler, long oldEFID) {
        // Builds a minimal deletion request with the same ID, babyID and name and flag -1, sent
        // with addArea false; updateEFAreaRecord deletes an area whose response flag is -1.
        if (loginInfor.mEFList == null) {
            return -3;
        }
        int oi = loginInfor.mEFList.getEFAreaIndex(oldEFID);
        if (oi == -1) {
            return -3;
        }
        EFArea ef = new EFArea(oldEFID, 0);
        ef.ID = oldEFID;
        ef.babyID = loginInfor.mEFList.list[oi].babyID;
        ef.name = loginInfor.mEFList.list[oi].name;
        ef.flag = -1;
        return sendEFArea(handler, false, ef);
    }

    public static int setRemotePower(Handler handler, long babyId, byte byteParam) {
        // Gated by the version check of isCommandSupported for 514, not by WatchParam.
        if (!isCommandSupported(babyId, (short) 514)) {
            return -8;
        }
        return CommManager.setRemotePower(handler, babyId, byteParam);
    }

    public static int setBabyPhoneNumber(Handler handler, long babyId, String cmdStr) {
        // -3 for an unknown baby.
        if (loginInfor.getBabyInfor(babyId) == null) {
            return -3;
        }
        return CommManager.setBabyPhoneNumber(handler, babyId, cmdStr);
    }

    /**
     * @Description: 检查手表IMEI
     */
    public static int checkImei(Handler handler, String fb) {
        return CommManager.checkImei(handler, fb);
    }

    /**
     * Sends 0 as the version argument.
     */
    public static int verifyBabyNumber(Handler handler, String no, String pwd) {
        return CommManager.verifyBabyNumber(handler, no, pwd, 0L);
    }

    public static WatchState getWatchStateCopy(long babyId) {
        WatchState state = null;
        if (loginInfor != null) {
            int i = loginInfor.getBabyIndex(babyId);
            if (i != -1) {
                state = loginInfor.mWatchStates[i].clone();
            }
        }
        return state;
    }

    /**
     * @Title: updateBabyNum
     * @Description: 更新baby编号
     * @param command 命令对象
     * @return Object 宝贝信息
     */
    public static Object updateBabyNum(Command command) {
        // Response 294: same version rule as updateBabyTask, but copies only getNum.
        BabyInfor params = (BabyInfor) command.userData;
        BabyInfor ca = loginInfor.getBabyInfor(params.ID);
        if (ca == null)
            return null;
        ca.getNum = params.getNum;
        ca.ver += 1;
        CswDataFacade.saveBabyInfor(0, ca);
        BabyInfor bo = ca.clone();
        if (ca.ver != params.ver) {
            queryBabyInfor(ca.ID);
        }
        return bo;
    }

    private static void addPendingCommand(int cmd) {
        // Ignores results below 1 and calls made while no wait is active; the flag goes into the
        // first free slot and is dropped when all slots are taken.
        if (pendingCmds == null || cmd < 1) {
            return;
        }
        for (int i = 0; i < pendingCmds.length; i++) {
            if (pendingCmds[i] == 0) {
                pendingCmds[i] = (short) cmd;
                return;
            }
        }
    }

    /**
     * 判断文本能否用GBK编码无损表示
     */
	public static boolean isGbkEncodable(String text){
        // Null and empty text count as encodable. Encoding to GBK and back gives the original only
        // when every character has a GBK form, since others are replaced during encoding.
        if (text == null || text.equals("")) {
            return true;
        }
        byte[] asGbk;
        try {
            asGbk = text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        String decoded;
        try {
            decoded = new String(asGbk, "GBK");
        } catch (Exception e) {
            return false;
        }
        return decoded.equals(text);
    }

    /**
     * 删去文本中所有不能用GBK编码的字符，其余字符保留
     */
    public static void deleteNonGbk(Editable text) {
        // Walks backwards by code point so a deletion never shifts characters still to be checked;
        // a surrogate pair is tested and removed as one unit of length 2.
        for (int i = text.length(); i > 0; ) {
            int n = Character.charCount(Character.codePointBefore(text, i));
            if (!isGbkEncodable(text.subSequence(i - n, i).toString())) {
                text.delete(i - n, i);
            }
            i -= n;
        }
    }

    public static int getScreenHeight() {
        return displayMetrics != null ? displayMetrics.heightPixels : 800;
    }

    /**
     * 清除保存的密码后退出
     */
    public static int logoutAndClearPassword(Handler handler) {
        // Keeps the stored user id but empties the stored password before logging out.
        CswDataFacade.saveCredentials(CswDataFacade.getUserId(), "");
        return CommManager.logout(handler);
    }

    public static int queryWatchFriends(Handler handler, long babyId) {
        WatchParam param = loginInfor.getWatchParam(babyId);
        if (param != null && !param.isWechatSupported()) {
            return -8;
        }
        return CommManager.queryWatchFriends(handler, babyId);
    }

    public static int setStepSwitch(Handler handler, long id, byte state) {
        // The version check for 516 runs first; the cached WatchState is sent along.
        if (!isCommandSupported(id, (short) 516)) {
            return -8;
        }
        int i = loginInfor.getBabyIndex(id);
        return CommManager.setStepSwitch(handler, id, state, loginInfor.mWatchStates[i]);
    }

    public static int sendTextToWatch(Handler handler, long babyId, String babyPhone) {
        return CommManager.sendTextToWatch(handler, babyId, babyPhone);
    }

    public static WatchParam getWatchParamCopy(long babyId) {
        WatchParam param = null;
        if (loginInfor != null) {
            int i = loginInfor.getBabyIndex(babyId);
            if (i != -1) {
                param = loginInfor.mWatchParams[i].clone();
            }
        }
        return param;
    }

    /**
     * 更新手表状态，版本变化时保存并通知界面
     */
    public static Object updateWatchState(Command command) {
        // Response 304: the baby's cached state is replaced. timestamp carries the version the
        // request was made with; when it differs, the new state is saved, compared with the stored
        // one for geofence notices, broadcast, checked for low power and matched against a running
        // locate.
        WatchState st = (WatchState) command.userData;
        int index = loginInfor.getBabyIndex(st.babyID);
        if (index == -1) {
            return null;
        }
        long oldVer = command.timestamp;
        loginInfor.mWatchStates[index] = st;
        if (st.ver != oldVer) {
            WatchState saved = CswDataFacade.getWatchState(st.babyID);
            CswDataFacade.saveWatchState(st);
            if (saved != null) {
                checkLocationUpdate(index, saved);
            }
            LogUtils.error("Business", "读取手表状态时发现版本不同，状态有变，发广播在宝贝状态界面更新");
            BroadcastSender.sendBabyIdBroadcast(context, st.babyID, "BABY_CHANGED");
            BroadcastSender.sendActionBroadcast(context, "STATE_CHANGED");
            if (loginInfor.mWatchStates[index].lowPowerNotice()) {
                showLowPowerNotice(index);
            }
            if (loginInfor.mBabys[index] != null && loginInfor.mBabys[index].locate_time > 0) {
                // A base-station time later than locateTime while the state is at most 1 moves it
                // to 2 with a failure notice; a later GPS time stops the countdown, sets 3 and
                // posts success.
                if (locatingState <= 1 && st.lbsTime != null && st.lbsTime.compareTo(loginInfor.mBabys[index].locateTime) > 0) {
                    locatingState = 2;
                    String alert = String.format(context.getResources().getString(R.string.csw_GPS_fail),
                        loginInfor.mBabys[index].getBabyTitle());
                    postTextNotice(alert, appName + context.getResources().getString(R.string.ef_title), alert);
                }
                if (st.gpsTime != null && st.gpsTime.compareTo(loginInfor.mBabys[index].locateTime) > 0) {
                    loginInfor.mBabys[index].stopCountDown(callbackHandler);
                    locatingState = 3;
                    String alert = String.format(context.getResources().getString(R.string.csw_GPS_Ok),
                        loginInfor.mBabys[index].getBabyTitle());
                    postTextNotice(alert, appName + context.getResources().getString(R.string.ef_title), alert);
                }
            }
        }
        return st.clone();
    }

    public static String md5Hex(String text) {
        // Adding 256 turns the signed byte into 0-255, and values below 16 get a leading zero, so
        // each byte gives two hex digits and the result has 32 characters: byte -1 gives ff, byte
        // 10 gives 0a. getBytes uses the platform charset. Without MD5 the result is empty.
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte[] bs = digest.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < bs.length; i++) {
                int value = bs[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(value));
            }
            result = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * @Title: showLowPowerNotice
     * @Description: 显示手表低电量通知
     * @param index 索引
     */
    private static void showLowPowerNotice(int index) {
        // Uses the title of the baby at index, so mBabys[index] must be set.
        Notice n = new Notice();
        n.ticker = context.getResources().getString(R.string.app_name);
        n.title = context.getResources().getString(R.string.app_name);
        n.text = String.format(context.getResources().getString(R.string.broadcast_device_low_power), loginInfor.mBabys[index].getBabyTitle());
        postNotice(n);
    }

    public static float getDensity() {
        return displayMetrics != null ? displayMetrics.density : 1.5F;
    }

    public static int logout(Handler handler) {
        return CommManager.logout(handler);
    }

    public static int queryRunningInfo(Handler handler, long babyId) {
        return CommManager.queryRunningInfo(handler, babyId);
    }

    public static int setWearSwitch(Handler handler, long babyId, byte wearState) {
        // Same -8 rule as setWatchSkin; the cached WatchParam is sent along.
        WatchParam param = loginInfor.getWatchParam(babyId);
        if (param != null && !param.isWearSwitchSupported()) {
            return -8;
        }
        return CommManager.setWearSwitch(handler, babyId, wearState, loginInfor.mWatchParams[loginInfor.getBabyIndex(babyId)]);
    }

    public static int removeWatchFriend(Handler handler, long babyId, String phone) {
        // -8 as in setWatchSkin, -1 unless phone has 11 characters.
        WatchParam param = loginInfor.getWatchParam(babyId);
        if (param != null && !param.isWechatSupported()) {
            return -8;
        }
        if (phone != null && phone.length() == 11) {
            return CommManager.removeWatchFriend(handler, babyId, phone);
        }
        return -1;
    }

    /**
     * @Title: saveRegisteredUser
     * @Description: 保存注册返回的用户信息
     * @param command 命令对象
     */
    private static Object saveRegisteredUser(Command command) {
        // Response 259: stores the new user's account and credentials.
        UserInfor user = (UserInfor) command.userData;
        CswDataFacade.saveUserAccount(user.ID, user.phone, user.regImsi);
        CswDataFacade.saveCredentials(user.phone, user.pwd);
        return command.userData;
    }

    public static long[] getBabyEFListOf(long babyID) {
        return loginInfor.getBabyEFList(babyID);
    }

    public static int queryBabyList(Handler handler) {
        return CommManager.queryBabyList(handler);
    }

    public static int queryFriendList(Handler handler, long babyId) {
        return CommManager.queryInvitations(handler, babyId);
    }

    public static int inviteGuardian(Handler handler, long babyId, String ef) {
        return CommManager.inviteGuardian(handler, babyId, ef);
    }

    /**
     * @param id ：efid
     * @Descrption 获取电子围栏
     */
    public static EFArea getEFArea(long id) {
        return loginInfor.getEFArea(id);
    }

    private static void saveUserCredentials(Command command) {
        // Response 260: stores the returned phone and password.
        UserInfor user = (UserInfor) command.userData;
        CswDataFacade.saveCredentials(user.phone, user.pwd);
    }

    public static boolean isContextReleased() {
        return context == null;
    }

    /**
     * 查询下一页定位历史，本地已有的页面直接返回
     */
    @SuppressLint("SimpleDateFormat")
    public static int continueLocateHistory(Handler handler) {
        // A result above 65280 means the next page is already held; its number is result minus
        // 65280 and it is sent at once as 354, so 65282 sends page 2. -3 when no pager exists.
        int result;
        if (locateHistory == null) {
            result = -3;
        } else {
            result = locateHistory.requestNextPage(handler);
            if (result > 65280) {
                handler.sendMessage(handler.obtainMessage(354, 0, 0, locateHistory.selectPage(result - 65280)));
            }
        }
        return result;
    }

    /**
     * @param handler ： 处理该命令的Handler
     * @param babyId ： 宝贝唯一ID
     * @Descrption 请求服务器对baby进行定位
     */
    public static int sendLocateRequest(Handler handler, long babyId) {
        // Watches refused by isCommandSupported for 513 get the legacy locate request instead.
        if (!isCommandSupported(babyId, (short) 513)) {
            return requestLegacyLocate(handler, babyId, 1, 0, 1);
        }
        return requestLocate(handler, babyId, (byte) 1);
    }

    public static int sendAgentCall(Handler handler, long babyid, String remark) {
        WatchParam param = loginInfor.getWatchParam(babyid);
        if (param != null && !param.isAgentCallSupported()) {
            return -8;
        }
        return CommManager.sendAgentCall(handler, babyid, remark);
    }

    /**
     * @Title: updateUserBasicInfor
     * @Description: 更新用户手机号和IMSI
     * @param command 命令对象
     * @return Object 用户基本信息
     */
    private static Object updateUserBasicInfor(Command command) {
        // Response 261: updates phone and regImsi only for the logged-in user; otherwise null.
        if (loginInfor.user.ID == ((UserInfor) command.userData).ID) {
            loginInfor.user.phone = ((UserInfor) command.userData).phone;
            loginInfor.user.regImsi = ((UserInfor) command.userData).regImsi;
            CswDataFacade.saveUserPhoneAndImsi(loginInfor.user.ID, loginInfor.user.phone, loginInfor.user.regImsi);
            return loginInfor.user.clone();
        }

        return null;
    }

    public static String getNowTimestamp() {
        return new SimpleDateFormat("yyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }

    public static String getEFAreaState(long id) {
        if (loginInfor == null) {
            return "";
        }
        return loginInfor.getEFAreaState(id);
    }

    public static int getEFAreaStateCode(long id) {
        if (loginInfor == null) {
            return -1;
        }
        return loginInfor.getEFAreaStateCode(id);
    }

    public static int querySkins(Handler handler) {
        // Reads the selected baby, which must be cached so the state copy is non-null.
        WatchParam param = loginInfor.getWatchParam(getSelectedBabyId());
        if (param != null && !param.isSkinSupported()) {
            return -8;
        }
        WatchState state = getWatchStateCopy(selectedBabyId);
        return CommManager.querySkins(handler, state.devModel, state.watchVer);
    }

    public static int setLocateMode(Handler handler, long babyId, String param) {
        if (!isCommandSupported(babyId, (short) 377)) {
            return -8;
        }
        return CommManager.setLocateMode(handler, babyId, param);
    }

    public static String getImei() {
        // Returns a fixed fifteen-digit string when the platform gives no device id; getImsi does
        // the same for the subscriber id.
        TelephonyManager tm = (TelephonyManager) BusinessManager.context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        return imei == null ? "123456789012345" : imei;
    }

    /**
     * @Title: handleLoginResponse
     * @Description: 处理登录结果
     * @param command 命令对象
     * @return boolean 是否需要等待宝贝数据
     */
    private static boolean handleLoginResponse(Command command) {
        // Stores the new session and the boot time used by getServerTime, then moves both clients
        // to the user's server when one is set.
        loginInfor = (LoginInfor) command.userData;
        loginElapsed = SystemClock.elapsedRealtime();
        CommManager.onLogin(loginInfor);

        // 切换到用户所在的服务器
        if (loginInfor.user.serverHost != null && loginInfor.user.serverPort != 0) {
            CommManager.setServer(loginInfor.user.serverHost, loginInfor.user.serverPort);
            ApiClient.setServer(loginInfor.user.serverHost, defaultHttpPort);
        }

        UserInfor user = CswDataFacade.getUserInforByName(loginInfor.user.phone);

        LogUtils.error("faceId user", "faceId user---" + loginInfor.user.faceId);
        // The user image is refreshed when the account is new locally, when faceId changed, or
        // when an image id of 1000 or more has no stored image.
        if (user == null || user.faceId != loginInfor.user.faceId || loginInfor.user.faceId >= 1000
            && CswDataFacade.getUserImage(loginInfor.user.ID) == null) {
            if (user == null) {
                CswDataFacade.saveUserAccount(loginInfor.user.ID, loginInfor.user.phone, loginInfor.user.regImsi);
            }
            LogUtils.error(
                "faceId user",
                user == null ? "null" : user.faceId + "---" + loginInfor.user.faceId);
            loginInfor.user.freeFaceData();
            if (loginInfor.user.faceId >= 1000) {
                CswDataFacade.saveUserImage(loginInfor.user.ID, (Bitmap) null);
                CswDataFacade.saveUserImage(loginInfor.user.ID, loginInfor.user.getUserFace());
            }
        }
        CswDataFacade.saveUserInfor(loginInfor.user);
        CswDataFacade.saveCredentials(loginInfor.user.phone, loginInfor.user.pwd);

        // 创建当前登录用户的微信数据库
        ChatDatabase.getInstance(context).createDb("" + loginInfor.user.ID);

        // 微信转电话信息
        if (!TextUtils.isEmpty(loginInfor.user.xmppParam)) {
            try {
                // xmppParam needs at least five fields: host:port, server, key, service name and
                // jid. A first field without exactly one colon leaves host and port unchanged. Any
                // exception is printed and login goes on.
                String[] params = loginInfor.user.xmppParam.split(";");
                if (params != null && params.length >= 5) {
                    String[] xmpps = params[0].split(":");
                    if (xmpps != null && xmpps.length == 2) {
                        xmppHost = params[0].split(":")[0];
                        xmppPort = params[0].split(":")[1];
                    }
                    xmppServer = params[1];
                    xmppKey = params[2];
                    xmppServiceName = params[3];
                    loginInfor.user.jid = params[4];
                    loginInfor.user.xmppHost = xmppHost;
                    loginInfor.user.xmppPort = xmppPort;
                    loginInfor.user.xmppServiceName = xmppServiceName;
                    XmppManager.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no baby ids nothing is awaited and the 262 reply goes out immediately.
        if (loginInfor.babyIDs == null) {
            return false;
        }

        int count = loginInfor.babyIDs.length;
        // Ten slots per baby leave room for its up to three queries plus the geofence list query;
        // two babies give 20 slots.
        pendingCmds = new short[count * 10];
        loginInfor.mBabys = new BabyInfor[count];
        loginInfor.mWatchParams = new WatchParam[count];
        loginInfor.mWatchStates = new WatchState[count];
        for (int i = 0; i < count; i++) {
            long babyId = loginInfor.babyIDs[i];
            loginInfor.mBabys[i] = CswDataFacade.getBabyForUser(loginInfor.user.ID, babyId);
            loginInfor.mWatchParams[i] = CswDataFacade.getWatchParam(babyId);
            loginInfor.mWatchStates[i] = CswDataFacade.getWatchState(babyId);
            // Each missing piece is created empty where needed and queried, and its command flag
            // is awaited.
            if (loginInfor.mBabys[i] == null) {
                addPendingCommand(queryBabyInfor(babyId));
            }
            if (loginInfor.mWatchParams[i] == null) {
                loginInfor.mWatchParams[i] = new WatchParam(babyId);
                addPendingCommand(queryWatchParam(babyId, loginInfor.mWatchParams[i]));
            }
            if (loginInfor.mWatchStates[i] == null) {
                loginInfor.mWatchStates[i] = new WatchState(babyId);
                addPendingCommand(queryWatchState(babyId, loginInfor.mWatchStates[i]));
            }
        }
        boolean hasBaby = loginInfor.babyIDs != null && loginInfor.babyIDs.length != 0;
        if (hasBaby && loginInfor.mBabys == null) {
            return false;
        }
        if (hasBaby && loginInfor.mBabys.length == 0) {
            return false;
        }

        // Returning true makes dispatchResponse park the reply until the awaited queries are
        // acknowledged.
        addPendingCommand(queryEFAreaList());
        return true;
    }

    public static String getImsi() {
        TelephonyManager tm = (TelephonyManager) BusinessManager.context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        return imsi == null ? "123456789012345" : imsi;
    }

    public static String getSkinPreviewUrl(long skinId) {
        return String.format(
            "http://%s/api/DownLoadSkinPreview?id=%d&user=%d&session=%d",
            getServerHost(), skinId, getCurrentUserId(), CommManager.getServerTime());
    }

    /**
     * @Title: handleCommandBatch
     * @Description: 处理命令列表
     * @param command 命令对象
     */
    private static void handleCommandBatch(Command command) {
        // Response 266: only entry 298 triggers an action, an invitation query; other entries are
        // ignored.
        short commands[] = (short[]) command.userData;
        final boolean  needCmd = consumePendingCommand(command.flag);
        int i = 0;
        int count = commands.length;
        for (i = 0; i < count; i++) {
            switch (commands[i]) {
            case 298:
                queryInvitations(null, 0L);
                break;
            default:
                break;
            }
        }
        if (needCmd) {
            handleCommandAck(command.flag);
        }
    }

    public static int queryBaby(long babyId) {
        return CommManager.queryBaby(null, babyId);
    }

    /**
     * 处理心跳：清理活动缓存，按版本刷新宝贝、状态和参数
     */
    private static void handleHeartBeat(Command command) {
        // Heartbeat: deletes every cached event with its image file, requests the event list when
        // the local maxEventVer differs, and re-queries baby, state or parameters of each baby
        // whose cached copy is missing or older.
        HeartBeatParam hb = (HeartBeatParam) command.userData;
        long localVer = PreferenceUtils.getLong(context, "maxEventVer", 1L, "CSW");
        LogUtils.error("活动版本号", "本地：" + localVer + " 服务器：" + hb.eventVer);
        long[] eventIds = CswDataFacade.getEventIds();
        if (eventIds != null) {
            for (long id : eventIds) {
                CswDataFacade.deleteActivity(id);
                FileUtils.deleteImage("event_cache" + id);
            }
        }
        if (localVer != hb.eventVer) {
            queryEvents(localVer);
        }
        int stateRequests = 0;
        for (int i = 0; i < hb.babys.length; i++) {
            int index = loginInfor.getBabyIndex(hb.babys[i]);
            if (index != -1) {
                if (loginInfor.mBabys[index] == null) {
                    queryBabyInfor(hb.babys[i]);
                } else if (loginInfor.mBabys[index].ver < hb.BabyVers[i]) {
                    queryBabyInfor(hb.babys[i]);
                }
                if (loginInfor.mWatchStates[index] == null) {
                    queryWatchState(hb.babys[i], loginInfor.mWatchStates[index]);
                    stateRequests++;
                } else if (loginInfor.mWatchStates[index].ver < hb.StateVers[i]) {
                    queryWatchState(hb.babys[i], loginInfor.mWatchStates[index]);
                    stateRequests++;
                }
                if (loginInfor.mWatchParams[index] == null) {
                    queryWatchParam(hb.babys[i], loginInfor.mWatchParams[index]);
                } else if (loginInfor.mWatchParams[index].ver < hb.ParamVers[i]) {
                    queryWatchParam(hb.babys[i], loginInfor.mWatchParams[index]);
                }
            }
        }
        // From the second heartbeat on, any state query sets the heartbeat interval to 60.
        if (firstHeartBeat) {
            firstHeartBeat = false;
        } else if (stateRequests > 0) {
            CommManager.setHeartBeatInterval(60);
        }
    }

    public static boolean isLoggedIn() {
        return loginInfor != null;
    }

    /**
     * 0 when logged out or when the baby is unknown.
     */
    public static int queryWatchState(long babyId) {
        int result = 0;
        if (loginInfor != null) {
            int i = loginInfor.getBabyIndex(babyId);
            if (i != -1) {
                result = queryWatchState(babyId, loginInfor.mWatchStates[i]);
            }
        }
        return result;
    }

    public static UserInfor getCurrentUser() {
        // Returns a clone, so changing it does not touch the session.
        return loginInfor == null ? null : loginInfor.user.clone();
    }

    private static void handleGetUserInfo(Command command) {
        LogUtils.error("doGetUserInfo", "doGetUserInfo");
        // Response 272: saves a user not yet cached or newer by compareTo, fetches the face when
        // its id is 1000 or more and new or changed, then acknowledges.
        UserInfor user = (UserInfor) command.userData;
        if (user != null) {
            UserInfor cached = CswDataFacade.getUserInfor(user.ID);
            if (cached == null) {
                CswDataFacade.saveUserInfor(user);
                if (user.faceId >= 1000) {
                    getFaceBitmap(user.ID, user.faceId, 2);
                }
            } else {
                if (cached.compareTo(user) < 0) {
                    CswDataFacade.saveUserInfor(user);
                }
                if (cached.faceId != user.faceId && user.faceId >= 1000) {
                    getFaceBitmap(user.ID, user.faceId, 2);
                }
            }
            handleCommandAck(command.flag);
        }
    }

    /**
     * @Title: updateUserProfile
     * @Description: 更新用户资料
     * @param command 命令对象
     */
    private static Object updateUserProfile(Command command) {
        // Response 273: copies the profile fields for the logged-in user; a changed faceId updates
        // the stored image as in updateBabyCopy.
        UserInfor user = (UserInfor) command.userData;
        if (loginInfor.user.ID == user.ID) {
            loginInfor.user.sex = user.sex;
            loginInfor.user.name = user.name;
            loginInfor.user.birdth = user.birdth;
            loginInfor.user.email = user.email;
            if (loginInfor.user.faceId != user.faceId) {
                loginInfor.user.freeFaceData();
                if (user.faceId >= 1000) {
                    CswDataFacade.saveUserImage(loginInfor.user.ID, user.getUserFace());
                } else {
                    CswDataFacade.saveUserImage(loginInfor.user.ID, (Bitmap) null);
                }
                loginInfor.user.faceId = user.faceId;
            }
            CswDataFacade.saveUserInfor(loginInfor.user);
            return loginInfor.user.clone();
        }
        return null;
    }

    public static void clearLogin() {
        loginInfor = null;
    }

    public static void queryEvents(long ver) {
        // Runs asynchronously; EventListCallback handles the result.
        Call<EventList> call = ApiClient.createService(RunApi.class).getActivity(ver);
        LogUtils.error("getEvent", call.request().url().toString());
        call.enqueue(new EventListCallback());
    }

    private static int queryBabyInfor(long babyId) {
        return CommManager.queryBaby(null, babyId);
    }

    public static long getCurrentUserId() {
        return loginInfor == null ? 0 : loginInfor.user.ID;
    }

    /**
     * @Title: updateUserPwd
     * @Description: 更新用户密码
     * @param command 命令对象
     */
    private static void updateUserPwd(Command command) {
        // Response 274: the password is saved under the stored user id, not the phone in the
        // payload.
        UserInfor user = (UserInfor) command.userData;
        if (loginInfor.user.ID == user.ID) {
            loginInfor.user.pwd = user.pwd;
            CswDataFacade.saveCredentials(CswDataFacade.getUserId(), user.pwd);
        }
    }

    /**
     * @Title: addBaby
     * @Description: 添加宝贝并请求其状态和参数
     * @param command 命令对象
     */
    private static Object addBaby(Command command) {
        // Response 288: stores the baby, adds it to the session and the client, then starts a
        // ten-slot wait for its state, parameters and geofence list.
        BabyInfor params = (BabyInfor) command.userData;
        CswDataFacade.addBabyForUser(loginInfor.user.ID, params);
        params.getUserFace();
        int index = loginInfor.addBabyOne(params);
        CommManager.setBabyIds(loginInfor.babyIDs);
        pendingCmds = new short[10];
        addPendingCommand(queryWatchState(
            params.ID,
            loginInfor.mWatchStates[index]));
        addPendingCommand(queryWatchParam(
            params.ID,
            loginInfor.mWatchParams[index]));
        addPendingCommand(queryEFAreaList());
        return params.clone();
    }

    public static String getUserPhone() {
        return loginInfor == null ?  null : loginInfor.user.phone;
    }

    /**
     * @Title: deleteBabyOrUser
     * @Description: 处理手表和用户关系的删除
     * @param command 命令对象
     */
    private static Object deleteBabyOrUser(Command command) {
        // A null phone means this user lost the baby: bluetooth is switched off, its geofences and
        // binding are deleted and it leaves the session. Otherwise the phone is removed from the
        // baby when ver is newer, using the version rule of updateBabyTask.
        String userPhone = (String) command.userData;
        long babyId = command.timestamp;
        long ver = command.sequence;
        if (userPhone == null) {
            setBluetooth(callbackHandler, babyId, false);
            long[] ids = loginInfor.getBabyEFList(babyId);
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    CswDataFacade.deleteEfArea(ids[i]);
                }
            }
            UserInfor user = loginInfor.user;
            CswDataFacade.unbindBaby(user.ID, babyId);
            loginInfor.delBaby(babyId);
        } else {
            BabyInfor baby = loginInfor.getBabyInfor(babyId);
            if (baby == null) {
                return null;
            }
            if (ver > baby.ver) {
                baby.delUser(userPhone);
                baby.ver += 1;
                CswDataFacade.saveBabyInfor(loginInfor.user.ID, baby);
                if (baby.ver != ver) {
                    queryBabyInfor(babyId);
                }
            }
        }
        return babyId;
    }

    /**
     * @Description: 判断当前用户是否已验证
     */
    public static boolean isVerified() {
        // Needs a non-blank pattern value and a secondary value equal to true.
        String phone = getUserPhone();
        if (phone == null || StringUtils.isBlank(CswDataFacade.getPrimaryValue(phone))) {
            return false;
        }
        return CswDataFacade.getSecondaryValue(phone).equals("true");
    }

    /**
     * @Title: updateBabyUser
     * @Description: 把用户设为宝贝的首位用户
     * @param command 命令对象
     */
    private static Object updateBabyUser(Command command) {
        // Response 295: moves userPhone to the front, with the same version rule.
        String userPhone = (String) command.userData;
        long babyId = command.timestamp;
        long ver = command.sequence;
        BabyInfor baby = loginInfor.getBabyInfor(babyId);
        if (baby == null) {
            return null;
        }
        if (ver > baby.ver) {
            baby.setUserFirst(userPhone);
            baby.ver += 1;
            CswDataFacade.saveBabyInfor(loginInfor.user.ID, baby);
            if (baby.ver != ver) {
                queryBabyInfor(babyId);
            }
        }
        return babyId;
    }

    public static long[] getBabyIds() {
        return loginInfor == null ? null : loginInfor.babyIDs;
    }

    /**
     * @Title: updateBabyPhone
     * @Description: 更新baby手机号
     * @param command 命令对象
     * @return Object
     */
    private static Object updateBabyPhone(Command command) {
        // Response 290: updates the cached and stored phone only when it changed, and returns a
        // clone.
        long id = (((BabyInfor) command.userData).ID);
        String name = ((BabyInfor) command.userData).phone;
        BabyInfor baby = loginInfor.getBabyInfor(id);
        if (baby == null)
            return null;
        if (!baby.phone.equals(name)) {
            BabyInfor cbo = loginInfor.getBabyInfor(id);
            cbo.phone = name;
            baby.phone = name;
            CswDataFacade.setBabyPhone(id, baby.phone);
        }
        return baby.clone();
    }

    public static BabyInfor[] getBabys() {
        // Returns the session's own array, not copies.
        return loginInfor.mBabys;
    }

    public static VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * @Title: updateBabyFromServer
     * @Description: 更新baby信息，状态为4时删除该宝贝
     * @param command 命令对象
     * @return Object 宝贝信息
     */
    private static Object updateBabyFromServer(Command command) {
        // Status 4 removes the baby, its geofences and binding, sends a what 4 message with the
        // error text to callbackHandler and returns null. Otherwise the fetched baby replaces the
        // cached one.
        BabyInfor bo = (BabyInfor) command.userData;
        if (command.status == 4) {
            long ids[] = loginInfor.getBabyEFList(bo.ID);
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    CswDataFacade.deleteEfArea(ids[i]);
                }
            }
            CswDataFacade.unbindBaby(loginInfor.user.ID, bo.ID);
            loginInfor.delBaby(bo.ID);
            Message msg = new Message();
            msg.what = 4;
            msg.obj = command.errorMessage;
            if (callbackHandler != null) {
                callbackHandler.sendMessage(msg);
            }
            return null;
        }
        int index = loginInfor.getBabyIndex(bo.ID);
        if (index == -1) {
            return null;
        }
        BabyInfor cbo = loginInfor.mBabys[index];
        if (cbo == null) {
            CswDataFacade.addBabyForUser(loginInfor.user.ID, bo);
        } else {
            if (cbo.faceId != bo.faceId) {
                cbo.freeFaceData();
                if (cbo.faceId >= 1000) {
                    CswDataFacade.saveBabyImage(bo.ID, (Bitmap) null);
                }
            }
            CswDataFacade.saveBabyInfor(loginInfor.user.ID, bo);
        }
        bo.getUserFace();
        loginInfor.mBabys[index] = bo;
        return bo.clone();
    }

    public static String getFaceDownloadUrl() {
        return String.format("http://%s/API/FaceDownload", getServerHost());
    }

    /**
     * @Title: updateEFAreas
     * @Description: 同步电子围栏列表，版本不同的围栏重新请求详情
     * @param command 命令对象
     */
    private static void updateEFAreas(Command command) {
        // Response 320: reconciles the cached geofence list with the server's.
        if (loginInfor == null) {
            return;
        }
        boolean  needCmd = consumePendingCommand(command.flag);
        loginInfor.mNewEFList = null;
        if (command.userData == null) {
            if (loginInfor.getEFCount() > 0) {
                for (int i = 0; i < loginInfor.mEFList.list.length; i++) {
                    CswDataFacade.deleteEfArea(loginInfor.mEFList.list[i].ID);
                }
                loginInfor.mEFList = null;
            }
            if (needCmd) {
                handleCommandAck(command.flag);
            }
            return;
        }
        EFAreaList efList = (EFAreaList) command.userData;
        // Cached areas absent on the server are deleted; i steps back because removal shifts the
        // next area into slot i.
        for (int i = 0; i < loginInfor.getEFCount(); i++) {
            long id = loginInfor.mEFList.list[i].ID;
            if (efList.getEFArea(id) == null) {
                CswDataFacade.deleteEfArea(id);
                loginInfor.mEFList.removeEFArea(i);
                i--;
            }
        }
        int newCount = efList.list.length;
        // Entries whose local copy, from cache or database, has the same ver are kept with the
        // server's flag and name and nulled out; 3 server entries with 2 matches leave newCount 1.
        for (int i = 0; i < efList.list.length; i++) {
            EFArea lef = null;
            boolean inCache = false;
            lef = loginInfor.getEFArea(efList.list[i].ID);
            if (lef != null) {
                inCache = true;
            } else {
                lef = CswDataFacade.getEfArea(efList.list[i].ID);
                if (lef == null) {
                    continue;
                }
            }
            if (efList.list[i].ver == lef.ver) {
                if (efList.list[i].flag != lef.flag
                    || !efList.list[i].name.equals(lef.name)) {
                    lef.flag = efList.list[i].flag;
                    lef.name = efList.list[i].name;
                    CswDataFacade.saveUserSetting(lef.ID, lef.name);
                }
                newCount--;
                efList.list[i] = null;
                if (!inCache) {
                    loginInfor.addEFArea(lef);
                }
            }
        }
        // The rest go into mNewEFList and their details are requested; their flags are awaited
        // only when the list request itself was.
        if (newCount > 0) {
            loginInfor.mNewEFList = new EFAreaList(newCount);
            newCount = 0;
            int pendCmd = 0;
            for (int i = 0; i < efList.list.length; i++) {
                if (efList.list[i] != null) {
                    loginInfor.mNewEFList.list[newCount] = efList.list[i];
                    pendCmd = CommManager.getEfInfo(null, efList.list[i].ID);
                    if (needCmd) {
                        addPendingCommand(pendCmd);
                    }
                    newCount++;
                }
            }
        }
        if (needCmd) {
            handleCommandAck(command.flag);
        }
    }

    public static String getSkinFileUrl() {
        return String.format("http://%s/api/DownLoadSkinFile", getServerHost());
    }

    /**
     * @Title: updateNewEFArea
     * @Description: 用返回的围栏详情更新新增电子围栏
     * @param command 命令对象
     */
    private static void updateNewEFArea(Command command) {
        // Response 321: the detail keeps its geometry, but babyID, ver, flag and name come from
        // the pending entry; it then replaces or joins the list, is saved and acknowledged.
        if (loginInfor.mNewEFList != null) {
            EFArea ef = (EFArea) command.userData;
            int index = loginInfor.mNewEFList.getEFAreaIndex(ef.ID);
            if (index != -1) {
                EFArea old = loginInfor.mNewEFList.list[index];
                loginInfor.mNewEFList.removeEFArea(index);
                if (loginInfor.mNewEFList.list == null) {
                    loginInfor.mNewEFList = null;
                }
                ef.babyID = old.babyID;
                ef.ver = old.ver;
                ef.flag = old.flag;
                ef.name = old.name;
                index = -1;
                if (loginInfor.mEFList != null) {
                    index = loginInfor.mEFList.getEFAreaIndex(ef.ID);
                }
                if (index == -1) {
                    loginInfor.addEFArea(ef);
                } else {
                    loginInfor.mEFList.list[index] = ef;
                }
                CswDataFacade.saveEfArea(ef);
                handleCommandAck(command.flag);
            }
        }
    }

    /**
     * @Title: updateEFAreaRecord
     * @Description: 更新电子围栏记录，flag为-1时删除
     * @param command 命令对象
     */
    private static long updateEFAreaRecord(Command command) {
        // Response 322: flag -1 deletes the area; otherwise it is replaced or added and saved. The
        // id is returned either way.
        EFArea ef = (EFArea) command.userData;
        int index = -1;
        if (loginInfor.mEFList != null) {
            index = loginInfor.mEFList.getEFAreaIndex(ef.ID);
        }

        if (ef.flag == -1) {
            CswDataFacade.deleteEfArea(ef.ID);
            if (loginInfor.mEFList != null) {
                loginInfor.mEFList.removeEFArea(index);
            }
            return ef.ID;
        } else {
            if (index != -1) {
                loginInfor.mEFList.list[index] = ef;
            } else {
                loginInfor.addEFArea(ef);
            }
            CswDataFacade.saveEfArea(ef);
        }
        return ef.ID;
    }

    public static String getChatUploadUrl() {
        return String.format("http://%s/API/ChatUpload", getServerHost());
    }

    /**
     * 更新手表参数，并下载本地缺少的头像
     */
    private static Object updateWatchParam(Command command) {
        // Response 336: replaces and saves the parameters, then downloads each face id above 1000
        // that has no png file in the app's files dir.
        WatchParam param = (WatchParam) command.userData;
        int index = loginInfor.getBabyIndex(param.babyID);
        if (index == -1) {
            return null;
        }
        loginInfor.mWatchParams[index] = param;
        CswDataFacade.saveWatchParam(param);
        if (!StringUtils.isBlank(param.faceList)) {
            String[] faceIds = param.faceList.split(";");
            for (int i = 0; i < faceIds.length; i++) {
                if (Long.parseLong(faceIds[i]) > 1000L && !new File(CswApp.getInstance().getFilesDir().getPath() + "/"
                    + Long.parseLong(faceIds[i]) + ".png").exists()) {
                    getFaceBitmap(getCurrentUserId(), Long.parseLong(faceIds[i]), 3);
                }
            }
        }
        return param.clone();
    }

    @SuppressLint("DefaultLocale")
    public static String getAgreementUrl() {
        return String.format("http://%s/app/agreement", getServerHost());
    }

    public static String getHelpUrl() {
        String helpUrl = String.format("http://%s/app/nhelp?memberid=%d", getServerHost(), getCurrentUserId());
        LogUtils.error("HelpURL", helpUrl);
        return helpUrl;
    }

    /**
     * Response 341: copies the family, name, face and SOS lists and saves.
     */
    private static void applyWatchLists(Command command) {
        WatchParam p = (WatchParam) command.userData;
        int i = loginInfor.getBabyIndex(p.babyID);
        if (i != -1) {
            loginInfor.mWatchParams[i].fpnList = p.fpnList;
            loginInfor.mWatchParams[i].fpnNames = p.fpnNames;
            loginInfor.mWatchParams[i].faceList = p.faceList;
            loginInfor.mWatchParams[i].sosList = p.sosList;
            CswDataFacade.saveWatchParam(loginInfor.mWatchParams[i]);
        }
    }

    public static String getCodeHelpUrl() {
        String codeHelpUrl = String.format("http://%s/app/nhelp/Detail/1?memberid=%d", getServerHost(), getCurrentUserId());
        LogUtils.error("getCodeHelp", codeHelpUrl);
        return codeHelpUrl;
    }

    /**
     * Response 344: toggles the cached wear switch and saves.
     */
    private static void toggleWearSwitch(Command command) {
        WatchParam p = (WatchParam) command.userData;
        int i = loginInfor.getBabyIndex(p.babyID);
        if (i != -1) {
            loginInfor.mWatchParams[i].changeWearSwitchState();
            CswDataFacade.saveWatchParam(loginInfor.mWatchParams[i]);
        }
    }

    public static String getCostUrl() {
        return String.format("http://%s/app/Cost?memberID=%d&childrenID=%d", getServerHost(), getCurrentUserId(), getSelectedBabyId());
    }

    /**
     * Response 345: copies only autoBootParam and saves, ignoring unknown babies.
     */
    private static void applyAutoBoot(Command command) {
        WatchParam p = (WatchParam) command.userData;
        int i = loginInfor.getBabyIndex(p.babyID);
        if (i != -1) {
            loginInfor.mWatchParams[i].autoBootParam = p.autoBootParam;
            CswDataFacade.saveWatchParam(loginInfor.mWatchParams[i]);
        }
    }

    public static String getActivityListUrl() {
        return String.format("http://%s/api/activity/list", getServerHost());
    }

    /**
     * Response 338: copies classNum and classTime and saves.
     */
    private static void applyClassTime(Command command) {
        WatchParam p = (WatchParam) command.userData;
        int i = loginInfor.getBabyIndex(p.babyID);
        if (i != -1) {
            loginInfor.mWatchParams[i].classNum = p.classNum;
            loginInfor.mWatchParams[i].classTime = p.classTime;
            CswDataFacade.saveWatchParam(loginInfor.mWatchParams[i]);
        }
    }

    /**
     * 同sendBabyCommand：修改手表号码
     */
    public static int changeBabyTel(Handler handler, long babyId, String phone) {
        // Forwards to setBabyPhoneNumber, so its -3 check applies.
        return setBabyPhoneNumber(handler, babyId, phone);
    }

    /**
     * 同isCommandSupported：手表是否支持该命令
     */
    public static boolean hasPermission(long babyId, short cmd) {
        // Forwards to isCommandSupported.
        return isCommandSupported(babyId, cmd);
    }

    /**
     * 服务器当前时间(秒)：登录应答中的服务器时间，加上收到应答后经过的时间
     */
    public static long getServerTime() {
        // Login server time in seconds plus elapsed seconds: 1000 s and 5500 ms elapsed give 1005.
        // Needs a session.
        return loginInfor.serverTime.getTime() / 1000 + (SystemClock.elapsedRealtime() - loginElapsed) / 1000;
    }

    /**
     * 秒数格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long seconds) {
        // seconds are multiplied by 1000 for Date and formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000L));
    }

    /**
     * 手势密码所属的账号，同getUserPhone
     */
    public static String getAccount() {
        return getUserPhone();
    }

    /**
     * 当前账号是否设置了手势密码
     */
    public static boolean hasPattern() {
        String phone = getUserPhone();
        // A pattern exists when the primary value stored for the phone is not blank.
        return phone != null && !StringUtils.isBlank(CswDataFacade.getPrimaryValue(phone));
    }

    /**
     * 已登录但还没有设置手势密码
     */
    public static boolean needsPatternSetup() {
        return getUserPhone() != null && !hasPattern();
    }

    /**
     * 当前登录用户，未登录时为null，同getCurrentUser
     */
    public static UserInfor getLoginUser() {
        return getCurrentUser();
    }

    /**
     * 当前登录使用的密码(md5)，未登录时为null
     */
    public static String getLoginToken() {
        // Returns the md5 pwd held in the session.
        return loginInfor == null ? null : loginInfor.user.pwd;
    }

    /**
     * 查询应用新版本(355)，curVersion为当前版本号
     */
    public static int queryVersion(Handler handler, long curVersion) {
        return CommManager.queryVersion(handler, curVersion);
    }

    /**
     * 同queryVersion
     */
    public static int requestVersionCheck(Handler handler, long curVersion) {
        return queryVersion(handler, curVersion);
    }

    /**
     * 同queryCurrentRace(Handler, long, long, short)：实时跑步数据(360)
     */
    public static int sendBabyIdAndShort(Handler handler, long babyId, long raceId, short points) {
        // Forwards to queryCurrentRace.
        return queryCurrentRace(handler, babyId, raceId, points);
    }

    /**
     * 同loginByPassword：验证宝贝手机号的验证码(372)
     */
    public static int requestBabyCode(Handler handler, String phone, String code) {
        // Forwards to the three-argument verifyBabyNumber, which sends 0 as the version.
        return verifyBabyNumber(handler, phone, code);
    }

    /**
     * 同sendLoginRequest：修改宝贝手机号时验证验证码(372)
     */
    public static int requestChangeTelCode(Handler handler, String phone, String code, long babyId) {
        // Passes babyId as the version argument of verifyBabyNumber.
        return verifyBabyNumber(handler, phone, code, babyId);
    }
}
