/*
 * Runs one HTTP request on whichever thread executes it, parses the reply into responseClass, and
 * passes the outcome to RequestHelper.handler inside a ClassResultDeliveryTask. The constructor
 * captures all request data in final fields, so run needs no further setup.
 */
package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

import java.util.Map;

final class ClassRequestTask implements Runnable {
    final String method;
    final String path;
    final int requestType;
    final Map params;
    final Class responseClass;
    final ResponseCallback callback;

    ClassRequestTask(String method,
                     String path,
                     int requestType,
                     Map params,
                     Class responseClass,
                     ResponseCallback callback) {
        this.method = method;
        this.path = path;
        this.requestType = requestType;
        this.params = params;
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
        // Execution uses the shared RequestHelper.client, so every builder setting has to be made
        // before build is called.
        HttpRequest r = b.build().execute(RequestHelper.client);
        Object result = new ResponseParser(r).parse(responseClass);
        // Posting the result, rather than handling it here, moves delivery from the thread running
        // this task to the handler's thread.
        RequestHelper.handler.post(new ClassResultDeliveryTask(this, result));
    }
}
