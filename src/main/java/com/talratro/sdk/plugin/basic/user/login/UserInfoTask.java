/*
 * Fetches the user profile through LoginManager.fetchBasicInfo on the running thread, wraps the
 * reply as an OK or ERROR PluginResult by isSuccess, and posts delivery through BasicPlugin.post
 * as a UserInfoResultTask.
 */
package com.talratro.sdk.plugin.basic.user.login;

import com.talratro.sdk.plugin.basic.BasicPlugin;
import com.peldalin.sdk.plugin.PluginCallback;
import com.peldalin.sdk.plugin.PluginResult;

final class UserInfoTask implements Runnable {
	final LoginManager manager;
	final PluginCallback callback;

	UserInfoTask(LoginManager manager, PluginCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Object o = manager.fetchBasicInfo();

		if (LoginManager.isSuccess(o)) {
			o = new PluginResult(PluginResult.Status.OK, o);
		} else {
			o = new PluginResult(PluginResult.Status.ERROR, o);
		}

		BasicPlugin.post(new UserInfoResultTask(this, (PluginResult) o));
	}
}
