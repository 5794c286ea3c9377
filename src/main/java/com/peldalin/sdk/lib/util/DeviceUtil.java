/*
 * Static queries about the device, the installed packages and the active network, plus two
 * actions: starting the package installer and ending the app. A missing package, Wi-Fi info or
 * network gives null, "", false or "none" instead of an exception, so callers test the result
 * rather than catch. exitApp reads the current activity from DeviceInfo and may post to the main
 * thread.
 */
package com.peldalin.sdk.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Process;

import com.peldalin.sdk.lib.internal.DeviceInfo;

import java.io.File;

/**
 * Device, package and network facts.
 */
public final class DeviceUtil {

    /**
     * The player's choice in a list dialog.
     */
    public interface ChoiceListener {
    }

    /**
     * No instances; every member is static.
     */
    private DeviceUtil() {
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (context.getResources().getDisplayMetrics().density * dip + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLargeScreen(Context context) {
        // Only the size bits of screenLayout are kept, so large and xlarge both count as large.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters; a missing package throws
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * md5 (lower-case hex) of the first signing certificate of the package, or null when the
     * package is not installed or unsigned.
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first certificate is hashed, as md5 of its encoded bytes.
            return ContextUtil.md5(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppSign(Context context) {
        String sign = getSignature(context, context.getPackageName());
        return sign == null ? "" : sign;
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be unset in the manifest, so null becomes "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        try {
            // Application context for the Wi-Fi service; any exception, such as a missing
            // permission or service, is logged and yields "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            Logger.warn("DeviceUtil", "no mac address: " + e);
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a connectivity service gives null, which the callers treat as no
        // network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile" or "none".
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, for example Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The network's name as shown to the player, e.g. WIFI or MOBILE.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Unlike getNetworkType this ignores whether the network is connected; String.valueOf
        // turns a null type name into "null".
        return info == null ? "" : String.valueOf(info.getTypeName());
    }

    public static boolean isSdcardAvailable(Context context) {
        // Storage mounted read-only counts as unavailable, since only MEDIA_MOUNTED passes.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Closes the current activity and ends the process, after delayMillis when that is positive.
     */
    public static void exitApp(long delayMillis) {
        Runnable exit = new Runnable() {
            @Override
            public void run() {
                Activity activity = DeviceInfo.getInstance().getActivity();
                if (activity != null) {
                    activity.finish();
                }
                // The activity is finished first, then this process is killed, so no code after
                // this call runs.
                Process.killProcess(Process.myPid());
            }
        };
        if (delayMillis > 0) {
            // A positive delay is posted to the main looper; otherwise exit runs at once on the
            // calling thread.
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(exit, delayMillis);
        } else {
            exit.run();
        }
    }
}
