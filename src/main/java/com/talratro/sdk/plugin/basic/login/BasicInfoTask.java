/*
 * Runs fetchBasicInfo on the thread getBasicInfo starts. The answer is wrapped as an OK or ERROR
 * CallResult according to isSuccess and handed to BasicPlugin.post.
 */
package com.talratro.sdk.plugin.basic.login;

import com.talratro.sdk.plugin.basic.BasicPlugin;
import com.peldalin.sdk.plugin.CallResult;
import com.peldalin.sdk.plugin.ResultCallback;

final class BasicInfoTask implements Runnable {
    final BasicAccountService owner;
    final ResultCallback callback;

    BasicInfoTask(BasicAccountService owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Object user = owner.fetchBasicInfo();
        CallResult result;
        if (BasicAccountService.isSuccess(user)) {
            result = new CallResult(CallResult.Status.OK, user);
        } else {
            result = new CallResult(CallResult.Status.ERROR, user);
        }
        // The task passes itself, so BasicInfoCallbackTask reads the callback from it later, off
        // this worker thread.
        BasicPlugin.post(new BasicInfoCallbackTask(this, result));
    }
}
