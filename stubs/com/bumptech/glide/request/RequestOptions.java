// Stand-in for the Glide image library: options applied to a request (here only transformations).
package com.bumptech.glide.request;

import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

public class RequestOptions {
    public final List<Transformation> transformations = new ArrayList<>();

    public static RequestOptions bitmapTransform(Transformation transformation) {
        RequestOptions options = new RequestOptions();
        options.transformations.add(transformation);
        return options;
    }
}
