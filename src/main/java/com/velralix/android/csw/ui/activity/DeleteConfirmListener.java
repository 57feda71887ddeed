/*
 * Runs when the user answers the delete-friend dialog. On confirm it records the friend at the
 * bound position, shows a loading dialog that can't be cancelled and sends the remove request with
 * a new FriendsResponseListener.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

class DeleteConfirmListener implements ResultCallback
{
	final FriendsListActivity activity;
	final int position;
	
	DeleteConfirmListener(FriendsListActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onResult(Boolean result, Object callbackData)
	{
    	if (result)
    	{
        	final String phone = activity.friends.get(position).phone;
        	// FriendsResponseListener removes selectedFriend from the list when a successful 343
        	// reply arrives.
        	activity.selectedFriend = activity.friends.get(position);
        	LogUtils.error("delete", phone);
        	
        	activity.loadingDialog = LoadingDialogs.createLoadingDialog(activity);
        	activity.loadingDialog.setCancelable(false);
        	activity.loadingDialog.show();
        	
    		ResultHandler.handleResult(activity, activity, activity.loadingDialog,
    				BusinessManager.removeWatchFriend(new FriendsResponseListener(activity),
    						BusinessManager.getSelectedBabyId(), phone));
    	
    		// This refresh runs right after the request is sent, before its reply is handled.
    		activity.refreshFriends();
    	}
	}
}
