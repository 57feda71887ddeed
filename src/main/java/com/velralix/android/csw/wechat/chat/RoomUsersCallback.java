/*
 * Retrofit callback for the room-member request. It forwards each completed response's body to
 * dispatchResult on the shared repository, and it reports failed calls to the ResultCallback
 * directly.
 */
package com.velralix.android.csw.wechat.chat;

import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.bean.Result;
import com.velralix.android.csw.wechat.callback.ResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RoomUsersCallback implements Callback<Result<ChattingUser[]>> {

    final ChatRoomRepository repository;
    final ResultCallback callback;

    RoomUsersCallback(ChatRoomRepository repository, ResultCallback callback) {

        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<Result<ChattingUser[]>> call, Response<Result<ChattingUser[]>> response) {

        repository.dispatchResult(response.body(), callback);
    }

    @Override
    public void onFailure(Call<Result<ChattingUser[]>> call, Throwable t) {

        // When the call itself fails there is no Result to dispatch, so the caller gets code 400
        // with the Throwable's message.
        callback.onFailure(400, t.getMessage());
    }

}
