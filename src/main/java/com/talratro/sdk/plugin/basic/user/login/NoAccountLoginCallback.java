/*
 * Handles the result of a login that needs no account: success triggers notifyLoginSuccess, while
 * a failure becomes a ServerError whose message is shown as a toast. Either way the report is then
 * passed on to the wrapped callback when one exists.
 */
package com.talratro.sdk.plugin.basic.user.login;

import com.peldalin.sdk.lib.internal.SdkSession;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.lib.util.ToastUtil;
import com.peldalin.sdk.plugin.PluginCallback;
import com.peldalin.sdk.plugin.PluginResult;

final class NoAccountLoginCallback implements PluginCallback {

	final LoginManager manager;
	final PluginCallback callback;

	NoAccountLoginCallback(LoginManager manager, PluginCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void onResult(PluginResult report) {
		ServerError error = null;

		Logger.info("ExamplePlugin", "无账号登录回调");

		if (report.getStatus() == PluginResult.Status.OK) {
			Logger.info("ExamplePlugin", "无账号登录成功");
			LoginManager.notifyLoginSuccess();
		} else {
			if (report.getData() instanceof ServerError) {
				error = (ServerError) report.getData();
			} else {
				error = new ServerError();
				error.err_code = 999;
				error.err_msg = String.valueOf(report.getData());
			}

			if (error != null) {
				ToastUtil.show(SdkSession.getInstance().getContext(), error.err_msg);
			} else {
				Logger.info("ExamplePlugin", "see logs................");
			}
		}

		if (callback != null) {
			callback.onResult(report);
		}
	}
}
