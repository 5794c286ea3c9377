package com.peldalin.sdk.lib.internal;

/**
 * Posts a ClassRequestTask's result to its callback.
 */
final class ClassResultDeliveryTask extends ResultPoster {
    ClassResultDeliveryTask(ClassRequestTask task, Object result) {
        super(task.callback, result);
    }
}
