/*
 * When run, clears the guide web view's back history and leaves the current page in place.
 */
package com.velralix.android.csw.ui.activity;

class ReloadRunnable implements Runnable
{
	final CreateBabyGuideActivity activity;
	
	ReloadRunnable(CreateBabyGuideActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.webView.clearHistory();
	}
}
