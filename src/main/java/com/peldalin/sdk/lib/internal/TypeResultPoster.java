package com.peldalin.sdk.lib.internal;

/**
 * Posts a TypeRequestTask's result to its callback.
 */
final class TypeResultPoster extends ResultPoster {
    TypeResultPoster(TypeRequestTask task, Object result) {
        super(task.callback, result);
    }
}
