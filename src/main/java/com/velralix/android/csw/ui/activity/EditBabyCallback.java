/*
 * When the result is false, adds the integer in the second string of callbackData to the baby's
 * count and redraws the flower.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class EditBabyCallback implements ResultCallback
{
	final FlowerActivity activity;
	
	EditBabyCallback(FlowerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResult(Boolean result, Object callbackData)
	{
    	if (!result)
    	{
    		String fieldData[] = (String[])callbackData;
    		activity.baby.getNum += Integer.parseInt(fieldData[1]);

    		activity.redrawFlower();
    	}
	}
}
