/*
 * Deletes the voice files stored for a chat target under external storage at /csw/weichat/<md5 of
 * the target's local part>/voice/, and only the files directly in that folder. Any error,
 * including a missing directory, is printed and ignored.
 */
package com.velralix.android.csw.wechat.util;

import android.os.Environment;

import com.velralix.android.csw.others.utils.CryptoUtils;

import java.io.File;

public class VoiceFileCleaner {
	public static void deleteVoiceFiles(String target){
		try {
			String sdcard = Environment.getExternalStorageDirectory().toString();
			String path = String.format("/csw/weichat/%s/voice/", CryptoUtils.md5(JidUtils.stripDomain(target)));
			File dir = new File(sdcard + path);
			for(File f : dir.listFiles())
				f.delete();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
