/*
 * Handles the confirm button of an exit dialog by passing a fresh CODE_GAME_EXIT_CONFIRM Result to
 * the ResultHandler; unlike the cancel listener, it does not check test mode.
 */
package com.peldalin.sdk.plugin;

import android.content.DialogInterface;

import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.reslut.UserResultCode;

final class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final AbstractCooperate owner;
    final ResultHandler callback;

    ExitConfirmClickListener(AbstractCooperate owner, ResultHandler callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            // Reports code 4 to callback; with no callback, the click does nothing here.
            Result result = new Result(UserResultCode.CODE_GAME_EXIT_CONFIRM);
            callback.onHandleResult(result);
        }
    }
}
