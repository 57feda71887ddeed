/*
 * Receives events of a recording session, from start and volume updates through data chunks to
 * completion, cancellation or errors.
 */
package com.velralix.android.csw.wechat.callback;

public interface RecordCallback {
    public void onStart();

    public void onProgress(int vol);

    public void onError(String errMsg);

    public void onData(byte[] data, int offset, int length, long seqID);

    public void onComplete();

    public void onCancel();

    public void onCountdown(int seconds);

    public void onReachMaxLength();

    public void onRecordInitFailed();
}
