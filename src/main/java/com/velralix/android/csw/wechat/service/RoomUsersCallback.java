/*
 * Receives one room's member list. On success it hands the list to the service under the room's
 * name. On failure it only lowers pendingTasks and broadcasts init-completed at zero, so a failed
 * room does not hold that broadcast back.
 */
package com.velralix.android.csw.wechat.service;

import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.callback.ResultCallback;

class RoomUsersCallback implements ResultCallback<ChattingUser[]> {
	final ProcessMessageService service;
	final ChattingRoom room;
	
	RoomUsersCallback(ProcessMessageService service, ChattingRoom room){
		this.service = service;
		this.room = room;
	}
	
	@Override
	public void onFailure(int errno, String errstr) {
		service.pendingTasks--;
		if(service.pendingTasks<=0)
			service.broadcastInitCompleted();
	}

	@Override
	public void onSuccess(ChattingUser[] users) {
		service.onRoomUsersLoaded(room.roomname, users);
	}
}
