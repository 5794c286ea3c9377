/*
 * Stand-in for the Baidu game SDK (a sign-in and billing service that can't be had here). See
 * BDGameSDK. Analytics calls are recorded.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {
    public ActivityAnalytics(Activity activity) {
    }

    public void onPause() {
        BDGameSDK.record("analytics.onPause");
    }

    public void onResume() {
        BDGameSDK.record("analytics.onResume");
    }
}
