/*
 * Stand-in for the Baidu game SDK (a sign-in and billing service that can't be had here). See
 * BDGameSDK. The pause ad page shows nothing; its lifecycle calls are recorded.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {
    public interface Listener {
        void onClose();
    }

    final Listener listener;

    public ActivityAdPage(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void onResume() {
        BDGameSDK.record("adPage.onResume");
    }

    public void onStop() {
        BDGameSDK.record("adPage.onStop");
    }
}
