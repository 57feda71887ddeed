/*
 * Routes communication events by code. Code 1 forwards a Command reply, 2 updates the push id, 3
 * hands over a push message, 4 delegates an SMS event and returns its result, and 5 stores the
 * protocol value.
 */
package com.velralix.android.csw.api;

import android.os.Handler;

import com.velralix.android.csw.comm.Command;
import com.velralix.android.csw.comm.CommManager;
import com.velralix.android.csw.comm.CommEventListener;
import com.velralix.android.csw.comm.types.PushMsg;
import com.velralix.android.csw.database.CswDataFacade;

final class PushMessageHandler implements CommEventListener {
    /**
     * 消息分发处理
     * @param what   消息类型
     * @param target  回复用的 Handler
     * @param arg  附加的整数参数
     * @param object    消息内容
     */
    @Override
    public int dispatch(int what, Handler target, int arg, Object object) {
        // Each case casts object to its own type, so a mismatch throws ClassCastException. Unknown
        // what values return 0.
        switch (what) {
            case 1:
                BusinessManager.dispatchResponse(target, (Command) object);
                break;
            case 2:
                String pushId = (String) object;
                // Nothing happens unless the id changed. The new id is saved locally and is
                // uploaded only when a login is present, with a null handler so no reply is routed
                // back.
                if(!pushId.equals(CswDataFacade.getPushId())) {
                    CswDataFacade.setPushId(pushId);
                    if (BusinessManager.loginInfor != null) {
                        BusinessManager.loginInfor.user.pushDevID = pushId;
                        CommManager.uploadPushId(null, pushId);
                    }
                }
                break;
            case 3:
                PushMsg pushmsg = (PushMsg) object;
                BusinessManager.handlePushMessage(pushmsg);
                break;
            case 4:
                // This is the only case whose return value comes from the handler rather than 0.
                return BusinessManager.handleSmsEvent(arg, object);
            case 5:
                // Only arg is used here; object is ignored.
                CswDataFacade.setProtocol(arg);
                break;
        }
        return 0;
    }
}
