/*
 * Relays push results: type 1 forwards the raw string as event 2, type 2 parses a PushMsg and
 * forwards it as event 3, both call onIdle(1200), and other types are ignored.
 */
package com.velralix.android.csw.comm;

import com.velralix.android.csw.comm.push.ResultCallback;
import com.velralix.android.csw.comm.types.PushMsg;

final class MessageHandler implements ResultCallback {
	@Override
	public void onResult(int type, String data) {
		switch(type){
		case 1:
			if (CommManager.callback != null)
				CommManager.callback.dispatch(2, null, 0, data);
			CommManager.onIdle(1200);
			break;
		case 2:
			CommManager.onIdle(1200);
			PushMsg msg = PushMsg.fromString(data);
			if(CommManager.callback != null && msg != null){
				CommManager.callback.dispatch(3, null, 0, msg);
			}
			break;
		}
		
	}
}
