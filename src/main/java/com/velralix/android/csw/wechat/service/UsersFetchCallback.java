/*
 * Result of the friend-list load. Success goes to onUsersLoaded, which lowers pendingTasks itself;
 * failure lowers it here and broadcasts init-completed once it reaches zero.
 */
package com.velralix.android.csw.wechat.service;

import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.callback.ResultCallback;

class UsersFetchCallback implements ResultCallback<ChattingUser[]> {
	final ProcessMessageService service;
	
	UsersFetchCallback(ProcessMessageService service){
		this.service = service;
	}

	@Override
	public void onFailure(int errno, String errstr) {
		service.pendingTasks--;
		if(service.pendingTasks<=0)
			service.broadcastInitCompleted();
	}

	@Override
	public void onSuccess(ChattingUser[] users) {
		service.onUsersLoaded(users);
	}

}
