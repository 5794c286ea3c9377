/*
 * Account-change callback from the Baidu floating window, registered after a successful login.
 * Every call is logged, and only result 0 reports CODE_LOGOUT to the plugin reached through the
 * login handler.
 */
package com.talratro.sdk.plugin.baidu;

import android.util.Log;

import com.baidu.gamesdk.IResponse;
import com.peldalin.sdk.reslut.UserResultCode;

final class SuspendWindowListener implements IResponse {
	final LoginResponseHandler loginResponse;

	SuspendWindowListener(final LoginResponseHandler lrh) {
		this.loginResponse = lrh;
	}

	@Override
	public final void onResponse(final int resultCode, String resultDesc, final Object extraData) {
		Log.i(BaiduPlugin.TAG, "SuspendWindowChangeAccount");
		switch (resultCode) {
			case 0: // 成功
				loginResponse.plugin.onUserCallBack(UserResultCode.CODE_LOGOUT);
				break;
		}
	}

}
