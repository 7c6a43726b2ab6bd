// Stand-in for the com.zcx.helper library: the shared OkHttp client of the requests.
package com.zcx.helper.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Http {

    private static final Http INSTANCE = new Http();

    OkHttpClient client = new OkHttpClient();

    public static Http getInstance() {
        return INSTANCE;
    }

    public void readTimeout(int seconds) {
        client = client.newBuilder().readTimeout(seconds, TimeUnit.SECONDS).build();
    }
}
