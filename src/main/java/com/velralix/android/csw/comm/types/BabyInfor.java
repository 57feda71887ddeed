/*
 * Profile of one monitored child and its device: identity and body details, guardian phones packed
 * into userPhones, face bitmaps, task counts and a per-second locate countdown. Faces load lazily
 * from CswDataFacade or BusinessManager and are cached in two bitmap fields. The countdown's Timer
 * is created by startCountDown and torn down by stopCountDown.
 */
package com.velralix.android.csw.comm.types;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BabyInfor implements Cloneable {
	public long ID;
	public long faceId;

	public String title = "";
	public String userTitle = "";
	/**
	 * Sentinel value that isActivated treats as not yet activated.
	 */
	public String createTime = "000101000000";
	public String phone = "";
	public String name = "";
	public String birdth = "";
	public byte sex;
	public short height;
	public short weight;
	public String locateTime;
	private Bitmap faceData;
	private Bitmap userFaceData;
	public byte getNum;
	public byte taskNum;
	public String taskName = "";
	public int locate_time;
	public int locate_overtime = 3 * 60;
	public String imei = "";
	public byte bindType;
	public byte userNum;
	public long ver;
	/**
	 * Entries are separated by ";", each with the phone after "=". The first entry is the main
	 * guardian.
	 */
	public String userPhones = "";

	Timer timer;
	TimerTask timerTask;

	public BabyInfor(long ID) {
		this.ID = ID;
	}

	public BabyInfor(long ID, String phone) {
		this.ID = ID;
		this.phone = phone;
	}

	public BabyInfor(long ID, String taskName, byte taskNum, byte getNum) {
		this.ID = ID;
		this.taskName = taskName;
		this.taskNum = taskNum;
		this.getNum = getNum;
	}

	public BabyInfor(long ID, String title, String userTitle, long faceId,
			String name, String birdth, byte sex, short height, short weight) {
		this.ID = ID;
		this.title = title;
		this.userTitle = userTitle;
		this.faceId = faceId;
		this.name = name;
		this.birdth = birdth;
		this.sex = sex;
		this.height = height;
		this.weight = weight;
	}

	public BabyInfor(String phone, String title, String userTitle) {
		this.phone = phone;
		this.title = title;
		this.userTitle = userTitle;
	}

	@Override
	public BabyInfor clone() {
		BabyInfor o = null;
		try {
			// Object.clone copies fields shallowly, so the copy shares its bitmaps and timer with
			// the original.
			o = (BabyInfor) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public boolean delUser(String phone) {
		boolean ret = false;
		if (userPhones.contains(phone)) {
			String p[] = userPhones.split(";");
			userPhones = "";

			boolean first = false;
			for (int i = 0; i < p.length; i++) {
				// Only the first entry containing the phone is dropped, and the rest are rejoined
				// with a trailing ";". Matching is by substring. Example: "a=1;b=2" with "1" gives
				// "b=2;".
				if (!first && p[i].contains(phone)) {
					first = true;
				} else
					userPhones = userPhones.concat(p[i] + ";");
			}
			ret = true;
		}

		return ret;
	}

	public void freeFaceData() {
		if (faceData != null) {
			if (!faceData.isRecycled())
				faceData.recycle();
			faceData = null;
		}
		if (userFaceData != null) {
			if (!userFaceData.isRecycled())
				userFaceData.recycle();
			userFaceData = null;
		}
	}

	public String getBabyTitle() {
		String babyTitle = title;
		if (babyTitle == null || babyTitle.equals(""))
			babyTitle = name;
		if (babyTitle == null || babyTitle.equals(""))
			babyTitle = phone;
		return babyTitle;
	}

	public Bitmap getFaceImage(Context context) {
		// A negative id is clamped to 0 and stored. Ids of 1000 and up load a per-child picture;
		// lower ids are looked up through getCachedBitmap.
		if (faceId < 0)
			faceId = 0;
		if (faceId >= 1000) {
			if (userFaceData != null && userFaceData.isRecycled()) 
				userFaceData = null;
			if (userFaceData == null)
				userFaceData = CswDataFacade.getBabyImage(ID);
			if (userFaceData != null)
				return userFaceData;
		} else {
			if (faceData != null && faceData.isRecycled()) 
				faceData = null; 
			if (faceData == null)
				faceData = CswDataFacade.getCachedBitmap((int) faceId);
			if (faceData != null)
				return faceData;
		}
		// When neither branch finds a picture, the default contact drawable is decoded and cached
		// in faceData.
		if (faceData == null)
			faceData = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_default_contact);
		return faceData;
	}

	public String[] getGuardianPhones() {
		return userPhones.split(";");
	}

	public String getMainGuardianPhone() {
		String phone = null;
		String strs[];
		if (userPhones != null && (strs = userPhones.split(";")) != null
				&& strs.length != 0) {
			// Takes the part after the first "=" of the first entry. An entry without "=" yields
			// null.
			String str[] = strs[0].split("=");
			if (str != null && str.length > 1)
				phone = str[1];
		}

		return phone;
	}

	public String getTaskAward() {
		return String.format(CswApp.getAppContext().getResources()
				.getString(R.string.format_task_award), taskName);
	}

	public String getTaskNum() {
		return String.format(CswApp.getAppContext().getResources()
				.getString(R.string.format_task_num), taskNum, getNum);
	}

	public Bitmap getUserFace() {
		Bitmap result = null;
		// Handles only ids of 1000 and up, trying the local store first and then BusinessManager.
		// Lower ids return null.
		if (faceId >= 1000) {
			if (userFaceData != null
					&& userFaceData.isRecycled())
				userFaceData = null; 
			if (userFaceData != null)
				result = userFaceData;
			else {
				userFaceData = CswDataFacade.getBabyImage(ID);
				if (userFaceData == null)
					userFaceData = BusinessManager.getFaceBitmap(ID, faceId, 1);
				result = userFaceData;
			}
		}
		return result;
	}

	public boolean isActivated() {
		return !(this.createTime.equals("000101000000"));
	}

	public boolean isFlowerOn() {
		return !StringUtils.isBlank(taskName);
	}

	public void setFaceImage(Bitmap bitmap) {
		// Recycles both cached bitmaps first, so callers must stop using faces returned earlier.
		freeFaceData();
		userFaceData = bitmap;
	}

	public boolean setUserFirst(String phone) {
		boolean ret = false;
		if (userPhones.contains(phone)) {
			String p[] = userPhones.split(";");
			int posi = -1;
			userPhones = "";
			// The search starts at index 1, so a phone matching only the first entry leaves the
			// order unchanged. Example: "a=1;b=2;c=3" with "3" gives "c=3;a=1;b=2;".
			for (int i = 1; i < p.length; i++) {
				if (p[i].contains(phone)) {
					userPhones = p[i] + ";";
					posi = i;
					break;
				}
			}
			for (int i = 0; i < p.length; i++) {
				if (i != posi)
					userPhones = userPhones.concat(p[i] + ";");
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Ticks every 1000 ms starting now. An existing timer is reused; a task already scheduled
	 * keeps running.
	 */
	public void startCountDown(Handler handler) {
		if (this.timer == null)
			this.timer = new Timer();
		if (this.timerTask == null) {
			// Keyed on timerTask, so a second call while a task is running neither adds a task nor
			// switches to the new handler.
			this.timerTask = new LocateCountdownTask(this, handler);
			this.timer.schedule(timerTask, 0, 1000);
		}
	}

	public void stopCountDown(Handler handler) {
		if (this.timer != null) {
			// A cancelled Timer cannot be scheduled again, so both fields are cleared and
			// startCountDown will create new ones.
			timer.cancel();
			this.timer = null;
			this.timerTask = null;
		}
		locate_time = 0;
		if (handler != null) {
			// Tells the handler the countdown has ended, with this record's ID as the message
			// object.
			Message msg = new Message();
			msg.obj = this.ID;
			msg.what = 65546;
			handler.sendMessage(msg);
		}
	}
}
