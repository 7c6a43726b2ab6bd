// Stand-in for the com.zcx.helper library: facts about the installed app.
package com.zcx.helper.util;

import android.content.pm.PackageManager;

import com.zcx.helper.app.AppApplication;

public class UtilApp {

    /** This app's versionName, or "" when the package manager does not know it. */
    public static String versionName() {
        try {
            AppApplication app = AppApplication.INSTANCE;
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
