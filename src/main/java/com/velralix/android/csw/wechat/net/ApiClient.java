package com.velralix.android.csw.wechat.net;

import b.ba;

import com.velralix.android.csw.api.BusinessManager;

public class ApiClient {

    public static String baseUrl;

    private static ba httpConfig = new ba();
    private static retrofit2.ba retrofit;

    public static <S> S createService(Class<S> serviceClass) {
        if (retrofit == null) {
            initRetrofit();
        }
        return retrofit
                .a(httpConfig.b())
                .a()
                .a(serviceClass);
    }

    public static void initRetrofit() {
        ApiClient.baseUrl = "http://" + BusinessManager.xmppServer + "/plugins/";
        retrofit = new retrofit2.ba()
                .a(baseUrl)
                .a(retrofit2.a.a.a_2.a());
    }

}
