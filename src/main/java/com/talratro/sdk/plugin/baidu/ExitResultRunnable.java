/*
 * Delivers CODE_GAME_EXIT_CONFIRM to the callback of the ExitRunnable behind its ExitListener.
 * ExitListener posts it only when that callback is non-null.
 */
package com.talratro.sdk.plugin.baidu;

import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.reslut.UserResultCode;

final class ExitResultRunnable implements Runnable {
    final ExitListener exitListener;

    ExitResultRunnable(final ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public final void run() {
        exitListener.exitRunnable.callback.onHandleResult(new Result(UserResultCode.CODE_GAME_EXIT_CONFIRM));
    }
}
