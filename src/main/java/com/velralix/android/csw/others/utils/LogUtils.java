/*
 * Static logging over android.util.Log that can also append timestamped lines to a text file on
 * external storage. error and logException go through one shared BufferedWriter, opened lazily by
 * openLogFile whenever it is null. openLogFile switches dateFormat from the file-name pattern to
 * the per-line "[HH:mm:ss]" prefix once the writer exists. An IOException while writing drops the
 * writer, so the next write opens a fresh file.
 */
package com.velralix.android.csw.others.utils;

import android.os.Environment;
import android.util.Log;

import com.velralix.android.csw.database.CswDataFacade;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
	/**
	 * Holds the file-name pattern only while openLogFile runs, then the line-prefix pattern, and
	 * null after a failed open.
	 */
	private static SimpleDateFormat dateFormat;
	public static boolean debugMode = false;
	private static Boolean infoEnabled = true, verboseEnabled = true;
	private static Writer logWriter = null;
	public static boolean fileLogEnabled = false;

	public static String stackTraceToString(Throwable e) {
		if (e == null) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			e.printStackTrace(new PrintStream(baos));
		} finally {
			try {
				baos.close();
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}
		}
		return baos.toString();
	}

	/**
	 * Does nothing unless fileLogEnabled or debugMode is set. With only debugMode set, the file
	 * line is still written if CswDataFacade.isLogEnabled() is true. The tag gets a "csw:" prefix
	 * in both logcat and the file.
	 */
	public static void error(String tag, String msg) {
		if (!fileLogEnabled && !debugMode) {
			return;
		}
		Log.e("csw:" + tag, msg);
		writeLogLine("csw:" + tag, msg);
	}

	/**
	 * Logs the first len bytes as zero-padded hex; len 0 or past the end means the whole array.
	 * For example {0x0A, (byte)0xFF} with len 0 gives tips + ":0x0a ff ".
	 */
	public static void logBytes(String tag, String tips, byte[] pkg, int len) {
		if (!verboseEnabled) {
			return;
		}
		StringBuilder sb = new StringBuilder(tips);
		if (pkg == null || pkg.length == 0) {
			Log.i(tag, sb.append("null").toString());
			return;
		}

		if (len == 0 || len > pkg.length) {
			len = pkg.length;
		}

		sb.append(":" + "0x");
		for (int i = 0; i < len; i++) {
			// Masking with 0xFF maps negative bytes to 0..255, so toHexString yields one or two
			// digits instead of eight.
			String hex = Integer.toHexString(0xFF & pkg[i]);
			if (hex.length() == 1) {
				sb.append("0" + hex + " ");
			} else {
				sb.append(hex + " ");
			}
		}
		Log.i(tag, sb.toString());
	}

	/**
	 * Unlike error, this writes to the file whatever the log flags are, and it skips logcat.
	 */
	public static void logException(String tag, Throwable e) {
		if (e != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				e.printStackTrace(new PrintStream(baos));
			} finally {
				try {
					baos.close();
				} catch (IOException ignore) {
					ignore.printStackTrace();
				}
			}
			appendLogLine(tag, baos.toString());
		}
	}

	/**
	 * Returns true at once if a writer is already open. Returns false when external storage isn't
	 * mounted or on an IOException. Each successful open creates "log" + MMdd_HHmmss + ".txt"
	 * under csw/crash/, so every reopen starts a new file.
	 */
	public static boolean openLogFile() {
		if (logWriter != null) {
			return true;
		}

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}

		try {
			dateFormat = new SimpleDateFormat("MMdd_HHmmss");
			String dir = Environment.getExternalStorageDirectory().toString()
					+ "/csw/crash/";
			File saveDir = new File(dir);
			// The mkdirs result is not checked; if the directory is still missing, createNewFile
			// throws IOException and the open reports false.
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}

			String logFile = dir + "log" + dateFormat.format(new Date())
					+ ".txt";
			File file = new File(logFile);
			if (!file.exists()) {
				file.createNewFile();
			}

			// The buffer is 2048 chars, but both line writers flush after every line, so nothing
			// waits in it.
			logWriter = new BufferedWriter(new FileWriter(logFile), 2048);
			// The prefix pattern is set only after the writer exists, so the line writers never
			// format with the file-name pattern.
			dateFormat = new SimpleDateFormat("[HH:mm:ss]");
		} catch (IOException e) {
			dateFormat = null;
			return false;
		}
		return true;
	}

	/**
	 * Gated only by infoEnabled, which starts true and is not reassigned in this class; writes to
	 * logcat only.
	 */
	public static void info(String tag, String msg) {
		if (!infoEnabled) {
			return;
		}
		Log.i("csw:" + tag, msg);
	}

	/**
	 * Each line is "[HH:mm:ss]" + tag + "|" + text + newline, for example
	 * "[14:03:09]csw:Net|timeout".
	 */
	private static void writeLogLine(String tag, String line) {
		if (!(fileLogEnabled || CswDataFacade.isLogEnabled())) {
			return;
		}

		if (logWriter == null && !openLogFile()) {
			return;
		}

		try {
			logWriter.write(dateFormat.format(new Date()));
			logWriter.write(tag);
			logWriter.write("|");
			logWriter.write(line);
			logWriter.write("\n");
			logWriter.flush();
		} catch (IOException e) {
			// Nulling the writer makes the next call reopen, which creates a new timestamped file.
			logWriter = null;
		}
	}

	/**
	 * Same line format as writeLogLine, but without the enablement check.
	 */
	private static void appendLogLine(String tag, String line) {
		if (logWriter == null && !openLogFile()) {
			return;
		}

		try {
			logWriter.write(dateFormat.format(new Date()));
			logWriter.write(tag);
			logWriter.write("|");
			logWriter.write(line);
			logWriter.write("\n");
			logWriter.flush();
		} catch (IOException e) {
			logWriter = null;
		}
	}
}
