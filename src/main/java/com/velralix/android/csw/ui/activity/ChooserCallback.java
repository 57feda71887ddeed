/*
 * On a true result, applies the chosen BabyInfor to the flower activity; a false result changes
 * nothing.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.ui.callback.ResultCallback;

class ChooserCallback implements ResultCallback
{
	final FlowerActivity activity;
	
	ChooserCallback(FlowerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResult(Boolean result, Object callbackData)
	{
		if (result)
		{
	    	// callbackData must be a BabyInfor here.
	    	BabyInfor babyInfor = (BabyInfor)callbackData;
			activity.applyBabyInfor(babyInfor);
		}
	}
}
