/*
 * Static helpers for the app's file storage. They provide two cache folders under the external
 * cache directory that are created on demand, a free-space reading of external storage, and a test
 * XML file under the SD card path whose tags set the server host and ports held in
 * BusinessManager. writeTestXml, readTestXml, deleteTestXml and isTestFileExists all build the
 * same csw/test/test.xml path. Writing the file and then reading it carries testip, host and
 * webhost into defaultHost, defaultPort and defaultHttpPort. readTestXml also turns file logging
 * off when the file is missing, and on after a complete parse.
 */
package com.velralix.android.csw.others.utils;

import android.os.Environment;
import android.os.StatFs;
import android.util.Xml;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.app.CswApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class FileUtils {

	/**
	 * 获取图片缓存目录
	 * 
	 * @return path
	 */
	public static String getImageDir() {
		// The path ends with a slash, so imageExists and deleteImage append a bare file name to
		// it.
		String imageDirPath =
				CswApp.getAppContext().getExternalCacheDir().getPath() + "/image/";
		File imageDir = new File(imageDirPath);
		// This runs on every lookup; the folder is made only when absent, and the same string is
		// returned either way.
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		return imageDirPath;
	}

	/**
	 * 获取语音缓存目录
	 * 
	 * @return path
	 */
	public static String getVoiceDir() {
		// Same scheme as getImageDir, with a voice subfolder instead of image.
		String voiceDirPath =
				CswApp.getAppContext().getExternalCacheDir().getPath() + "/voice/";
		File voiceDir = new File(voiceDirPath);
		if (!voiceDir.exists()) {
			voiceDir.mkdirs();
		}
		return voiceDirPath;
	}

	/**
	 * 获取SD卡剩余空间大小(MB单位)
	 * @return
	 */
	public static long getAvailableSpaceMb() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so the product is computed in 64 bits; e.g. 4096-byte blocks ×
		// 262144 free blocks = 1073741824 bytes, and /1024/1024 gives 1024 MB, with any remainder
		// dropped by integer division.
		long ret = (blockSize * availableBlocks) / 1024 / 1024;
		return ret;
	}

	/**
	 * 从SD卡上的测试文件读取服务器地址
	 */
	public static void readTestXml() {

		String tempSaveDirPath = BitmapUtils.getSdCardPath() + "/csw/test";
		File tempDir = new File(tempSaveDirPath);
		if (!tempDir.exists()) {
			LogUtils.error("xmlPullParseXML", "该目录下的文件不存在!");
			// The folder is created even though the file check below will then fail, so a later
			// writeTestXml has a directory to write into.
			tempDir.mkdirs();
		}

		String fileName = tempSaveDirPath + "/test.xml";
		File file = new File(fileName);
		if (!file.exists()) {
			LogUtils.error("xmlPullParseXML", "该目录(" + tempSaveDirPath + ")下的文件(test.xml)不存在!");
			// A missing file turns file logging off and returns before any BusinessManager value
			// is touched.
			LogUtils.fileLogEnabled = false;
			return;
		}

		XmlPullParser pullParser;
		int event;
		String nodeName;
		String temp = null;
		FileInputStream fis = null;
		try {
			pullParser = XmlPullParserFactory.newInstance().newPullParser();
			try {
				fis = new FileInputStream(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			pullParser.setInput(fis, "UTF-8");
			event = pullParser.getEventType();

			// Every parser event is visited, but only START_TAG events whose name is one of the
			// four below change any state.
			while (event != XmlPullParser.END_DOCUMENT) {
				nodeName = pullParser.getName();
				LogUtils.error("FileUtils", "nodeName: " + nodeName);
				switch (event) {
					case XmlPullParser.START_TAG:
						// testip and onlineip both write defaultHost, so whichever appears later
						// in the file wins.
						if ("testip".equals(nodeName)) {
							// nextText returns the element's text and leaves the parser on its
							// END_TAG, so the next() at the bottom of the loop moves past the
							// element.
							temp = pullParser.nextText();
							LogUtils.error("FileUtils", "testip: " + temp);
							BusinessManager.defaultHost = temp;
						} else if ("host".equals(nodeName)) {
							temp = pullParser.nextText();
							LogUtils.error("FileUtils", "host: " + temp);
							// The text is parsed as an int. Non-numeric text throws
							// NumberFormatException, which is caught and logged below.
							BusinessManager.defaultPort = Integer
												.parseInt(temp);

						} else if ("onlineip".equals(nodeName)) {
							temp = pullParser.nextText();
							LogUtils.error("FileUtils", "onlineip: " + temp);
							BusinessManager.defaultHost = temp;
						} else if ("webhost".equals(nodeName)) {
							// webhost is parsed into defaultHttpPort before it is logged, so a
							// non-numeric value jumps to the catch without a webhost log line.
							temp = pullParser.nextText();
							BusinessManager.defaultHttpPort = Integer
								.parseInt(temp);
							LogUtils.error("FileUtils", "webhost: " + temp);
						}
						break;
					default:
						break;
				}
				event = pullParser.next();
			}
			// Reached only when the whole document is walked without an exception; a caught error
			// leaves fileLogEnabled as it was, though values assigned before the error stay
			// assigned.
			LogUtils.fileLogEnabled = true;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, closing the stream whenever it was opened.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除SD卡上的测试地址文件
	 * 
	 */
	public static void deleteTestXml() {
		// This path must stay in step with the one built by writeTestXml and readTestXml.
		String fileName = BitmapUtils.getSdCardPath() + "/csw/test/test.xml";
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 保存测试地址到SD卡上
	 * 
	 * @param testip
	 * @param host
	 * @param webhost
	 */
	public static void writeTestXml(String testip, String host, String webhost) {
		String tempSaveDirPath = BitmapUtils.getSdCardPath() + "/csw/test";
		File tempDir = new File(tempSaveDirPath);
		if (!tempDir.exists()) {
			LogUtils.error("createTestFile", "该目录下的文件不存在!");
			tempDir.mkdirs();
		}

		String fileName = tempSaveDirPath + "/test.xml";
		File file = new File(fileName);

		XmlSerializer seri = Xml.newSerializer();
		FileOutputStream fos;
		try {
			// Opening the stream truncates any existing file, so each call replaces all stored
			// values.
			fos = new FileOutputStream(file);
			seri.setOutput(fos, "UTF-8");
			seri.startDocument("UTF-8", true);
			// These tag names match the ones readTestXml handles: testip goes to defaultHost, host
			// to defaultPort, webhost to defaultHttpPort; host and webhost need integer text to be
			// read back.
			seri.startTag(null, "testip");
			seri.text(testip);
			seri.endTag(null, "testip");
			seri.startTag(null, "host");
			seri.text(host);
			seri.endTag(null, "host");
			seri.startTag(null, "webhost");
			seri.text(webhost);
			seri.endTag(null, "webhost");
			seri.endDocument();
			fos.flush();
			fos.close();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否存在SD卡中
	 * 
	 * @param imageName String
	 * @return boolean
	 */
	public static boolean imageExists(String imageName) {
		// Goes through getImageDir, so this check also creates the image folder if it is missing.
		File file = new File(FileUtils.getImageDir() + imageName);
		return file.exists();
	}

	/**
	 * 删除SD卡中的图片
	 * 
	 * @param imageName
	 *            String 文件名
	 */
	public static void deleteImage(String imageName) {

		// A name with no matching file leads to no action.
		String imageDirPath = getImageDir() + imageName;
		File imageFile = new File(imageDirPath);
		if (imageFile.exists()) {
			imageFile.delete();
		}
	}

	/**
	 * 测试文件是否存在SD卡中
	 * 
	 * @return boolean
	 */
	public static boolean isTestFileExists() {

		String tempSaveDirPath = BitmapUtils.getSdCardPath() + "/csw/test";
		File tempDir = new File(tempSaveDirPath);
		if (!tempDir.exists()) {
			LogUtils.error("isExitTestFile", "该目录下的文件不存在!");
			// As in readTestXml, merely checking creates the folder if it is absent.
			tempDir.mkdirs();
		}

		String fileName = tempSaveDirPath + "/test.xml";
		File file = new File(fileName);
		if (!file.exists()) {
			LogUtils.error("isExitTestFile", "该目录(" + tempSaveDirPath + ")下的文件(test.xml)不存在!");
			return false;
		}

		return true;
	}

	/**
	 * 根据路径获取文件
	 * 
	 * @param filename String
	 * @return File
	 */
	public static File getFile(String filename) {
		File imageFile = null;
		// Only a File object is built; nothing checks that the path exists.
		imageFile = new File(filename);
		return imageFile;
	}

}
