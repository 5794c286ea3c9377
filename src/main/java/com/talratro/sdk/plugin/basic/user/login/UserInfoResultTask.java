/*
 * Delivers a profile-fetch result to the callback of the UserInfoTask that produced it, if that
 * callback is set.
 */
package com.talratro.sdk.plugin.basic.user.login;

import com.peldalin.sdk.plugin.PluginResult;

final class UserInfoResultTask implements Runnable {
	final UserInfoTask task;
	final PluginResult report;

	UserInfoResultTask(UserInfoTask task, PluginResult report) {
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
