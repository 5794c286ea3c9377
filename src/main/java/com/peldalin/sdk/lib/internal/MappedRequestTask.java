/*
 * Builds one request from the stored method, path, request type, params and timeout, adds each
 * extraParams entry as a separate parameter, and executes it on RequestHelper.client. It then
 * parses the reply into responseType and posts a RequestCallbackDispatch holding this task and the
 * result to RequestHelper.handler, which is where the callback is reached.
 */
package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

import java.util.Map;

final class MappedRequestTask implements Runnable {
    final String method;
    final String path;
    final int requestType;
    final Map params;
    final int timeout;
    final Map extraParams;
    final Class responseType;
    final ResponseCallback callback;
    
    MappedRequestTask(String method, String path, int requestType, Map params, int timeout, Map extraParams, Class responseType, ResponseCallback callback) {
        this.method = method;
        this.path = path;
        this.requestType = requestType;
        this.params = params;
        this.timeout = timeout;
        this.extraParams = extraParams;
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
        builder.setTimeout(this.timeout);
        // A null or empty extraParams adds nothing. A key or value that is not a String makes the
        // casts throw ClassCastException, and run() then ends without posting any result.
        if (this.extraParams != null && this.extraParams.size() > 0) {
            for (Object key : this.extraParams.keySet()) {
                String keyStr = (String)key;
                String value = (String)this.extraParams.get(keyStr);
                builder.addParam(keyStr, value);
            }
        }
        HttpRequest response = builder.build().execute(RequestHelper.client);
        Object result = new ResponseParser(response).parse(this.responseType);
        RequestHelper.handler.post(new RequestCallbackDispatch(this, result));
    }
}
