/*
 * On each broadcast, refreshes CommManager's network flag and closes the shared connection when
 * the network has just become unavailable while a socket is connected.
 */
package com.velralix.android.csw.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean lastNetwork = CommManager.networkAvailable;
		CommManager.getNetworkType();
		if(lastNetwork != CommManager.networkAvailable){
			if(!CommManager.networkAvailable && CommManager.connection.isConnected()){
				CommManager.connection.close();
			}
		}
	}

}
