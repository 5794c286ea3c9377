/*
 * Handles Baidu login results for the floating-window account switch that BaiduPlugin.doinit
 * installs. On success it swaps the account-switch listener to an AccountChangeResponse, registers
 * the plugin's session-invalid listener, and passes the access token and uid to onLoginByThird. A
 * cancel, code -20, and every other failure both report CODE_LOGIN_CANCEL to the plugin. Each
 * outcome is logged after the plugin callback.
 */
package com.talratro.sdk.plugin.baidu;

import android.app.Activity;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.peldalin.sdk.reslut.UserResultCode;

import java.util.HashMap;
import java.util.Map;

final class LoginResponse implements IResponse {
    final BaiduPlugin plugin;
    final Activity activity;

    LoginResponse(final BaiduPlugin plugin, final Activity activity) {
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public final void onResponse(final int resultCode, final String resultDesc, final Object extraData) {
        String str = "";
        switch (resultCode) {
            // 登录成功
            case 0: {
                // After this swap, the next floating-window switch is handled by
                // AccountChangeResponse as a logout rather than here as a login.
                BDGameSDK.setSuspendWindowChangeAccountListener(activity, new AccountChangeResponse(this));
                BDGameSDK.setSessionInvalidListener(plugin.sessionInvalidListener);
                final String accessToken = BDGameSDK.getLoginAccessToken();
                final String uid = BDGameSDK.getLoginUid();
                str = "登录成功,uid:" + uid;
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("type", "baidu");
                // The access token is sent under the key openid, with type fixed to baidu and the
                // uid alongside. For example, uid 123 yields type=baidu, openid=the token and
                // uid=123.
                params.put("openid", accessToken);
                params.put("uid", uid);
                plugin.onLoginByThird(params);
                break;
            }
            // 取消登录
            case -20: {
                str = "取消登录";
                plugin.onUserCallBack(UserResultCode.CODE_LOGIN_CANCEL);
                break;
            }
            default: {
                str = "登录失败";
                // Failures other than a cancel also report CODE_LOGIN_CANCEL; only the logged text
                // tells them apart.
                plugin.onUserCallBack(UserResultCode.CODE_LOGIN_CANCEL);
                break;
            }
        }

        Log.i(BaiduPlugin.TAG, str);
    }

    /**
     * Applies the same handling as onResponse, taking only the result code.
     */
    private void handleLoginResult(final int resultCode) {
        String str = "";
        switch (resultCode) {
            // 登录成功
            case 0: {
                BDGameSDK.setSuspendWindowChangeAccountListener(activity, new AccountChangeResponse(this));
                BDGameSDK.setSessionInvalidListener(plugin.sessionInvalidListener);
                final String accessToken = BDGameSDK.getLoginAccessToken();
                final String uid = BDGameSDK.getLoginUid();
                str = "登录成功,uid:" + uid;
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("type", "baidu");
                params.put("openid", accessToken);
                params.put("uid", uid);
                plugin.onLoginByThird(params);
                break;
            }
            // 取消登录
            case -20: {
                str = "取消登录";
                plugin.onUserCallBack(UserResultCode.CODE_LOGIN_CANCEL);
                break;
            }
            default: {
                str = "登录失败";
                plugin.onUserCallBack(UserResultCode.CODE_LOGIN_CANCEL);
                break;
            }
        }
        Log.i(BaiduPlugin.TAG, str);
    }
}
