/*
 * Posted by BaiduPlugin.showFloatButton. It shows the Baidu float view only while the shared flag
 * is false; logout and ExitListener clear that flag.
 */
package com.talratro.sdk.plugin.baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;

final class ShowFloatRunnable implements Runnable {
    final BaiduPlugin plugin;
    final Activity activity;

    ShowFloatRunnable(final BaiduPlugin plugin, final Activity activity) {
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!BaiduPlugin.floatViewShown) {
            BDGameSDK.showFloatView(activity);
        }
        // Set even when it is already true, so repeated posts stay no-ops.
        BaiduPlugin.floatViewShown = true;
    }
}
