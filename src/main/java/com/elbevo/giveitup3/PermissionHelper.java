package com.elbevo.giveitup3;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Asks for the dangerous permissions that the game needs and tells the listener once all are
 * granted. A denial leads the user to the app's settings page; on return the helper asks again.
 */
public class PermissionHelper {
    private static final int REQUEST_PERMISSIONS = 1001;
    private static final int REQUEST_SETTINGS = 1002;
    // Phone state gives the device id that a pay order carries.
    private static final String[] PERMISSIONS = {android.Manifest.permission.READ_PHONE_STATE};
    private final Activity activity;
    private OnApplyPermissionListener listener;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
        this.listener = listener;
    }

    public boolean isAllRequestedPermissionGranted() {
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void applyPermissions() {
        if (isAllRequestedPermissionGranted()) {
            listener.onAfterApplyAllPermission();
        } else {
            activity.requestPermissions(PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        if (isAllRequestedPermissionGranted()) {
            listener.onAfterApplyAllPermission();
        } else {
            Toast.makeText(activity, "请在设置中授予游戏所需的权限", Toast.LENGTH_LONG).show();
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_SETTINGS);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SETTINGS) {
            applyPermissions();
        }
    }

    public interface OnApplyPermissionListener {
        void onAfterApplyAllPermission();
    }
}
