package com.peldalin.sdk.lib.internal;

/**
 * Posts a TimedRequestTask's result to its callback.
 */
final class TimedResultPoster extends ResultPoster {
    TimedResultPoster(TimedRequestTask task, Object result) {
        super(task.callback, result);
    }
}
