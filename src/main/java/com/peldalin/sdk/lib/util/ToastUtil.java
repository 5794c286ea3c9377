/*
 * Shows a short toast from any thread by posting it to the main looper.
 */
package com.peldalin.sdk.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast on the main thread.
 */
public final class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so every post runs on the UI thread whatever
     * thread calls show.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    /**
     * Returns at once; context and msg are captured and used only when the main thread runs the
     * post.
     */
    public static void show(final Context context, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
