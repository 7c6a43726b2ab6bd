// Stand-in for the Bugly crash-reporting SDK: nothing is uploaded; an uncaught exception is logged,
// then handed on to the handler that was there before.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, final String appId, boolean debug) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("CrashReport", "uncaught in " + thread.getName() + " (app " + appId + ")", e);
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }
}
