/*
 * Acts on the user's answer to a prompt shown before login: confirming shows the login view, and
 * declining ends the app.
 */
package com.peldalin.sdk.plugin;

import android.app.Activity;
import android.os.Process;

import com.peldalin.sdk.plugin.interfaces.modelinterface.AnnounceListener;

import java.util.Map;

final class LoginConfirmCallback implements AnnounceListener {
    final Activity	activity;
    final Map	params;
    final AbstractCooperate	cooperate;
    LoginConfirmCallback(AbstractCooperate cooperate, Map params, Activity activity) {
        this.cooperate = cooperate;
        this.params = params;
        this.activity = activity;
    }
    
    @Override
    public final void onConfirm(boolean confirmed) {
        // loginRetries and extraParams are set before onShowLoginView, so the cooperate already
        // sees them while showing login.
        if (confirmed) {
            // The retry counter is reset so a new login attempt starts from zero.
            this.cooperate.loginRetries = 0;
            this.cooperate.extraParams = this.params;
            this.cooperate.onShowLoginView(this.activity, this.params);
        }
        else {
            // This finishes the activity and then kills the whole process, so nothing after this
            // line runs.
            this.activity.finish();
            Process.killProcess(Process.myPid());
        }
    }
}
