package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

import java.util.Map;

final class TimedClassRequestTask implements Runnable {
    final String url;
    final String path;
    final int method;
    final Map params;
    final int cacheTime;
    final Class responseClass;
    final ResponseCallback callback;

    TimedClassRequestTask(String url,
                          String path,
                          int method,
                          Map params,
                          int cacheTime,
                          Class responseClass,
                          ResponseCallback callback) {
        this.url = url;
        this.path = path;
        this.method = method;
        this.params = params;
        this.cacheTime = cacheTime;
        this.responseClass = responseClass;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestHelper.RequestBuilder b = new RequestHelper.RequestBuilder();
        b.setMethod(url);
        // The url field goes to setMethod, while the request URL is built from path and
        // method.
        b.setUrl(RequestHelper.RequestBuilder.buildUrl(path, method));
        b.setRequestType(method);
        b.setParams(params);
        // The int is widened to long for the builder, so negative values pass through unchanged.
        b.setCacheTime((long) cacheTime);
        HttpRequest r = b.build().execute(RequestHelper.client);
        Object result = new ResponseParser(r).parse(responseClass);
        // The parsed result, which may be a ServerError, is posted to mainHandler so the callback
        // runs on that handler's thread.
        RequestHelper.handler.post(new TimedClassResultDeliveryTask(this, result));
    }
}
