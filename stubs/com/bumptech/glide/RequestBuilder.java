// Stand-in for the Glide image library: shows the placeholder, loads the picture from an http(s)
// address or a file path on a background thread, decodes and transforms it, and shows it on the
// main thread; an empty address or a failed load shows the error drawable. Only the latest request
// for an ImageView is shown.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder {
    private static final Map<ImageView, RequestBuilder> LATEST = new WeakHashMap<>();
    private final String model;
    private final List<Transformation> transformations = new ArrayList<>();
    private int placeholderId, errorId;
    private Drawable errorDrawable;

    RequestBuilder(String model) {
        this.model = model;
    }

    public RequestBuilder error(Drawable drawable) {
        errorDrawable = drawable;
        return this;
    }

    public RequestBuilder error(int resId) {
        errorId = resId;
        return this;
    }

    public RequestBuilder placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public RequestBuilder transform(Transformation... t) {
        transformations.addAll(Arrays.asList(t));
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        transformations.addAll(options.transformations);
        return this;
    }

    public void into(final ImageView view) {
        if (placeholderId != 0) view.setImageResource(placeholderId);
        LATEST.put(view, this);
        if (model == null || model.isEmpty()) {
            showError(view);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // The whole picture is decoded at full size on a new thread for every request, with no
            // memory or disk cache, while Glide caches and downsamples to the view's size.
            final Bitmap bitmap = decode();
            main.post(() -> {
                if (LATEST.get(view) != this) return;
                if (bitmap != null) view.setImageBitmap(bitmap);
                else showError(view);
            });
        }).start();
    }

    private Bitmap decode() {
        try {
            HttpURLConnection conn = null;
            InputStream in;
            if (model.startsWith("http://") || model.startsWith("https://")) {
                conn = (HttpURLConnection) new URL(model).openConnection();
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(model);
            }
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                if (conn != null) conn.disconnect();
            }
            for (Transformation t : transformations) {
                if (bitmap != null) bitmap = t.transform(bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            Log.w("Glide", "load failed: " + model, e);
            return null;
        }
    }

    private void showError(ImageView view) {
        if (errorDrawable != null) view.setImageDrawable(errorDrawable);
        else if (errorId != 0) view.setImageResource(errorId);
    }
}
