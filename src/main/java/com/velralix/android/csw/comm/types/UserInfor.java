/*
 * Holds a user's account, profile and server connection details, and caches the face bitmap. Faces
 * with faceId 1000 or more are user-made and loaded from the database cache into userFaceData, and
 * getUserFace can also fetch them through BusinessManager; lower IDs are built-in images kept in
 * faceData. A default drawable fills faceData when nothing else is found. freeFaceData recycles
 * both bitmaps and setFaceImage calls it first. Static helpers convert between dotted IP text and
 * a packed long and compare baby profiles for changes.
 */
package com.velralix.android.csw.comm.types;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;

public class UserInfor implements Cloneable {
	public long ID;
	public long faceId;
	public String pwd;
	public String pushDevID; // 接收推送消息ID

	public String xmppHost;
	public String xmppPort;
	public String xmppParam;
	public String xmppServiceName;
	public String jid;

	public String phone;
	/** 保存注册时的IMSI. */
	public String regImsi;
	public String name;
	public byte sex;
	public String email;
	public byte addBabyMax;
	public String birdth; // 生日。yyyy-MM-dd

	public String serverHost;
	public int serverPort;

	private Bitmap faceData; // 系统提供的头像,根据faceId获取
	private Bitmap userFaceData; // 用户自定义的头像

	public UserInfor(long userID) {
		this.ID = userID;
	}

	public UserInfor(String number, String pwd) {
		this.phone = number;
		this.pwd = pwd;
	}

	public UserInfor(String number, String pwd, String imsi) {
		this.phone = number;
		this.pwd = pwd;
		this.regImsi = imsi;
	}

	public UserInfor(long userID, String pwd) {
		this.ID = userID;
		this.pwd = pwd;
	}

	public UserInfor(long userID, String number, String imsi) {
		this.ID = userID;
		this.phone = number;
		this.regImsi = imsi;
	}

	public UserInfor(long userID, byte sex, String userName, String birthday, String email,
					 long faceID) {
		this.ID = userID;
		this.sex = sex;
		this.name = userName;
		this.birdth = birthday;
		this.email = email;
		this.faceId = faceID;
	}
	
	public UserInfor(long userID, byte sex, String userName, String birthday, String email) {
		this.ID = userID;
		this.sex = sex;
		this.name = userName;
		this.birdth = birthday;
		this.email = email;
	}

	/**
	 * 给头像赋值时候的用到的
	 */
	public void setFaceImage(Bitmap bitmap) {
		// 在试图给它的faceData变量赋值的时候,先把原来值所在的位置置空,让垃圾回收器回收
		freeFaceData();
		// The bitmap is stored as given; a later freeFaceData or setFaceImage recycles it, so
		// callers must not keep using it after that.
		userFaceData = bitmap;
	}

	/**
	 * 释放内存,只要有现成的bitmap就回收
	 */
	public void freeFaceData() {
		if (faceData != null) {
			if (!faceData.isRecycled()) {
				faceData.recycle();
			}
			faceData = null;
		}
		if (userFaceData != null) {
			if (!userFaceData.isRecycled()) {
				userFaceData.recycle();
			}
			userFaceData = null;
		}
	}

	public Bitmap getFaceImage(Context context) {
		// A negative faceId is reset to 0, which selects a built-in face.
		if (faceId < 0) {
			faceId = 0;
		}

		if (faceId >= 1000) {// 如果是用户自定义的头像
			if (userFaceData != null) {
				// A recycled bitmap is dropped so it gets reloaded instead of being returned.
				if (userFaceData.isRecycled()) {
					userFaceData = null;
				}
			}
			if (userFaceData == null) {
				// 到数据库中看看这个头像被缓存了吗?
				userFaceData = CswDataFacade.getUserImage(ID);
			}

			if (userFaceData != null) {
				return userFaceData;
			}
		} else {// 系统提供的
			if (faceData != null && faceData.isRecycled()) {
				faceData = null;
			}
			if (faceData == null) {
				faceData = CswDataFacade.getCachedBitmap((int) faceId);
			}
			if (faceData != null) {
				return faceData;
			}
		}

		// 如果都没有就给个默认的
		if (faceData == null) {
			// Fallback for both branches, kept in faceData; a custom face with no cached image
			// returns this default while the database lookup is still retried on each call.
			faceData = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_user_face);
		}

