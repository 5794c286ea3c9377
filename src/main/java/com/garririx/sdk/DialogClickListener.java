/*
 * A dialog button listener that runs the activity's permission request again for the permissions
 * it was built with, whichever button was pressed.
 */
package com.garririx.sdk;

import android.content.DialogInterface;

/**
 * The permission dialog's button: asks for the permissions again.
 */
final class DialogClickListener implements DialogInterface.OnClickListener {
    private final MQActivity activity;
    private final String[] perms;

    DialogClickListener(MQActivity activity, String[] perms) {
        this.activity = activity;
        this.perms = perms;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The (Object) cast passes the array as one argument, and request accepts either a String
        // or a String[].
        activity.mPermissionHelper.request((Object) perms);
    }
}
