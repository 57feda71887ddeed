package com.velralix.android.csw.data;

import com.velralix.android.csw.database.CswDataFacade;

/**
 * The notices pushed to a user, kept in the local database; NotificationActivity lists them.
 */
public class MessageStore {

	/**
	 * Stores one notice of the user; read false shows it as unread.
	 */
	public static void saveMessage(long userId, String text, String time, boolean read) {
		CswDataFacade.saveUserSession(userId, text, time, read);
	}
}
