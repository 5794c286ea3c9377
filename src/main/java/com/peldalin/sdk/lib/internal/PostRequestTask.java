/*
 * The fields are final and are read again later by PostResultNotifier, which reaches the listener
 * through this task.
 */
package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.http.HttpRequest;

/**
 * Builds and executes a POST request, parses the response without a target class, then posts the
 * result to RequestHelper.handler for delivery.
 */
final class PostRequestTask implements Runnable {
	final String url;
	final int requestType;
	final String dataName;
	final byte[] data;
	final RequestListener listener;

	PostRequestTask(String url, int requestType,
			String dataName, byte[] data,
			RequestListener listener) {
		this.url = url;
		this.requestType = requestType;
		this.dataName = dataName;
		this.data = data;
		this.listener = listener;
	}

	@Override
	public final void run() {
		RequestHelper.RequestBuilder builder = new RequestHelper.RequestBuilder();
		builder.setMethod("POST");
		builder.setUrl(RequestHelper.RequestBuilder.buildUrl(url, requestType));
		builder.setRequestType(requestType);
		// Unlike MapPostRequestTask, data is passed on without a null or length check, and no
		// params are set.
		builder.setData(dataName, data);
		HttpRequest response = builder.build().execute(RequestHelper.client);
		Object result = new ResponseParser(response).parse((Class) null);
		// Posted only with a listener present, because PostResultNotifier calls the listener
		// without checking it.
		if (listener != null) {
			RequestHelper.handler.post(new PostResultNotifier(this, result));
		}
	}
}
