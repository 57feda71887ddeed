/*
 * Handles the login reply after dismissing the loading dialog. Result 0 with code 262 saves the
 * remember flag and leaves login; 1 shows the server's message, and any other result shows a
 * generic network error.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.IntentUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.common.UiState;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;


/**
 * 登陆响应结果处理
 */
@SuppressLint("HandlerLeak")
class LoginResultHandler extends Handler {

    final LoginActivity activity;

    LoginResultHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadingDialogs.dismissLoadingDialog();
        // arg1 is narrowed to a byte, so 256 is treated as 0.
        switch ((byte) msg.arg1) {

            case 0:
                if (msg.what == 262) {
                    activity.updateRememberFlag();
                    // With fivePatternError set, the verified flag is copied into UiState,
                    // HomeActivity is started directly and login finishes; otherwise goHome is
                    // called.
                    if (activity.fivePatternError) {
                        if (BusinessManager.isVerified()) {
                            UiState.verified = true;
                        } else
                            UiState.verified = false;
                        IntentUtils.startActivityWithParams(activity.context, HomeActivity.class, null);
                        activity.finish();
                    } else
                        activity.goHome();
                }
                break;
            case 1:
                TipUtil.showToast(activity.context, (String) msg.obj, 2);
                break;
            default:
                TipUtil.showToast(activity.context, activity.getResources().getString(R.string.network_error), 2);
                break;

        }


    }
}
