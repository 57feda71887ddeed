/*
 * Forwards each amplitude reading to ChatFragment's handler as a what 100 message, with the value
 * boxed as a Double in obj. VolumeHandler maps that code to the volume image.
 */
package com.velralix.android.csw.wechat.ui;

import android.os.Message;

import com.velralix.android.csw.wechat.callback.AmplitudeListener;

class VolumeListener implements AmplitudeListener {
    private final ChatFragment fragment;

    VolumeListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAmplitude(double value) {
        Message message = new Message();
        message.what = 100;
        message.obj = value;
        fragment.handler.sendMessage(message);
    }
}
