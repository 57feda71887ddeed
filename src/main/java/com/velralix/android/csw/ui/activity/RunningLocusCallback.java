/*
 * Turns the HTTP reply to a request made from RunningLocusFragment into calls on the fragment's
 * callback, closing its loading dialog first in every case.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.comm.types.HttpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RunningLocusCallback implements Callback<HttpResponse>
{
    final RunningLocusFragment fragment;
    final String flowId;
    
    RunningLocusCallback(RunningLocusFragment fragment, String flowId)
    {
        this.fragment = fragment;
        this.flowId = flowId;
    }
    
    @Override
    public void onFailure(Call<HttpResponse> call, Throwable t)
    {
        fragment.loadingDialog.cancel();
        fragment.callback.onValue(null);
    }
    
    @Override
    public void onResponse(Call<HttpResponse> call, Response<HttpResponse> response)
    {
        fragment.loadingDialog.cancel();
        HttpResponse clouds = response.body();
        
        // A missing body or any Status other than 1 counts as failure; onValue then receives
        // ErrorMsg, or null when there is no body.
        if (clouds == null || clouds.Status != 1)//异常
        {
            fragment.callback.onValue(clouds == null ? null : clouds.ErrorMsg);
        }
        else
        {
            // On success Para is paired with the flowId given at construction.
            fragment.callback.onValuePair(clouds.Para, flowId);
        }
    }
    
}
