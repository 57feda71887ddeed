/*
 * Handles replies to guardian requests after dismissing the loading dialog: -1 shows a network
 * error, 1 shows the server text, and 0 acts on the request code.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.BroadcastSender;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

@SuppressLint("HandlerLeak")
class LisenterResultHandler extends Handler {

    final LisenterActivity activity;

    LisenterResultHandler(LisenterActivity activity) {
        this.activity = activity;
    }

    /**
     * 监听响应结果处理
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadingDialogs.dismissLoadingDialog();
        switch ((byte) msg.arg1) {
            case -1:
                TipUtil.showToast(activity.context,
                        activity.getResources().getString(R.string.network_exception), 2);
                break;
            case 0:
                // 289 answers both unbind and guardian removal, and phoneIndex, stored when the
                // option was chosen, tells them apart. A value of 0 broadcasts the deleted baby ID
                // and closes the screen; any other value reloads the phone list.
                if (msg.what == 289) {
                    BroadcastSender.sendActionBroadcast(activity.context, "android.csw.guardian.modify");
                    LogUtils.error(activity.logTag, "删除成功");
                    if (activity.phoneIndex == 0) {
                        BroadcastSender.sendBabyIdBroadcast(activity.context, activity.babyId, "natice_delete_babyid");
                        activity.finish();
                    } else
                        activity.loadPhones();
                } else if (msg.what == 295) {
                    BroadcastSender.sendActionBroadcast(activity.context, "android.csw.guardian.modify");
                    LogUtils.error(activity.logTag, "设置主监护人成功");
                    activity.loadPhones();
                } else if (msg.what == 297) {
                    TipUtil.showToast(activity.context, activity.getString(R.string.modify_path_success), 1);
                }
                break;
            case 1:
                TipUtil.showToast(activity.context, (String) msg.obj, 2);
                break;
            default:
                break;
        }
    }
}
