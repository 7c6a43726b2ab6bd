// Stand-in for the com.zcx.helper library: sizes views from design pixels, scaled by screen width
// over the design width of @AppInit on the application.
package com.zcx.helper.scale;

import android.view.View;
import android.view.ViewGroup;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppInit;

public class ScaleScreenHelperFactory {

    private static final ScaleScreenHelperFactory INSTANCE = new ScaleScreenHelperFactory();

    public static ScaleScreenHelperFactory getInstance() {
        return INSTANCE;
    }

    private static int scale(View view, int size) {
        AppInit init = AppApplication.INSTANCE == null ? null : AppApplication.INSTANCE.getClass().getAnnotation(AppInit.class);
        int screen = view.getResources().getDisplayMetrics().widthPixels;
        return init == null ? size : Math.round(size * (float) screen / init.width());
    }

    /** Sets the view's width and height; a size of 0 or less keeps the view's own. */
    public void loadViewWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width > 0) {
            lp.width = scale(view, width);
        }
        if (height > 0) {
            lp.height = scale(view, height);
        }
        view.setLayoutParams(lp);
    }

    /** Scales the fixed widths and heights of the group and of every view inside it. */
    public void loadViewGroup(ViewGroup group) {
        ViewGroup.LayoutParams lp = group.getLayoutParams();
        if (lp != null) {
            loadViewWidthHeight(group, lp.width, lp.height);
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                loadViewGroup((ViewGroup) child);
            } else if (child.getLayoutParams() != null) {
                loadViewWidthHeight(child, child.getLayoutParams().width, child.getLayoutParams().height);
            }
        }
    }
}
