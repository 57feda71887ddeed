/*
 * Keeps a watch's friend list as two ';'-separated strings and pairs them into Friend objects;
 * getFriendList returns an empty list when count is not positive or phoneList is null.
 */
package com.velralix.android.csw.comm.types;

import java.util.ArrayList;
import java.util.List;

/**
 * A watch's friend list (342): count entries in two ';'-terminated lists, phones and names.
 */
public class Friends {
	public byte count;
	public String phoneList = "";
	public String nameList = "";

	public static class Friend {
		public String phone;
		public String name;

		public Friend(String phone, String name) {
			this.phone = phone;
			this.name = name;
		}
	}

	public List<Friend> getFriendList() {
		List<Friend> result = new ArrayList<Friend>();
		if (count <= 0 || phoneList == null) {
			return result;
		}
		String[] phones = phoneList.split(";");
		String[] names = nameList == null ? new String[0] : nameList.split(";");
		// Stops at count or at the last phone, and a missing name becomes "": count 2 with phones
		// "a;b;" and names "Mum;" gives (a, Mum) and (b, "").
		for (int i = 0; i < count && i < phones.length; i++) {
			result.add(new Friend(phones[i], i < names.length ? names[i] : ""));
		}
		return result;
	}
}
