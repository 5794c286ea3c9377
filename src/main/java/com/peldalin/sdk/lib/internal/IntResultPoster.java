package com.peldalin.sdk.lib.internal;

/**
 * Posts a SyncRequestTask's result to its callback.
 */
final class IntResultPoster extends ResultPoster {
    IntResultPoster(SyncRequestTask task, Object result) {
        super(task.callback, result);
    }
}
