/*
 * Relays the outcome of a confirmation step to AccountInfoActivity: a true result saves the user
 * info, and a false one closes the screen.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class AccountInfoResultCallback implements ResultCallback
{
    final AccountInfoActivity activity;
    
    AccountInfoResultCallback(AccountInfoActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * result is auto-unboxed, so it must not be null; value is never read.
     */
    @Override
    public void onResult(Boolean result, Object value)
    {
        if (result)
        {
            activity.saveUserInfo();
        }
        else
        {
            //failed
            activity.finish();
        }
    }
    
}
