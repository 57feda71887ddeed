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
     * @param msg   消息类型
     * @param from  回复用的 Handler
     * @param what  附加的整数参数
     * @param result    消息内容
     */
    @Override
    public int dispatch(int msg, Handler from, int what, Object result) {
        // Each case casts result to its own type, so a mismatch throws ClassCastException. Unknown
        // msg values return 0.
        switch (msg) {
            case 1:
                BusinessManager.dispatchResponse(from, (Command) result);
                break;
            case 2:
                String pushId = (String) result;
                // Only a changed push ID is stored. It is sent to the server only while logged in.
                if(!pushId.equals(CswDataFacade.getPushId())) {
                    CswDataFacade.setPushId(pushId);
                    if (BusinessManager.loginInfor != null) {
                        BusinessManager.loginInfor.user.pushDevID = pushId;
                        CommManager.uploadPushId(null, pushId);
                    }
                }
                break;
            case 3:
                PushMsg pushmsg = (PushMsg) result;
                BusinessManager.handlePushMessage(pushmsg);
                break;
            case 4:
                // Only case 4 returns a parse result; every other case returns 0.
                return BusinessManager.handleSmsEvent(what, result);
            case 5:
                CswDataFacade.setProtocol(what);
                break;
        }
        return 0;
    }
}
