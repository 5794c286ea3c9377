/*
 * Runs the login chain on whatever thread executes it, choosing steps from the bits of loginType:
 * 2 guest registration, 4 registration, 1 server login, 8 third-party login, followed by a profile
 * fetch. Each later step runs only while the latest reply passes isSuccess. The final reply is
 * posted to the callback as an OK or ERROR PluginResult.
 */
package com.talratro.sdk.plugin.basic.user.login;

import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.plugin.PluginCallback;
import com.peldalin.sdk.plugin.PluginResult;

import java.util.Map;

final class LoginTask implements Runnable {

	final LoginManager manager;
	final int loginType;
	final Map params;
	final PluginCallback callback;

	LoginTask(LoginManager manager, int loginType, Map params, PluginCallback callback) {
		this.manager = manager;
		this.loginType = loginType;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Object o = null;

		/*游客注册*/
		if ((loginType & 2) != 0) {
			// Guest registration posts its own report as soon as it ends, so with bit 2 set the
			// callback receives two reports, this one and the final one.
			o = LoginManager.register(params, true);
			final PluginResult report = LoginManager.isSuccess(o) ? new PluginResult(PluginResult.Status.OK,
					LoginManager.REGISTER_OK_KEY) : new
					PluginResult(PluginResult.Status.ERROR, LoginManager.REGISTER_ERROR_KEY);
			manager.postResult(report, callback);
		}

		/*注册*/
		if (LoginManager.isSuccess(o)) {
			if ((loginType & 4) != 0) {
				o = LoginManager.register(params, false);
			}
		}

		/*登录*/
		if (LoginManager.isSuccess(o)) {
			if ((loginType & 1) != 0) {
                o = manager.serverLogin(params);
			    Logger.debug("ExamplePlugin", o.toString());
            }
        }

		/*第三方登录*/
		if (LoginManager.isSuccess(o)) {
			if ((loginType & 8) != 0) {
				o = manager.thirdLogin(params);
			}
		}

		if (LoginManager.isSuccess(o)) {
            o = manager.fetchBasicInfo();
        }

		if (LoginManager.isSuccess(o)) {
			o = new PluginResult(PluginResult.Status.OK, o);
		} else {
			o = new PluginResult(PluginResult.Status.ERROR, o);
		}

		manager.postResult((PluginResult) o, callback);
	}
}
