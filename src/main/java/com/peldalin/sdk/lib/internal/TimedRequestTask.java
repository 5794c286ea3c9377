/*
 * Builds a request from the stored method, path, request type, params and timeout, executes it on
 * RequestHelper.client, and parses the reply into responseType before handing it on.
 */
package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

import java.util.Map;

/**
 * Request with a per-call timeout, widened from int to long for setTimeout. Parsing and delivery
 * match RequestTask, with TimedResultPoster posting the parsed object to
 * RequestHelper.handler.
 */
final class TimedRequestTask implements Runnable {
    final String method;
    final String path;
    final int requestType;
    final Map params;
    /**
     * Passed to setTimeout unchanged on every run, so the unit is whatever RequestBuilder expects.
     */
    final int timeout;
    final Class responseType;
    final ResponseCallback callback;
    
    TimedRequestTask(String method, String path, int requestType, Map params, int timeout, Class responseType, ResponseCallback callback) {
        this.method = method;
        this.path = path;
        this.requestType = requestType;
        this.params = params;
        this.timeout = timeout;
        this.responseType = responseType;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        RequestHelper.RequestBuilder builder = new RequestHelper.RequestBuilder();
        builder.setMethod(this.method);
        // buildUrl receives requestType as well as path, and the same type is then set on the
        // builder in the next step.
        builder.setUrl(RequestHelper.RequestBuilder.buildUrl(this.path, this.requestType));
        builder.setRequestType(this.requestType);
        builder.setParams(this.params);
        builder.setTimeout(this.timeout);
        HttpRequest response = builder.build().execute(RequestHelper.client);
        Object result = new ResponseParser(response).parse(this.responseType);
        // The poster holds this task rather than just the callback, so it reads callback from the
        // task's field when it runs on the handler.
        RequestHelper.handler.post(new TimedResultPoster(this, result));
    }
}
