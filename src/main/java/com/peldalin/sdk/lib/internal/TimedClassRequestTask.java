/*
 * Builds one HTTP request with a cache time from its final fields, executes it with
 * RequestHelper.client on the running thread, parses the response into responseClass, and posts
 * the result to RequestHelper.handler in a TimedClassResultDeliveryTask. It matches the map-based
 * task except that it takes no extra parameters, so only the params map reaches the request.
 */
package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

import java.util.Map;

final class TimedClassRequestTask implements Runnable {
    final String method;
    final String path;
    final int requestType;
    final Map params;
    final int cacheTime;
    final Class responseClass;
    final ResponseCallback callback;

    TimedClassRequestTask(String method,
                          String path,
                          int requestType,
                          Map params,
                          int cacheTime,
                          Class responseClass,
                          ResponseCallback callback) {
        this.method = method;
        this.path = path;
        this.requestType = requestType;
        this.params = params;
        this.cacheTime = cacheTime;
        this.responseClass = responseClass;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestHelper.RequestBuilder b = new RequestHelper.RequestBuilder();
        b.setMethod(method);
        // The method field goes to setMethod, while the request URL is built from path and
        // requestType.
        b.setUrl(RequestHelper.RequestBuilder.buildUrl(path, requestType));
        b.setRequestType(requestType);
        b.setParams(params);
        // The cache time is set after params and before build, so it becomes part of the built
        // request.
        b.setCacheTime(cacheTime);
        HttpRequest r = b.build().execute(RequestHelper.client);
        Object result = new ResponseParser(r).parse(responseClass);
        RequestHelper.handler.post(new TimedClassResultDeliveryTask(this, result));
    }
}
