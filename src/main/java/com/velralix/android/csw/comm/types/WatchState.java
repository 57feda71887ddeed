/*
 * Tracks the live state of one baby's watch: the latest GPS and LBS fixes, a five-slot location
 * history, the device state bitmap, online flag, battery, steps and last communication time.
 * setGps and setLbs accept a fix only when it has non-zero coordinates and is newer than the
 * stored fix of the same kind. When it is also no older than the other kind's fix, the previous
 * latest fix is pushed into hisLocates and lastLocateFlag switches source. The latitude,
 * longitude, precision and time getters read whichever source lastLocateFlag names. The string
 * methods build display text from CswApp resources.
 */
package com.velralix.android.csw.comm.types;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.app.CswApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WatchState  implements Cloneable {
	
	public long babyID;
	
	public boolean isAlarm;			 //电量报警
	public String imei = "";         //IMEI号
	public long ver;                 //手表配置版本号
	public byte devState;            //设备状态
	
	public String devModel = "";     //设备型号
	
	public int gpsLongitude;		  // GPS经度
	public int gpsLatitude;           // GPS纬度
	public String gpsTime = "";       // GPS定位时间  
	
	public int lbsLongitude;		  // LBS经度
	public int lbsLatitude;           // LBS纬度
	public String lbsTime = "";       // LBS定位时间  
	public int lbsPrecision;          // 精准度 
	
	private int lowPowerHint;       // 提示次数，状态0，1为可提示，并自增
	private byte lastLocateFlag = 0;  //0:无  1:gps    2:lbs
	
	public boolean isWaitBlueOpen;   //等待手机蓝牙打开
	public int blueTryTimes;         //尝试连接蓝牙手表的次数
	public boolean isBlueFollowOn = false; //是否开启蓝牙跟随
	
	/**
	 * Kept newest-first and filled from index 0; the first null marks the end, as
	 * getSaveLocateCount relies on.
	 */
	public LocateRecord hisLocates[]; //历史定位记录
	
	public byte battery;             // 手表电量
	public byte onlineFlag;          // 在线标志
	public byte familyBtn;			 // 家长键
	public String blueAddress = "";

	public String commTime;          // 通信时间

	public int stepToday;            //今日步数
	public long stepSum;             //总步数
	public long watchVer;
	
	public WatchState(long babyID) {
		this.babyID = babyID;
		ver = 0;
		
		// commTime is read as yyMMddHHmm...: commTime() slices its first ten characters, and
		// commInfor treats this value as "never communicated".
		commTime = "000101000000"; //初始化为起始时间     
		hisLocates = new LocateRecord[5];
	}
	
	/**
	 * The getters still reflect the previous latest fix here, because callers change
	 * lastLocateFlag and the fields afterwards. Entries shift right by one; when all five slots
	 * are full, c becomes 4, so slot 4 (the oldest) is overwritten.
	 */
	private void saveHisLocate() {
		if (lastLocateFlag < 1) { //无定位记录则不保存
			return ;
		}
		
		LocateRecord locate = new LocateRecord();
		locate.time = getLocateTime();
		locate.latitude = getLatitude();
		locate.longitude = getLongitude();
		locate.precision = getPrecision();
		
		int c = getSaveLocateCount();
		if (c == hisLocates.length) {
			c--;
		}
		for (int i = c - 1; i >= 0; i--) {
			hisLocates[i+1] = hisLocates[i];
		}
		hisLocates[0] = locate;
	}

	/**
	 * Times are compared as strings, which orders them by time only in a fixed-width format.
	 * Initially gpsTime and lbsTime are "", so the first non-empty fix passes both tests. On a tie
	 * with lbsTime, the GPS fix becomes the latest.
	 */
	public boolean setGps(String timeStr, int latitude, int longitude) {
		// 判断新定位比旧定位是否有效，时间必须更新且经纬度不能为0
		if((latitude != 0 || longitude != 0) && !timeStr.equals("") && timeStr.compareTo(gpsTime) > 0){
			
			//判断新定位比旧定位是不是最新定位，是则保存历史定位
			if(timeStr.compareTo(lbsTime) >= 0){
				// 保存前一条定位记录
				saveHisLocate();
				lastLocateFlag = 1;
			}
			
			gpsTime = timeStr;
			gpsLatitude = latitude;
			gpsLongitude = longitude;
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * A GPS fix is still stored when it is older than the LBS fix, but it does not become the
	 * latest fix.
	 */
	public boolean setLbs(String timeStr, int latitude, int longitude, int lbsPrecition) {
		// 判断新定位比旧定位是否有效，时间必须更新且经纬度不能为0
		if((latitude != 0 || longitude != 0) && !timeStr.equals("") && timeStr.compareTo(lbsTime) > 0){
			
			//判断新定位比旧定位是不是最新定位，是则保存历史定位
			if(timeStr.compareTo(gpsTime) >= 0){
				// 保存前一条定位记录
				saveHisLocate();
				
				lastLocateFlag = 2;
			}
			
			lbsTime = timeStr;
			lbsLatitude = latitude;
			lbsLongitude = longitude;
			lbsPrecision = lbsPrecition;
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * @return the Last Locate Flag
	 */
	public int getLocateFlag() {
		return lastLocateFlag;
	}

	/**
	 * @return the latitude of last location 
	 */
	public int getLatitude() {
		if (lastLocateFlag == 1) {
			return gpsLatitude;
		}
		if (lastLocateFlag == 2) {
			return lbsLatitude;
		}
		return 0;
	}

	/**
	 * @return the longitude of last location
	 */
	public int getLongitude() {
		if (lastLocateFlag == 1) {
			return gpsLongitude;
		}
		if (lastLocateFlag == 2) {
			return lbsLongitude;
		}
		return 0;
	}

	/**
	 * @return the precision of last location
	 */
	public int getPrecision() {
		// Only LBS fixes carry a precision; a GPS fix, or no fix at all, gives 0.
		if (lastLocateFlag != 1) {
			if (lastLocateFlag == 2) {
				return lbsPrecision;
			}
		}
		return 0;
	}
	
	/**
	 * 
	 * @return locate time of last locate
	 */
	public String getLocateTime() {
		if (lastLocateFlag == 1) {
			return gpsTime;
		}
		if (lastLocateFlag == 2) {
			return lbsTime;
		}
		return "";
	}
	
	/**
	 * Returns the index of the first null slot, or 5 when all slots are full.
	 */
	public int getSaveLocateCount() {
		for (int i = 0; i < hisLocates.length; i++) {
			if (hisLocates[i] == null) {
				return i;
			}
		}
		
		return hisLocates.length;
	}
	
	/**
	 * The static forms test a given state byte with the same masks the instance methods apply to
	 * devState.
	 */
	public static boolean blueState(byte state) {
		return (state & 0x04) != 0;
	}
	
	public static boolean stepOnState(byte state) {
		return (state & 0x02) != 0;
	}
	
	public static boolean wearState(byte state) {
		return (state & 0x01) != 0;
	}
	
	public boolean wearState() {
		return (devState & 0x01) != 0;
	}
	
	public boolean stepOnState() {
		return (devState & 0x02) != 0;
	}
	
	public boolean blueState() {
		return (devState & 0x04) != 0;
	}
	
	public boolean chargeState() {
		return ((devState & 0x08) != 0);
	}
	
	public boolean runningState() {
		return ((devState & 0x10) != 0);
	}

	public String stepOnStateStr() {
		return (stepOnState())
				? CswApp.getAppContext().getResources().getString(R.string.on_heel_str)
						: CswApp.getAppContext().getResources().getString(R.string.uno_heel_str);
	}
	
	public String wearStateStr() {
		return wearState()
				? CswApp.getAppContext().getResources().getString(R.string.state_wear)
						: CswApp.getAppContext().getResources().getString(R.string.state_uno_wear);
	}
	
	//wear state code:  0 - 离线，1 - 在线佩戴，2 - 在线未佩戴， 3  - 未更新
	public int wearStateCode() {
		// onlineFlag 0 and 1 both map to 0; 2 splits on the wear bit into 1 or 2; any other value
		// gives 3.
		switch(onlineFlag) {
		case 0:
		case 1:
			return 0;
		case 2:
			if (wearState()) {
				return 1;
			}
			return 2;
		}
		return 3;
	}
	
	public String getStepState() {
		int number = stepToday;
		if (number > 0) {
			SimpleDateFormat df = new SimpleDateFormat("yyMMdd");
			String dateStr = df.format(new Date(System.currentTimeMillis()));
			// Shows 0 when commTime does not begin with today's yyMMdd, so a count from an earlier
			// day is not shown as today's steps.
			if (!commTime.startsWith(dateStr)) {
				number = 0;
			}
		}
		String toFormat = CswApp.getAppContext().getResources()
				.getString(R.string.today_um_str);
		String value = String.format(toFormat, stepOnStateStr(), number,
				stepSum);
		
		return value;
	}
	
	public String commStateStr() {
		switch (onlineFlag) {
		case 0:
			return CswApp.getAppContext().getResources().getString(R.string.com_unupd);
		case 1:
			return CswApp.getAppContext().getResources().getString(R.string.com_off);
		case 2:
			return CswApp.getAppContext().getResources().getString(R.string.com_on);
		default:
			return CswApp.getAppContext().getResources().getString(R.string.unknown);		
		}
	}

	public String commTime() {
		// Turns the first ten characters yyMMddHHmm into "20yy-MM-dd HH:mm", dropping any seconds;
		// commTime must hold at least ten characters.
		return "20" + commTime.subSequence(0, 2) + "-" + commTime.subSequence(2, 4) + "-" + 
			commTime.subSequence(4, 6) + " " + commTime.subSequence(6, 8) + ":" + commTime.subSequence(8, 10);
		
	}
	
	public String commInfor() {
		if (commTime.equals("000101000000")) {
			return CswApp.getAppContext().getResources().getString(R.string.unknown_time_str);
		}
		return String.format("%s\n%s", commStateStr(), commTime());
	}
	
	
	public boolean lowPowerNotice(){		
		// Charging resets the count, so a new discharge can warn again. A battery above 10 does
		// not reset it. E.g. at battery 8 the count goes from 0 to 1 and true is returned; at 4 it
		// goes to 2 and true again; after that, false. If the battery is first seen at 5 or below,
		// the count jumps to 2 and only one notice is given.
		if(chargeState()){
			lowPowerHint = 0;
			return false;
		}
		if (battery <= 10) {
			// stop notify
			if(lowPowerHint >= 2){
				return false;
			}
			if(lowPowerHint == 0){
				if (battery <= 5) {
					lowPowerHint++; //already at 5% or below: no second notice
				}
			}else if(lowPowerHint == 1){
				if (battery > 5) {
					return false; //second notice only at 5% or below
				}
			}
			lowPowerHint++;
			return true;
		}
		return false;
	}
	
	/**
	 * Object.clone copies references, so the clone shares the hisLocates array, and saveHisLocate
	 * on either object changes both.
	 */
	@Override
	public WatchState clone() {
		try {
			return (WatchState) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
}
