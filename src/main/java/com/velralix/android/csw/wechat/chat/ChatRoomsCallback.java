/*
 * Retrofit callback for the room-list request. A completed response's body goes to the
 * repository's dispatchResult, while a transport failure is reported straight to the caller.
 */
package com.velralix.android.csw.wechat.chat;

import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.bean.Result;
import com.velralix.android.csw.wechat.callback.ResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChatRoomsCallback  implements Callback<Result<ChattingRoom[]>> {
    final ChatRoomRepository repository;
    final ResultCallback callback;

    ChatRoomsCallback(ChatRoomRepository repository, ResultCallback callback) {

        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<Result<ChattingRoom[]>> call, Response<Result<ChattingRoom[]>> response) {

        repository.dispatchResult(response.body(), callback);
    }

    @Override
    public void onFailure(Call<Result<ChattingRoom[]>> call, Throwable t) {

        // A failed call has only a Throwable and no server status, so it is reported with the
        // fixed code 400 and the exception message.
        callback.onFailure(400, t.getMessage());
    }
}
