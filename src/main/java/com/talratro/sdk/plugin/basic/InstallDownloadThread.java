/*
 * Download thread started from the update dialog's download button. On success it passes the
 * downloaded file to the installer. On failure it shows an update_failed toast and, for a forced
 * update, the timeout dialog that only offers Exit.
 */
package com.talratro.sdk.plugin.basic;

import android.app.Activity;

import com.peldalin.sdk.lib.util.DeviceUtil;

final class InstallDownloadThread extends UpdateChecker.DownloadThread {

        final DownloadClickListener parent;

        InstallDownloadThread(DownloadClickListener listener, Activity context, String url, boolean isWifi) {
            // DownloadThread is an inner class of UpdateChecker, so the listener's owner supplies
            // the enclosing instance. Progress is always shown, whatever isWifi holds.
            listener.owner.super(context, url, true);
            this.parent = listener;
        }

        @Override
        public final void onDownloadComplete(String filePath) {
            // Uses outputFile rather than filePath. Both name the same file, because
            // DownloadHandler passes outputFile's absolute path.
            DeviceUtil.installApk(parent.owner.plugin.getApplicationContext(), this.outputFile);
        }

        @Override
        protected final void onFailed(String msg) {
            parent.owner.plugin.makeToast(parent.owner.plugin.getString("update_failed"));
            if (parent.info.is_force) {
                parent.owner.showTimeoutDialog();
            }
        }

    }
