// Stand-in for the com.zcx.helper library: what AsyGet and AsyPostForm share. The parameters are
// the public instance fields of the request class, read when execute is called; OkHttp sends them
// off the main thread and the callbacks run on the main looper.
package com.zcx.helper.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

abstract class AsyRequest<T> {

    protected String TOAST = "";

    private final AsyCallBack<T> back;

    AsyRequest(AsyCallBack<T> back) {
        this.back = back;
    }

    /** Turns the answer into the result; null means the request failed. */
    protected T parser(JSONObject json) throws Exception {
        return null;
    }

    /** Builds the HTTP request of this kind for the URL and the field values. */
    abstract Request request(String url, Map<String, Object> params);

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public void execute() {
        execute(0, false);
    }

    public void execute(boolean dialog) {
        execute(0, dialog);
    }

    public void execute(Context context) {
        execute(0, true);
    }

    /** type comes back in the callbacks; no loading dialog is shown here, whatever dialog says. */
    public void execute(final int type, boolean dialog) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Field f : getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                try {
                    params.put(f.getName(), f.get(this));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        String server = System.getProperty("conn.service");
        if (server == null || server.isEmpty()) {
            server = getClass().getAnnotation(HttpServer.class).value();
        }
        Request req;
        try {
            req = request(server + getClass().getAnnotation(HttpInlet.class).value(), params);
        } catch (RuntimeException e) {
            post(type, null, "请求无效");
            return;
        }
        Http.getInstance().client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(type, null, "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null, fail = response.isSuccessful() ? null : "服务器错误 " + response.code();
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail = "网络连接失败";
                }
                post(type, body, fail);
            }
        });
    }

    private void post(final int type, final String body, final String fail) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(type, body, fail);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private void deliver(int type, String body, String fail) throws Exception {
        TOAST = "";
        T t = null;
        if (fail == null) {
            try {
                t = parser(new JSONObject(body));
            } catch (Exception e) {
                fail = "数据格式错误";
            }
        }
        if (fail != null) {
            TOAST = fail;
        }
        try {
            if (t != null) {
                back.onSuccess(TOAST, type, t);
            } else {
                back.onFail(TOAST, type);
            }
        } finally {
            back.onEnd(TOAST, type);
        }
    }
}
