/*
 * Drives the guide screen's progress bar from message 100, whose arg1 is the percentage. At 100 or
 * more the bar is hidden, and other messages are ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GuideHandler extends Handler
{
	final CreateBabyGuideActivity activity;
	
    GuideHandler(CreateBabyGuideActivity activity)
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
