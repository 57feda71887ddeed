/*
 * Maps the app's objects to rows of one SQLite database and back: babies, users, watch state and
 * parameters, fences, face images, running points, notifications and activities. Callers get the
 * shared instance from getInstance, and the Context kept there is later used for preferences and
 * string resources when users and babies are read. Each insert or update copies an object's fields
 * into a ContentValues under fixed column names. The single-row readers query by an id column,
 * fill a new object from the first row and return null when nothing matches. Small helpers count
 * or delete rows by one or two id columns, and saveFaceImage and getEFArea build on them.
 */
package com.velralix.android.csw.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.ActivityInfo;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.EFArea;
import com.velralix.android.csw.comm.types.Notification;
import com.velralix.android.csw.comm.types.RunLocateParam;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.PreferenceUtils;
import com.velralix.android.csw.ui.config.AppConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseManager {
	/**
	 * Created lazily by getInstance and never reset, so every caller after the first shares the
	 * helper built from the first Context.
	 */
	private static DatabaseManager instance;
	/**
	 * Holds the Context given to the first getInstance call; later calls with another Context do
	 * not replace it. getUserInfo, getUserInfoByPhone and getBabyInfo read it for preferences and
	 * resources.
	 */
	private static Context context;
	/**
	 * Every method asks this helper for a readable or writable handle on each call rather than
	 * keeping a handle of its own.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Log tag made of the app-wide prefix followed by this class's simple name.
	 */
	private String tag = AppConfig.TAG_PREFIX 
			+ DatabaseManager.class.getSimpleName();
	
	/**
	 * Private, so instances come only from getInstance, which builds the helper from the supplied
	 * Context.
	 */
	private DatabaseManager(Context ctx){
		dbHelper = new DatabaseHelper(ctx);
	}
	
	/**
	 * Returns how many rows of tabName match the optional where clause, with whereArsg filling its
	 * ? placeholders in order.
	 */
	@SuppressLint("NewApi")
	private int countRows(String tabName, String where,
			String[] whereArsg) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A count(*) query always yields exactly one row, even on an empty table, so the single
		// moveToNext below always lands on a row.
		String sql = "SELECT count(*) FROM " + tabName;
		// A null or empty where counts the whole table.
		if (where != null && !where.isEmpty()) {
			sql += " WHERE " + where;
		}
		// The table name and the clause text are joined into the SQL; only the values in whereArsg
		// are bound as arguments.
		Cursor cur = db.rawQuery(sql, whereArsg);
		cur.moveToNext();
		int count = cur.getInt(0);
		cur.close();
		return count;
	}
	
	/**
	 * Deletes the rows matching where, binding whereArgs, and returns how many were removed; a
	 * null where removes every row, which deleteAllActivities relies on.
	 */
	private int deleteRows(String tabName, String where,
			String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.delete(tabName, where, whereArgs);
	}
	
	/**
	 * Builds the instance on the first call only; later calls ignore their ctx and return the
	 * existing object.
	 */
	public static DatabaseManager getInstance(Context ctx){
		if(instance == null){
			context = ctx;
			instance = new DatabaseManager(ctx);
		}
		return instance;
	}
	
	/**
	 * Counts rows whose idName column equals id. For example countRecords("FaceImage", "id", 7)
	 * runs SELECT count(*) FROM FaceImage WHERE id=? with the argument "7" and passes the result
	 * to LogUtils.error before returning it.
	 */
	public int countRecords(String tabName, String idName, long id) {
		int rows = countRows(tabName, idName + "=? ",
				new String[] { String.valueOf(id) });// caculate the rows
		LogUtils.error(tag, "查询记录数量(" + tabName + ", " + idName + "=" + id 
				+  "):" + rows);
		return rows;
	}
	
	/**
	 * Like countRecords, but both columns must match. The two values bind in order, so id1 goes to
	 * idName1 and id2 goes to idName2.
	 */
	public int countRecordsByTwoKeys(String tabName, String idName1, long id1, String idName2, long id2) {
		int rows = countRows(tabName, idName1 + "=? and "+ idName2 + "=?",
				new String[] { String.valueOf(id1), 
								String.valueOf(id2)});// caculate the rows
		LogUtils.error(tag, "查询记录数量(" + tabName + ", " + idName1 + "=" + id1
				+ ", "+ idName2 + "=" + id2
				+  "):" + rows);
		return rows;
	}
	
	/**
	 * Deletes every row whose idName equals id. The removed count from deleteRows is discarded, so
	 * deleting a row that does not exist fails silently.
	 */
	public void deleteRecord(String tabName, String idName, long id) {
		String strFilter = idName + "=?";
		deleteRows(tabName, strFilter, new String[] { Long.toString(id) });// delete item
		LogUtils.error(tag, "删除记录，" + tabName + ", " + idName + "=" + id);
	}
	
	/**
	 * Deletes only rows where both columns match their values, bound in the same order as the
	 * filter text.
	 */
	public void deleteRecordByTwoKeys(String tabName, String idName1, long id1, String idName2, long id2) {
		String strFilter = idName1 + "=? and "+ idName2 + "=?";
		deleteRows(tabName, strFilter, new String[] { Long.toString(id1),//delete item
										Long.toString(id2) });
		LogUtils.error(tag, "删除记录，" + tabName + ", " + idName1 + "=" 
				+ id1 + ", " + idName2 + "=" + id2);
	}
	
	/**
	 * Returns the largest id in FaceImage. id starts at 0 and is overwritten only from the row the
	 * aggregate query returns.
	 */
	public int getMaxFaceId() {
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A max() aggregate returns a single row, so the loop body runs at most once.
		Cursor cur = db.rawQuery("SELECT max(id) FROM FaceImage", null);
		int id = 0;
		if (cur != null) {
			while (cur.moveToNext()) {
				id = cur.getInt(0);
			}
			cur.close();
		}
		
		return id;
	}
	
	/**
	 * Decodes the image blob stored under id in FaceImage into a Bitmap. It returns null when no
	 * row matches or the blob is empty, and BitmapFactory also returns null for bytes it cannot
	 * decode.
	 */
	public Bitmap loadFaceImage(int id) {
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT data FROM FaceImage WHERE id =? ", 
				new String[]{String.valueOf(id)});
		Bitmap bmp = null;
		
		byte[] data = null;
		if (cur != null) {
			// Only the first row is read; the break makes this loop act as an if.
			while (cur.moveToNext()) {
				data = cur.getBlob(0);
				break;
			}
			cur.close();
		}

		// A NULL or zero-length blob skips decoding, leaving bmp null.
		if (data != null && data.length > 0) {
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		
		return bmp;
	}
	
	// 根据表名、条件列名和条件ID，将该记录中指定列的值修改为参数中指定的值
	// 传入的参数依次为：表名，条件列名，条件列的值，要修改的列名，要修改的列值
	public void updateColumn(String tableName, String whereRowName, long conditionId,
	         String updateRowName, String updateValue) {
	 // The value is stored as a string through ContentValues, and every row whose condition column
	 // matches is changed. The number of updated rows is not returned, so a call that matches no
	 // row is silent.
	 SQLiteDatabase db = dbHelper.getWritableDatabase();
	 String strFilter = whereRowName + "=?";
	 String[] whereArgs = new String[] { Long.toString(conditionId) };
	 ContentValues args = new ContentValues();
	 args.put(updateRowName, updateValue);
	 db.update(tableName, args, strFilter, whereArgs);
	 LogUtils.error(tag, "更新表为" + tableName + " id值为 "
	   + conditionId + " 的记录,列名为：" + updateRowName + "列值：" + updateValue);
	}
	
	/**
	 * Acts as an upsert. It counts rows with this id, inserts (id, data) when there are none, and
	 * otherwise replaces only the data column. It returns false when the chosen write reports no
	 * row.
	 */
	public boolean saveFaceImage(int id, byte[] faceData) {
		boolean ret = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// For example, the first save of id 3 inserts a new row; a second save of id 3 finds a
		// count of 1 and overwrites that row's data.
		if (countRecords("FaceImage", "id", id) == 0) {
			ContentValues cv = new ContentValues();
			cv.put("id", id);
			cv.put("data", faceData);
			// insert returns the new row id or -1 on failure; any result of 0 or less is treated
			// as failure.
			if (db.insert("FaceImage", null, cv) <= 0) {
				ret = false;
			}
		}else {
			String strFilter = "id=?";
			String[] whereArgs = new String[] {Long.toString(id)};
			ContentValues args = new ContentValues();
			args.put("data", faceData);
			// update returns the number of rows changed, and 0 is reported as false.
			if (db.update("FaceImage", args, strFilter, whereArgs) <= 0) {
				ret = false;
			}
		}
		LogUtils.error(tag, "写入默认头像，id：+" + id + " ret:" + ret);
		return ret;
	}

	
	/**
	 * 插入一条babyinfo对象记录；
	 * 插入数据库表BabyInfo
	 * @param baby
	 * @return	long    插入记录的行号
	 */
	public long insertBabyInfo(BabyInfor baby) {
		// Copies each scalar field of baby into one new row. taskNum goes to flower_target and
		// getNum to flower_num, matching what getBabyInfo reads back. face_data is not written
		// here; updateBabyFace writes it.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("baby_id", baby.ID);
		cv.put("create_time", baby.createTime);
		cv.put("ver", baby.ver);
		cv.put("phone", baby.phone);
		cv.put("face_id", baby.faceId);
		cv.put("name", baby.name);
		cv.put("sex", baby.sex);
		cv.put("birdth", baby.birdth);
		cv.put("height", baby.height);
		cv.put("weight", baby.weight);
		cv.put("task_name", baby.taskName);
		cv.put("flower_target", baby.taskNum);
		cv.put("flower_num", baby.getNum);
		cv.put("user_num", baby.userNum);				
		cv.put("user_pns", baby.userPhones);
		cv.put("bind_type", baby.bindType);
		// A null or empty imei leaves the column unset in the new row.
		if (!TextUtils.isEmpty(baby.imei)) {
			cv.put("imei", baby.imei);
		}
		
		// The result is the new row id, or -1 when the insert fails.
		long ret = db.insert("BabyInfo", null, cv);
		LogUtils.error(tag, "为BabyInfo插入第 ("+ ret + ") 条记录");
		return ret;
	}
	
	/**
	 * 更新数据库表BabyInfo中的记录；
	 * @param baby
	 */
	public void updateBabyInfo(BabyInfor baby) {
		// Finds the row by baby.ID and rewrites every column except baby_id and face_data. When no
		// row matches, nothing is inserted.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String strFilter = "baby_id=?";
		String[] whereArgs = new String[] { Long.toString(baby.ID) };
		ContentValues cv = new ContentValues();
		cv.put("create_time", baby.createTime);
		cv.put("ver", baby.ver);
		cv.put("phone", baby.phone);
		cv.put("face_id", baby.faceId);
		cv.put("name", baby.name);
		cv.put("sex", baby.sex);
		cv.put("birdth", baby.birdth);
		cv.put("height", baby.height);
		cv.put("weight", baby.weight);
		cv.put("task_name", baby.taskName);
		cv.put("flower_target", baby.taskNum);
		cv.put("flower_num", baby.getNum);
		cv.put("user_num", baby.userNum);				
		cv.put("user_pns", baby.userPhones);
		cv.put("bind_type", baby.bindType);
		// An empty imei leaves the stored imei as it was instead of blanking it.
		if (!TextUtils.isEmpty(baby.imei)) {
			cv.put("imei", baby.imei);
		}
		
		db.update("BabyInfo", cv, strFilter, whereArgs);
		LogUtils.error(tag, "更新一个BabyInfo的记录");
	}
	
	/**
	 * 插入一条电子栅栏记录；
	 * 
	 * @param efarea
	 * @return	long    插入记录的行号
	 */
	public long insertEFArea(EFArea efarea) {
		// The area column holds the serialized fence from getData(); getEFArea turns it back into
		// an object with EFArea.fromData.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ef_id", efarea.ID);
		cv.put("baby_id", efarea.babyID);
		cv.put("ver", efarea.ver);
		cv.put("name", efarea.name);
		cv.put("area", efarea.getData());
		long ret = db.insert("EFArea", null, cv);
		LogUtils.error(tag, "插入EFArea记录：" + ret);
		return ret;
	}
	
	/**
	 * 更新数据库表中的电子栅栏记录；
	 * 
	 * @param efarea
	 */
	public void updateEFArea(EFArea efarea) {
		// Keeps ef_id and baby_id and replaces only the version, name and area blob of the row
		// matching efarea.ID.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String strFilter = "ef_id=?";
		String[] whereArgs = new String[] { Long.toString(efarea.ID) };
		ContentValues cv = new ContentValues();
		cv.put("ver", efarea.ver);
		cv.put("name", efarea.name);
		cv.put("area", efarea.getData());
		int ret = db.update("EFArea", cv, strFilter, whereArgs);
		LogUtils.error(tag, "更新EFArea数据:" + ret);
	}
	
	/**
	 * 更新数据库表中电子栅栏的名字
	 * 
	 * @param id 电子栅栏ID
	 * @param newName 电子栅栏的新名字
	 */
	public void updateEFAreaName(long id, String newName) {
		// Changes only the name; ver and area are left as they were. ret is the number of rows
		// whose ef_id matched.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String strFilter = "ef_id=?";
		String[] whereArgs = new String[] { Long.toString(id) };
		ContentValues args = new ContentValues();
		args.put("name", newName);
		int ret = db.update("EFArea", args, strFilter, whereArgs);
		LogUtils.error(tag, "更新电子栅栏名字(ef_id:" + id + "):" + newName + ", ret:" + ret);
	}
	
	/**
	 * 查询电子围栏
	 * 
	 * @param areaID
	 *            电子围栏id
	 * @return 电子围栏对象
	 */
	public EFArea getEFArea(long areaID) {
		// Starts as null and stays null when no row matches or the stored area cannot be parsed.
		EFArea efArea = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM EFArea WHERE ef_id =? ",
				new String[] { String.valueOf(areaID) });
		if (cursor != null) {
			// Only the first matching row is read.
			if (cursor.moveToNext()) {
				// The area blob is parsed before the other columns, because the object comes out
				// of fromData.
				efArea = EFArea.fromData(cursor.getBlob(cursor
						.getColumnIndex("area")));
				// When parsing yields null, the row is deleted from EFArea and null is returned,
				// so a fence that cannot be decoded is removed on its first read.
				if (efArea == null) {
					deleteRecord("EFArea", "ef_id", areaID);
				} else {
					// The id, baby id, version and name live in their own columns, so they are set
					// on the parsed object after fromData.
					efArea.ID = cursor.getLong(cursor
							.getColumnIndex("ef_id"));
					efArea.babyID = cursor.getLong(cursor
							.getColumnIndex("baby_id"));
					efArea.ver = cursor.getLong(cursor
							.getColumnIndex("ver"));
					efArea.name = cursor.getString(cursor
							.getColumnIndex("name"));
				}
			}
			cursor.close();
		}
		return efArea;
	}

	/**
	 * 插入一条定位参数记录
	 * 
	 * @param wparam
	 * @return
	 */
	public long insertWatchParam(WatchParam wparam) {
		// Maps each WatchParam field to its column. faceList goes to fpn_faces, alarmNames to
		// alarm_name, locateModeParam to locate_mode, hardWareConfig to hard_config,
		// functionConfig to func_config, functionSwitch to func_switch and autoBootParam to
		// auto_boot. getWatchParam reads the same names back.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("baby_id", wparam.babyID);
		cv.put("ver", wparam.ver);
		cv.put("class_num", wparam.classNum);
		cv.put("class_time", wparam.classTime);
		cv.put("locate_num", wparam.locateNum);
		cv.put("locate_time", wparam.locateTime);
		cv.put("locate_dis", wparam.locateDis);
		cv.put("locate_op", wparam.locateOp);
		cv.put("fpn_num", wparam.fpnNum);
		cv.put("fpn_list", wparam.fpnList);
		cv.put("fpn_names", wparam.fpnNames);
		cv.put("fpn_faces", wparam.faceList);
		cv.put("sos_num", wparam.sosNum);
		cv.put("sos_list", wparam.sosList);
		cv.put("alarm_clk", wparam.alarmClk);
		cv.put("alarm_name", wparam.alarmNames);
		cv.put("locate_mode", wparam.locateModeParam);
		cv.put("hard_config", wparam.hardWareConfig);
		cv.put("func_config", wparam.functionConfig);
		cv.put("func_switch", wparam.functionSwitch);
		cv.put("auto_boot", wparam.autoBootParam);
		long ret = db.insert("WatchParam", null, cv);
		LogUtils.error(tag, "插入一个WatchParam的记录：" + ret);
		return ret;
	}

	/**
	 * 更新一条定位参数记录
	 * 
	 * @param wparam
	 */
	public void updateWatchParam(WatchParam wparam) {
		// Rewrites every column of the row whose baby_id equals wparam.babyID, including baby_id
		// itself with the same value. When no row matches, nothing is written; insertWatchParam
		// creates rows.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String strFilter = "baby_id=?";
		String[] whereArgs = new String[] { Long.toString(wparam.babyID) };
		ContentValues cv = new ContentValues();
		cv.put("baby_id", wparam.babyID);
		cv.put("ver", wparam.ver);
		cv.put("class_num", wparam.classNum);
		cv.put("class_time", wparam.classTime);
		cv.put("locate_num", wparam.locateNum);
		cv.put("locate_time", wparam.locateTime);
		cv.put("locate_dis", wparam.locateDis);
		cv.put("locate_op", wparam.locateOp);
		cv.put("fpn_num", wparam.fpnNum);
		cv.put("fpn_list", wparam.fpnList);
		cv.put("fpn_names", wparam.fpnNames);
		cv.put("fpn_faces", wparam.faceList);
		cv.put("sos_num", wparam.sosNum);
		cv.put("sos_list", wparam.sosList);
		cv.put("alarm_clk", wparam.alarmClk);
		cv.put("alarm_name", wparam.alarmNames);
		cv.put("locate_mode", wparam.locateModeParam);
		cv.put("hard_config", wparam.hardWareConfig);
		cv.put("func_config", wparam.functionConfig);
		cv.put("func_switch", wparam.functionSwitch);
		cv.put("auto_boot", wparam.autoBootParam);
		
		db.update("WatchParam", cv, strFilter, whereArgs);
		LogUtils.error(tag, "更新一个WatchParam的记录");
	}

	/**
	 * 查询定位参数
	 * @param babyid
	 * @return
	 */
	public WatchParam getWatchParam(long babyid) {
		// Remains null when the baby has no parameter row.
		WatchParam wparam = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM WatchParam WHERE baby_id =? ",
				new String[] { String.valueOf(babyid) });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				// Fields declared as bytes are narrowed from int with a cast, so a stored value
				// outside -128..127 wraps; for example 200 is read back as -56.
				wparam = new WatchParam(
						cursor.getLong(cursor.getColumnIndex("baby_id")));
				wparam.ver = cursor.getLong(cursor.getColumnIndex("ver"));
				wparam.classNum = (byte) cursor.getInt(cursor
						.getColumnIndex("class_num"));
				wparam.classTime = cursor.getString(cursor
						.getColumnIndex("class_time"));
				wparam.locateNum = (byte) cursor.getInt(cursor
						.getColumnIndex("locate_num"));
				wparam.locateTime = cursor.getString(cursor
						.getColumnIndex("locate_time"));
				wparam.locateDis = (byte) cursor.getInt(cursor
						.getColumnIndex("locate_dis"));
				wparam.locateOp = (byte) cursor.getInt(cursor
						.getColumnIndex("locate_op"));
				wparam.fpnNum = (byte) cursor.getInt(cursor
						.getColumnIndex("fpn_num"));
				wparam.fpnList = cursor.getString(cursor
						.getColumnIndex("fpn_list"));
				wparam.fpnNames = cursor.getString(cursor
						.getColumnIndex("fpn_names"));
				wparam.faceList = cursor.getString(cursor
						.getColumnIndex("fpn_faces"));
				wparam.sosNum = (byte) cursor.getInt(cursor
						.getColumnIndex("sos_num"));
				wparam.sosList = cursor.getString(cursor
						.getColumnIndex("sos_list"));
				wparam.alarmClk = cursor.getString(cursor
						.getColumnIndex("alarm_clk"));
				wparam.alarmNames = cursor.getString(cursor
						.getColumnIndex("alarm_name"));
				wparam.locateModeParam = cursor.getString(cursor
						.getColumnIndex("locate_mode"));
				wparam.hardWareConfig = cursor.getInt(cursor
						.getColumnIndex("hard_config"));
				wparam.functionConfig = cursor.getInt(cursor
						.getColumnIndex("func_config"));
				// func_switch is read as a short.
				wparam.functionSwitch = cursor.getShort(cursor
						.getColumnIndex("func_switch"));
				wparam.autoBootParam = cursor.getString(cursor
						.getColumnIndex("auto_boot"));
			}
			cursor.close();
		}
		return wparam;
	}

	/**
	 * 插入一条用户信息记录；
	 * 对应表UserInfo
	 * @param user
	 */
	public long insertUserInfo(UserInfor user) {
		// Stores the user's profile fields keyed by user_id. pwd is not stored in the table; the
		// getters take it from preferences. face_data is written separately by updateUserFace.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", user.ID);
		cv.put("user_pn", user.phone);
		cv.put("user_name", user.name);
		cv.put("user_sex", user.sex);
		// Before storing, the face id is passed to LogUtils.error under a tag of its own.
		LogUtils.error("insert2UserByClass", "faceid="+user.faceId);
		cv.put("face_id", user.faceId);
		cv.put("birdth",user.birdth);
		cv.put("user_email", user.email);
		cv.put("user_imsi", user.regImsi);
		cv.put("server_host", user.serverHost);
		cv.put("server_port", user.serverPort);
		cv.put("push_dev", user.pushDevID);
		cv.put("add_max", user.addBabyMax);
		long ret = db.insert("UserInfo", null, cv);
		LogUtils.error(tag, "为UserInfo插入第 (" + ret + ") 条记录");
		return ret;
	}
	
	/**
	 * 更新数据库表中的用户信息；
	 * 
	 * @param user
	 */
	public void updateUserInfo(UserInfor user) {
		// Finds the row by user.ID and rewrites the profile columns, leaving user_id and face_data
		// unchanged. When no row matches, nothing is inserted.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String strFilter = "user_id=?";
		String[] whereArgs = new String[] { Long.toString(user.ID) };
		ContentValues cv = new ContentValues();
		cv.put("user_pn", user.phone);
		cv.put("user_name", user.name);
		cv.put("user_sex", user.sex);
		LogUtils.error("updateUserByValue", "faceid="+user.faceId);
		cv.put("face_id", user.faceId);
		cv.put("birdth",user.birdth);
		cv.put("user_email", user.email);
		cv.put("user_imsi", user.regImsi);
		cv.put("server_host", user.serverHost);
		cv.put("server_port", user.serverPort);
		cv.put("push_dev", user.pushDevID);
		cv.put("add_max", user.addBabyMax);
		db.update("UserInfo", cv, strFilter, whereArgs);
		LogUtils.error(tag, "更新一个userInfo的记录");
	}
	
	
	
	
	/**
	 * 查询用户信息
	 * 
	 * @param userID
	 *            用户id
	 * @return 用户参数对象，查询通过ID查询
	 */
	public UserInfor getUserInfo(long userID) {
		UserInfor user = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM UserInfo WHERE user_id =? ",
				new String[] { String.valueOf(userID) });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				// The object is built from the row's user_id, read with getInt.
				user = new UserInfor(
						cursor.getInt(cursor.getColumnIndex("user_id")));
				user.faceId = cursor.getInt(cursor.getColumnIndex("face_id"));
				user.phone = cursor.getString(cursor.getColumnIndex("user_pn"));
				user.name = cursor.getString(cursor.getColumnIndex("user_name"));
				user.sex = (byte) cursor.getInt(cursor.getColumnIndex("user_sex"));
				user.birdth = cursor.getString(cursor.getColumnIndex("birdth"));
				user.email = cursor.getString(cursor.getColumnIndex("user_email"));
				user.regImsi = cursor.getString(cursor.getColumnIndex("user_imsi"));
				user.serverHost = cursor.getString(cursor
						.getColumnIndex("server_host"));
				user.serverPort = cursor.getInt(cursor
						.getColumnIndex("server_port"));
				user.pushDevID = cursor.getString(cursor
						.getColumnIndex("push_dev"));
				user.addBabyMax = (byte) cursor.getInt(cursor
						.getColumnIndex("add_max"));
				// pwd does not come from the table. It is what PreferenceUtils returns for the
				// fixed key USER_TEL_PSWD with the static context and the argument PSWD, so it
				// does not depend on which user row was read.
				user.pwd = PreferenceUtils.getString(context,
						"USER_TEL_PSWD", "PSWD");
			}
			cursor.close();
		}
		return user;
	}

	/**
	 * 查询用户信息
	 * 
	 * @param phone
	 *            用户手机号
	 * @return 用户参数对象，查询通过手机号查询
	 */
	public UserInfor getUserInfoByPhone(String phone) {
		// Uses the same column mapping as getUserInfo but selects by user_pn. When several rows
		// share a phone, only the first is used.
		UserInfor user = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM UserInfo WHERE user_pn =? ",
				new String[] { phone });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				user = new UserInfor(
						cursor.getInt(cursor.getColumnIndex("user_id")));
				// phone is copied from the argument rather than read from the row.
				user.phone = phone;
				user.name = cursor.getString(cursor.getColumnIndex("user_name"));
				user.sex = (byte) cursor.getInt(cursor.getColumnIndex("user_sex"));
				user.birdth = cursor.getString(cursor.getColumnIndex("birdth"));
				user.faceId = cursor.getInt(cursor.getColumnIndex("face_id"));
				user.email = cursor.getString(cursor.getColumnIndex("user_email"));
				user.regImsi = cursor.getString(cursor.getColumnIndex("user_imsi"));
				user.serverHost = cursor.getString(cursor
						.getColumnIndex("server_host"));
				user.serverPort = cursor.getInt(cursor
						.getColumnIndex("server_port"));
				user.pushDevID = cursor.getString(cursor
						.getColumnIndex("push_dev"));
				user.addBabyMax = (byte) cursor.getInt(cursor
						.getColumnIndex("add_max"));
				user.pwd = PreferenceUtils.getString(context,
						"USER_TEL_PSWD", "PSWD");
			}
			cursor.close();
		}
		return user;
	}

	
	
	/**
	 * 写入一个用户记录
	 */
	public long insertUserRecord(long id, String phone, String imsi) {
		// Inserts a row with only the id, phone and IMSI set. updateUserInfo can fill the other
		// columns later, because it matches on the same user_id.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", id);
		cv.put("user_pn", phone);
		cv.put("user_imsi", imsi);
		long ret = db.insert("UserInfo", null, cv);
		LogUtils.error(tag, "为UserInfo插入第 (" + ret + ") 条不完整的记录");
		return ret;
	}
	
	/**
	 * Sets both titles on the relation row that matches both ids. When no such row exists, nothing
	 * is written; insertUserBabyRelation creates it.
	 */
	public void updateUserBabyRelation(long usr_id, long baby_id, String baby_title, String usr_title) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] whereArgs = new String[] { Long.toString(usr_id),Long.toString(baby_id) };
		ContentValues cv = new ContentValues();
		cv.put("baby_title", baby_title);
		cv.put("user_title", usr_title);
		db.update("UserBabyRelation", cv, "user_id=? and baby_id=?", whereArgs);
		LogUtils.error(tag, "更新UserBabyRelation, user:" + usr_id + ", baby:" + baby_id
				+ "title:" + baby_title + "," + usr_title);
	}
	
	/**
	 * 写入一个宝贝与用户关系记录
	 */
	public long insertUserBabyRelation(long usr_id, long baby_id, String baby_title, String usr_title) {
		// Adds one row linking a user and a baby with both titles. getBabyInfo reads these titles
		// back by the same id pair.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", usr_id);
		cv.put("baby_id", baby_id);
		cv.put("baby_title", baby_title);
		cv.put("user_title", usr_title);
		long ret = db.insert("UserBabyRelation", null, cv);
		LogUtils.error(tag, "为UserBabyRelation插入第 (" + ret + ") 条记录");
		return ret;
	}
	
	/**
	 * Stores the points of one race only once. When any RunningPoints row already has this baby_id
	 * and race_id, it returns without writing. Otherwise it inserts every locate point with type 0
	 * and every kilometre point with type 1 in a single transaction.
	 */
	public void saveRunningPoints(long baby_id, RunningHistory history) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null history or a null locate list writes nothing. A null kmList only skips the
		// kilometre points.
		if (history == null || history.locateParamList == null) {
			return;
		}
		
		// Only whether a row exists matters here, so just the ID column is fetched.
		Cursor cursor = db.query("RunningPoints", new String[] { "ID" }, 
				"baby_id=? and race_id=?", 
				new String[] { String.valueOf(baby_id), 
				String.valueOf(history.id) },null,null,null);
		//如果查询结果大于0，代表该条宝贝上传运动记录已经保存到数据库中了
		LogUtils.error("查询结果", "" + cursor.getCount());
		if (cursor.getCount() > 0) {
			cursor.close();
			return;
		}
		// Wrapping the inserts in one transaction means they are committed together when the
		// transaction ends.
		db.beginTransaction();// start transaction
		LogUtils.error("开启事务", "" + cursor.getCount());
		for (RunLocateParam param : history.locateParamList) {
			ContentValues cv = new ContentValues();
			cv.put("baby_id", baby_id);
			cv.put("race_id", history.id);
			cv.put("latitude", param.latitude);
			cv.put("longitude", param.longitude);
			cv.put("race_time", param.time);
			cv.put("type", 0);
			// With CONFLICT_IGNORE, a row that would break a table constraint is skipped and the
			// loop continues instead of aborting.
			db.insertWithOnConflict("RunningPoints", null, cv,
					SQLiteDatabase.CONFLICT_IGNORE);// insert
		}
		LogUtils.error("插入定位点", "" + cursor.getCount());
		
		if (history.kmList != null) {
			for (RunLocateParam kmParam : history.kmList) {
				ContentValues cv = new ContentValues();
				cv.put("baby_id", baby_id);
				cv.put("race_id", history.id);
				cv.put("latitude", kmParam.latitude);
				cv.put("longitude", kmParam.longitude);
				cv.put("race_time", kmParam.time);
				cv.put("type", 1);
				db.insertWithOnConflict("RunningPoints", null, cv,
						SQLiteDatabase.CONFLICT_IGNORE);// insert
			}
		}
		LogUtils.error("插入公里点", "" + cursor.getCount());
		// Marking the transaction successful before endTransaction makes endTransaction commit.
		// Without this call, ending the transaction rolls back every insert above.
		db.setTransactionSuccessful();// commit transaction
		db.endTransaction();
		LogUtils.error("结束事务", "" + cursor.getCount());
		// The existence-check cursor stays open until here; the log calls in between only read its
		// count.
		cursor.close();
	}
	
	/**
	 * 读取一条运动记录的定位点和公里点，填入history
	 * @return 查到的点数
	 */
	public int loadRunningPoints(long baby_id, RunningHistory history) {
		// Rebuilds one race from RunningPoints. It splits the rows by their type column into
		// locate points and kilometre points and replaces both lists on history. When no row
		// matches, history is left unchanged and 0 is returned.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("RunningPoints", 
				new String[] { "latitude", "longitude", "race_time", "type" }, 
				"baby_id=? and race_id=?", 
				new String[] { String.valueOf(baby_id), 
				String.valueOf(history.id) },null,null,null);
		// The returned count includes both kinds of point; for example 10 locate rows plus 2
		// kilometre rows return 12.
		int count = cursor.getCount();
		if (count > 0) {
			List<RunLocateParam> locateList = new ArrayList<RunLocateParam>();
			List<RunLocateParam> kmList = new ArrayList<RunLocateParam>();
			while (cursor.moveToNext()) {
				RunLocateParam param = new RunLocateParam();
				// Columns are read by position in the projection order above: latitude, longitude,
				// race_time, type.
				param.latitude = cursor.getInt(0);
				param.longitude = cursor.getInt(1);
				param.time = cursor.getShort(2);
				// type为0是定位点，否则是公里点
				if (cursor.getShort(3) == 0) {
					locateList.add(param);
					continue;
				}
				kmList.add(param);
			}
			history.locateParamList = locateList;
			history.kmList = kmList;
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}
	
	/**
	 * 写入一个手表状态记录
	 */
	public long insertWatchState(WatchState watch) {
		// Maps each WatchState field to its column, with onlineFlag going to OnlineFlag.
		// getWatchState reads the same names back. The row id from insert is returned.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("baby_id", watch.babyID);
		cv.put("ver", watch.ver);
		cv.put("imei", watch.imei);
		cv.put("dev_model", watch.devModel);
		cv.put("family_btn", watch.familyBtn);
		cv.put("comm_time", watch.commTime);
		cv.put("OnlineFlag", watch.onlineFlag);
		cv.put("battery", watch.battery);
		cv.put("dev_state", watch.devState);
		cv.put("step_sum", watch.stepSum);
		cv.put("step_today", watch.stepToday);
		cv.put("gps_time", watch.gpsTime);
		cv.put("gps_latitude", watch.gpsLatitude);
		cv.put("gps_longitude", watch.gpsLongitude);
		cv.put("lbs_time", watch.lbsTime);
		cv.put("lbs_latitude", watch.lbsLatitude);
		cv.put("lbs_longitude", watch.lbsLongitude);
		cv.put("lbs_precision", watch.lbsPrecision);
		cv.put("watch_ver", watch.watchVer);
		long ret = db.insert("WatchState", null, cv);
		LogUtils.error(tag, "插入一个WatchState的记录");
		return ret;
	}
	
	/**
	 * Rewrites every column of the row whose baby_id equals watch.babyID. When no row matches,
	 * nothing is inserted.
	 */
	public void updateWatchState(long baby_id, WatchState watch) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String strFilter = "baby_id=?";
		String[] whereArgs = new String[] { Long.toString(watch.babyID) };
		ContentValues cv = new ContentValues();
		cv.put("baby_id", watch.babyID);
		cv.put("ver", watch.ver);
		cv.put("imei", watch.imei);
		cv.put("dev_model", watch.devModel);
		cv.put("family_btn", watch.familyBtn);
		cv.put("comm_time", watch.commTime);
		cv.put("OnlineFlag", watch.onlineFlag);
		cv.put("battery", watch.battery);
		cv.put("dev_state", watch.devState);
		cv.put("step_sum", watch.stepSum);
		cv.put("step_today", watch.stepToday);
		cv.put("gps_time", watch.gpsTime);
		cv.put("gps_latitude", watch.gpsLatitude);
		cv.put("gps_longitude", watch.gpsLongitude);
		cv.put("lbs_time", watch.lbsTime);
		cv.put("lbs_latitude", watch.lbsLatitude);
		cv.put("lbs_longitude", watch.lbsLongitude);
		cv.put("lbs_precision", watch.lbsPrecision);
		cv.put("watch_ver", watch.watchVer);
		db.update("WatchState", cv, strFilter, whereArgs);
		LogUtils.error(tag, "更新一个WatchState的记录");
	}
	
	public WatchState getWatchState(long baby_id) {
		// Remains null when the baby has no watch-state row.
		WatchState watch = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM WatchState WHERE baby_id=? ",
				new String[] { String.valueOf(baby_id) });
		// Only the first matching row is read.
		if (cursor.moveToNext()) {
				watch = new WatchState(
						cursor.getLong(cursor.getColumnIndex("baby_id")));
				watch.ver = cursor.getLong(cursor.getColumnIndex("ver"));
				watch.imei = cursor.getString(cursor.getColumnIndex("imei"));
				watch.devModel = cursor.getString(cursor
						.getColumnIndex("dev_model"));
				watch.familyBtn = (byte) cursor.getInt(cursor
						.getColumnIndex("family_btn"));
				watch.commTime = cursor.getString(cursor
						.getColumnIndex("comm_time"));
				watch.onlineFlag = (byte) cursor.getInt(cursor
						.getColumnIndex("OnlineFlag"));
				watch.battery = (byte) cursor.getInt(cursor
						.getColumnIndex("battery"));
				watch.devState = (byte) cursor.getInt(cursor
						.getColumnIndex("dev_state"));
				watch.stepSum = cursor.getLong(cursor
						.getColumnIndex("step_sum"));
				watch.stepToday = cursor.getInt(cursor
						.getColumnIndex("step_today"));
				// The GPS and LBS readings go through setGps and setLbs rather than direct field
				// writes, with each time, its coordinates and the LBS precision passed together.
				watch.setGps(cursor.getString(cursor.getColumnIndex("gps_time")), 
						cursor.getInt(cursor.getColumnIndex("gps_latitude")), 
						cursor.getInt(cursor.getColumnIndex("gps_longitude")));
				watch.setLbs(cursor.getString(cursor.getColumnIndex("lbs_time")), 
						cursor.getInt(cursor.getColumnIndex("lbs_latitude")), 
						cursor.getInt(cursor.getColumnIndex("lbs_longitude")),
						cursor.getInt(cursor.getColumnIndex("lbs_precision")));
				watch.watchVer = cursor.getLong(cursor
						.getColumnIndex("watch_ver"));
		}
		cursor.close();
		return watch;
	}

	/**
	 * Reads the baby row by baby_id, then runs a second query on UserBabyRelation for this user
	 * and baby to fill the titles. When no relation row exists, userTitle falls back to the
	 * R.string.signature resource, read through the static context, and title is left unset.
	 */
	public BabyInfor getBabyInfo(long user_id, long baby_id) {
		BabyInfor baby = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM BabyInfo WHERE baby_id =? ",
				new String[] { String.valueOf(baby_id) });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				baby = new BabyInfor(
						cursor.getLong(cursor.getColumnIndex("baby_id")));
				baby.createTime = cursor.getString(cursor
						.getColumnIndex("create_time"));
				baby.ver = cursor.getLong(cursor.getColumnIndex("ver"));
				baby.phone = cursor.getString(cursor.getColumnIndex("phone"));
				baby.faceId = cursor.getLong(cursor.getColumnIndex("face_id"));
				baby.name = cursor.getString(cursor.getColumnIndex("name"));
				baby.sex = (byte) cursor.getInt(cursor.getColumnIndex("sex"));
				baby.birdth = cursor.getString(cursor.getColumnIndex("birdth"));
				baby.height = cursor.getShort(cursor
						.getColumnIndex("height"));
				baby.weight = cursor.getShort(cursor
						.getColumnIndex("weight"));
				baby.taskName = cursor.getString(cursor
						.getColumnIndex("task_name"));
				baby.taskNum = (byte) cursor.getInt(cursor
						.getColumnIndex("flower_target"));
				baby.getNum = (byte) cursor.getInt(cursor
						.getColumnIndex("flower_num"));
				baby.userNum = (byte) cursor.getInt(cursor
						.getColumnIndex("user_num"));
				baby.userPhones = cursor.getString(cursor
						.getColumnIndex("user_pns"));
				baby.bindType = (byte) cursor.getInt(cursor
						.getColumnIndex("bind_type"));
				baby.imei = cursor.getString(cursor.getColumnIndex("imei"));
				// The first cursor is closed before the variable is reused for the relation query.
				cursor.close();
				cursor = db.rawQuery("SELECT baby_title, user_title FROM UserBabyRelation "
						+ "WHERE user_id=? and baby_id=? ", new String[] { String.valueOf(user_id), String.valueOf(baby_id) });
				if (cursor != null) {
					if (cursor.moveToNext()) {
						baby.title = cursor.getString(0);
						baby.userTitle = cursor.getString(1);
					} else {
						baby.userTitle = context.getResources().getString(
								R.string.signature);
					}
				}
			}
			// Closes whichever cursor the variable holds: the relation cursor when a baby was
			// found, otherwise the first one.
			cursor.close();
		}
		return baby;
	}
	
	/**
	 * Collects the IDs of ActivityInfo rows whose EndTime compares below SQLite's date(), which is
	 * the current UTC date as YYYY-MM-DD text. It returns an empty array when none match.
	 */
	public long[] getExpiredActivityIds() {
		long [] ids = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT ID FROM ActivityInfo WHERE EndTime < date()", null);
		// The array is sized from getCount before iterating, so each row fills exactly one slot.
		ids = new long[cursor.getCount()];
		int i = 0;
		while(cursor.moveToNext()) {
			ids[i] = cursor.getLong(0);
			i++;
		}
		cursor.close();
		return ids;
	}
	
	/**
	 * Decodes the face_data blob that updateBabyFace writes. It returns null when the baby has no
	 * row, the blob is empty, or BitmapFactory cannot decode the bytes.
	 */
	public Bitmap loadBabyFace(long id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT face_data FROM BabyInfo WHERE baby_id =? ", new String[]{String.valueOf(id)});
		Bitmap bmp = null;
		if (cur != null) {
			byte[] data = null;
			while (cur.moveToNext()) {
				data = cur.getBlob(0);
				break;
			}
			cur.close();

			if (data != null && data.length > 0) {
				bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}
		
		return bmp;
	}
	
	/**
	 * Changes only face_data on the baby's row. When no row matches, nothing is written.
	 */
	public void updateBabyFace(long baby_id, byte[] face) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] whereArgs = new String[] { Long.toString(baby_id) };
		ContentValues cv = new ContentValues();
		cv.put("face_data", face);
		db.update("BabyInfo", cv, "baby_id=?", whereArgs);
		LogUtils.error(tag, "更新宝贝id(：+"+baby_id+")的头像图片记录");
	}
	
	/**
	 * Decodes the face_data blob that updateUserFace writes. It returns null when the user has no
	 * row, the blob is empty, or the bytes cannot be decoded.
	 */
	public Bitmap loadUserFace(long id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT face_data FROM UserInfo WHERE user_id =? ", new String[]{String.valueOf(id)});
		Bitmap bmp = null;
		if (cur != null) {
			byte[] data = null;
			while (cur.moveToNext()) {
				data = cur.getBlob(0);
				break;
			}
			cur.close();

			if (data != null && data.length > 0) {
				bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}
		return bmp;
	}
	
	/**
	 * Changes only face_data on the user's row. When no row matches, nothing is written.
	 */
	public void updateUserFace(long user_id, byte[] face) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] whereArgs = new String[] { Long.toString(user_id) };
		ContentValues cv = new ContentValues();
		cv.put("face_data", face);
		db.update("UserInfo", cv, "user_id=?", whereArgs);
		LogUtils.error(tag, "更新用户id(：+"+user_id+")的头像图片记录");
	}
	
	/**
	 * Stores isRead as 1 or 0. The id column is not set here, and getNotifications orders by it.
	 */
	public long insertNotification(long user_id, String content, String receive_time, boolean isRead) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", user_id);
		cv.put("content", content);
		cv.put("receive_time", receive_time);
		cv.put("isRead", isRead ? 1 : 0);
		long ret = db.insert("Notification", null, cv);
		LogUtils.error(tag, "为Notification插入第 ("+ ret + ") 条记录");
		return ret;
	}
	
	/**
	 * Returns one page with the highest id first: it skips offset rows and then takes at most
	 * limit. For example, offset 20 and limit 10 give the 21st to 30th newest rows. An empty list
	 * comes back when nothing matches.
	 */
	public ArrayList<Notification> getNotifications(long user_id, int offset, int limit){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM Notification where user_id = " + user_id + " order by id desc limit " + limit + " offset " + offset, null);
		ArrayList<Notification> list = new ArrayList<Notification>();
		while(cursor.moveToNext()) {
			Notification data = new Notification();
			data.id = cursor.getInt(cursor.getColumnIndex("id"));
			data.userId = cursor.getInt(cursor.getColumnIndex("user_id"));
			data.content = cursor.getString(cursor.getColumnIndex("content"));
			data.time = cursor.getString(cursor.getColumnIndex("receive_time"));
			// Any non-zero stored value counts as read.
			data.isRead = cursor.getInt(cursor.getColumnIndex("isRead")) != 0;
			list.add(data);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Scans every notification of the user and ORs together the isRead == 0 test, so a single
	 * unread row makes the result true. A user with no rows gets false.
	 */
	public boolean hasUnreadNotification(long user_id) {
		boolean hasUnread = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM Notification where user_id = " + user_id, null);
		while(cursor.moveToNext()) {
			hasUnread |= cursor.getInt(cursor.getColumnIndex("isRead")) == 0;
		}
		cursor.close();
		return hasUnread;
	}
	
	/**
	 * Sets isRead to 1 on every notification of the user and returns how many rows were changed.
	 */
	public int markNotificationsRead(long user_id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("isRead", 1);
		int ret = db.update("Notification", cv, "user_id = ?", new String[]{Long.toString(user_id)});
		return ret;
	}
	
	/**
	 * Removes all notifications of the user and returns how many were deleted.
	 */
	public int deleteNotificationsByUser(long user_id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.delete("Notification", "user_id = ?", new String[]{Long.toString(user_id)});
	}
	
	/**
	 * Removes the notification with this id; the result is 1 when it existed and 0 when it did
	 * not.
	 */
	public int deleteNotificationById(long id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.delete("Notification", "id = ?", new String[]{Long.toString(id)});
	}
	
	/**
	 * Writes the ID explicitly and stores each boolean as 1 or 0, which getActivityInfo turns back
	 * into booleans by testing for non-zero.
	 */
	public long insertActivityInfo(ActivityInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ID", info.ID);
		cv.put("IsLoginDisplay", info.IsLoginDisplay ? 1 : 0);
		cv.put("IsAutoDisplay", info.IsAutoDisplay ? 1 : 0);
		cv.put("ImageUrl", info.ImageUrl);
		cv.put("IsTop", info.IsTop ? 1 : 0);
		cv.put("IsOut", info.IsOut ? 1 : 0);
		cv.put("Url", info.Url);
		cv.put("StartTime", info.StartTime);
		cv.put("EndTime", info.EndTime);
		cv.put("DisplayTimes", info.DisplayTimes);
		long ret = db.insert("ActivityInfo", null, cv);
		LogUtils.error(tag, "为ActivityInfo插入第 ("+ ret + ") 条记录");
		return ret;
	}
	
	/**
	 * Rewrites every column except ID on the row matching info.ID. When no row matches, nothing is
	 * inserted.
	 */
	public void updateActivityInfo(ActivityInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] whereArgs = new String[] { Long.toString(info.ID) };
		ContentValues cv = new ContentValues();
		cv.put("IsLoginDisplay", info.IsLoginDisplay ? 1 : 0);
		cv.put("IsAutoDisplay", info.IsAutoDisplay ? 1 : 0);
		cv.put("ImageUrl", info.ImageUrl);
		cv.put("IsTop", info.IsTop ? 1 : 0);
		cv.put("IsOut", info.IsOut ? 1 : 0);
		cv.put("Url", info.Url);
		cv.put("StartTime", info.StartTime);
		cv.put("EndTime", info.EndTime);
		cv.put("DisplayTimes", info.DisplayTimes);
		db.update("ActivityInfo", cv, "ID=?", whereArgs);
		LogUtils.error(tag, "更新一个ActivityInfo的记录");
	}
	
	/**
	 * Reads the first row with this ID, or returns null when none matches.
	 */
	public ActivityInfo getActivityInfo(long id) {
		ActivityInfo info = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM ActivityInfo WHERE ID=? ",
				new String[] { String.valueOf(id) });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				info = new ActivityInfo(cursor.getInt(cursor.getColumnIndex("ID")));
				info.IsLoginDisplay = cursor.getInt(cursor.getColumnIndex("IsLoginDisplay")) != 0;
				info.IsAutoDisplay = cursor.getInt(cursor.getColumnIndex("IsAutoDisplay")) != 0;
				info.ImageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
				info.IsTop = cursor.getInt(cursor.getColumnIndex("IsTop")) != 0;
				info.IsOut = cursor.getInt(cursor.getColumnIndex("IsOut")) != 0;
				info.Url = cursor.getString(cursor.getColumnIndex("Url"));
				info.StartTime = cursor.getString(cursor.getColumnIndex("StartTime"));
				info.EndTime = cursor.getString(cursor.getColumnIndex("EndTime"));
				info.DisplayTimes = cursor.getInt(cursor.getColumnIndex("DisplayTimes"));
			}
			cursor.close();
		}
		return info;
	}
	
	/**
	 * Deletes the activity row with this ID and logs the id.
	 */
	public void deleteActivityInfo(long id) {
		deleteRows("ActivityInfo", "ID = ?", new String[]{Long.toString(id)});
		LogUtils.error(tag, "删除记录，ActivityInfo的数据, ID=" + id);
	}
	
	/**
	 * condition is placed verbatim right after the table name and followed by AND, so it has to be
	 * a WHERE clause. For example "WHERE IsTop=1" gives ...WHERE IsTop=1 AND EndTime > date()
	 * ORDER BY ID ASC. Only activities whose EndTime compares above today's date are returned, in
	 * ascending ID order.
	 */
	public List<ActivityInfo> getActivities(String condition) {
		List<ActivityInfo> list = null;
		List<ActivityInfo> result = new ArrayList<ActivityInfo>();
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Date now = new Date();
		Cursor cursor = db.rawQuery("SELECT * FROM ActivityInfo " + condition + " AND EndTime > date() ORDER BY ID ASC", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ActivityInfo info = new ActivityInfo(cursor.getInt(cursor.getColumnIndex("ID")));
				info.IsLoginDisplay = cursor.getInt(cursor.getColumnIndex("IsLoginDisplay")) != 0;
				info.IsAutoDisplay = cursor.getInt(cursor.getColumnIndex("IsAutoDisplay")) != 0;
				info.ImageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
				info.IsTop = cursor.getInt(cursor.getColumnIndex("IsTop")) != 0;
				info.IsOut = cursor.getInt(cursor.getColumnIndex("IsOut")) != 0;
				info.Url = cursor.getString(cursor.getColumnIndex("Url"));
				info.StartTime = cursor.getString(cursor.getColumnIndex("StartTime"));
				info.EndTime = cursor.getString(cursor.getColumnIndex("EndTime"));
				info.DisplayTimes = cursor.getInt(cursor.getColumnIndex("DisplayTimes"));
				result.add(info);
			}
			cursor.close();
			// The list is returned only after the cursor has been read and closed.
			list = result;
		}
		return list;
	}
	
	/**
	 * With a null where, deleteRows removes every ActivityInfo row.
	 */
	public void deleteAllActivities() {
		deleteRows("ActivityInfo", null, null);
	}
}
