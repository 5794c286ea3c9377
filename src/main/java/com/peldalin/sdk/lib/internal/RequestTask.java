package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

import java.util.Map;

/**
 * Runs one request on the calling worker, parses the body into responseType, then posts the result
 * to RequestHelper.handler. RequestResultPoster runs on that handler's thread, not on this worker.
 */
final class RequestTask implements Runnable {
    final String method;
    final String path;
    final int requestType;
    final Map params;
    final Class responseType;
    final ResponseCallback callback;

    RequestTask(String method, String path, int requestType, Map params, Class responseType, ResponseCallback callback) {
        this.method = method;
        this.path = path;
        this.requestType = requestType;
        this.params = params;
        this.responseType = responseType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestHelper.RequestBuilder builder = new RequestHelper.RequestBuilder();
        builder.setMethod(this.method);
        builder.setUrl(RequestHelper.RequestBuilder.buildUrl(this.path, this.requestType));
        builder.setRequestType(this.requestType);
        builder.setParams(this.params);
        HttpRequest response = builder.build().execute(RequestHelper.client);
        Object result = new ResponseParser(response).parse(this.responseType);
        RequestHelper.handler.post(new RequestResultPoster(this, result));
    }
}
