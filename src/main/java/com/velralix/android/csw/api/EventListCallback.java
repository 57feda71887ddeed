/*
 * Retrofit callback for the event list. A successful response stores MaxVerNo under "maxEventVer"
 * in the "CSW" preferences. Entries with Flag 1 are saved and have their image downloaded under
 * "event_cache" plus ID. Entries with Flag 0 have their record and that cached image deleted, and
 * other flags are only logged. Failures are only logged.
 */
package com.velralix.android.csw.api;

import com.velralix.android.csw.comm.types.ActivityInfo;
import com.velralix.android.csw.comm.types.EventList;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.DownloadManager;
import com.velralix.android.csw.others.utils.FileUtils;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.PreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 活动列表回调<br>
 * <p/>
 */
final class EventListCallback implements Callback<EventList> {

    @Override
    public void onFailure(Call<EventList> call, Throwable t) {
        t.printStackTrace();
        LogUtils.error("onFailure", "onFailure");
    }

    @Override
    public void onResponse(Call<EventList> call, Response<EventList> response) {
        // Non-2xx responses are dropped without logging.
        if (!response.isSuccessful()) return;
        EventList body = response.body();
        if (body != null) {
            LogUtils.error("服务器活动版本号",
                    body.MaxVerNo + "," + "活动数量：" + (body.Data == null ? 0 : body.Data.size()));
            // The version is stored even when Data is null.
            PreferenceUtils.putValue(BusinessManager.context, "maxEventVer", body.MaxVerNo,
                    "CSW");

            if (body.Data != null) {
                boolean hasNew = false;
                for (ActivityInfo info : body.Data) {
                    LogUtils.error("活动内容", info.toString());
                    if (info.Flag == 1) {
                        CswDataFacade.saveActivityInfo(info);
                        DownloadManager.getInstance().downloadFile(info.ImageUrl, "event_cache" + info.ID);
                        hasNew = true;
                    } else if (info.Flag == 0) {
                        CswDataFacade.deleteActivity(info.ID);
                        FileUtils.deleteImage("event_cache" + info.ID);
                    }
                }
                // Only true is ever written, so this callback never clears an earlier "new_event"
                // flag.
                if (hasNew) {
                    PreferenceUtils.putValue(BusinessManager.context, "new_event", hasNew,
                            "CSW");
                }
            }
        }
    }
}
