/*
 * Runs on the Timer's thread and only posts message 1 to the activity's handler, so the flower
 * update runs on the handler's thread.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Message;

import java.util.TimerTask;

class FlowerTimerTask extends TimerTask
{
	final FlowerActivity activity;
	
	FlowerTimerTask(FlowerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		Message msg = new Message();
		msg.what = 1;
		activity.uiHandler.sendMessage(msg);
	}
}
