/*
 * Builds Retrofit services for the chat server's plugin endpoints. The Retrofit builder is created
 * on first use, with a base URL taken from the server address at that moment, so a later address
 * change needs another initRetrofit call. Each createService call builds a fresh OkHttpClient and
 * Retrofit from the shared builders.
 */
package com.velralix.android.csw.wechat.net;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.velralix.android.csw.api.BusinessManager;

public class ApiClient {

    public static String baseUrl;

    private static OkHttpClient.Builder httpConfig = new OkHttpClient.Builder();
    private static Retrofit.Builder retrofit;

    public static <S> S createService(Class<S> serviceClass) {
        if (retrofit == null) {
            initRetrofit();
        }
        return retrofit
                .client(httpConfig.build())
                .build()
                .create(serviceClass);
    }

    public static void initRetrofit() {
        ApiClient.baseUrl = "http://" + BusinessManager.xmppServer + "/plugins/";
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(com.velralix.android.csw.comm.ApiClient.MAIN_THREAD);
    }

}
