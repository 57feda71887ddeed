/*
 * Reports an outcome as an integer code with a text reason.
 */
package com.velralix.android.csw.comm.push;

public interface ResultCallback {

    void onResult(int resultCode, String reason);
}
