/*
 * Performs a third-party login through LoginManager.thirdLogin on whatever thread runs it, wraps
 * the reply as an OK or ERROR PluginResult by isSuccess, and hands delivery to BasicPlugin.post
 * through ThirdLoginResultTask.
 */
package com.talratro.sdk.plugin.basic.user.login;

import com.talratro.sdk.plugin.basic.BasicPlugin;
import com.peldalin.sdk.plugin.PluginCallback;
import com.peldalin.sdk.plugin.PluginResult;

import java.util.Map;

final class ThirdLoginTask implements Runnable {
	final LoginManager manager;
	final Map params;
	final PluginCallback callback;

	ThirdLoginTask(LoginManager manager, Map params, PluginCallback callback) {
		this.manager = manager;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Object o = manager.thirdLogin(params);

		if (LoginManager.isSuccess(o)) {
			o = new PluginResult(PluginResult.Status.OK, o);
		} else {
			o = new PluginResult(PluginResult.Status.ERROR, o);
		}

		BasicPlugin.post(new ThirdLoginResultTask(this, (PluginResult) o));
	}
}
