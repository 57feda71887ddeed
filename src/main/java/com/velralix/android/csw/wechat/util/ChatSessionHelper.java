package com.velralix.android.csw.wechat.util;

import java.util.UUID;

/**
 * Unique names for chat voice files.
 */
public class ChatSessionHelper {

	/** A new ID for a recorded voice file. */
	public static String generateFileId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A new name for a downloaded voice file. */
	public static String generateFileName() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
