/*
 * Negative-button callback for the update and install dialogs. It dismisses the dialog and, when
 * the update is forced, quits the app through DeviceUtil.exitApp.
 */
package com.talratro.sdk.plugin.basic;

import android.content.DialogInterface;

import com.talratro.sdk.plugin.basic.bean.UpdateInfo;
import com.peldalin.sdk.lib.util.DeviceUtil;

final class CancelUpdateListener implements DialogInterface.OnClickListener {

    final UpdateChecker owner;

    final UpdateInfo info;

    CancelUpdateListener(UpdateChecker owner, UpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (info.is_force) {
            DeviceUtil.exitApp(-1L);
        }


    }
}
