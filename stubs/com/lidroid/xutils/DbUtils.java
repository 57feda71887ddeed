// Stand-in for xUtils 2's DbUtils: one SQLite database per name in the app's database folder, shared by every create() of that name.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.Map;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

	private SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context, String dbName) {
		return create(context, dbName, 1, null);
	}

	/** Opens (or creates) the database; an older stored version is handed to the listener, then raised. */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		DbUtils db = OPEN.get(dbName);
		if (db == null || !db.database.isOpen()) {
			db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			OPEN.put(dbName, db);
		}
		int oldVersion = db.database.getVersion();
		if (oldVersion != dbVersion) {
			if (oldVersion != 0 && listener != null) listener.onUpgrade(db, oldVersion, dbVersion);
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void execNonQuery(String sql) throws DbException {
		try {
			database.execSQL(sql);
		} catch (Throwable e) {
			throw new DbException(e);
		}
	}

	public Cursor execQuery(String sql) throws DbException {
		try {
			return database.rawQuery(sql, null);
		} catch (Throwable e) {
			throw new DbException(e);
		}
	}
}
