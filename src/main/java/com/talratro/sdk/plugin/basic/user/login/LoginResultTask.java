/*
 * Carries a finished PluginResult to its PluginCallback: run hands the report to the listener when
 * one was given and does nothing when it is null.
 */
package com.talratro.sdk.plugin.basic.user.login;

import com.peldalin.sdk.plugin.PluginCallback;
import com.peldalin.sdk.plugin.PluginResult;

final class LoginResultTask implements Runnable {

	final LoginManager manager;
	final PluginCallback listener;
	final PluginResult report;

	LoginResultTask(LoginManager manager, PluginCallback listener, PluginResult report) {
		this.manager = manager;
		this.listener = listener;
		this.report = report;
	}

	@Override
	public final void run() {
		if (listener != null) {
			listener.onResult(report);
		}
	}
}
