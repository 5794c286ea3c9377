/*
 * Called when config loading reports back; ignores the result and starts a new thread running
 * ActivateTask, keeping the update check off the caller's thread.
 */
package com.talratro.sdk.plugin.basic;

import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.reslut.Result;

final class ActivateResultHandler implements ResultHandler {
	final BasicPlugin plugin;

	ActivateResultHandler(final BasicPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onHandleResult(final Result result) {
		new Thread(new ActivateTask(this)).start();
	}

}
