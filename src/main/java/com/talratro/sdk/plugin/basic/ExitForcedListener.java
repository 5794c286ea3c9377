/*
 * Exit button of the update dialog for a forced update. It closes the dialog and quits the app, so
 * declining a forced update ends the app.
 */
package com.talratro.sdk.plugin.basic;

import android.content.DialogInterface;

import com.peldalin.sdk.lib.util.DeviceUtil;

final class ExitForcedListener implements DialogInterface.OnClickListener {

    final UpdateChecker owner;

    ExitForcedListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DeviceUtil.exitApp(-1L);
    }
}
