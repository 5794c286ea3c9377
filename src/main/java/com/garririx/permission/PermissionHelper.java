package com.garririx.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for an activity that is its own PermissionCallback. A permission the player
 * declined with "don't ask again" is really declined; handleReallyDeclined opens the app's
 * settings, and coming back from there asks again.
 */
public final class PermissionHelper {
    static final int REQUEST_PERMISSIONS = 0x5031;
    static final int REQUEST_SETTINGS = 0x5032;
    private static PermissionHelper instance;

    private final Activity activity;
    private final PermissionCallback callback;
    private String[] lastRequest = new String[0];

    private PermissionHelper(Activity activity) {
        this.activity = activity;
        this.callback = (PermissionCallback) activity;
    }

    public static synchronized PermissionHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new PermissionHelper(activity);
        }
        return instance;
    }

    /**
     * The permissions of perms the activity does not hold yet.
     */
    public static String[] getNeedPermissions(Activity activity, String[] perms) {
        List<String> need = new ArrayList<String>();
        for (String perm : perms) {
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                need.add(perm);
            }
        }
        return need.toArray(new String[need.size()]);
    }

    /**
     * perms: a String or a String[]. Asks for those not held; the first that needs an explanation
     * is handed to the callback instead.
     */
    public void request(Object perms) {
        String[] asked = perms instanceof String ? new String[]{(String) perms} : (String[]) perms;
        lastRequest = asked;
        if (asked.length == 0) {
            callback.onNoPermissionNeeded();
            return;
        }
        String[] need = getNeedPermissions(activity, asked);
        for (String perm : asked) {
            if (!contains(need, perm)) {
                callback.onPermissionPreGranted(perm);
            }
        }
        if (need.length == 0) {
            return;
        }
        for (String perm : need) {
            if (activity.shouldShowRequestPermissionRationale(perm)) {
                callback.onPermissionNeedExplanation(perm);
                return;
            }
        }
        activity.requestPermissions(need, REQUEST_PERMISSIONS);
    }

    public void requestAfterExplanation(String perm) {
        activity.requestPermissions(new String[]{perm}, REQUEST_PERMISSIONS);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        List<String> granted = new ArrayList<String>();
        List<String> declined = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                declined.add(permissions[i]);
            } else {
                callback.onPermissionReallyDeclined(permissions[i]);
                return;
            }
        }
        if (!granted.isEmpty()) {
            callback.onPermissionGranted(granted.toArray(new String[granted.size()]));
        }
        if (!declined.isEmpty()) {
            callback.onPermissionDeclined(declined.toArray(new String[declined.size()]));
        }
    }

    /**
     * Opens the app's settings page, where the player can still grant what was really declined.
     */
    public void handleReallyDeclined() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_SETTINGS);
    }

    /**
     * Back from the settings page: asks again for the last request.
     */
    public void onActivityResult(int requestCode) {
        if (requestCode == REQUEST_SETTINGS) {
            request((Object) lastRequest);
        }
    }

    private static boolean contains(String[] perms, String perm) {
        for (String p : perms) {
            if (p.equals(perm)) {
                return true;
            }
        }
        return false;
    }
}
