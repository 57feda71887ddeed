/*
 * Steps the flower animation on each message 1, and stops the timer and its task once the full
 * count is shown.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

class FlowerHandler extends Handler
{
	final FlowerActivity activity;
	
	FlowerHandler(FlowerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// Integer division: getNum 25 with progress 0 gives 24/10 + 1 = 3. getNum 1 gives 1,
			// which is already capped and stops the timer at once.
			int displayCount = (activity.baby.getNum - 1) / 10 + 1 + activity.progress;
			if (displayCount >= activity.baby.getNum)
			{
				displayCount = activity.baby.getNum;
				
				if (activity.timer != null)
				{
					activity.timer.cancel();
					activity.timer = null;
				}
				
				if (activity.timerTask != null)
				{
					activity.timerTask.cancel();
					activity.timerTask = null;
				}
			}

			activity.updateFlower(displayCount);
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
