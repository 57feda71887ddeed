/*
 * Opens the app's SQLite database at schema version 9 and keeps its tables current. A fresh
 * install builds the schema by running the statements in the create.sql asset. An existing
 * database is brought forward by onUpgrade, which walks oldVersion through a chain of one-step
 * migrations; each step ends by incrementing oldVersion so the next block runs. Several migrations
 * rebuild a table by renaming it, creating the new layout, copying rows with defaults for the new
 * columns and dropping the old copy. Others add columns or create new tables. Downgrades are left
 * to the platform default.
 */
package com.velralix.android.csw.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velralix.android.csw.others.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "csw.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version. The chain
	 * in onUpgrade currently ends by taking 8 to 9, so a new version needs a matching block there.
	 */
	private static final int DB_VERSION = 9;
	private Context context;
    private String tag = "devlog-"+DatabaseHelper.class.getSimpleName();
	
	/**
	 * The context is kept so that onCreate can open the create.sql asset.
	 */
	public DatabaseHelper(Context context){
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}
    /** for db version 2*/
    private void rebuildWatchParam(SQLiteDatabase db) {
        // Moves WatchParam to its next layout: the old table is renamed, a fresh WatchParam is
        // created, rows are copied by column name and the temporary copy is dropped. The rename
        // must come first so the new table can take the name. In every copied row, fpn_faces and
        // locate_mode get empty strings rather than old values.
        String RenameTemp = "ALTER TABLE WatchParam RENAME TO WatchParam_temp";
    	StringBuilder sb1 = new StringBuilder();
        sb1.append("CREATE TABLE IF NOT EXISTS WatchParam (\n");
        sb1.append("\tbaby_id INTEGER PRIMARY KEY,\n");
        sb1.append("\tver INTEGER,\n");
        sb1.append("\tclass_num INTEGER,\n");
        sb1.append("\tclass_time TEXT,\n");
        sb1.append("\tlocate_num INTEGER,\n");
        sb1.append("\tlocate_time TEXT,\n");
        sb1.append("\tlocate_dis INTEGER,\n");
        sb1.append("\tlocate_op INTEGER,\n");
        sb1.append("\tfpn_num INTEGER,\n");
        sb1.append("\tfpn_list TEXT,\n");
        sb1.append("\tfpn_names TEXT,\n");
        sb1.append("\tfpn_faces TEXT,\n");
        sb1.append("\tsos_num INTEGER,\n");
        sb1.append("\tsos_list TEXT,\n");
        sb1.append("\talarm_clk TEXT,\n");
        sb1.append("\talarm_name TEXT,\n");
        sb1.append("\tlocate_mode TEXT\n");
        sb1.append(");");
        String CreateNewTable = sb1.toString();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("insert into WatchParam(");
        sb2.append("baby_id, ");
        sb2.append("ver, ");
        sb2.append("class_num, ");
        sb2.append("class_time, ");
        sb2.append("locate_num, ");
        sb2.append("locate_time,");
        sb2.append("locate_dis, ");
        sb2.append("locate_op, ");
        sb2.append("fpn_num, ");
        sb2.append("fpn_list, ");
        sb2.append("fpn_names, ");
        sb2.append("fpn_faces, ");
        sb2.append("sos_num, ");
        sb2.append("sos_list, ");
        sb2.append("alarm_clk, ");
        sb2.append("alarm_name, ");//16
        sb2.append("locate_mode) ");
        sb2.append("select ");
        sb2.append("baby_id, ");
        sb2.append("ver, ");
        sb2.append("class_num, ");
        sb2.append("class_time, ");
        sb2.append("locate_num, ");
        sb2.append("locate_time, ");
        sb2.append("locate_dis,");
        sb2.append("locate_op, ");
        sb2.append("fpn_num, ");
        sb2.append("fpn_list, ");
        sb2.append("fpn_names, ");
        // Fills fpn_faces. The select list is matched by position, so it must line up with the
        // insert list above.
        sb2.append("'', ");
        sb2.append("sos_num, ");
        sb2.append("sos_list, ");
        sb2.append("alarm_clk, ");
        sb2.append("alarm_name, ");//16
        sb2.append("'' from WatchParam_temp;");
        String CopyDataFromTemp = sb2.toString();
        String DropTempTable = "DROP TABLE WatchParam_temp;";
        db.execSQL(RenameTemp);
        db.execSQL(CreateNewTable);
        // Because both column lists are explicit, the new table's column order may differ from the
        // old one, and rows keep their baby_id primary keys.
        db.execSQL(CopyDataFromTemp);
        db.execSQL(DropTempTable);
    }
    /** for db version 2*/
    private void rebuildWatchState(SQLiteDatabase db) {
        // Same rename-create-copy-drop steps for WatchState: every existing column is copied, and
        // the new watch_ver is set to 0 in each row.
        String RenameTemp = "ALTER TABLE WatchState RENAME TO WatchState_temp";
    	StringBuilder sb1 = new StringBuilder();
        sb1.append("CREATE TABLE IF NOT EXISTS WatchState (\n");
        sb1.append("\tbaby_id INTEGER PRIMARY KEY,\n");
        sb1.append("\tver INTEGER,\n");
        sb1.append("\timei TEXT,\n");
        sb1.append("\tdev_model TEXT,\n");
        sb1.append("\tfamily_btn INTEGER,\n");
        sb1.append("\tcomm_time TEXT,\n");
        sb1.append("\tOnlineFlag INTEGER,\n");
        sb1.append("\tbattery INTEGER,\n");
        sb1.append("\tdev_state INTEGER,\n");
        sb1.append("\tstep_sum INTEGER,\n");
        sb1.append("\tstep_today INTEGER,\n");
        sb1.append("\tgps_time TEXT,\n");
        sb1.append("\tgps_latitude INTEGER,\n");
        sb1.append("\tgps_longitude INTEGER,\n");
        sb1.append("\tlbs_time TEXT,\n");
        sb1.append("\tlbs_latitude INTEGER,\n");
        sb1.append("\tlbs_longitude INTEGER,\n");
        sb1.append("\tlbs_precision INTEGER,\n");
        sb1.append("\twatch_ver INTEGER\n");
        sb1.append(");");
        String CreateNewTable = sb1.toString();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("insert into WatchState(");
        sb2.append("baby_id, ");
        sb2.append("ver, ");
        sb2.append("imei, ");
        sb2.append("dev_model, ");
        sb2.append("family_btn, ");
        sb2.append("comm_time, ");
        sb2.append("OnlineFlag, ");//7
        sb2.append("battery, ");
        sb2.append("dev_state,");
        sb2.append("step_sum, ");
        sb2.append("step_today, ");//11
        sb2.append("gps_time, ");
        sb2.append("gps_latitude, ");
        sb2.append("gps_longitude, ");
        sb2.append("lbs_time, ");
        sb2.append("lbs_latitude, ");
        sb2.append("lbs_longitude, ");
        sb2.append("lbs_precision,");
        sb2.append("watch_ver) ");
        sb2.append("select ");
        sb2.append("baby_id, ");
        sb2.append("ver, ");
        sb2.append("imei, ");
        sb2.append("dev_model, ");
        sb2.append("family_btn, ");
        sb2.append("comm_time, ");
        sb2.append("OnlineFlag, ");//7
        sb2.append("battery, ");
        sb2.append("dev_state,");
        sb2.append("step_sum, ");
        sb2.append("step_today, ");//11
        sb2.append("gps_time, ");
        sb2.append("gps_latitude, ");
        sb2.append("gps_longitude, ");
        sb2.append("lbs_time, ");
        sb2.append("lbs_latitude, ");
        sb2.append("lbs_longitude, ");
        sb2.append("lbs_precision,");
        sb2.append("0 from WatchState_temp;");
        String CopyDataFromTemp = sb2.toString();
        String DropTempTable = "DROP TABLE WatchState_temp;";
        db.execSQL(RenameTemp);
        db.execSQL(CreateNewTable);
        db.execSQL(CopyDataFromTemp);
        db.execSQL(DropTempTable);

    }
    /**
     * Creates ActivityInfo for the step from version 6. IF NOT EXISTS makes this a no-op when the
     * table is already there.
     */
    private void createActivityInfoTable(SQLiteDatabase db) {
    	StringBuilder sb1 = new StringBuilder();
        sb1.append("CREATE TABLE IF NOT EXISTS ActivityInfo (\n");
        sb1.append("\tID INTEGER PRIMARY KEY,\n");
        sb1.append("\tIsLoginDisplay INTEGER,\n");
        sb1.append("\tIsAutoDisplay INTEGER,\n");
        sb1.append("\tImageUrl TEXT,\n");
        sb1.append("\tIsTop INTEGER,\n");
        sb1.append("\tIsOut INTEGER,\n");//6
        sb1.append("\tUrl TEXT,\n");
        sb1.append("\tStartTime TEXT,\n");
        sb1.append("\tEndTime TEXT,\n");
        sb1.append("\tDisplayTimes INTEGER\n");
        sb1.append(");");
        String CreateNewTable = sb1.toString();
        db.execSQL(CreateNewTable);
    }
    private void createRunningPointsTable(SQLiteDatabase db) {
        StringBuilder sb1 = new StringBuilder();
        sb1.append("CREATE TABLE IF NOT EXISTS RunningPoints (\n");
        // AUTOINCREMENT keeps SQLite from reusing row IDs, even after rows are deleted.
        sb1.append("\tID INTEGER PRIMARY KEY AUTOINCREMENT,\n");
        sb1.append("\tbaby_id INTEGER,\n");
        sb1.append("\trace_id INTEGER,\n");
        sb1.append("\tlatitude INTEGER,\n");
        sb1.append("\tlongitude INTEGER,\n");
        sb1.append("\trace_time INTEGER,\n");
        sb1.append("\ttype INTEGER\n");
        sb1.append(");");
        String CreateNewTable = sb1.toString();
        db.execSQL(CreateNewTable);
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
        LogUtils.error(tag,"############# 创建数据库,只能一次 ################3");
		// Lines are appended with no separator, and a statement runs once the current line
		// contains ';'. A statement may span lines, but tokens meeting at a line end need
		// whitespace or punctuation between them. Text after a ';' on the same line is passed
		// along with that statement, and text after the last ';' never runs.
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try{
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open("create.sql"),"UTF-8"));
			String line;
			while((line=reader.readLine())!=null){
				sb.append(line);
				if(line.contains(";")){
					db.execSQL(sb.toString());
					sb = new StringBuilder();
				}
			}
		}catch(IOException ex){
			// The error is logged and not rethrown, so statements that already ran stay in place.
			LogUtils.error(tag, "创建数据库异常："+ex.getMessage());
		}finally{
			// reader is closed in finally on both the success and the failure path, and a failure
			// to close is only logged.
			if(reader!=null)
				try {
					reader.close();
				} catch (IOException e) {
					LogUtils.error(tag, "关闭数据库异常："+e.getMessage());
				}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper runs this inside one transaction, so an exception in any step rolls
        // back all steps and leaves the stored version unchanged.
        LogUtils.error("onUpgrade", "old:"+oldVersion+" new:"+newVersion);
		// Every start version except 1 first drops HistoryRecord and reruns create.sql, then
		// continues through the numbered steps. For example, from 5 it adds auto_boot, creates
		// ActivityInfo and RunningPoints, adds the two BabyInfo columns and ends at 9.
		if(oldVersion!=1){
			db.execSQL("DROP TABLE IF EXISTS HistoryRecord");
			onCreate(db);
		}
		if (oldVersion == 1) {
			// Rebuilds UserInfo for the step from 1: copied rows get face_id 0 and face_data null,
			// and all other columns keep their values.
			db.execSQL("ALTER TABLE UserInfo RENAME TO UserInfo_temp");
			db.execSQL("CREATE TABLE UserInfo(user_id integer primary key, user_pn TEXT, user_name TEXT, user_sex INTEGER, face_id INTEGER,face_data BLOB,birdth TEXT,user_email TEXT,user_imsi TEXT,server_host TEXT,server_port INTEGER,push_dev TEXT,add_max INTEGER);");
			db.execSQL("insert into UserInfo(user_id, user_pn, user_name, user_sex, face_id, face_data,birdth, user_email, user_imsi, server_host, server_port, push_dev, add_max) select user_id, user_pn, user_name, user_sex, 0, null, birdth,user_email, user_imsi, server_host, server_port, push_dev, add_max from UserInfo_temp;");
			db.execSQL("DROP TABLE UserInfo_temp;");
			// Each block increments oldVersion, so the following if statements run in sequence;
			// starting at 1 runs all eight steps.
			++ oldVersion;
		}
		if (oldVersion == 2) { // code for db version 2
            rebuildWatchParam(db);
            rebuildWatchState(db);
			++ oldVersion;
		}
		if (oldVersion == 3) { 
            rebuildWatchParamWithConfig(db); // field hard_config/func_config
			++ oldVersion;
		}
		if (oldVersion == 4) { 
            // SQLite needs a non-null default to add a NOT NULL column, and existing rows take
            // that 0.
            addColumn(db, "WatchParam", "func_switch", "INTEGER NOT NULL DEFAULT 0"); // 功能开关
			++ oldVersion;
		}
		if (oldVersion == 5) { 
            addColumn(db, "WatchParam", "auto_boot", "TEXT"); // 自动开关机
			++ oldVersion;
		}
		if (oldVersion == 6) {
            createActivityInfoTable(db);
            ++oldVersion;
        }
        if (oldVersion == 7) {
		    createRunningPointsTable(db);
            ++oldVersion;
        }
        if (oldVersion == 8) {
            // Both columns go to BabyInfo: bind_type becomes 0 for existing rows and imei stays
            // null.
            addColumn(db, "BabyInfo", "bind_type", "INTEGER NOT NULL DEFAULT 0");
            addColumn(db, "BabyInfo", "imei", "TEXT");
            ++oldVersion;
        }
	}

    private void addColumn(SQLiteDatabase db, String tableName, String colName, String colType) {
        // Names are joined into the SQL without quoting, and every caller here passes fixed
        // identifiers. ADD COLUMN appends the column at the end of the table.
        String DML = "ALTER TABLE " + tableName + " ADD COLUMN " + colName + " " + colType;
        db.execSQL(DML);
    }
    private void rebuildWatchParamWithConfig(SQLiteDatabase db) {
        // Same rename-create-copy-drop sequence as rebuildWatchParam, but it keeps fpn_faces and
        // locate_mode and adds hard_config and func_config.
        String RenameTemp = "ALTER TABLE WatchParam RENAME TO WatchParam_temp";
        StringBuilder sb1 = new StringBuilder();
        sb1.append("CREATE TABLE IF NOT EXISTS WatchParam (\n");
        sb1.append("\tbaby_id INTEGER PRIMARY KEY,\n");
        sb1.append("\tver INTEGER,\n");
        sb1.append("\tclass_num INTEGER,\n");
        sb1.append("\tclass_time TEXT,\n");
        sb1.append("\tlocate_num INTEGER,\n");
        sb1.append("\tlocate_time TEXT,\n");
        sb1.append("\tlocate_dis INTEGER,\n");
        sb1.append("\tlocate_op INTEGER,\n");
        sb1.append("\tfpn_num INTEGER,\n");
        sb1.append("\tfpn_list TEXT,\n");
        sb1.append("\tfpn_names TEXT,\n");
        sb1.append("\tfpn_faces TEXT,\n");
        sb1.append("\tsos_num INTEGER,\n");
        sb1.append("\tsos_list TEXT,\n");
        sb1.append("\talarm_clk TEXT,\n");
        sb1.append("\talarm_name TEXT,\n");
        sb1.append("\tlocate_mode TEXT,\n");
        sb1.append("\thard_config INTEGER,\n");
        sb1.append("\tfunc_config INTEGER\n");
        sb1.append(");");
        String CreateNewTable = sb1.toString();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("insert into WatchParam(");
        sb2.append("baby_id, ");
        sb2.append("ver, ");
        sb2.append("class_num, ");
        sb2.append("class_time, ");
        sb2.append("locate_num, ");
        sb2.append("locate_time,");
        sb2.append("locate_dis, ");
        sb2.append("locate_op, ");
        sb2.append("fpn_num, ");
        sb2.append("fpn_list, ");
        sb2.append("fpn_names, ");
        sb2.append("fpn_faces, ");
        sb2.append("sos_num, ");
        sb2.append("sos_list, ");
        sb2.append("alarm_clk, ");
        sb2.append("alarm_name, ");//16
        sb2.append("locate_mode, ");
        sb2.append("hard_config, ");
        sb2.append("func_config) ");
        sb2.append("select ");
        sb2.append("baby_id, ");
        sb2.append("ver, ");
        sb2.append("class_num, ");
        sb2.append("class_time, ");
        sb2.append("locate_num, ");
        sb2.append("locate_time, ");
        sb2.append("locate_dis,");
        sb2.append("locate_op, ");
        sb2.append("fpn_num, ");
        sb2.append("fpn_list, ");
        sb2.append("fpn_names, ");
        sb2.append("fpn_faces, ");
        sb2.append("sos_num, ");
        sb2.append("sos_list, ");
        sb2.append("alarm_clk, ");
        sb2.append("alarm_name, ");//16
        sb2.append("locate_mode, ");
        sb2.append("0, ");
        // The two literal zeros are the starting hard_config and func_config values for every
        // copied row.
        sb2.append("0 from WatchParam_temp;");
        String CopyDataFromTemp = sb2.toString();
        String DropTempTable = "DROP TABLE WatchParam_temp;";
        db.execSQL(RenameTemp);
        db.execSQL(CreateNewTable);
        db.execSQL(CopyDataFromTemp);
        db.execSQL(DropTempTable);

    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){

        // The platform default throws an SQLiteException for a downgrade, so opening with a lower
        // version fails instead of changing the schema.
        super.onDowngrade(db, oldVersion, newVersion);
        LogUtils.error("onDowngrade", "old:"+oldVersion+" new:"+newVersion);
    }
}
