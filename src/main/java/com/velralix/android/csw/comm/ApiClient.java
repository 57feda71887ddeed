/*
 * Builds Retrofit services against a server chosen at run time. setServer fixes a plain-HTTP base
 * URL with Gson conversion and main-thread callback delivery, and createService then builds a
 * fresh OkHttp client and Retrofit instance for each service. setServer must run before
 * createService, because the Retrofit builder stays null until then.
 */
package com.velralix.android.csw.comm;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
	private static OkHttpClient.Builder client = new OkHttpClient.Builder();
	private static Retrofit.Builder retrofit;
	
	public static String baseUrl;

	/** Replies are handed to the callbacks on the main thread, where they touch the screens. */
	public static final Executor MAIN_THREAD = new Executor() {
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void execute(Runnable command) {
			handler.post(command);
		}
	};
	
	public static <S> S createService(Class<S> serviceClass) {        
        return retrofit.client(client.build()).build().create(serviceClass);
    }	
	
    public static void setServer(String domain,int port){
    	baseUrl = "http://"+domain+":"+port;
    	retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
    			.callbackExecutor(MAIN_THREAD);
    }
    
}
