/*
 * Handles the Baidu reply to the login-user authentication query started by
 * BaiduPlugin.antiAddictionQuery. Only a successful query, result code 0, produces an
 * ID-authentication callback to the plugin.
 */
package com.talratro.sdk.plugin.baidu;

import com.baidu.gamesdk.IResponse;
import com.peldalin.sdk.reslut.UserResultCode;

final class AntiAddictionResponse implements IResponse {
    final BaiduPlugin plugin;

    AntiAddictionResponse(final BaiduPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onResponse(final int resultCode, final String resultDesc, final Object extraData) {
        // On result 0, extraData must be a non-null Integer, because the switch below unboxes it.
        final Integer status = (Integer) extraData;
        if (resultCode == 0) {
            switch (status) {
                // Status 5 maps to an authentication error; every other status, for example 1,
                // counts as authenticated.
                case 5: {
                    plugin.onIdAuthenticationCallBack(UserResultCode.CODE_ID_AUTHENTICATION_ERROR);
                    break;
                }
                default:
                    plugin.onIdAuthenticationCallBack(UserResultCode.CODE_ID_AUTHENTICATION_OK);
                    break;
            }
        }
    }

    private static void checkStatus(final int resultCode, final Integer status) {
        if (resultCode == 0) {
            switch (status) {}
        }
    }
}
