package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Same flow as RequestTask, but the target is a reflect Type, so parameterized responses such
 * as a generic list can be parsed. The result goes back through TypeResultPoster on
 * RequestHelper.handler.
 */
final class TypeRequestTask implements Runnable {
    final String method;
    final String path;
    final int requestType;
    final Map params;
    final Type responseType;
    final ResponseCallback callback;
    
    TypeRequestTask(String method, String path, int requestType, Map params, Type responseType, ResponseCallback callback) {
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
        builder.setMethod(method);
        builder.setUrl(RequestHelper.RequestBuilder.buildUrl(path, this.requestType));
        builder.setRequestType(this.requestType);
        builder.setParams(params);
        HttpRequest response = builder.build().execute(RequestHelper.client);
        Object result = new ResponseParser(response).parse(responseType);
        RequestHelper.handler.post(new TypeResultPoster(this, result));
    }
}
