package com.valberix.baselib.gui.page;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.valberix.baselib.app.BaseApplication;

import java.util.ArrayList;

/**
 * Page activity that can ask the user for runtime permissions.
 */
public class CheckPermissionsPageActivity extends PageActivity {
    static final int REQUEST_CODE_PERMISSIONS = 100;

    /**
     * Asks, on the current activity, for those of the permissions that are not granted yet.
     */
    public static void checkPermissions(String[] permissions) {
        Activity activity = BaseApplication.getCurrentActivity();
        if (activity == null || permissions == null) {
            return;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }
}
