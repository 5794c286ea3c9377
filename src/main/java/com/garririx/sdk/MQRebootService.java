package com.garririx.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started after a crash: launches the game again, then stops. The game activity stops it when it
 * starts.
 */
public class MQRebootService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
