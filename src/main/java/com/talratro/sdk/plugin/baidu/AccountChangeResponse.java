/*
 * Baidu SDK callback for the floating-window account switch, installed by LoginResponse after a
 * successful login. Result code 0 is reported to the plugin as CODE_LOGOUT through the
 * LoginResponse it was built with. Other codes are only logged.
 */
package com.talratro.sdk.plugin.baidu;

import android.util.Log;

import com.baidu.gamesdk.IResponse;
import com.peldalin.sdk.reslut.UserResultCode;

final class AccountChangeResponse implements IResponse {
	final LoginResponse loginResponse;

	AccountChangeResponse(final LoginResponse loginResponse) {
		this.loginResponse = loginResponse;
	}

	@Override
	public final void onResponse(final int resultCode, final String resultDesc, final Object extraData) {
		Log.i(BaiduPlugin.TAG, "SuspendWindowChangeAccount");
		switch (resultCode) {
		case 0: {
			loginResponse.plugin.onUserCallBack(UserResultCode.CODE_LOGOUT);
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Applies the same code-0-to-logout mapping as onResponse, taking only the result code.
	 */
	private void handleAccountChange(final int resultCode) {
		Log.i(BaiduPlugin.TAG, "SuspendWindowChangeAccount");
		switch (resultCode) {
		case 0: {
			loginResponse.plugin.onUserCallBack(UserResultCode.CODE_LOGOUT);
			break;
		}
		default: {
			break;
		}
		}
	}
}
