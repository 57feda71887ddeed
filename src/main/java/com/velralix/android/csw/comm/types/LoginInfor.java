/*
 * Holds the logged-in user's session: the user, the babies (watches) bound to the account with
 * their watch parameters and states, and the electronic fence lists. The four baby arrays are
 * parallel, indexed by the position getBabyIndex returns. addBabyOne and delBaby rebuild all four
 * together so they keep the same length. Fence queries read mEFList, and addEFArea uses the baby's
 * last located watch position to mark a new fence as inside or outside before storing it. clean
 * drops the user, baby and fence data.
 */
package com.velralix.android.csw.comm.types;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.app.CswApp;

import java.util.Date;

public class LoginInfor {
	public UserInfor user;
	/**
	 * babyIDs, mBabys, mWatchParams and mWatchStates are parallel: index i in each refers to the
	 * same baby, and all four are null when there are no babies.
	 */
	public long[] babyIDs; // 所有宝贝的编号。
	public BabyInfor[] mBabys; // 所有宝贝的数据。
	public WatchParam[] mWatchParams; // 所有手表的参数
	public WatchState[] mWatchStates; // 所有手表的状态
	public Date serverTime;
	public String serverTimeStr;
	public short heartTime; // 客户端在线心跳包时间间隔
	public EFAreaList mEFList; // 用来保存所有电子围栏相关数据(和服务端同步的)
	public EFAreaList mNewEFList; // 用来保存所有电子围栏相关数据(本地新创建未同步的)
	public String imsi;
	public String imei;

	/**
	 * Only the phone, password and push device ID go into the new UserInfor; the baby and fence
	 * fields stay null here.
	 */
	public LoginInfor(String phone, String pwd, String imsi, String imei, String pushDevID) {
		user = new UserInfor(phone, pwd);
		user.pushDevID = pushDevID;
		
		this.imsi = imsi;
		this.imei = imei;
	}

	/**
	 * 当前对应的baby对应的电子围栏列表.
	 */
	public long[] getBabyEFList(long babyID) {
		// A null mEFList yields null rather than an empty array.
		if (mEFList == null) {
			return null;
		}

		return mEFList.getBabyEFList(babyID);
	}

	/**
	 * 取出电子围栏ID.
	 */
	public long getEFAreaID(int index) {
		// index is a position in mEFList.list, not a fence ID; no list or an out-of-range index
		// gives 0.
		if (mEFList != null && mEFList.list != null && index >= 0 && index < mEFList.list.length) {
			return mEFList.list[index].ID;
		}

		return 0;
	}

	/**
	 * 电子围栏当前状态.
	 */
	public String getEFAreaState(long babyID) {
		if (mEFList == null || mEFList.list == null) {
			return CswApp.getAppContext().getResources().getString(R.string.str_ef_state_no_data);
		} else {
			// Only fences whose babyID matches are counted, and a fence whose inFlag is 2 (the
			// watch's last position outside it) counts as out of area. Example: three fences for
			// the baby, one with inFlag 2, gives the "out" text formatted with 1.
			int total = 0;
			int goOut = 0;
			for (int i = 0; i < mEFList.list.length; i++) {
				if (mEFList.list[i].babyID == babyID) {
					total++;
					if (mEFList.list[i].inFlag == 2) {
						goOut++;
					}
				}
			}

			if (total == 0) {
				return CswApp.getAppContext().getResources().getString(R.string.str_ef_state_no_data); // 无数据
			} else if (goOut == 0) {
				return CswApp.getAppContext().getResources().getString(R.string.str_ef_state_nothing_wrongs); // 一切正常
			} else {
				return String.format(CswApp.getAppContext().getResources().getString(R.string.str_ef_state_out), goOut); // XX出区
			}
		}
	}

	/**
	 * 电子围栏当前状态(0:无数据; 1:出区; 2:正常;)
	 */
	public int getEFAreaStateCode(long babyID) {
		// Counts exactly as getEFAreaState does, so the code and the text agree for the same data.
		if (mEFList == null || mEFList.list == null) {
			return 0;
		} else {
			int total = 0;
			int goOut = 0;
			for (int i = 0; i < mEFList.list.length; i++) {
				if (mEFList.list[i].babyID == babyID) {
					total++;
					if (mEFList.list[i].inFlag == 2) {
						goOut++;
					}
				}
			}

			if (total == 0) {
				return 0; // 无数据
			} else if (goOut == 0) {
				return 2; // 一切正常
			} else {
				return 1; // 有出区
			}
		}
	}

	/**
	 * 取出电子围栏数.
	 */
	public int getEFCount() {
		if (mEFList != null && mEFList.list != null) {
			return mEFList.list.length;
		}

		return 0;
	}

	/**
	 * 添加电子围栏.
	 */
	public int addEFArea(EFArea ef) {
		if (mEFList == null) {
			mEFList = new EFAreaList(0);
		}

		// 设置出区状态.
		int babyIdx = getBabyIndex(ef.babyID);
		if (babyIdx != -1 && mWatchStates[babyIdx].getLocateFlag() > 0) {
			if (ef.checkInArea(mWatchStates[babyIdx].getLatitude(), mWatchStates[babyIdx].getLongitude())) {
				ef.inFlag = 1; // 没有出围栏
			} else {
				ef.inFlag = 2; // 出围栏
			}
		}

		return mEFList.addEFArea(ef);
	}

