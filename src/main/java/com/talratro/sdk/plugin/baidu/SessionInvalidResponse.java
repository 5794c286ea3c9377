/*
 * Listens for the Baidu session becoming invalid; LoginResponse registers the plugin's instance
 * after each successful login. Result code 0 reports CODE_LOGOUT to the plugin, and any other code
 * only writes the debug log.
 */
package com.talratro.sdk.plugin.baidu;

import com.baidu.gamesdk.IResponse;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.reslut.UserResultCode;

final class SessionInvalidResponse implements IResponse {
    final BaiduPlugin plugin;

    SessionInvalidResponse(final BaiduPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onResponse(final int resultCode, final String resultDesc, final Object extraData) {
        Logger.debug(BaiduPlugin.TAG, "mSessionInvalid" + resultDesc);
        switch (resultCode) {
            case 0: {
                plugin.onUserCallBack(UserResultCode.CODE_LOGOUT);
                break;
            }
        }
    }

    /**
     * Applies the same logic as onResponse to a code and description passed in directly.
     */
    private void handleSessionInvalid(final int resultCode, final String resultDesc) {
        Logger.debug(BaiduPlugin.TAG, "mSessionInvalid" + resultDesc);
        switch (resultCode) {
            case 0: {
                plugin.onUserCallBack(UserResultCode.CODE_LOGOUT);
                break;
            }
        }
    }
}
