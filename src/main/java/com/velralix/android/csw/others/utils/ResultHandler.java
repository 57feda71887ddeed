/*
 * Two static methods turn a server result code into feedback. They cancel the given dialog, finish
 * the given activity on success, and then show a message or only log, depending on the code.
 * handleResult shows every message with TipUtil.showToast, while handleResultWithView sends most
 * messages into a caller-supplied container instead. Neither method keeps state, and both return
 * the code they were given.
 */
package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.config.AppConfig;

/**
 * Maps server result codes to UI feedback. Every listed code from 0 to -8 cancels the dialog when
 * one is given. Any other code only logs and leaves the dialog open.
 */
public class ResultHandler {

    /**
     * Appending the simple class name to the shared prefix gives every log line from both methods
     * one common tag.
     */
    private static String TAG = AppConfig.TAG_PREFIX + ResultHandler.class.getSimpleName();

    /**
     * context must be non-null for -1, -4, -5, -6, -7 and -8, which read resources from it. The
     * code is returned unchanged so the call can sit inside a return statement.
     */
    public static int handleResult(Activity activity,
                                   Context context,
                                   Dialog ad,
                                   int result) {
        if (result == 0) {
            // 操作成功
            if (ad != null) {
                // On success the dialog is cancelled before the activity is finished.
                ad.cancel();
            }
            // Success also closes the calling activity when one is passed.
            if (activity != null) {
                activity.finish();
            }
            LogUtils.error(TAG, "操作已成功");
        } else if (result == -1) {
            if (ad != null) {
                ad.cancel();
            }
            // For -1 the activity argument is ignored; only a result of 0 finishes it.
            TipUtil.showToast(
                    context,
                    context.getResources().getString(R.string.operation_failure),
                    2);
        } else if (result == -2) {
            // 未登录
            if (ad != null) {
                ad.cancel();
            }
            // Codes -2 and -3 show nothing to the user: the dialog closes and only a log line
            // records the code.
            LogUtils.error(TAG, "未登录");
        } else if (result == -3) {
            // 参数错误
            if (ad != null) {
                ad.cancel();
            }
            LogUtils.error(TAG, "输入参数错误");
        } else if (result == -4) {
            if (ad != null) {
                ad.cancel();
            }
            TipUtil.showToast(
                    context,
                    context.getResources().getString(R.string.res_result_cpe_off_line),
                    2);
        } else if (result == -5) {
            if (ad != null) {
                ad.cancel();
            }
            TipUtil.showToast(
                    context,
                    context.getResources().getString(R.string.res_result_device_null),
                    2);
        } else if (result == -6) {
            // 上个命令未返回
            if (ad != null) {
                ad.cancel();
            }
            // For -6 the user sees operation_executing and the log also notes that the previous
            // command has not returned; e.g. handleResult(null, ctx, dialog, -6) cancels the
            // dialog, shows the toast, logs and returns -6.
            TipUtil.showToast(
                    context,
                    context.getResources().getString(R.string.operation_executing),
                    2);
            LogUtils.error(TAG, "上个命令还未返回");
        }else if (result == -7) {
            if (ad != null) {
                ad.cancel();
            }
            TipUtil.showToast(
                    context,
                    context.getResources().getString(R.string.error_password),
                    2);
        }else if (result == -8) {
            if (ad != null) {
                ad.cancel();
            }
            TipUtil.showToast(
                    context,
                    context.getResources().getString(R.string.error_timeout_retry),
                    2);
        } else {
            // 其他结果码
            LogUtils.error(TAG, "包标识：" + result);
        }
        return result;
    }

    /**
     * Handles the same codes as handleResult, but messages for -1, -4, -5 and -7 go to
     * showTipStyled with container. For those codes context must be an Activity, or the cast
     * throws. Here -6 only logs, and -8 still uses a toast.
     */
    public static int handleResultWithView(Activity activity,
                                           Context context,
                                           Dialog ad,
                                           int result,
                                           ViewGroup container) {
        if (result == 0) {
            // 操作成功
            if (ad != null) {
                ad.cancel();
            }
            if (activity != null) {
                // Same success path as handleResult: the dialog is cancelled first, then the
                // activity finishes.
                activity.finish();
            }
            LogUtils.error(TAG, "操作已成功");
        } else if (result == -1) {
            if (ad != null) {
                ad.cancel();
            }
            TipUtil.showTipStyled(
                    (Activity) context,
                    context.getResources().getString(R.string.operation_failure),
                    container,
                    2);
        } else if (result == -2) {
            // 未登录
            if (ad != null) {
                ad.cancel();
            }
            LogUtils.error(TAG, "未登录");
        } else if (result == -3) {
            // 参数错误
            if (ad != null) {
                ad.cancel();
            }
            LogUtils.error(TAG, "输入参数错误");
        } else if (result == -4) {
            if (ad != null) {
                ad.cancel();
            }
            TipUtil.showTipStyled(
                    (Activity) context,
                    context.getResources().getString(R.string.res_result_cpe_off_line),
                    container,
                    2);
        } else if (result == -5) {
            if (ad != null) {
                ad.cancel();
            }
            TipUtil.showTipStyled(
                    (Activity) context,
                    context.getResources().getString(R.string.res_result_device_null),
                    container,
                    2);
        } else if (result == -6) {
            // 上个命令未返回
            if (ad != null) {
                ad.cancel();
            }
            // Unlike handleResult, -6 gives no on-screen message here; handleResultWithView(null,
            // act, dialog, -6, box) only cancels the dialog and logs.
            LogUtils.error(TAG, "上个命令还未返回");
        }  else if (result == -7) {
            if (ad != null) {
                ad.cancel();
            }
            TipUtil.showTipStyled(
                    (Activity) context,
                    context.getResources().getString(R.string.error_password),
                    container,
                    2);
        }else if (result == -8) {
            if (ad != null) {
                ad.cancel();
            }
            // container is not used for -8, so the timeout message appears as a toast even when a
            // container is passed, and context may be any Context for this code.
            TipUtil.showToast(context,context.getResources().getString(R.string.error_timeout_retry),2);
        } else {
            // 其他结果码
            LogUtils.error(TAG, "包标识：" + result);
        }
        return result;
    }
}
