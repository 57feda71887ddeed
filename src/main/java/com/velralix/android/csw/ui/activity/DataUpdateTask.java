/*
 * Fetches face bitmaps in the background for baby ids from the cache count plus one up to 29, and
 * reports percentage progress to the updating screen. Each fetched bitmap is recycled right away.
 * The loop can end normally, on a null bitmap or on an exception. After any of these,
 * onPostExecute fills the bar, switches the status text and schedules DataUpdateFinisher.
 */
package com.velralix.android.csw.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;

class DataUpdateTask extends AsyncTask<Void, Integer, Void>
{
	final DataUpdatingActivity activity;

	DataUpdateTask(DataUpdatingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		int startId = CswDataFacade.getCacheCount();
		int endId = 29;
		// There is nothing to fetch when the cache already holds 29 or more.
		if (startId >= endId)
		{
			return null;
		}
		
		for (int i = startId; i < endId; i++)
		{
			long babyId = (i + 1);
	        try
	        {
	            Bitmap bitmap = BusinessManager.getFaceBitmap(0L, babyId, 1);
	            if(bitmap != null)
	            {
	                // Progress is (i - startId) / (endId - startId) * 100, truncated to an int.
	                // For example, startId 9 and i 19 give 10/20*100 = 50. The last index, 28,
	                // stays below 100, so onPostExecute sets the final 100.
	                double progress = i;
	                double value1 = progress - startId;
	                double value2 = (1.0) * value1;
	                double value3 = endId - startId;
	                double value4 = value2 / value3;
	                double value5 = value4 * 100;
	                progress = value5;
	                publishProgress((int)progress);

	                if (!bitmap.isRecycled())
	                {
	                    bitmap.recycle();
	                }
	            }
	            else
	            {
	                return null;
	            }
	        }
	        catch(Exception e)
	        {
	            return null;
	        }
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);

		activity.progressBar.setProgress(100);
		activity.statusText.setText(activity.getResources().getString(R.string.data_update_latter_status));
		// The Handler is created here on the main thread, so the finisher runs there 800 ms later.
		new Handler().postDelayed(new DataUpdateFinisher(this), 800);
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);

		activity.progressBar.setProgress(values[0]);
		activity.statusText.setText(activity.getResources().getString(R.string.data_update_during_status) + "(" + values[0] + "%)");
	}
}
