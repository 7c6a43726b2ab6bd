package com.tt.ttrider.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the Mine tab, which scrolls it back to the top.
 */
public class FScrollView extends ScrollView {

    public FScrollView(Context context) {
        super(context);
    }

    public FScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
