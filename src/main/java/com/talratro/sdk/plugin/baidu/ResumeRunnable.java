/*
 * Posted by BaiduPlugin.onResume. It resumes the ad page, then the analytics, then the Baidu SDK;
 * the first two are created in doinit, which must therefore have run first.
 */
package com.talratro.sdk.plugin.baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;

final class ResumeRunnable implements Runnable {
    final BaiduPlugin plugin;
    final Activity activity;

    ResumeRunnable(final BaiduPlugin plugin, final Activity activity) {
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public final void run() {
        plugin.adPage.onResume();
        plugin.analytics.onResume();
        BDGameSDK.onResume(activity);
    }
}
