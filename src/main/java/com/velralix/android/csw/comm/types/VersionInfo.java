/*
 * Upgrade check result: the offered version number and its download URL.
 */
package com.velralix.android.csw.comm.types;

public class VersionInfo {
	public long ver; // 升级的版本号
	public String url; // 升级的下载链接
}
