package com.tt.ttrider.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.tt.ttrider.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Sets or clears the rider's push tag (the stored UID) and records whether it is set.
 */
public class SetTagUtils {

    private int sequence = 1;

    public void setTags(Context context) {
        Set<String> tags = new HashSet<>();
        tags.add(BaseApplication.BasePreferences.readUID());
        JPushInterface.setTags(context, sequence++, tags);
        BaseApplication.BasePreferences.saveIsSetTag(true);
    }

    public void clearTag() {
        JPushInterface.cleanTags(BaseApplication.context, sequence++);
        BaseApplication.BasePreferences.saveIsSetTag(false);
    }
}
