package com.velralix.android.csw.comm.types;

/**
 * 手表皮肤
 */
public class WatchSkin {

	/** 手表皮肤ID */
	private long id;

	/** 手表皮肤预览图URL */
	private String previewUrl;

	/** 手表皮肤下载URL */
	private String downloadUrl;

	/** 是否选中 */
	private boolean selected = false;

	/**
	 * 获取手表皮肤下载URL
	 * @return 手表皮肤下载URL
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * 获取手表皮肤ID
	 * @return 手表皮肤ID
	 */
	public long getId() {
		return id;
	}

	/**
	 * 获取手表皮肤预览图URL
	 * @return 手表皮肤预览图URL
	 */
	public String getPreviewUrl() {
		return previewUrl;
	}

	/**
	 * 判断是否选中
	 * @return 是否选中
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * 设置手表皮肤下载URL
	 * @param downloadUrl 手表皮肤下载URL
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * 设置手表皮肤ID
	 * @param id 手表皮肤ID
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 设置手表皮肤预览图URL
	 * @param previewUrl 手表皮肤预览图URL
	 */
	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	/**
	 * 设置是否选中
	 * @param selected 是否选中
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Covers the id and both URLs, but not the selected flag.
	 */
	@Override
	public String toString() {
		return "id:" + id + " previewUrl:" + previewUrl + " downloadUrl:" + downloadUrl;
	}
}
