package com.velralix.android.csw.comm;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
	private static OkHttpClient.Builder client = new OkHttpClient.Builder();
	private static Retrofit.Builder retrofit;
	
	public static String baseUrl;
	
	public static <S> S createService(Class<S> serviceClass) {        
        return retrofit.client(client.build()).build().create(serviceClass);
    }	
	
    public static void setServer(String domain,int port){
    	baseUrl = "http://"+domain+":"+port;
    	retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create());
    }
    
}
