/*
 * Base dialog whose dismiss resets BusinessManager's locating state to 0 and its locate timeout to
 * -1, and removes any pending timeout task from the handler; refresh puts the countdown back to
 * TIMEOUT.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.velralix.android.csw.api.BusinessManager;

public class CountdownDialog extends Dialog {

        private static int TIMEOUT = 180;
    /**
     * Static, so every instance shares one countdown.
     */
    private static int duration = TIMEOUT;

    private Handler handler;
        private Runnable timeoutTask;
        public void markTimeout(){
            BusinessManager.locatingState = 4;
        }
        @Override
        public void dismiss() {
            BusinessManager.locatingState = 0;
            BusinessManager.locateTimeout = -1;
            if(timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
            super.dismiss();
        }
    /**
     * Starts the countdown over.
     */
    public void refresh() {
        duration = TIMEOUT;
    }

    protected CountdownDialog(Context context) {
        super(context);
    }
}
