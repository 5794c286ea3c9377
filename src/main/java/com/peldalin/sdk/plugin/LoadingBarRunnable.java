/*
 * Shows a full-screen translucent dialog with a centered spinner on a dim background, and records
 * it in the owner's dialogs for later dismissal.
 */
package com.peldalin.sdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class LoadingBarRunnable implements Runnable{
    final AbstractCooperate2 owner;
    final Activity activity;

    LoadingBarRunnable(AbstractCooperate2 owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Keeps at most one visible bar. Tracked dialogs that are no longer showing do not block a
        // new one.
        for (Dialog dialog : owner.dialogs) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
        }
        ProgressBar bar = new ProgressBar(activity);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        RelativeLayout layout = new RelativeLayout(activity);
        // The 0x99 alpha is 153 out of 255, which gives black at about 60% opacity.
        layout.setBackgroundColor(0x99000000);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setGravity(Gravity.CENTER);
        layout.addView(bar, params);

        dialog.setContentView(layout);

        try {
            // Showing fails with BadTokenException when the activity's window is gone. That
            // exception is swallowed.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        // The dialog is added even if show failed, so closeLoadingBar still dismisses it. Since it
        // is not showing, it does not block the next bar.
        owner.dialogs.add(dialog);
    }
}
