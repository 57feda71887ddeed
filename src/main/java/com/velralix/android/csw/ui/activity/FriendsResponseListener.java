/*
 * Handles replies to friend-list requests. The loading dialog is cancelled for every message, then
 * arg1 gives the outcome. On success, what 342 replaces the friends list with msg.obj, and 343
 * removes the friend that DeleteConfirmListener stored as selectedFriend. Outcome 1 shows msg.obj
 * as text, and -1 shows a generic error.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.Friends;
import com.velralix.android.csw.others.utils.TipUtil;

import java.util.List;

@SuppressLint("HandlerLeak")
class FriendsResponseListener extends Handler 
{
	final FriendsListActivity activity;
	
	FriendsResponseListener(FriendsListActivity activity)
	{
		super();
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // arg1 is narrowed to a byte, so higher bits are dropped and 255 reads as -1.
        byte retCode = (byte)msg.arg1;
        
        if (activity.loadingDialog != null)
        {
        	activity.loadingDialog.cancel();
        }
        
        switch (retCode)
        {
	        case 0:
	            if (msg.what == 342)
	            {
	            	activity.friends = (List<Friends.Friend>)msg.obj;
	            	activity.refreshFriends();
	            }
	            else if (msg.what == 343)
	            {
	            	// Without a stored friend, a successful 343 reply changes nothing.
	            	if (activity.selectedFriend != null)
	            	{
	            		activity.friends.remove(activity.selectedFriend);
	            		activity.refreshFriends();
	            	}
	            }	        	
	            break;
	        case 1:
	        	TipUtil.showToast(activity.context, (String)msg.obj, 2);					
	            break;
	        case -1:			
	        	TipUtil.showToast(activity.context, activity.getResources().getString(R.string.error_unhandled_exception), 2);
	            break;
	        default:
	            break;
        }
    }
}
