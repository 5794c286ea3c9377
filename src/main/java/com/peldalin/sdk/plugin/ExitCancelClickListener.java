/*
 * Handles the cancel button of an exit dialog by sending CODE_GAME_EXIT_CANCEL to the given
 * ResultHandler, unless test mode is on or no handler was given.
 */
package com.peldalin.sdk.plugin;

import android.content.DialogInterface;

import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.reslut.UserResultCode;

final class ExitCancelClickListener implements DialogInterface.OnClickListener {
    final AbstractCooperate owner;
    final ResultHandler callback;

    ExitCancelClickListener(AbstractCooperate owner, ResultHandler callback) {

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With a null callback the click does nothing at all, not even a log line.
        if (callback != null) {
            // In test mode the click is only logged and callback never gets code 5.
            if (GlobalConfig.isTestModel()) {
                Logger.log("AbstractCooperate",
                        "test mode , don't give exit cancle call back");
            } else {
                callback.onHandleResult(new Result(UserResultCode.CODE_GAME_EXIT_CANCEL));
            }
        }
    }
}
