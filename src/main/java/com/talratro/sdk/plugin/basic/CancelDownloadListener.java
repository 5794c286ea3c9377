/*
 * Dialog button callback that stops a running download by calling the thread's cancel(). That sets
 * the stop flag and posts CANCEL_DOWNLOAD to close the progress dialog.
 */
package com.talratro.sdk.plugin.basic;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {

    final UpdateChecker.DownloadThread thread;

    CancelDownloadListener(UpdateChecker.DownloadThread t) {
        this.thread = t;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        thread.cancel();
    }
}
