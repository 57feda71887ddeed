// Stand-in for LitePal's DataSupport: stores a model's plain fields in a SQLite table named after its class.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Table = lower-case simple class name with an "id" integer primary key; columns = the lower-case names of
 * the non-static, non-transient fields of type String, primitive or boxed primitive (booleans as 0/1). A
 * model field named "id" holds the row id. Associated models are not stored, so findAll's isEager loads
 * nothing more.
 */
public class DataSupport {

	private long rowId;

	public synchronized boolean save() {
		SQLiteDatabase db = Connector.getDatabase();
		ensureTable(db, getClass());
		ContentValues values = new ContentValues();
		for (Field f : columns(getClass())) {
			try {
				put(values, f.getName().toLowerCase(), f.get(this));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		String table = tableName(getClass());
		if (rowId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(rowId)}) > 0) {
			return true;
		}
		long id = db.insert(table, null, values);
		if (id == -1) return false;
		rowId = id;
		setId(this, id);
		return true;
	}

	public static synchronized <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... ids) {
		SQLiteDatabase db = Connector.getDatabase();
		ensureTable(db, modelClass);
		String selection = null;
		String[] args = null;
		if (ids != null && ids.length > 0) {
			StringBuilder in = new StringBuilder();
			args = new String[ids.length];
			for (int i = 0; i < ids.length; i++) {
				in.append(i == 0 ? "?" : ",?");
				args[i] = String.valueOf(ids[i]);
			}
			selection = "id in (" + in + ")";
		}
		List<T> result = new ArrayList<T>();
		Cursor c = db.query(tableName(modelClass), null, selection, args, null, null, "id");
		try {
			List<Field> fields = columns(modelClass);
			java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T model = ctor.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName().toLowerCase());
					if (i >= 0 && !c.isNull(i)) f.set(model, read(c, i, f.getType()));
				}
				long id = c.getLong(c.getColumnIndex("id"));
				if (model instanceof DataSupport) ((DataSupport) model).rowId = id;
				setId(model, id);
				result.add(model);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return result;
	}

	/** conditions: a where clause with ? placeholders, then its arguments; none deletes every row. */
	public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
		SQLiteDatabase db = Connector.getDatabase();
		ensureTable(db, modelClass);
		return db.delete(tableName(modelClass), where(conditions), whereArgs(conditions));
	}

	public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		SQLiteDatabase db = Connector.getDatabase();
		ensureTable(db, modelClass);
		return db.update(tableName(modelClass), values, where(conditions), whereArgs(conditions));
	}

	private static String where(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	private static String[] whereArgs(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	private static String tableName(Class<?> c) {
		return c.getSimpleName().toLowerCase();
	}

	private static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
						|| f.getName().equalsIgnoreCase("id") || sqlType(f.getType()) == null) continue;
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static void setId(Object model, long id) {
		for (Class<?> c = model.getClass(); c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!f.getName().equalsIgnoreCase("id") || Modifier.isStatic(f.getModifiers())) continue;
				try {
					f.setAccessible(true);
					Class<?> t = f.getType();
					if (t == long.class || t == Long.class) f.set(model, id);
					else if (t == int.class || t == Integer.class) f.set(model, (int) id);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
	}

	/**
	 * Fields of type java.util.Date get no column type here, so they are neither saved nor read
	 * back, unlike LitePal, which also maps Date fields to a column.
	 */
	private static String sqlType(Class<?> t) {
		if (t == String.class) return "text";
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
		if ((t.isPrimitive() && t != char.class) || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
				|| t == Boolean.class) return "integer";
		return null;
	}

	/** Creates the class's table, or adds the columns of fields it lacks. */
	private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
		String table = tableName(modelClass);
		db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
		List<String> have = new ArrayList<String>();
		Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
		try {
			while (c.moveToNext()) have.add(c.getString(c.getColumnIndex("name")).toLowerCase());
		} finally {
			c.close();
		}
		for (Field f : columns(modelClass)) {
			String name = f.getName().toLowerCase();
			if (!have.contains(name)) {
				db.execSQL("alter table " + table + " add column " + name + " " + sqlType(f.getType()));
				have.add(name);
			}
		}
	}

	private static void put(ContentValues v, String key, Object value) {
		if (value == null) v.putNull(key);
		else if (value instanceof Boolean) v.put(key, (Boolean) value ? 1 : 0);
		else if (value instanceof String) v.put(key, (String) value);
		else if (value instanceof Double || value instanceof Float) v.put(key, ((Number) value).doubleValue());
		else v.put(key, ((Number) value).longValue());
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) return c.getString(i);
		if (t == boolean.class || t == Boolean.class) return c.getInt(i) == 1;
		if (t == int.class || t == Integer.class) return c.getInt(i);
		if (t == long.class || t == Long.class) return c.getLong(i);
		if (t == short.class || t == Short.class) return c.getShort(i);
		if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
		if (t == float.class || t == Float.class) return c.getFloat(i);
		return c.getDouble(i);
	}
}
