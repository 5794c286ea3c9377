package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

import java.util.Map;

/**
 * Request with a per-call timeout, widened from int to long for setTimeout. Parsing and delivery
 * match SyncRequestTask, with TimedResultPoster posting the parsed object to
 * RequestHelper.handler.
 */
final class TimedRequestTask implements Runnable {
    final String path;
    final String method;
    final int version;
    final Map params;
    final int timeout;
    final Class responseType;
    final ResponseCallback callback;
    
    TimedRequestTask(String path, String method, int version, Map params, int timeout, Class responseType, ResponseCallback callback) {
        this.path = path;
        this.method = method;
        this.version = version;
        this.params = params;
        this.timeout = timeout;
        this.responseType = responseType;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        RequestHelper.RequestBuilder builder = new RequestHelper.RequestBuilder();
        builder.setMethod(this.path);
        builder.setUrl(RequestHelper.RequestBuilder.buildUrl(this.method, this.version));
        builder.setRequestType(this.version);
        builder.setParams(this.params);
        builder.setTimeout((long)this.timeout);
        RequestHelper requestHelper = builder.build();
        HttpRequest httpRequest = requestHelper.execute(RequestHelper.client);
        ResponseParser parser = new ResponseParser(httpRequest);
        Object response = parser.parse(this.responseType);
        TimedResultPoster dispatcher = new TimedResultPoster(this, response);
        RequestHelper.handler.post(dispatcher);
    }
}
