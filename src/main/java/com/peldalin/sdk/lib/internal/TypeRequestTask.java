package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Same flow as SyncRequestTask, but the target is a reflect Type, so parameterized responses such
 * as a generic list can be parsed. The result goes back through TypeResultPoster on
 * RequestHelper.handler.
 */
final class TypeRequestTask implements Runnable {
    final String path;
    final String method;
    final int version;
    final Map params;
    final Type responseType;
    final ResponseCallback callback;
    
    TypeRequestTask(String path, String method, int version, Map params, Type responseType, ResponseCallback callback) {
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
        builder.setMethod(path);
        builder.setUrl(RequestHelper.RequestBuilder.buildUrl(method, this.version));
        builder.setRequestType(this.version);
        builder.setParams(params);
        RequestHelper requestHelper = builder.build();
        HttpRequest httpRequest = requestHelper.execute(RequestHelper.client);
        ResponseParser parser = new ResponseParser(httpRequest);
        Object object = parser.parse(responseType);
        TypeResultPoster dispatcher = new TypeResultPoster(this, object);
        RequestHelper.handler.post(dispatcher);
    }
}
