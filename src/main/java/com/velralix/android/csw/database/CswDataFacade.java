/*
 * Static facade that splits the app's persistence between a preference store (every key kept under
 * the "CSW" group through PreferenceUtils) and DatabaseManager tables. initialize must run first:
 * it sets the shared context, fetches the database helper, seeds cacheCount and sets the log mode.
 * Every database method also fetches dbHelper lazily from that same context when it is still null.
 * Most save methods count rows by key and then choose insert or update. addBabyForUser and
 * unbindBaby keep the BabyInfo, WatchState and WatchParam rows in step with the UserBabyRelation
 * rows that bind a baby to users.
 */
package com.velralix.android.csw.database;

import android.content.Context;
import android.graphics.Bitmap;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.ActivityInfo;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.EFArea;
import com.velralix.android.csw.comm.types.Notification;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.PreferenceUtils;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CswDataFacade {

	private static String logTag = AppConfig.TAG_PREFIX + CswDataFacade.class.getSimpleName(); 
	/**
	 * Shared by every database method; the lazy fetches pass whatever context currently holds, so
	 * they rely on initialize having stored one.
	 */
	private static DatabaseManager dbHelper;
	/**
	 * Set only by initialize; getBabyId and isShowIcon check it for null and return fixed defaults
	 * instead of reading preferences.
	 */
	private static Context context;
	/**
	 * Highest face image id known to be stored, seeded from getMaxFaceId and only ever raised by
	 * cacheBitmap; getCachedBitmap skips the database for ids above it.
	 */
	private static int cacheCount = 0;

	public static int loadRunningHistory(long babyId, RunningHistory runningHistory) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}

		// Fills the caller's runningHistory through loadRunningPoints and returns that call's int
		// result unchanged.
		return dbHelper.loadRunningPoints(babyId, runningHistory);
	}

	public static BabyInfor getBabyForUser(long userId, long babyId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}

		// The relation check comes first, so baby data is returned only when this user is bound to
		// this baby; with no relation row the result is null.
		int count = dbHelper.countRecordsByTwoKeys("UserBabyRelation", "user_id", userId, "baby_id", babyId);
		if (count == 0) {
			return null;
		} else {
			return dbHelper.getBabyInfo(userId, babyId);
		}
	}


	public static String getUserId() {
		// Reads the "ID" value written by saveCredentials.
		return PreferenceUtils.getString(context, "CSW", "ID");
	}

	public static ArrayList<Notification> getNotifications(long userId, int offset, int count) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		return dbHelper.getNotifications(userId, offset, count);
	}

	/**
	 * 
	 * <p>
	 * Description: 保存当前登录手表通信方式
	 * </p>
	 */
	public static void setProtocol(int protocol) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Stored as a string; getProtocol parses it back and treats an empty value as 0.
		map.put("protocol", String.valueOf(protocol));
		PreferenceUtils.putAll(context, "CSW", map);
	}

	public static void cacheBitmap(int id, Bitmap bitmap) {
		byte[] bytes = null;
		if (bitmap != null) {
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();          
				// PNG is lossless, so Android ignores the quality argument of 0 here.
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
				// If compress throws, bytes stays null and the later block writes nothing to the
				// database.
				bytes = baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (bytes != null) {
			if (dbHelper == null) {
				dbHelper = DatabaseManager.getInstance(context);
			}
			boolean result = dbHelper.saveFaceImage(id, bytes);
			// cacheCount rises only on a successful save and only upward: saving ids 3 then 7
			// gives 7, and saving 5 afterwards leaves it at 7.
			if (result) {
				if (id > cacheCount) {
					cacheCount = id;
				}
			}
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 保存宝贝Id
	 * </p>
	 */
	public static void setBabyId(long id) {
		// Written as a long; getBabyId reads it back with -1 as the default.
		PreferenceUtils.putValue(context, "babyID", id, "CSW");
	}

	public static void saveUserImage(long userId, Bitmap userImage) {
		byte[] bytes = null;
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// The user row must already exist; otherwise the error is logged and no image is written.
		int count = dbHelper.countRecords("UserInfo", "user_id", userId);
		if (count == 0) {
			LogUtils.error(logTag, "没有该用户(" + userId + ")的数据表，说明之前创建用户数据表就已经错误");
		} else {
			if (userImage != null) {
				ByteArrayOutputStream baos = null;
				try {
					baos = new ByteArrayOutputStream();          
					userImage.compress(Bitmap.CompressFormat.PNG, 0, baos);
					bytes = baos.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (baos != null) {
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// bytes is still null when userImage is null or compression failed, and it is passed
			// to updateUserFace as is.
			dbHelper.updateUserFace(userId, bytes);
		}
	}


	/**
	 * 
	 * <p>
	 * Description: 增加/修改userId下的宝贝档案<br>
	 * 
	 * </p>
	 */
	public static void addBabyForUser(long userId, BabyInfor babyInfor) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Upserts the baby row and, for a non-zero userId, the user relation. The two checks below
		// then create default WatchState and WatchParam rows from the baby ID only when none
		// exist, so existing rows are left untouched.
		saveBabyInfor(userId, babyInfor);
		//检查是否有这个BABY的WatchState
		int count = dbHelper.countRecords("WatchState", "baby_id", babyInfor.ID);
		if (count == 0) {
			saveWatchState(new WatchState(babyInfor.ID));
		}

		//检查是否有这个BABY的WatchParam
		count = dbHelper.countRecords("WatchParam", "baby_id", babyInfor.ID);
		if (count == 0) {
			saveWatchParam(new WatchParam(babyInfor.ID));
		}

	}

	public static void setBabyPhone(long babyId, String phone) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Updates only the phone column of the BabyInfo row matching babyId.
		dbHelper.updateColumn("BabyInfo", "baby_id", babyId, "phone", phone);
	}

	public static void saveUserAccount(long userId, String password, String picturePass) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		int count = dbHelper.countRecords("UserInfo", "user_id", userId);
		// Any existing row for userId is removed before insertUserRecord, so the result is only
		// what insertUserRecord writes, not a merge with the old row.
		if (count != 0) {
			dbHelper.deleteRecord("UserInfo", "user_id", userId);
		}
		dbHelper.insertUserRecord(userId, password, picturePass);
	}

	public static void saveUserSession(long userId, String password, String imsi, boolean result) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Passes all four values straight to insertNotification.
		dbHelper.insertNotification(userId, password, imsi, result);
	}

	public static void initialize(Context pContext) {
		// Order matters: context must be set before getInstance uses it, and dbHelper must exist
		// before getMaxFaceId runs.
		context = pContext;
		dbHelper = DatabaseManager.getInstance(context);
		// Seeding from the largest stored face id keeps images saved in earlier runs reachable
		// through getCachedBitmap.
		cacheCount = dbHelper.getMaxFaceId();
		// Log mode is read only here, so a later setDebugEnabled call takes effect at the next
		// initialize.
		LogUtils.debugMode = isLogEnabled();
	}

	public static void saveActivityInfo(ActivityInfo activity) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Insert or update is chosen by whether a row for activity.ID can be read back, not by a
		// row count.
		ActivityInfo cachyActivity = dbHelper.getActivityInfo(activity.ID);
		if (cachyActivity == null) {
			dbHelper.insertActivityInfo(activity);
		} else {
			dbHelper.updateActivityInfo(activity);
		}
	}

	public static void saveEfArea(EFArea ef) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Upsert keyed on ef_id: a count of 0 inserts, any other count updates.
		int count = dbHelper.countRecords("EFArea", "ef_id", ef.ID);
		if (count == 0) {
			dbHelper.insertEFArea(ef);
		} else {
			dbHelper.updateEFArea(ef);
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 保存用户基本信息
	 * </p>
	 */
	public static void saveUserInfor(UserInfor userInfor) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Same upsert pattern, keyed on user_id.
		int count = dbHelper.countRecords("UserInfo", "user_id", userInfor.ID);
		if (count == 0) {
			dbHelper.insertUserInfo(userInfor);
		} else {
			dbHelper.updateUserInfo(userInfor);
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 保存宝贝手表上的关键参数
	 * </p>
	 */
	public static void saveWatchParam(WatchParam watchParam) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Upsert keyed on baby_id, so each baby has at most the one row this method manages.
		int count = dbHelper.countRecords("WatchParam", "baby_id", watchParam.babyID);
		if (count == 0) {
			dbHelper.insertWatchParam(watchParam);
		} else {
			dbHelper.updateWatchParam(watchParam);
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 保存宝贝手表的基本信息
	 * </p>
	 */
	public static void saveWatchState(WatchState watchState) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Upsert keyed on baby_id; the update passes the baby ID separately from the state object.
		int count = dbHelper.countRecords("WatchState", "baby_id", watchState.babyID);
		if (count == 0) {
			dbHelper.insertWatchState(watchState);
		} else {
			dbHelper.updateWatchState(watchState.babyID, watchState);
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 设置PushID
	 * </p>
	 */
	public static void setPushId(String pushId) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Read back by getPushId.
		map.put("PUSH_ID", pushId);
		PreferenceUtils.putAll(context, "CSW", map);
	}

	/**
	 * 
	 * <p>
	 * Description: 设置用户名和密码信息
	 * </p>
	 * 
	 * @param id:用户名
	 * @param pswd：密码
	 */
	public static void saveCredentials(String id, String pswd) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Both values are written in one putAll call and read back by getUserId and getPassword.
		map.put("ID", id);
		map.put("PSWD", pswd);
		PreferenceUtils.putAll(context, "CSW", map);
	}

	public static void setDebugEnabled(boolean flag) {
		// Read by isLogEnabled with false as the default.
		PreferenceUtils.putValue(context, "log_flag", flag, "CSW");
	}

	public static Bitmap getCachedBitmap(int id) {
		Bitmap bitmap = null;
		// Both checks must pass: while cacheCount is 0 no id is looked up, and with cacheCount 7
		// an id of 5 is queried but 8 returns null at once.
		if (id <= cacheCount && cacheCount >= 1) {
			if (dbHelper == null) {
				dbHelper = DatabaseManager.getInstance(context);
			}
			bitmap = dbHelper.loadFaceImage(id);
		}
		return bitmap;
	}

	public static UserInfor getUserInfor(long userId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		return dbHelper.getUserInfo(userId);
	}

	public static String getPassword() {
		return PreferenceUtils.getString(context, "CSW", "PSWD");
	}

	public static String getPrimaryValue(String key) {
		String imsi = PreferenceUtils.getString(context, "CSW", key);
		// The stored value holds parts separated by ";": "111;222" yields "111", and an empty
		// stored string splits into one empty element and yields "".
		String[] imsiList = imsi.split(";");
		if (!StringUtils.isBlank(imsiList[0])) {
			return imsiList[0];
		} else {
			return "";
		}
	}

	public static void setPreference(String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		PreferenceUtils.putAll(context, "CSW", map);
	}

	public static void setPatternClear(boolean flag) {
		// The key includes the current user's phone, so each phone number keeps its own flag;
		// isPatternCleared builds the same key.
		String key = "PatternClear" + BusinessManager.getUserPhone();
		PreferenceUtils.putValue(context, key, flag, "CSW");
	}

	public static int countBabyRecords(long userId, long babyId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}

		int rowsDeleted;
		// A babyId of -1 selects every notification row for the user; any other value deletes by
		// babyId. The number of deleted rows is returned.
		if (babyId != -1) {
			rowsDeleted = dbHelper.deleteNotificationById(babyId); 
		} else {
			rowsDeleted = dbHelper.deleteNotificationsByUser(userId); 
		}
		return rowsDeleted;
	}

	public static WatchParam getWatchParam(long babyId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		return dbHelper.getWatchParam(babyId);
	}

	public static String getPushId() {
		return PreferenceUtils.getString(context, "CSW", "PUSH_ID");
	}

	public static String getSecondaryValue(String key) {
		String imsi = PreferenceUtils.getString(context, "CSW", key);
		String[] imsiList = imsi.split(";");
		// Exactly two parts are required: "111;222" gives "222", while "111", "a;b;c" and "111;"
		// (Java's split drops trailing empty parts) all give "".
		if (imsiList.length == 2 && !StringUtils.isBlank(imsiList[1])) {
			return imsiList[1];
		} else {
			return "";
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 设置是否显示图标
	 * </p>
	 */
	public static void setShowIcon(boolean flag) {
		PreferenceUtils.putValue(context, "show_icon", flag, "CSW");
	}

	public static int getProtocol() {
		String protocol = PreferenceUtils.getString(context, "CSW", "protocol");
		// An empty value gives 0; any other value goes to Integer.parseInt, which throws
		// NumberFormatException if it is not numeric.
		if (protocol.equals("")) {
			return 0;
		} else {
			return Integer.parseInt(protocol);
		}
	}

	public static UserInfor getUserInforByName(String name) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		return dbHelper.getUserInfoByPhone(name);
	}

	public static WatchState getWatchState(long babyId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		return dbHelper.getWatchState(babyId);
	}

	public static Bitmap getUserImage(long userId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}

		return dbHelper.loadUserFace(userId);
	}

	public static boolean isFirstLogin() {
		String firstLogin = PreferenceUtils.getString(context, "CSW", "FirttLogin");
		// Any value except "false" counts as a first login and is overwritten with "false", so
		// later calls return false.
		if (firstLogin.equals("false")) {
			return false;
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("FirttLogin", "false");
			PreferenceUtils.putAll(context, "CSW", map);
			return true;
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 获取宝贝Id
	 * </p>
	 */
	public static long getBabyId() {
		// Returns 0 before initialize; once initialized, -1 means no baby ID has been stored.
		if (context == null) {
			return 0;
		}
		long id = PreferenceUtils.getLong(context, "babyID", -1L, "CSW");
		return id;
	}

	public static Bitmap getBabyImage(long babyId) {

		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}

		return dbHelper.loadBabyFace(babyId);

	}

	public static EFArea getEfArea(long efId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		return dbHelper.getEFArea(efId);
	}

	public static boolean isLogEnabled() {
		return PreferenceUtils.getBoolean(context, "log_flag", false, "CSW");
	}

	public static void deleteEfArea(long efId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		dbHelper.deleteRecord("EFArea", "ef_id", efId);
	}

	public static boolean isPatternCleared() {
		String key = "PatternClear" + BusinessManager.getUserPhone();
		return PreferenceUtils.getBoolean(context, key, false, "CSW");
	}

	public static int getActivityCount(long userId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		int activityCount = 0;
		// Returns the count from markNotificationsRead for the user.
		activityCount = dbHelper.markNotificationsRead(userId);
		return activityCount;

	}

	public static boolean isShowIcon() {
		// Without a context the result is false; once initialized, an unset flag defaults to true.
		if (context == null) {
			return false;
		}
		return PreferenceUtils.getBoolean(context, "show_icon", true, "CSW");
	}

	public static int getCacheCount() {
		return cacheCount;
	}

	public static boolean hasUser(long userId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Returns the result of hasUnreadNotification for the user.
		return dbHelper.hasUnreadNotification(userId);
	}

	public static List<ActivityInfo> getLoginDisplayActivities() {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// The whole clause, including the WHERE keyword, is handed to getActivities.
		String where = "WHERE IsLoginDisplay = 1";
		return dbHelper.getActivities(where);
	}

	public static void deleteActivity(long activityId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		dbHelper.deleteActivityInfo(activityId);
	}

	public static List<ActivityInfo> getAutoDisplayActivities() {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Selects only auto-display activities that still have display times left.
		String where = "WHERE IsAutoDisplay = 1 AND DisplayTimes > 0";
		return dbHelper.getActivities(where);
	}

	public static long[] getEventIds() {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Returns the ids from getExpiredActivityIds.
		return dbHelper.getExpiredActivityIds();
	}

	public static void clearCache() {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Removes all activity rows through deleteAllActivities; cacheCount is not changed.
		dbHelper.deleteAllActivities();
	}

	public static void saveBabyInfor(long userId, BabyInfor infor) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}

		// Upsert of the baby row keyed on baby_id, done before the relation so the relation refers
		// to a stored baby.
		int count = dbHelper.countRecords("BabyInfo", "baby_id", infor.ID);
		if (count == 0) {
			dbHelper.insertBabyInfo(infor);
		} else {
			dbHelper.updateBabyInfo(infor);
		}

		// A userId of 0 writes only the baby row. Otherwise the relation row for this pair is
		// inserted or updated with title and userTitle.
		if (userId != 0L) {
			count = dbHelper.countRecordsByTwoKeys("UserBabyRelation", "user_id", userId, "baby_id", infor.ID);
			if (count == 0) {
				dbHelper.insertUserBabyRelation(userId, infor.ID, infor.title, infor.userTitle);
			} else {
				dbHelper.updateUserBabyRelation(userId, infor.ID, infor.title, infor.userTitle);
			}
		}

	}

	public static void updateRunningHistory(long babyId, RunningHistory runningHistory) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Writes the points through saveRunningPoints for this baby.
		dbHelper.saveRunningPoints(babyId, runningHistory);
	}

	public static void saveUserSetting(long userId, String name) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Passes the values to updateEFAreaName.
		dbHelper.updateEFAreaName(userId, name);
	}

	public static void saveUserPhoneAndImsi(long userId, String phone, String imsi) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// Blank values are skipped, so the stored phone or IMSI stays unchanged; each non-blank
		// one is written by its own column update.
		if (!StringUtils.isBlank(phone)) {
			dbHelper.updateColumn("UserInfo", "user_id", userId, "user_pn", phone);
		}
		if (!StringUtils.isBlank(imsi)) {
			dbHelper.updateColumn("UserInfo", "user_id", userId, "user_imsi", imsi);
		}
	}

	public static void saveBabyImage(long babyId, Bitmap babyImage) {
		byte[] bytes = null;
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}
		// As for user images, the baby row must already exist or the error is only logged.
		int count = dbHelper.countRecords("BabyInfo", "baby_id", babyId);
		if (count == 0) {
			LogUtils.error(logTag, "没有该宝贝(" + babyId + ")的数据表，说明之前创建宝贝数据表就已经错误");
		} else {
			if (babyImage != null) {
				ByteArrayOutputStream baos = null;
				try {
					baos = new ByteArrayOutputStream();          
					babyImage.compress(Bitmap.CompressFormat.PNG, 0, baos);
					bytes = baos.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (baos != null) {
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// bytes stays null when babyImage is null or compression failed.
			dbHelper.updateBabyFace(babyId, bytes);
		}
	}

	public static void unbindBaby(long userId, long babyId) {
		if (dbHelper == null) {
			dbHelper = DatabaseManager.getInstance(context);
		}

		// Only this user's link is removed first; the count below then covers links from every
		// other user.
		dbHelper.deleteRecordByTwoKeys("UserBabyRelation", "user_id", userId, "baby_id", babyId);

		// drop the baby's own records once no user is bound to it any more
		int count = dbHelper.countRecords("UserBabyRelation", "baby_id", babyId);
		// For a baby bound to users 1 and 2, unbinding user 1 leaves a count of 1 and keeps the
		// rows, and unbinding user 2 then deletes all three.
		if (count == 0) {
			dbHelper.deleteRecord("BabyInfo", "baby_id", babyId);
			dbHelper.deleteRecord("WatchState", "baby_id", babyId);
			dbHelper.deleteRecord("WatchParam", "baby_id", babyId);
		}

	}

	/**
	 * 同setPatternClear
	 */
	public static void setPatternCleared(boolean flag) {
		// Delegates, so both methods write the same phone-keyed flag.
		setPatternClear(flag);
	}
}
