/*
 * Handles the reply to the IMEI check on the create-baby screen, with arg1 as the outcome. On
 * success for what 300, arg2 decides. A value of 0 shows msg.obj and closes the wait dialog. Any
 * other value closes this screen and opens BabyRelationActivity with the IMEI and baby id -1.
 * Outcomes 1 and -1 show an error and close the wait dialog.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

class ImeiCallback extends Handler
{
	final CreateBabyImeiActivity activity;
	
	ImeiCallback(CreateBabyImeiActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
    	super.handleMessage(msg);
        
        switch (msg.arg1)
        {
	        case 0:
	        	// A success with any other what leaves the wait dialog showing.
	        	if (msg.what == 300)
	        	{
	                // arg2 is narrowed to a byte before the test, so 256 also counts as 0.
	                boolean exist = (byte)msg.arg2==0 ? true : false;
	                if (exist)
	                {
		                TipUtil.showToast(activity.context, (String)msg.obj, 2);
		                activity.waitDialog.dismiss();
	                }
	                else
	                {
	                	activity.finish();
	                	
	                	Intent intent = new Intent(activity.context, BabyRelationActivity.class);
	                	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	        	intent.putExtra("CREATE_BABY_IMEI", activity.imei);
	    	        	intent.putExtra("BABY_ID", -1);
	    	        	activity.context.startActivity(intent);
	                }
	        	}
	            break;
	        case 1:
	        	TipUtil.showToast(activity.context, (String)msg.obj, 2);
	        	activity.waitDialog.dismiss();
	            break;
	        case -1:
	        	TipUtil.showToast(activity.context, activity.getResources().getString(R.string.error_unhandled_exception), 2);
	        	activity.waitDialog.dismiss();
	            break;
	        default:
	        	break;
        }
    }
}
