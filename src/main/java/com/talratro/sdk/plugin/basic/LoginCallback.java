/*
 * Receives the outcome of BasicPlugin.login's third-party login; onResult reads the status and
 * takes no other action.
 */
package com.talratro.sdk.plugin.basic;

import com.peldalin.sdk.plugin.CallResult;
import com.peldalin.sdk.plugin.ResultCallback;

final class LoginCallback implements ResultCallback {
	final BasicPlugin plugin;

	LoginCallback(final BasicPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onResult(final CallResult result) {
		result.getStatus();
	}

}
