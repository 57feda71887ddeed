/*
 * Holds one baby's watch configuration: class times, locate settings, family numbers, names and
 * pictures, SOS numbers, alarms, auto-boot times, and the function and hardware bitmaps. Each
 * constructor fills only one group of settings. The is*Changed methods join newly edited arrays
 * with buildString into ';'-terminated strings and compare them with the stored strings. The
 * is*Supported methods test single bits of functionConfig and hardWareConfig.
 */
package com.velralix.android.csw.comm.types;

import android.text.TextUtils;

import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.StringUtils;

public class WatchParam implements Cloneable{
	
	public static final int GPS_LOCATE_TIME = 180; 

	public long babyID;				//宝宝ID

	public String classTime = "";	//上课时间
	public String locateTime = "";	//定位时间段
	
    public String fpnList = "";		//号码列表
	public String fpnNames = "";	//姓名列表
	
	public String sosList = "";
	
	public String alarmClk = "";	
	public String alarmNames = "";	
	public String faceList = "";
	
	public short functionSwitch = 0; 		//开关标志，目前只应用到LSB,即最低bit位，0-检测手表状态，1-不检测手表状态
	public int   functionConfig;        	//手表功能配置
	public int hardWareConfig;                 //手表硬件配置位图  D3:BT
	
	
	public long ver;				//版本号 
	public byte locateDis;			//定位间隔
	public byte locateOp;			//定位方式
	public byte locateNum;			//定位次数
	
	public byte classNum;			//上课时间段数
    public byte fpnNum;				//号码个数
	public byte sosNum;				//sos个数
	public String locateModeParam;	//定位模式参数
	public String autoBootParam;	//自动开关机
	
	public WatchParam(long babyID){
		this.babyID = babyID;
	}

	public WatchParam(long babyID, byte dis, byte op, byte num, String time) {
		this.babyID = babyID;
		locateDis = dis;
		locateOp  = op;
		locateNum = num;
		locateTime= time;
	}
	
	public WatchParam(long babyID, byte classnum, String time) {
		this.babyID = babyID;
		classNum  = classnum;
		classTime = time;
	}
	
	public WatchParam(long babyID, String locatemodeparam) {
		this.babyID = babyID;
		this.locateModeParam = locatemodeparam;
	}
	
	public WatchParam(long babyID, String alarmclk, String alarmnames) {
		this.babyID = babyID;
		alarmClk  = alarmclk;
		alarmNames = alarmnames;
	}
	
	public WatchParam(long babyID, String fpnlist, String fpnnames, String facelist, String sosList) {
		this.babyID = babyID;
		
		this.fpnList = fpnlist;
		this.fpnNames = fpnnames;
		this.faceList = facelist;
		
		this.sosList = sosList;
	}
	
	public WatchParam(long babyID,String autoBoot,boolean isFamilyChanged)
	{
		this.babyID = babyID;
		this.autoBootParam = autoBoot;
	}
	
