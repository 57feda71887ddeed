package com.velralix.android.csw.comm;

import b.ba;

public class ApiClient {
	private static ba client = new ba();
	private static retrofit2.ba retrofit;
	
	public static String baseUrl;
	
	public static <S> S createService(Class<S> serviceClass) {        
        return retrofit.a(client.b()).a().a(serviceClass);
    }	
	
    public static void setServer(String domain,int port){
    	baseUrl = "http://"+domain+":"+port;
    	retrofit = new retrofit2.ba().a(baseUrl).a(retrofit2.a.a.a_2.a());
    }
    
}