	/**
	 * 取出指定ID的电子围栏.
	 */
	public EFArea getEFArea(long efID) {
		return mEFList == null ? null : mEFList.getEFArea(efID);
	}

	public WatchParam getWatchParam(long babyID) {
		int babyIdx = getBabyIndex(babyID);
		// Returns null if the baby ID is unknown or the array is null.
		return (babyIdx == -1 || mWatchParams == null) ? null : mWatchParams[babyIdx];
	}

	public WatchState getWatchState(long babyID) {
		int babyIdx = getBabyIndex(babyID);
		return (babyIdx == -1 || mWatchStates == null) ? null : mWatchStates[babyIdx];
	}

	public int addBabyOne(BabyInfor baby) {
		// Grows each parallel array by one, copies the old entries and appends the new baby with a
		// fresh WatchParam and WatchState for its ID; returns the new baby's index, e.g. 2 when
		// two babies were already present. A duplicate ID is appended again, and getBabyIndex then
		// finds the first one.
		int oldCount = babyIDs != null ? babyIDs.length : 0;
		int newCount = oldCount + 1;

		long[] newIDs = new long[newCount];
		BabyInfor[] newBabys = new BabyInfor[newCount];
		WatchParam[] newWatchParams = new WatchParam[newCount];
		WatchState[] newWatchStates = new WatchState[newCount];

		// 复制数据项.
		for (int i = 0; i < oldCount; i++) {
			newIDs[i] = babyIDs[i];
			newBabys[i] = mBabys[i];
			newWatchParams[i] = mWatchParams[i];
			newWatchStates[i] = mWatchStates[i];
		}

		newIDs[oldCount] = baby.ID;
		newBabys[oldCount] = baby;
		newWatchParams[oldCount] = new WatchParam(baby.ID);
		newWatchStates[oldCount] = new WatchState(baby.ID);

		babyIDs = newIDs;
		mBabys = newBabys;
		mWatchParams = newWatchParams;
		mWatchStates = newWatchStates;

		return oldCount;
	}

	public boolean delBaby(long babyID) {
		int babyIdx = getBabyIndex(babyID);
		if (babyIdx == -1) {
			return false;
		}

		// Removing the last remaining baby sets all four arrays to null rather than to empty
		// arrays.
		int newCount = babyIDs.length - 1;
		if (newCount == 0) { // 全部删除完了.
			babyIDs = null;
			mBabys = null;
			mWatchParams = null;
			mWatchStates = null;
		} else {// 仅删除当前的一个.
			long[] newIDs = new long[newCount];
			BabyInfor[] newBabys = new BabyInfor[newCount];
			WatchParam[] newWatchParams = new WatchParam[newCount];
			WatchState[] newWatchStates = new WatchState[newCount];
			// Once i reaches the removed index, shift makes every later entry copy from one slot
			// further on; e.g. IDs [A, B, C] with B at index 1 gives newCount 2, i=0 copies A and
			// i=1 copies C.
			int shift = 0;
			for (int i = 0; i < newCount; i++) {
				if (i == babyIdx) {
					shift = 1;
				}

				newIDs[i] = babyIDs[i + shift];
				newBabys[i] = mBabys[i + shift];
				newWatchParams[i] = mWatchParams[i + shift];
				newWatchStates[i] = mWatchStates[i + shift];
			}
			babyIDs = newIDs;
			mBabys = newBabys;
			mWatchParams = newWatchParams;
			mWatchStates = newWatchStates;
		}

		return true;
	}

	/**
	 * serverTime, serverTimeStr, heartTime, imsi and imei are left as they were.
	 */
	public void clean() {
		this.user = null;
		this.babyIDs = null;
		this.mBabys = null;
		this.mWatchParams = null;
		this.mWatchStates = null;
		this.mEFList = null;
		this.mNewEFList = null;
	}

	public int getBabyIndex(long ID) {
		if (babyIDs != null) {
			for (int i = 0; i < babyIDs.length; i++) {
				if (babyIDs[i] == ID) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Matches on the baby's phone string; the first match wins.
	 */
	public int getBabyIndex(String number) {
		if (mBabys != null) {
			for (int i = 0; i < mBabys.length; i++) {
				if (mBabys[i].phone.equals(number)) {
					return i;
				}
			}
		}

		return -1;
	}

	public BabyInfor getBabyInfor(long babyID) {
		int babyIdx = getBabyIndex(babyID);
		return (babyIdx != -1 && mBabys != null) ? mBabys[babyIdx] : null;
	}

	public String getBabyPhone(long babyID) {
		int babyIdx = getBabyIndex(babyID);
		return (babyIdx != -1 && mBabys != null) ? mBabys[babyIdx].phone : null;
	}
}