	/**
	 * Object.clone copies fields shallowly, and Cloneable is implemented, so the copy shares the
	 * same String references, which are immutable.
	 */
	@Override
	public WatchParam clone()
	{
		try {
			return (WatchParam) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * String.split drops trailing empty strings, so "a;b;" yields ["a","b"]; null is returned only
	 * while locateModeParam is unset.
	 */
	public String[] getLocatePeriods() {
		if (locateModeParam != null) {
			LogUtils.error("getLocatePeriods", locateModeParam);
			String[] periods = locateModeParam.split(";");
			if (periods == null) {
				return null;
			}
			return periods;
		}
		return null;
	}
	
	/**
	 * Counts the entries that StringUtils.isBlank rejects, so blank slots in a fixed-size list are
	 * not counted.
	 */
	public int getNum(String[] strs) {
		int number = 0;
		for (int i = 0; i < strs.length; i++) {
			if (!StringUtils.isBlank(strs[i])) {
				number++;
			}
		}
		return number;
	}
	
	/**
	 * Writes the first num entries, each followed by ';', with a blank entry written as ';' alone;
	 * e.g. ["a","","b"] with num 3 gives "a;;b;". strList must hold at least num entries, and num
	 * < 1 gives null.
	 */
	public static String buildString(String[] strList, int num){
		if(num<1){
			return null;
		}
		
		int len = 0;
		if(strList != null){
			len = strList.length;
		}
		if(len > num){
		}
		
		StringBuilder sb = new StringBuilder("");
		for(int i=0; i<num; i++){
			if(StringUtils.isBlank(strList[i])){
				sb.append(";");
			}else{
				sb.append(strList[i]+";");
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Concatenates the entries with no separator, unlike the two-argument form; a null or empty
	 * array gives null.
	 */
	public static String buildString(String[] strList){
		if(strList == null || strList.length == 0){
			return null;
		}
		
		StringBuilder sb = new StringBuilder("");
		for(int i=0; i<strList.length; i++){
			sb.append(strList[i]);
		}
		
		return sb.toString();
	}
	
	/**
	 * A null or empty periods array is compared as "", so it matches only an empty stored
	 * classTime.
	 */
	public boolean isClassTimeChanged(String[] periods) {
		String modes = buildString(periods);
		if (modes == null) {
			modes = "";
		}
		if (!classTime.equals(modes)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Only freq is compared against locateDis to decide the result.
	 */
	public boolean isLocateParamChanged(byte freq, String[] timeCond){
		if(freq!=locateDis){
			return true;
		}
		else{
			return false;
		}
	}
	
	// 与当前的号码、姓名、头像列表比较，任一不同即返回true
	public boolean isFamilyChanged(String[] fpns, String[] names, String[] facePicNames) {		
		
		// The length of fpns sets the slot count for all three lists, so names and facePicNames
		// need at least as many entries.
		int ncnt = fpns.length; 
		
		String fphones = buildString(fpns,ncnt);
		String fnames =  buildString(names,ncnt);
		String facePicNameString = buildString(facePicNames, ncnt);
		
		if (fphones == null)
			fphones = "";
		
		if (fnames == null)
			fnames = "";
		
		// A blank stored list is replaced in place by ten ';', which is what buildString gives for
		// ten blank entries, so a ten-slot all-blank edit does not count as a change.
		if (StringUtils.isBlank(fpnList)) {
			fpnList =  ";;;;;;;;;;";
		}
		if (StringUtils.isBlank(fpnNames)) {
			fpnNames = ";;;;;;;;;;";
		}
		
		if (StringUtils.isBlank(faceList)) {
			faceList = ";;;;;;;;;;";
		}
		
		if (!fpnList.equals(fphones) || !fpnNames.equals(fnames) || !faceList.equals(facePicNameString)) {
			return true;
		}
		return false;
	}
	
	public boolean isSosChanged(String[] sosPhones) {
		String sos_string = buildString(sosPhones, sosPhones.length);
		if (sos_string == null) {
			sos_string = "";
		}
		if (StringUtils.isBlank(sosList)) {
			// Five ';' matches buildString over five blank SOS entries, so an unset list equals an
			// all-blank five-slot edit.
			sosList = ";;;;;";
		}
		
		if (!sosList.equals(sos_string)) {
			return true;
		}
		return false;
	}
	
	public boolean isBTSupported()
	{
		// Bluetooth needs both hardware bit 3 and function bit 6; either one alone gives false.
		boolean hardWareSpt = (hardWareConfig & (1 << 3)) != 0;
		boolean swBtSpt = (functionConfig & (1 << 6)) != 0;
		
		return hardWareSpt && swBtSpt;
	}
	
	public boolean isAgentCallSupported()
	{
		LogUtils.error("functionConfig : ", functionConfig+"");
		return (functionConfig & (1 << 1)) != 0;
	}

	public boolean isCallSupported()
	{
		LogUtils.error("functionConfig : ", functionConfig+"");
		return (functionConfig & (1 << 0)) != 0;
	}
	
	public boolean isWearSwitchSupported()
	{
		LogUtils.error("functionConfig : ", functionConfig+"");
		// Unlike the other checks, this feature is supported when bit 10 is clear.
		return (functionConfig & (1 << 10)) == 0;
	}
	
	public boolean isQueryFeeSupported()
	{
		LogUtils.error("functionConfig : ", functionConfig+"");
		return (functionConfig & (1 << 3)) != 0;
	}
	
	public boolean isAutoBootSupported()
	{
		LogUtils.error("functionConfig : ", functionConfig+"");
		return (functionConfig & (1 << 9)) != 0;
	}
	
	public boolean isSkinSupported()
	{
		LogUtils.error("functionConfig : ", functionConfig+"");
		return (functionConfig & (1 << 8)) != 0;
	}
	
	public boolean isSteamSupported()
	{
		LogUtils.error("functionConfig : ", functionConfig+"");
		return (functionConfig & (1 << 11)) != 0;
	}
	
	public boolean isWechatSupported(){
		return (functionConfig & (1 << 4)) != 0;
	}
	
	
	
	public void changeWearSwitchState()
	{
		// XOR flips only the lowest bit and leaves the other switch bits unchanged; isWearCheckOn
		// reads that bit as on when it is 0.
		functionSwitch ^= 1;
	}
	
	public boolean isWearCheckOn()
	{
		return (functionSwitch & 1) == 0;
	}

	/**
	 * Reads two fixed five-character fields, characters 0-4 and 5-9, so a non-empty value must be
	 * at least ten characters long; e.g. "07:0022:00" gives ["07:00","22:00"].
	 */
	public String[] getAutoBootPeriods() {
		if (!TextUtils.isEmpty(autoBootParam)) {
			LogUtils.error("getAutoBootPeriods", autoBootParam);
			String[] periods = new String[2];
			periods[0] = autoBootParam.substring(0, 5);
			periods[1] = autoBootParam.substring(5, 10);

			if (periods == null) {
				return null;
			}
			return periods;
		}
		return null;
	}
}
