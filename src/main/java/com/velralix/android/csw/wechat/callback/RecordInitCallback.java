/*
 * Abstract pair of hooks reporting whether recording setup succeeded or failed.
 */
package com.velralix.android.csw.wechat.callback;

public abstract class RecordInitCallback {
    public abstract void onSuccess();
    public abstract void onFailure();
}
