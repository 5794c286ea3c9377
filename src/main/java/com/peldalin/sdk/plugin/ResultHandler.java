package com.peldalin.sdk.plugin;

import com.peldalin.sdk.reslut.Result;

/**
 * Implemented by OrderInfoHandler. HandleResultTask calls it when run.
 */
public interface ResultHandler {
    /**
     * 处理异步结果回调
     *
     * @param result Result
     */
    void onHandleResult(Result result);
}
