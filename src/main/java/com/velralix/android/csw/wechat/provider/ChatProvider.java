/*
 * Exposes the chat history database to content resolvers. Each operation holds the shared lock,
 * uses ChatDatabase's getDatabase2 handle and takes its table name from the URI's query string.
 * Writes run inside a transaction and then notify observers of the URI. Only query and getType
 * consult the UriMatcher; delete, insert and update act on whatever table the query names.
 */
package com.velralix.android.csw.wechat.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.wechat.chat.ChatDatabase;

public class ChatProvider extends ContentProvider {
	/**
	 * Held by all four data operations, so reads and writes through this provider run one at a
	 * time within the process.
	 */
	public static final Object lock = new Object();
	@Override
	public int delete(Uri uri, String arg0, String[] arg1) {
		synchronized (lock){
			int count = 0;
			SQLiteDatabase db = ChatDatabase.getInstance(getContext()).getDatabase2();
			db.beginTransaction();
			try{
				String table = tableName(uri);		
				count = db.delete(table, arg0, arg1);				
				db.setTransactionSuccessful();
			}finally{
				db.endTransaction();
			}
			// Observers are notified even when nothing was deleted and count is 0.
			getContext().getContentResolver().notifyChange(uri, null);
			return count;				
		}
	}

	@Override
	public String getType(Uri uri) {
		// Only the history URI, with match code 1, has a MIME type; any other URI throws.
		int uriType = uriMatcher.match(uri);
		switch(uriType){
		case 1:
			return "vnd.android.cursor.dir/vnd.csw."+"chat";
		default:
			 throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		synchronized (lock){
			long id = 0;
			SQLiteDatabase db = ChatDatabase.getInstance(getContext()).getDatabase2();
			db.beginTransaction();
			try{
				try {
					String table = tableName(uri);
					id = db.insert(table, null, values);
					db.setTransactionSuccessful();
				}catch(Exception e){
					LogUtils.error("BaseProvider", e.getMessage());
				}
			}finally{
				db.endTransaction();
			}
			// db.insert returns -1 on failure, and an exception caught above leaves id at 0; both
			// cases fall through to the SQLException.
			if(id>0){
				Uri out = ContentUris.withAppendedId(uri, id);
				getContext().getContentResolver().notifyChange(uri, null);
				LogUtils.error("provider insert", "provider insert:"+id+" uri:"+out.toString());
				return out;
			}
			throw new SQLException("Failed to insert row into " + uri);			
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	private static String tableName(Uri uri) {
		// The table comes from the query string: a query of chat_abc gives the quoted identifier
		// "chat_abc", embedded quotes are doubled so a"b becomes "a""b", and a URI with no query
		// gives null.
		String table = uri.getQuery();
		if (table == null)
			return null;
		return "\"" + table.replace("\"", "\"\"") + "\"";
	}
	
	private static final UriMatcher uriMatcher;
	static {
	        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	        uriMatcher.addURI("com.velralix.android.csw.db.provider", "history", 1);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		synchronized (lock){
			SQLiteDatabase db = ChatDatabase.getInstance(getContext()).getDatabase2();
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			Cursor c = null;
			// An unmatched URI falls through with c still null, so the caller gets null rather
			// than an exception.
			switch(uriMatcher.match(uri)){
			case 1:
				builder.setDistinct(false);
				builder.setTables(tableName(uri));
				c = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			default:
				break;
			}
			if(c!=null){
				// Ties the cursor to the same URI, so a write that notifies this URI reaches its
				// observers.
				c.setNotificationUri(getContext().getContentResolver(), uri);
			}
			return c;			
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		synchronized (lock){
			int count = 0;
			SQLiteDatabase db = ChatDatabase.getInstance(getContext()).getDatabase2();
			db.beginTransaction();
			try{
				String table = tableName(uri);
				count = db.update(table, values, selection, selectionArgs);
				LogUtils.error("provider", uri.toString()+" count:"+count);
				db.setTransactionSuccessful();
			}finally{
				db.endTransaction();
			}
			getContext().getContentResolver().notifyChange(uri, null);
			return count;			
		}
	}

}
