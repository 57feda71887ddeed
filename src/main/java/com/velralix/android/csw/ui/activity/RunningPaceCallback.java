/*
 * Turns the HTTP reply to a request made from RunningPaceFragment into calls on a
 * StringPairListener given at construction, closing the fragment's loading dialog first whether
 * the call failed or completed.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.comm.types.HttpResponse;
import com.velralix.android.csw.ui.callback.StringPairListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RunningPaceCallback implements Callback<HttpResponse>
{
    final RunningPaceFragment fragment;
    final StringPairListener callback;
    final String flowId;
    
    RunningPaceCallback(RunningPaceFragment fragment, StringPairListener callback, String flowId)
    {
        this.fragment = fragment;
        this.callback = callback;
        this.flowId = flowId;
    }
    
    @Override
    public void onFailure(Call<HttpResponse> call, Throwable t)
    {
        fragment.loadingDialog.cancel();
        callback.onValue(null);
    }
    
    @Override
    public void onResponse(Call<HttpResponse> call, Response<HttpResponse> response)
    {
        fragment.loadingDialog.cancel();
        HttpResponse clouds = response.body();
        
        // A null body or a Status other than 1 reports ErrorMsg, or null when there is no body; a
        // network failure also reports null.
        if (clouds == null || clouds.Status != 1)
        {
            callback.onValue(clouds == null ? null : clouds.ErrorMsg);
        }
        else
        {
            // Success pairs Para with the stored flowId.
            callback.onValuePair(clouds.Para, flowId);
        }
    }
    
}
