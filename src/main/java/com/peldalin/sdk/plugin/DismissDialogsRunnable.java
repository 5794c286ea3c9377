/*
 * Dismisses every tracked loading dialog and empties the list, so the next LoadingBarRunnable
 * creates a new one.
 */
package com.peldalin.sdk.plugin;

import android.app.Dialog;

final class DismissDialogsRunnable implements Runnable{
    final AbstractCooperate2 owner;

    DismissDialogsRunnable(AbstractCooperate2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (Dialog dialog : owner.dialogs) {
            dialog.dismiss();
        }
        owner.dialogs.clear();
    }
}
