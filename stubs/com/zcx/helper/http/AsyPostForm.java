// Stand-in for the com.zcx.helper library: a POST request whose fields go in an url-encoded form,
// or in multipart form data when a field holds a File or a List of them (one part per file).
package com.zcx.helper.http;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AsyPostForm<T> extends AsyRequest<T> {

    public AsyPostForm(AsyCallBack<T> back) {
        super(back);
    }

    @Override
    Request request(String url, Map<String, Object> params) {
        boolean multipart = false;
        for (Object v : params.values()) {
            multipart |= v instanceof File || v instanceof List;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                Object v = e.getValue();
                for (Object o : v instanceof List ? (List<?>) v : Collections.singletonList(v)) {
                    if (o instanceof File) {
                        b.addFormDataPart(e.getKey(), ((File) o).getName(),
                                RequestBody.create((File) o, MediaType.get("application/octet-stream")));
                    } else {
                        b.addFormDataPart(e.getKey(), text(o));
                    }
                }
            }
            body = b.build();
        } else {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                b.add(e.getKey(), text(e.getValue()));
            }
            body = b.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
