package com.peldalin.sdk.lib.internal;

/**
 * Posts a RequestTask's result to its callback.
 */
final class RequestResultPoster extends ResultPoster {
    RequestResultPoster(RequestTask task, Object result) {
        super(task.callback, result);
    }
}
