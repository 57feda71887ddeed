/*
 * Handles replies to home-screen requests, first by the result byte in arg1 and then by the
 * request code in what. It cancels the loading dialog, shows a network toast for -1 and the
 * server's message string for 1, and for 0 runs the success action for that request.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.service.updateservice.AppUpdateManager;

class HomeUpdateHandler extends Handler {

    final HomeActivity activity;

    HomeUpdateHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.cancel();
        }
        // arg1 is narrowed to a byte, so only its low eight bits pick the case; for example 255
        // becomes -1.
        switch ((byte) msg.arg1) {
            //连接异常
            case -1:
                TipUtil.showToast(activity, activity.getResources().getString(R.string.network_exception), 2);
                break;
            //连接成功
            case 0:
                // 263 is the logout reply, including the one requested from the forced-offline
                // dialog.
                if (msg.what == 263) {
                    activity.logout();
                } else if (msg.what == 369 || msg.what == 513) {
                    if (activity.locatingDrawable != null && !activity.locatingDrawable.isRunning()) {
                        activity.startLocatingAnim();
                    }
                } else if (msg.what == 370) {
                    TipUtil.showToast(activity, activity.getResources().getString(R.string.open_blue_tooth), 1);
                } else if (msg.what == 371) {
                    TipUtil.showToast(activity, activity.getResources().getString(R.string.blue_tooth_more), 1);
                } else if (msg.what == 368) {
                    TipUtil.showToast(activity, activity.getResources().getString(R.string.blue_tooth_error), 1);
                } else if (msg.what == 355) {
                    // 355 carries the latest version code in arg2 and the download URL in msg.obj.
                    // An update is flagged only when arg2 is strictly greater than the installed
                    // version, such as 12 over 11; an equal version shows the up-to-date toast.
                    try {
                        int versionCurrent = AppUpdateManager.getVersionCode(activity);
                        if (msg.arg2 > versionCurrent) {
                            AppUpdateManager.setApkUrl(activity, msg.obj + "?csw.apk");
                            LogUtils.error("down apk url", msg.obj + "?csw.apk");
                            activity.versionText.setText(activity.getResources().getString(R.string.check_update_version));
                            activity.updateBadge.setVisibility(View.VISIBLE);
                        } else {
                            TipUtil.showToast(activity, activity.getResources().getString(R.string.app_update_normal), 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 374) {
                    TipUtil.showToast(activity, activity.getString(R.string.max_baby), 1);
                }else
                // 加载头像
                if (msg.what == 273) {
                    activity.portraitView.setImageBitmap(activity.portraitBitmap);
                }
                break;
            //失败(后台返回错误码)
            case 1:
                TipUtil.showToast(activity, (String) msg.obj, 2);
                break;
            default:
                break;
        }
    }

}
