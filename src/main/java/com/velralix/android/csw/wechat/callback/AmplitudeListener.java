/*
 * Single-method callback that receives a volume value as a double.
 */
package com.velralix.android.csw.wechat.callback;

public interface AmplitudeListener {
    public void onAmplitude(double volume);
}
