/*
 * Sends a GET request, parses the reply without a target type, and posts the result in a
 * GetCallbackDispatch to RequestHelper.handler, where the callback is invoked.
 */
package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

final class GetRequestTask implements Runnable {
    final String path;
    final ResponseCallback callback;
    
    GetRequestTask(String path, ResponseCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestHelper.RequestBuilder builder = new RequestHelper.RequestBuilder();
        builder.setMethod("GET");
        // The path is used as the whole URL here, while the other request tasks pass their path
        // through buildUrl with a request type.
        builder.setUrl(this.path);
        HttpRequest response = builder.build().execute(RequestHelper.client);
        Object result = new ResponseParser(response).parse();
        RequestHelper.handler.post(new GetCallbackDispatch(this, result));
    }
}
