// Stand-in for the Glide image library: a change applied to a decoded picture (off the main thread).
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap source);
}
