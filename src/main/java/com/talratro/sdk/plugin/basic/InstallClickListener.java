/*
 * Install button of the install dialog. It hands the file at filePath to DeviceUtil.installApk
 * with the plugin's application context. When ButtonHandler has replaced the dialog's handler, the
 * dialog stays open after the click.
 */
package com.talratro.sdk.plugin.basic;

import android.content.DialogInterface;

import com.peldalin.sdk.lib.util.DeviceUtil;

import java.io.File;

final class InstallClickListener implements DialogInterface.OnClickListener {

        final UpdateChecker owner;
        final String filePath;

        InstallClickListener(UpdateChecker owner, String filePath) {
            this.owner = owner;
            this.filePath = filePath;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            DeviceUtil.installApk(owner.plugin.getApplicationContext(), new File(filePath));
        }

    }
