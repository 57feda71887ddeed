/*
 * Dispatches map and account messages for the offline city screen on msg.what. 0 builds the map
 * and city list, -4 posts a logout attempt, and 263 tears the app down and asks PushService to
 * exit. -3 marks the city named in obj with status -3, and -5 shows the downloading tip.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.service.pushservice.PushService;

class OffLineCityHandler extends Handler {

    final OffLineCityActivity activity;

    OffLineCityHandler(OffLineCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.initMapAndCityList();
            break;

        case -4:
            // Posted rather than run inline, so the logout starts only after this message has been
            // handled.
            post(new OffLineCityExitRunnable(this));
            break;

        case 263:
            if (activity.dialog != null) {
                activity.dialog.cancel();
            }
            // Same teardown as OffLineCityExitRunnable, followed by the exit intent to
            // PushService.
            activity.needExit = true;
            CswApp.mapEnabled = true;
            BusinessManager.resetCallbacks();
            CswApp application = (CswApp) activity.getApplication();
            application.finishAllActivities();
            final Intent intent = new Intent(activity, PushService.class);
            intent.setAction("exit");
            activity.startService(intent);
            break;

        case -3:
            String text = (String) msg.obj;
            // obj is the key into cityMap; keys not found there are ignored and the list is not
            // refreshed.
            OfflineCity downloadCity = activity.cityMap.get(text);
            if (downloadCity != null) {
                downloadCity.status = -3;
                activity.refreshList();
            }
            break;

        case -5:
            if (activity.dialog != null) {
                activity.dialog.cancel();
            }
            // The tip is anchored to listContainer and uses style 2.
            TipUtil.showTipStyled(activity, activity.downloadingText, activity.listContainer, 2);
            break;
        default:
            break;
        }
    }
}
