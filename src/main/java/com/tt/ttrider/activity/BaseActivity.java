package com.tt.ttrider.activity;

import android.os.Bundle;

import com.tt.ttrider.util.AppManager;
import com.zcx.helper.activity.AppV4Activity;

/**
 * Base of the screens: each one is known to AppManager while it lives.
 */
public class BaseActivity extends AppV4Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
