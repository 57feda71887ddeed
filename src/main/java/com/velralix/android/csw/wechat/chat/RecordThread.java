/*
 * Background thread that runs VoiceRecorder.writeAmrFile, so reading the microphone, encoding and
 * writing the file stay off the caller's thread.
 */
package com.velralix.android.csw.wechat.chat;

import com.velralix.android.csw.wechat.callback.RecordCallback;

class RecordThread extends Thread {

    final VoiceRecorder recorder;
    private RecordCallback callback;

    RecordThread(VoiceRecorder recorder, RecordCallback callback) {
        super();
        this.recorder = recorder;
        this.callback = callback;
    }

    @Override
    public void run() {
        recorder.writeAmrFile(callback);
    }
}
