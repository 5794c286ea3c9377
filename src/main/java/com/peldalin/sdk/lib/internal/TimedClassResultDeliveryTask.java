package com.peldalin.sdk.lib.internal;

/**
 * Posts a TimedClassRequestTask's result to its callback.
 */
final class TimedClassResultDeliveryTask extends ResultPoster {
    TimedClassResultDeliveryTask(TimedClassRequestTask task, Object result) {
        super(task.callback, result);
    }
}
