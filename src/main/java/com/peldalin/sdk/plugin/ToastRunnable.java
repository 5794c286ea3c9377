package com.peldalin.sdk.plugin;

import android.widget.Toast;

import com.peldalin.sdk.lib.config.GlobalConfig;

/**
 * Shows the message as a long toast using the owner's application context; makeToast posts it to
 * the main handler.
 */
final class ToastRunnable implements Runnable {
    final AbstractCooperate2 owner;
    final CharSequence message;

    ToastRunnable(AbstractCooperate2 owner, CharSequence message) {
        this.owner = owner;
        this.message = message;
    }


    @Override
    public final void run() {
        GlobalConfig.isEnabled();
        // appContext is set by init, so the owner must be initialized before this runs.
        Toast.makeText(owner.appContext, message, Toast.LENGTH_LONG).show();
    }
}
