// Stand-in for the NoPermission library's PermissionHelper (not served here): checks and asks for
// runtime permissions through androidx core and runs the caller's success, denied or
// never-ask-again callback.
package ru.alexbykov.nopermission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One request at a time: check(...) names the permissions, the on* calls set the callbacks and
 * run() asks for the missing ones. The host forwards its onRequestPermissionsResult here.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 1005;

    private final Activity activity;
    private final Fragment fragment;
    private String[] permissions = new String[0];
    private Runnable onSuccess;
    private Runnable onDenied;
    private Runnable onNeverAskAgain;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    /** The fragment asks itself, so the result comes to its own onRequestPermissionsResult. */
    public PermissionHelper(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public PermissionHelper check(String... permissions) {
        this.permissions = permissions;
        onSuccess = null;
        onDenied = null;
        onNeverAskAgain = null;
        return this;
    }

    public PermissionHelper onSuccess(Runnable callback) {
        onSuccess = callback;
        return this;
    }

    public PermissionHelper onDenied(Runnable callback) {
        onDenied = callback;
        return this;
    }

    public PermissionHelper onNeverAskAgain(Runnable callback) {
        onNeverAskAgain = callback;
        return this;
    }

    /** Runs the success callback at once when all are granted, else asks for the missing ones. */
    public void run() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            call(onSuccess);
        } else if (fragment != null) {
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * A refusal without a rationale to show means the user chose "don't ask again" (the system
     * no longer shows the dialog), so that refusal goes to the never-ask-again callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean denied = grantResults.length == 0;
        boolean neverAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (!shouldShowRationale(permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (!denied) {
            call(onSuccess);
        } else if (neverAskAgain) {
            call(onNeverAskAgain);
        } else {
            call(onDenied);
        }
    }

    /** Opens the system page of this app, where the user can grant what was refused. */
    public void startApplicationSettingsActivity() {
        Activity host = host();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", host.getPackageName(), null));
        host.startActivity(intent);
    }

    private Activity host() {
        return fragment != null ? fragment.requireActivity() : activity;
    }

    private boolean shouldShowRationale(String permission) {
        return fragment != null
                ? fragment.shouldShowRequestPermissionRationale(permission)
                : ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    private static void call(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
