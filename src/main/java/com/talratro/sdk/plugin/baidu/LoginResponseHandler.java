/*
 * Handles the Baidu SDK login result. Code 0 registers account-switch and session-invalid
 * listeners and forwards the access token and uid to plugin.onLoginByThird. Code -20, any other
 * code, or success with no current activity all report CODE_LOGIN_CANCEL, and every path ends by
 * logging a message.
 */
package com.talratro.sdk.plugin.baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.reslut.UserResultCode;

import java.util.HashMap;
import java.util.Map;

final class LoginResponseHandler implements IResponse {
	final BaiduPlugin plugin;

	LoginResponseHandler(final BaiduPlugin p) {
		this.plugin = p;
	}

	@Override
	public final void onResponse(final int resultCode, final String resultDesc,
			final Object param) {
		// Reset first so the flag is cleared whatever the result.
		BaiduPlugin.isShowLoging = false;
		String str = "";
		switch (resultCode) {
			case 0:
			{
				final Activity activity = DeviceInfo.getInstance().getActivity();
				// With no activity, the listeners are not registered and the success is reported
				// as a cancel.
				if (activity == null) {
					plugin.onUserCallBack(UserResultCode.CODE_LOGIN_CANCEL);
					break;
				}
				BDGameSDK.setSuspendWindowChangeAccountListener(activity,
						new SuspendWindowListener(this));
				BDGameSDK.setSessionInvalidListener(plugin.sessionInvalidListener);

				final String accessToken = BDGameSDK.getLoginAccessToken();
				plugin.cpUid = BDGameSDK.getLoginUid();
				str = "登录成功,uid:" + plugin.cpUid;

				final Map<String, Object> params = new HashMap<>();
				params.put("type", "baidu");// 接入的渠道名称
				// The access token, not the uid, is sent under openid.
				params.put("openid", accessToken);
				params.put("uid", plugin.cpUid);
				plugin.onLoginByThird(params);
			}
				break;
			case -20://取消登录
				str = "取消登录";
				plugin.onUserCallBack(UserResultCode.CODE_LOGIN_CANCEL);
				break;
			default:
				str = "登录失败";
				plugin.onUserCallBack(UserResultCode.CODE_LOGIN_CANCEL);
				break;
		}
		Logger.debug(BaiduPlugin.TAG, str);
	}

}
