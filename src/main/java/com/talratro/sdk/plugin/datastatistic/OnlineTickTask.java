/*
 * Periodic tick for online reporting, run on DataOnlineReporter.handler; it logs the current time
 * and sends nothing. While the user is logged in and online reporting is enabled, it reposts
 * itself after delayMillis. If reporting is disabled it stops with an error log, and when the user
 * is logged out it clears the started flag and stops.
 */
package com.talratro.sdk.plugin.datastatistic;

import com.peldalin.sdk.lib.config.LoginState;
import com.peldalin.sdk.lib.util.Logger;

import java.util.Date;

final class OnlineTickTask implements Runnable {
    final long delayMillis;

    private OnlineTickTask(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        Logger.debug("DataOnline", DataOnlineReporter.timeFormat.format(new Date()));

        if (LoginState.isLoggedIn) {
            if (LoginState.dataOnlineDisabled) {
                Logger.error("DataOnline", "data online is disabled");
            } else {
                Logger.debug("DataOnline", "ui not visibale , ignore this time");
                DataOnlineReporter.handler.postDelayed(this, delayMillis);
            }
        } else {
            Logger.debug("DataOnline", "has not login , ignore online data , reset hasDataOnlineThreadStart");
            DataOnlineReporter.started = false;
        }
    }
}
