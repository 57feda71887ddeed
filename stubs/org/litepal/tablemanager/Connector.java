// Stand-in for LitePal's Connector: opens the app's LitePal SQLite database on first use.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Connector {

	public static final String DB_NAME = "litepal.db";

	private static SQLiteOpenHelper helper;

	/**
	 * The app calls no LitePal initialisation and hands no context here, so the context is the running
	 * Application (as LitePal's own application hook would have given it). Tables are made per model class
	 * by DataSupport when first used.
	 */
	public static synchronized SQLiteDatabase getDatabase() {
		if (helper == null) {
			helper = new SQLiteOpenHelper(currentApplication(), DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no running Application for LitePal", e);
		}
	}
}
