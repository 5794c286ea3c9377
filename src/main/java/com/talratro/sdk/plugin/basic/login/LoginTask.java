/*
 * Runs a login chain selected by bit flags in a fixed order: 2 registers and posts an interim
 * register result, 4 registers again, 1 logs in to the server, 8 logs in through a third party,
 * and then basic info is fetched. Each step after the first runs only if the current object passes
 * isSuccess. A final OK or ERROR result is always posted, so flag 2 yields two results.
 */
package com.talratro.sdk.plugin.basic.login;

import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.plugin.CallResult;
import com.peldalin.sdk.plugin.ResultCallback;

import java.util.Map;

final class LoginTask implements Runnable {
    final BasicAccountService owner;
    final int flags;
    final Map params;
    final ResultCallback callback;

    LoginTask(BasicAccountService owner, int flags, Map params, ResultCallback callback) {
        this.owner = owner;
        this.flags = flags;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // With flag 2 clear, user is still null at the first check, so whether any step runs
        // depends on what isSuccess returns for null.
        Object user = null;

        if ((flags & 2) != 0) {
            user = BasicAccountService.register(params, true);
            CallResult result;
            if (BasicAccountService.isSuccess(user)) {
                result = new CallResult(CallResult.Status.OK, "key_user_register_ok");
            } else {
                result = new CallResult(CallResult.Status.ERROR, "key_user_register_error");
            }
            // For flags 3, the callback gets this register result first, then the final result
            // after serverLogin and fetchBasicInfo.
            owner.postResult(result, callback);
        }

        if (BasicAccountService.isSuccess(user) && (flags & 4) != 0) {
            user = BasicAccountService.register(params, false);
        }

        if (BasicAccountService.isSuccess(user) && (flags & 1) != 0) {
            user = owner.serverLogin(params);
            Logger.verbose("User", user.toString());
        }

        if (BasicAccountService.isSuccess(user) && (flags & 8) != 0) {
            user = owner.thirdLogin(params);
        }

        if (BasicAccountService.isSuccess(user)) {
            user = owner.fetchBasicInfo();
        }

        CallResult result;
        if (BasicAccountService.isSuccess(user)) {
            result = new CallResult(CallResult.Status.OK, user);
        } else {
            result = new CallResult(CallResult.Status.ERROR, user);
        }
        owner.postResult(result, callback);
    }
}
