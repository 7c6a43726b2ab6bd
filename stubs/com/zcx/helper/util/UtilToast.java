// Stand-in for the com.zcx.helper library: short toasts from the application.
package com.zcx.helper.util;

import android.widget.Toast;

import com.zcx.helper.app.AppApplication;

public class UtilToast {

    public static void show(String text) {
        Toast.makeText(AppApplication.INSTANCE, text, Toast.LENGTH_SHORT).show();
    }
}
