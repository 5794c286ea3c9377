/*
 * Download button of the update dialog. It starts an InstallDownloadThread for the update URL,
 * which shows a progress dialog and then passes the finished file to the installer.
 */
package com.talratro.sdk.plugin.basic;

import android.app.Activity;
import android.content.DialogInterface;

import com.talratro.sdk.plugin.basic.bean.UpdateInfo;
import com.peldalin.sdk.lib.internal.DeviceInfo;

final class DownloadClickListener implements DialogInterface.OnClickListener {


    final UpdateChecker owner;

    final UpdateInfo info;

    DownloadClickListener(UpdateChecker owner, UpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity ac = DeviceInfo.getInstance().getActivity();
        // With no current Activity there is no context for the progress dialog, so the click does
        // nothing.
        if (ac != null) {
            InstallDownloadThread install = new InstallDownloadThread(this, ac, info.url, true);
            install.start();
        }
    }
}
