/*
 * Callback invoked once with no arguments when something finishes.
 */
package com.velralix.android.csw.others.utils;

public interface OnFinishListener {
    public void onFinish();
}
