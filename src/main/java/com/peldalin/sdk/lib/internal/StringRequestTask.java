/*
 * Sends a GET with path as the full URL and asks ResponseParser.getString for the value of key in
 * the reply. It then posts that string in a ResultDispatchTask to RequestHelper.handler for the
 * listener.
 */
package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

final class StringRequestTask implements Runnable {
    final String path;
    final String key;
    final RequestListener listener;
    
    StringRequestTask(String path, String key,  RequestListener listener) {
        this.path = path;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void run() {
        RequestHelper.RequestBuilder builder = new RequestHelper.RequestBuilder();
        builder.setMethod("GET");
        builder.setUrl(this.path);
        HttpRequest response = builder.build().execute(RequestHelper.client);
        String value = new ResponseParser(response).getString(this.key);
        RequestHelper.handler.post(new ResultDispatchTask(this, value));
    }
}
