/*
 * Declares the Retrofit calls for uploading a run-share image as multipart with query parameters,
 * and for fetching the activity list; ApiClient.createService turns this into a working client.
 */
package com.velralix.android.csw.comm;

import okhttp3.MultipartBody;

import com.velralix.android.csw.comm.types.EventList;
import com.velralix.android.csw.comm.types.HttpResponse;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RunApi {

	@Multipart
	@POST("API/Runshare")
	retrofit2.Call<HttpResponse> uploadRunShare(
			@Query("ShareType") int ShareType,
			@Query("Se") long	se,
			@Query("RunID") long runid,
			@Query("M") long m,
			@Part MultipartBody.Part shareImgFile
			);
	
	@GET("/API/Activity")
	retrofit2.Call<EventList> getActivity(@Query("m") long m);
}
