// Stand-in for xUtils 2's IOUtils: closes cursors and streams without throwing.
package com.lidroid.xutils.util;

import android.database.Cursor;

import java.io.Closeable;

public class IOUtils {
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable ignored) {
			}
		}
	}

	public static void closeQuietly(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Throwable ignored) {
			}
		}
	}
}
