/*
 * Runs after the update delay, setting the activity's result to 101 and closing it.
 */
package com.velralix.android.csw.ui.activity;

class DataUpdateFinisher implements Runnable
{
	final DataUpdateTask task;
	
	DataUpdateFinisher(DataUpdateTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
		task.activity.setResult(101);
		task.activity.finish();
	}
}
