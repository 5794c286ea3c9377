/*
 * Follows the same build, execute, parse and post flow as the class-typed task, and adds a cache
 * time and optional extra string parameters after the base params map. The parsed result is posted
 * to RequestHelper.handler in a ResultDeliveryTask, which sends a ServerError to onError and
 * anything else to onSuccess.
 */
package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

import java.util.Map;
import java.util.Set;

final class MapRequestTask implements Runnable {
    final String method;
    final String path;
    final int requestType;
    final Map params;
    final int cacheTime;
    final Map extraParams;
    final Class responseClass;
    final ResponseCallback callback;

    MapRequestTask(String method,
                   String path,
                   int requestType,
                   Map params,
                   int cacheTime,
                   Map extraParams,
                   Class responseClass,
                   ResponseCallback callback) {
        this.method = method;
        this.path = path;
        this.requestType = requestType;
        this.params = params;
        this.cacheTime = cacheTime;
        this.extraParams = extraParams;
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
        b.setCacheTime(cacheTime);
        // A null or empty extraParams adds nothing. Each key and value is cast to String, so a
        // non-String entry throws ClassCastException inside run before any request is sent.
        if (extraParams != null && extraParams.size() > 0) {
            for (String key : (Set<String>) extraParams.keySet()) {
                // Extra entries are added after setParams, so they go on top of the base params
                // map.
                b.addParam(key, (String) extraParams.get(key));
            }
        }
        HttpRequest r = b.build().execute(RequestHelper.client);
        Object result = new ResponseParser(r).parse(responseClass);
        RequestHelper.handler.post(new ResultDeliveryTask(this, result));
    }
}
