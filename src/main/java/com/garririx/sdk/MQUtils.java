/*
 * Static helpers for the game shell read its asset settings file once and cache it. They also log
 * under one tag, find the log folder, read text from external storage with an asset fallback, and
 * set immersive full screen. An instance bound to the activity shows dialogs and ends the game.
 */
package com.garririx.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game shell's helpers: its settings file (assets mq_config.properties), files, log and
 * dialogs.
 */
public class MQUtils {
    private static final String TAG = "MQLib";
    private static final String CONFIG = "mq_config.properties";
    /**
     * Loaded by the first getConfig call and kept for the life of the process. If the file is
     * missing, the object stays empty, so every key then reads "".
     */
    private static Properties config;

    private final Activity activity;

    MQUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * A value of the game's settings file, "" when absent.
     */
    public static synchronized String getConfig(Context context, String key) {
        if (config == null) {
            config = new Properties();
            try {
                InputStream in = context.getAssets().open(CONFIG);
                try {
                    config.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                dumpE("no " + CONFIG + ": " + e);
            }
        }
        // Example: a key that is not in the file returns "" rather than null.
        return config.getProperty(key, "");
    }

    public static String getUid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, and that case becomes "".
        return id == null ? "" : id;
    }

    public static void dumpD(String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void dumpE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * The folder of the game's logs, made when missing.
     */
    public static String getMQLogPath(Context context) {
        // A subfolder "mqlog" of the app's own folder on external storage.
        File dir = new File(context.getExternalFilesDir(null), "mqlog");
        // A failed mkdirs is only logged. The path is still returned, so a later write there fails
        // instead.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dumpE("can't make " + dir);
        }
        return dir.getPath();
    }

    /**
     * Logs a step of the game's start.
     */
    public static void postStepInfo(int step, int code, String info) {
        dumpD("step " + step + " (" + code + "): " + info);
    }

    public static void hideSystemUI(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again, and the
        // LAYOUT flags lay out the content as if the bars were hidden.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The text of the file at path on external storage, else of the asset, else the default.
     */
    public static String getStringFromFile(Context context, String path, String asset, String def) {
        // path is relative to the external storage root, and a file found there takes precedence
        // over the asset.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        try {
            // isFile is false for both a missing path and a folder; in either case the asset is
            // read.
            InputStream in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(asset);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reads in 1024-byte chunks until read returns -1.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            dumpE("no " + path + " nor asset " + asset + ": " + e);
            // def is returned only when neither source could be opened or read through.
            return def;
        }
    }

    public void showDialog(String title, String msg) {
        // The OK button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Ends the game: closes the activity, and the process too when kill is set.
     */
    public void destroy(boolean kill) {
        activity.finish();
        // finish only asks for the activity to close, so killing the process right after it may
        // end the process before the activity's later callbacks run.
        if (kill) {
            Process.killProcess(Process.myPid());
        }
    }
}
