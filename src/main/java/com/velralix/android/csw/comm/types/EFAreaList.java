package com.velralix.android.csw.comm.types;

/**
 * The geofences of the account. list is null when there are none.
 */
public class EFAreaList {
	public EFArea[] list;

	public EFAreaList(int count) {
		list = count > 0 ? new EFArea[count] : null;
	}

	public EFArea getEFArea(long id) {
		int index = getEFAreaIndex(id);
		return index == -1 ? null : list[index];
	}

	public int getEFAreaIndex(long id) {
		if (list == null) {
			return -1;
		}
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null && list[i].ID == id) {
				return i;
			}
		}
		return -1;
	}

	/** Appends the area and returns its index. */
	public int addEFArea(EFArea area) {
		int n = list == null ? 0 : list.length;
		EFArea[] grown = new EFArea[n + 1];
		if (n > 0) {
			System.arraycopy(list, 0, grown, 0, n);
		}
		grown[n] = area;
		list = grown;
		return n;
	}

	/** Removes the entry at index; list becomes null when it empties. */
	public void removeEFArea(int index) {
		if (list == null || index < 0 || index >= list.length) {
			return;
		}
		if (list.length == 1) {
			list = null;
			return;
		}
		EFArea[] shrunk = new EFArea[list.length - 1];
		System.arraycopy(list, 0, shrunk, 0, index);
		System.arraycopy(list, index + 1, shrunk, index, list.length - index - 1);
		list = shrunk;
	}

	/** IDs of the baby's areas; null when the account has no areas at all. */
	public long[] getBabyEFList(long babyId) {
		if (list == null) {
			return null;
		}
		int n = 0;
		for (EFArea a : list) {
			if (a != null && a.babyID == babyId) {
				n++;
			}
		}
		long[] ids = new long[n];
		n = 0;
		for (EFArea a : list) {
			if (a != null && a.babyID == babyId) {
				ids[n++] = a.ID;
			}
		}
		return ids;
	}
}