		return faceData;
	}

	/**
	 * 获得的头像永远是一个自定义的头像,因为只有自定义的才取得到,注意UI的判空
	 */
	public Bitmap getUserFace() {
		if (faceId >= 1000) {// 如果是用户自定义的头像
			if (userFaceData != null) {
				if (userFaceData.isRecycled()) {
					userFaceData = null;
				}
			}

			if (userFaceData != null) {
				return userFaceData;
			} else {
				// 到数据库中看看这个头像被缓存了吗?
				userFaceData = CswDataFacade.getUserImage(ID);
				// 还没有的话就到获取头像的API去拿
				if (userFaceData == null) {
					// Only reached when the database has no cached image; a null from here is
					// returned as is.
					userFaceData = BusinessManager.getFaceBitmap(this.ID, this.faceId, 2);
				}
				return userFaceData;
			}
		} else {// 系统提供的
			return null;
		}
	}

	/**
	 * Object.clone copies fields, so the copy shares the same Bitmap objects and freeFaceData on
	 * either one recycles them for both.
	 */
	@Override
	public UserInfor clone() {
		UserInfor newServer = null;
		try {
			newServer = (UserInfor) super.clone();
			// NOTE: 浅复制
		} catch (CloneNotSupportedException e) {
			// UserInfor 实现了Cloneable接口，这个异常永远不会发生
			e.printStackTrace();
		}

		return newServer;
	}

	/**
	 * 将Long类型四个字节的数目转换为一个ip地址，低字节在前。
	 */
	public static String longToIp(long server) {
		// Lowest byte first: 0x04030201 gives first part 1 and last part 4.
		StringBuilder sb = new StringBuilder();

		sb.append(server & 0xff);
		sb.append(".");
		sb.append((server >> 8) & 0xff);
		sb.append(".");
		sb.append((server >> 16) & 0xff);
		sb.append(".");
		sb.append((server >> 24) & 0xff);
		return sb.toString();
	}

	/**
	 * 获得注册第二步是否修改过数据，有修改，则要给服务器上传数据
	 * 
	 * @return 有修改则返回true
	 */
	public static boolean checkChanged(BabyInfor oldInfor, BabyInfor newInfor) {
		// Same fields as otherDataChanged plus the phone.
		return oldInfor.faceId != newInfor.faceId
				|| !oldInfor.userTitle.equals(newInfor.userTitle)
				|| !oldInfor.title.equals(newInfor.title) || !oldInfor.name.equals(newInfor.name)
				|| !oldInfor.birdth.equals(newInfor.birdth) || oldInfor.sex != newInfor.sex
				|| oldInfor.height != newInfor.height || oldInfor.weight != newInfor.weight
				|| !oldInfor.phone.equals(newInfor.phone);
	}

	/**
	 * 除号码之外的数据改变
	 */
	public static boolean otherDataChanged(BabyInfor oldInfor, BabyInfor newInfor) {
		return oldInfor.faceId != newInfor.faceId // 头像比较
				|| !oldInfor.userTitle.equals(newInfor.userTitle)
				|| !oldInfor.title.equals(newInfor.title) || !oldInfor.name.equals(newInfor.name)
				|| !oldInfor.birdth.equals(newInfor.birdth) || oldInfor.sex != newInfor.sex
				|| oldInfor.height != newInfor.height || oldInfor.weight != newInfor.weight;
	}

	public static boolean chechPhoneChanged(BabyInfor oldInfor, BabyInfor newInfor) {
		return !oldInfor.phone.equals(newInfor.phone);
	}

	/**
	 * 将IP地址转换为Long类型的数目，第一段放在最低字节。
	 */
	public long ipToLong(String IP) {
		// Inverse of longToIp; fewer than four dot-separated parts throw
		// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
		String[] ip = IP.split("\\.");
		return (Long.parseLong(ip[0])) | (Long.parseLong(ip[1]) << 8)
				| (Long.parseLong(ip[2]) << 16) | (Long.parseLong(ip[3]) << 24);
	}

	/**
	 * 比较是否基本信息相等
	 */
	public int compareTo(UserInfor newServer) {
		// Returns only 0 or -1: 0 when the IDs match or, failing that, when face, phone, sex,
		// name, email and birthday all match, so it is not an ordering.
		if (newServer == null || !(newServer instanceof UserInfor)) {
			return -1;
		} else {
			if (newServer.ID == this.ID) {
				return 0;
			} else if (newServer.faceId == this.faceId
					&& newServer.phone.equals(this.phone)
					&& newServer.sex == this.sex && newServer.name.equals(this.name)
					&& newServer.email.equals(this.email)
					&& newServer.birdth.equals(this.birdth)) {

				return 0;
			} else {
				return -1;
			}
		}
	}
}
