// Stand-in for the JPush push-service SDK: no push service is reached; it keeps the tags the app
// sets so that a run can read them back.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final Set<String> TAGS = new LinkedHashSet<>();
    private static boolean debug;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void init(Context context) {
        if (debug) Log.d("JPush", "init " + context.getPackageName());
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        TAGS.clear();
        TAGS.addAll(tags);
        if (debug) Log.d("JPush", "setTags #" + sequence + " " + TAGS);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        TAGS.clear();
        if (debug) Log.d("JPush", "cleanTags #" + sequence);
    }

    public static synchronized Set<String> getTags() {
        return new LinkedHashSet<>(TAGS);
    }
}
