/*
 * Starts and stops a repeating vibration through a Vibrator service that is obtained lazily and
 * cached in a static field.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {

    private static Vibrator vibrator;

    /**
     * Has no effect until vibrate has run once.
     */
    public static void cancel(){
        if(vibrator != null){
            vibrator.cancel();
        }
    }

    public static void vibrate(Context context){
        if(vibrator == null)
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {500,200,500,200}; // 停止 开启 停止 开启
        // Repeat index 0 loops the pattern from its start until cancel is called.
        vibrator.vibrate(pattern,0);
    }
}
