// Stand-in for the com.zcx.helper library: named SharedPreferences of the application.
package com.zcx.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private final SharedPreferences sp;

    public AppPreferences(String name) {
        sp = AppApplication.INSTANCE.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) { sp.edit().putString(key, value).apply(); }

    public String getString(String key, String def) { return sp.getString(key, def); }

    public void putBoolean(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }

    public boolean getBoolean(String key, boolean def) { return sp.getBoolean(key, def); }

    public void putInt(String key, int value) { sp.edit().putInt(key, value).apply(); }

    public int getInt(String key, int def) { return sp.getInt(key, def); }
}
