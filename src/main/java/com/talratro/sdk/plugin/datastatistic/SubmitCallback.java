/*
 * Each statistics submission answer is only logged: a success at debug level with the response, a
 * failure at error level with the ServerError. Nothing is returned or retried.
 */
package com.talratro.sdk.plugin.datastatistic;

import com.peldalin.sdk.lib.internal.ResponseCallback;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.lib.util.Logger;

/**
 * Logs the statistics host's answer to a report.
 */
final class SubmitCallback implements ResponseCallback {
    @Override
    public final void onSuccess(Object response) {
        Logger.debug("DataStatisticSubmit", "提交成功: " + response);
    }

    @Override
    public final void onError(ServerError error) {
        Logger.error("DataStatisticSubmit", "提交失败: " + error);
    }
}
