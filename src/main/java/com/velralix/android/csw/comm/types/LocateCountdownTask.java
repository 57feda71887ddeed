/*
 * Counts a baby's locate_time down by one per timer run and polls BusinessManager for the watch
 * state. Once the count has dropped below zero, it cancels and clears the baby's timer and sends
 * the handler a message carrying the baby ID.
 */
package com.velralix.android.csw.comm.types;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;

import java.util.TimerTask;

class LocateCountdownTask extends TimerTask {
	final BabyInfor infor;
	final Handler handler;

	LocateCountdownTask(BabyInfor infor, Handler handler) {
		this.infor = infor;
		this.handler = handler;
	}

	@Override
	public void run() {
		LogUtils.error("count down", "baby:"+infor.ID + " sec:" + infor.locate_time);
		// The test is < 0 rather than <= 0, so a count of 0 gets one more run: it becomes -1, and
		// the next run stops and resets it to 0.
		if (infor.locate_time < 0) {
			infor.timer.cancel();
			infor.timer = null;
			infor.timerTask = null;
			infor.locate_time = 0;
			if (handler != null) {
				Message msg = new Message();
				msg.obj = infor.ID;
				msg.what = 65546;
				handler.sendMessage(msg);
			}
		} else {
			infor.locate_time--;
			if (BusinessManager.locatingState == 1) {
				if (infor.locate_time % 20 == 0) {
					BusinessManager.queryWatchState(BusinessManager.locatingBabyId);
				}
			} else if (BusinessManager.locatingState == 2) {
				// && binds tighter than ||, so this polls at 10, or at a multiple of 20 once more
				// than 30 has elapsed since locate_overtime; e.g. with overtime 90, time 40 polls
				// and time 60 does not.
				if (infor.locate_time == 10 || (infor.locate_overtime - infor.locate_time) > 30
						&& (infor.locate_time % 20 == 0)) {

					BusinessManager.queryWatchState(BusinessManager.locatingBabyId);
				}
			}
		}
	}
}
