/*
 * Runs the platform application's own startup first, then initializes MQCrash for the process.
 */
package com.garririx.sdk;

import com.talratro.sdk.HgodApplication;

public class GameApplication extends HgodApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        MQCrash.getInstance().init(this);
    }
}
