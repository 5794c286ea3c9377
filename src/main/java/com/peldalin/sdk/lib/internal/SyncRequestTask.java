package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

import java.util.Map;

/**
 * Runs one request on the calling worker, parses the body into responseType, then posts the result
 * to RequestHelper.handler. IntResultPoster runs on that handler's thread, not on this worker.
 */
final class SyncRequestTask implements Runnable {
    final String path;
    final String method;
    final int version;
    final Map params;
    final Class responseType;
    final ResponseCallback callback;

    SyncRequestTask(String path, String method, int version, Map params, Class responseType, ResponseCallback callback) {
        this.path = path;
        this.method = method;
        this.version = version;
        this.params = params;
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
        RequestHelper request = builder.build();
        HttpRequest httpRequest = request.execute(RequestHelper.client);
        ResponseParser parser = new ResponseParser(httpRequest);
        Object object = parser.parse(this.responseType);
        IntResultPoster dispatcher = new IntResultPoster(this, object);
        RequestHelper.handler.post(dispatcher);
    }
}
