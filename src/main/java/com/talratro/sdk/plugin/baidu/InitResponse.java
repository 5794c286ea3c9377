/*
 * Turns the Baidu SDK init result into the plugin's init result codes. Code 0 gives
 * CODE_INIT_FINISHED, and any other code, for example -1, gives CODE_INIT_ERROR; each case is
 * followed by a log line. A null callback is allowed, and the outcome is then only logged.
 * BaiduPlugin.doinit creates it with the ResultHandler passed to initialize, so the caller of
 * initialize learns the result only through this class.
 */
package com.talratro.sdk.plugin.baidu;

import com.baidu.gamesdk.IResponse;
import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.reslut.UserResultCode;

final class InitResponse implements IResponse {
    final BaiduPlugin plugin;
    final ResultHandler callback;

    InitResponse(final BaiduPlugin plugin, final ResultHandler callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public final void onResponse(final int resultCode, final String resultDesc, final Object extraData) {
        switch (resultCode) {
            case 0: {
                if (callback != null) {
                    callback.onHandleResult(new Result(UserResultCode.CODE_INIT_FINISHED));
                }
                Logger.info(BaiduPlugin.TAG, "baidu init ok " );
                break;
            }
            default: {
                if (callback != null) {
                    callback.onHandleResult(new Result(UserResultCode.CODE_INIT_ERROR));
                }
                Logger.info(BaiduPlugin.TAG, "baidu init error " );
                break;
            }
        }
    }

    /**
     * Applies the same code-to-result mapping as onResponse, taking only the result code.
     */
    private void handleInitResult(final int resultCode) {
        switch (resultCode) {
            case 0: {
                if (callback != null) {
                    callback.onHandleResult(new Result(UserResultCode.CODE_INIT_FINISHED));
                }
                Logger.info(BaiduPlugin.TAG, "baidu init ok ");
                break;
            }
            default: {
                if (callback != null) {
                    callback.onHandleResult(new Result(UserResultCode.CODE_INIT_ERROR));
                }
                Logger.info(BaiduPlugin.TAG, "baidu init error ");
                break;
            }
        }
    }
}
