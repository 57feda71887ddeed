/*
 * Retrofit callback that passes the response body to ChatRoomRepository.dispatchResult along with
 * the caller's callback; the body is null for an unsuccessful HTTP status. A network or conversion
 * failure is reported as code 400 with the exception's message.
 */
package com.velralix.android.csw.wechat.chat;

import com.velralix.android.csw.wechat.bean.Result;
import com.velralix.android.csw.wechat.callback.ResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MessageSyncCallback implements Callback<Result> {

    final ChatRoomRepository syncer;

    final ResultCallback callback;

    MessageSyncCallback(ChatRoomRepository syncer, ResultCallback callback) {
        this.syncer = syncer;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<Result> call, Response<Result> response) {
        syncer.dispatchResult(response.body(), callback);
    }

    @Override
    public void onFailure(Call<Result> call, Throwable t) {
        callback.onFailure(400, t.getMessage());
    }
}
