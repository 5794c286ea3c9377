/*
 * Delivers a ThirdLoginTask's result to that task's callback, read from the task at run time and
 * skipped when it is null.
 */
package com.talratro.sdk.plugin.basic.user.login;

import com.peldalin.sdk.plugin.PluginResult;

final class ThirdLoginResultTask implements Runnable {
	final ThirdLoginTask task;
	final PluginResult report;

	ThirdLoginResultTask(ThirdLoginTask task, PluginResult report) {
		this.task = task;
		this.report = report;
	}

	@Override
	public final void run() {
		if (task.callback != null) {
			task.callback.onResult(report);
		}
	}
}
