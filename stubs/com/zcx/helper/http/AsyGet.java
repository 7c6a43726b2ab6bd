// Stand-in for the com.zcx.helper library: a GET request whose fields go in the query string.
package com.zcx.helper.http;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class AsyGet<T> extends AsyRequest<T> {

    public AsyGet(AsyCallBack<T> back) {
        super(back);
    }

    @Override
    Request request(String url, Map<String, Object> params) {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            b.addQueryParameter(e.getKey(), text(e.getValue()));
        }
        return new Request.Builder().url(b.build()).build();
    }
}
