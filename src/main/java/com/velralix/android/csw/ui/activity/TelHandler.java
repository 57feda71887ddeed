package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

@SuppressLint("HandlerLeak")
class TelHandler extends Handler
{
	final CreateBabyTelActivity activity;
	
    TelHandler(CreateBabyTelActivity activity)
    {
    	this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        // The loading dialog closes for every message, whatever its type.
        if (activity.loadingDialog != null)
        {
        	activity.loadingDialog.cancel();
        }
        
		switch (msg.what)
		{
		    // For 372, arg1 0 calls openCreateBabyCode. Any other value shows obj, or a generic
		    // error when obj is null or blank.
		    case 372:
		    	if(msg.arg1==0)			
		    	{
		    		activity.openCreateBabyCode();
		    	}
		    	else
		    	{
		        	String errorMsg = (String)msg.obj;
		        	if (errorMsg == null || "".equals(errorMsg.trim()))
		        	{
		        		errorMsg = activity.getString(R.string.error_internal_exception);
		        	}
		        	
		        	TipUtil.showToast(activity.context12, errorMsg, 2);
		    	}
		    	break;		
		    case 65542:
		    	int msgType = msg.arg2;
		    	// For 65542, arg2 1 calls openCreateBabyCode, and any other value is reported as a
		    	// network timeout.
		    	if (msgType == 1)
		    	{
		    		activity.openCreateBabyCode();
		    	}	    	
		    	else
		    	{
		        	TipUtil.showToast(activity.context12, activity.getResources().getString(R.string.tip_network_error_timeout), 2);
		    	}
		    	break;
		    default:
		    	break;
        }
    }
}
