/*
 * Reports the events page's load progress and title to EventsActivity. On each progress change the
 * bar is shown and the value is posted as message 100 with the percentage in arg1, the format
 * EventsHandler reads.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class EventsChromeClient extends WebChromeClient
{
	final EventsActivity activity;
	
	EventsChromeClient(EventsActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		if (activity.progressBar.getVisibility() != View.VISIBLE)
		{
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		Message msg = new Message();
		msg.what = 100;
		msg.arg1 = newProgress;
		
		activity.uiHandler.sendMessage(msg);
	}
	
    @Override
    public void onReceivedTitle(WebView view, String title)
    {
    	// A null title leaves the current title text unchanged.
    	if (title != null)
    	{
    		activity.titleView.setText(title);
    	}
    }
}
