/*
 * Applies progress messages (what 100, percentage in arg1) to the events progress bar and hides
 * the bar once loading reaches 100. Other messages are ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class EventsHandler extends Handler
{
	final EventsActivity activity;
	
	EventsHandler(EventsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 100:
			activity.progressBar.setProgress(msg.arg1);
			if (msg.arg1 >= 100)
			{
				activity.progressBar.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

}
