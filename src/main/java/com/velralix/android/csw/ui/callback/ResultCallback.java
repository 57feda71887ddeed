package com.velralix.android.csw.ui.callback;

/**
 * 基本的是否成功和携带结果的回调
 */
public interface ResultCallback {
	/**
	 * @param result true表示成功，false表示失败
	 */
    public void onResult(Boolean result, Object data);
}
