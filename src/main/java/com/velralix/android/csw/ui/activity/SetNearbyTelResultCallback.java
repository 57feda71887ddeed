/*
 * Continues SetNearbyTelActivity after a confirmation: on success it uploads a photo for the
 * current user when isSelf is set and saves otherwise, and on failure it closes the screen.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.ui.callback.ResultCallback;

class SetNearbyTelResultCallback implements ResultCallback
{
    final SetNearbyTelActivity activity;
    
    SetNearbyTelResultCallback(SetNearbyTelActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResult(Boolean result, Object value)
    {
        
        if (result)
        {
            if (activity.isSelf)
            {
                UserInfor user = BusinessManager.getCurrentUser();
                // The path joins directory, key and extension; "dir" and "k1" give "dir/k1.png".
                SetNearbyTelActivity.callUploadPhoto(activity, activity.uploadPhotoNameFile + "/" + activity.photoKeyValue + ".png", user);
            }
            else
            {
                activity.save();
            }
        }
        else
        {
            activity.finish();
        }
    }
    
}
