/*
 * Handles version and startup replies for the splash screen, switching on a signed error code in
 * arg1. Code 0 with what 262 enters home. With what 355 it compares the server version in arg2 to
 * the installed one and prompts for a download when the server's is newer. Codes -1, 1 and any
 * other value post message 1 after the delay, with a toast for -1 and 1.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.service.updateservice.AppUpdateManager;
import com.velralix.android.csw.ui.dialog.TipDialog;

@SuppressLint("HandlerLeak")
class SplashUpdateHandler extends Handler {

    final SplashActivity activity;

    SplashUpdateHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The byte cast lets an arg1 of 255 match the -1 case.
        switch ((byte) msg.arg1) {
            case -1:
                TipUtil.showToast(activity.context, activity.exitText, 2);
                activity.handler.sendEmptyMessageDelayed(1, activity.delayMillis);
                break;

            case 0:
                if (msg.what == 262) {
                    activity.enterHome();
                } else if (msg.what == 355) {
                    try {
                        // A newer version is on the server: ask whether to download it
                        if (msg.arg2 > AppUpdateManager.getVersionCode(activity)) {
                            // Setting this keeps SplashHandler from showing an event while the
                            // update prompt is open.
                            activity.settingsChecked = true;
                            LogUtils.error(activity.logTag, "\u4e0b\u8f7dApk\u8fde\u63a5\u5730\u5740\uff1a " + (String) msg.obj + " \u670d\u52a1\u5668\u7248\u672c\u53f7\uff1a" + msg.arg2);
                            String baseName = (String) msg.obj;
                            final TipDialog tipDialog = new TipDialog(activity, R.string.app_update_prompt);
                            tipDialog.show();
                            // Touches outside the dialog don't close it.
                            tipDialog.setCanceledOnTouchOutside(false);
                            tipDialog.setResultListener(new SplashUpdateConfirmListener(this, baseName));
                        } else {
                            activity.handler.sendEmptyMessageDelayed(2, activity.delayMillis);
                        }
                    } catch (Exception e) {
                        activity.handler.sendEmptyMessageDelayed(2, activity.delayMillis);
                        e.printStackTrace();
                    }
                }

                // Code 0 with any other what value does nothing.
                break;

            case 1:
                TipUtil.showToast(activity.context, (String) msg.obj, 2);
                activity.handler.sendEmptyMessageDelayed(1, activity.delayMillis);
                break;

            default:
                activity.handler.sendEmptyMessageDelayed(1, activity.delayMillis);
        }
    }
}
