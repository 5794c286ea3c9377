package com.peldalin.sdk.lib.http;

/**
 * How often a request is tried again; see BaseRequest.execute.
 */
public interface RetryPolicy {
    int getRetryCount();

    boolean shouldRetry();
}
