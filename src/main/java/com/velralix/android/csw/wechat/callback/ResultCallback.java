/*
 * Generic callback delivering either a typed result or an error code with a description.
 */
package com.velralix.android.csw.wechat.callback;

public interface ResultCallback<T> {
    public void onSuccess(T result);
    public void onFailure(int errorCode, String errorDesc);
}
