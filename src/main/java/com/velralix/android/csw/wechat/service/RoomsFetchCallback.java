/*
 * Result of the user's room-list load. Success goes to onRoomsLoaded, which does its own
 * pendingTasks decrement; failure lowers the counter here and broadcasts init-completed once it
 * reaches zero.
 */
package com.velralix.android.csw.wechat.service;

import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.callback.ResultCallback;

class RoomsFetchCallback implements ResultCallback<ChattingRoom[]> {
	final ProcessMessageService service;
	
	RoomsFetchCallback(ProcessMessageService service){
		this.service = service;
	}
	
	@Override
	public void onFailure(int errno, String errstr) {
		service.pendingTasks--;
		if(service.pendingTasks<=0)
			service.broadcastInitCompleted();
	}

	@Override
	public void onSuccess(ChattingRoom[] rooms) {
		service.onRoomsLoaded(rooms);
	}

}
