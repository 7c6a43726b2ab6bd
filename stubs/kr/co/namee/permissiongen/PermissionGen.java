// Stand-in for the PermissionGen library: asks an activity or fragment for the permissions that
// are not granted yet.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private final Activity activity;
    private final Fragment fragment;
    private int requestCode;
    private String[] permissions = {};

    private PermissionGen(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity, null);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment.getActivity(), fragment);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        // When every permission is already granted, this stub returns without any callback,
        // whereas PermissionGen then calls the owner's method marked for success with this request
        // code.
        if (missing.isEmpty()) return;
        String[] ask = missing.toArray(new String[0]);
        if (fragment != null) fragment.requestPermissions(ask, requestCode);
        else activity.requestPermissions(ask, requestCode);
    }

    /** The library calls the owner's methods annotated for the request code; this project has none, so it logs denials. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (!denied.isEmpty()) Log.i("PermissionGen", "request " + requestCode + " denied " + denied);
    }
}
