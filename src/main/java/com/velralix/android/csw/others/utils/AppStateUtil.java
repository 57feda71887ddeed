/*
 * Reads this app's process state from ActivityManager in three ways: whether its process runs at
 * less than foreground importance, whether any running process carries its package name, and
 * whether the front task's top activity belongs to it. Each check matches by comparing against
 * context.getPackageName().
 */
package com.velralix.android.csw.others.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class AppStateUtil {

    /**
     * A null context, or no process named after the package, returns false, so "not found" is
     * reported as not in background.
     */
    public static boolean isAppInBackground(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    LogUtils.error("importance", "importance =" + appProcess.importance);
                    // On every SDK level the result is true unless the importance equals
                    // IMPORTANCE_FOREGROUND; for example, IMPORTANCE_VISIBLE counts as background.
                    if (Build.VERSION.SDK_INT <= 20) {
                        return !(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                    } else {
                        return !(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                    }
                }
            }
        }
        return false;
    }

    public static boolean isAppRunning(Context context)
    {
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // A null or empty process list returns false.
        if(appProcesses != null && appProcesses.size() > 0)
        {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppOnTop(Context context)
    {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to two tasks, but only the first task's top activity is compared.
        List<ActivityManager.RunningTaskInfo> tasks =  am.getRunningTasks(2);
        if(tasks != null && tasks.size() > 0) {
            String packageN = tasks.get(0).topActivity.getPackageName();
            if (packageName.equals(packageN))
                return true;
        }
        return false;
    }
}
