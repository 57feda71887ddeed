/*
 * Passes the about page's load progress and title from the web view to AboutWebViewFragment.
 * Progress makes the bar visible and is posted to the fragment's handler, and the title goes to
 * the hosting AboutActivity.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClientImpl extends WebChromeClient
{
	final AboutWebViewFragment fragment;
	
	WebChromeClientImpl(AboutWebViewFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		if(fragment.progressBar.getVisibility() != View.VISIBLE)
		{
			fragment.progressBar.setVisibility(View.VISIBLE);
		}
		Message msg = new Message();
		msg.what = 100;
		msg.arg1 = newProgress;
		
		// Progress goes through the fragment's handler as message 100.
		fragment.handler.sendMessage(msg);
	}
	
    @Override
    public void onReceivedTitle(WebView view, String title)
    {
    	// A detached fragment has no activity, so the title is dropped; the cast requires the host
    	// to be an AboutActivity.
    	if (title != null && fragment.getActivity() != null)
    	{
    		((AboutActivity)fragment.getActivity()).setTitle(title);
    	}
    }
}
