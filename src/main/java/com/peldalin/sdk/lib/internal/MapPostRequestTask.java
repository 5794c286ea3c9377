/*
 * Runs one POST on the calling thread: it builds the request from the task's fields, executes it
 * with RequestHelper.client, parses it without a target class, and hands the result to
 * RequestHelper.handler.
 */
package com.peldalin.sdk.lib.internal;

import java.util.Map;

import com.peldalin.sdk.lib.http.HttpRequest;

final class MapPostRequestTask implements Runnable {
	final String url;
	final int requestType;
	final Map params;
	final byte[] data;
	final String dataName;
	final RequestListener listener;

	MapPostRequestTask(String url,
			int requestType, Map params,
			byte[] data, String dataName,
			RequestListener listener) {
		this.url = url;
		this.requestType = requestType;
		this.params = params;
		this.data = data;
		this.dataName = dataName;
		this.listener = listener;
	}

	@Override
	public final void run() {
		RequestHelper.RequestBuilder builder = new RequestHelper.RequestBuilder();
		builder.setMethod("POST");
		// The final URL is derived by buildUrl from the base url together with the request type.
		builder.setUrl(RequestHelper.RequestBuilder
				.buildUrl(url, requestType));
		builder.setRequestType(requestType);
		builder.setParams(params);
		// Null or zero-length data is skipped, so such a request sends only params.
		if ((data != null) && (data.length > 0))
			builder.setData(dataName, data);
		HttpRequest response = builder.build().execute(
				RequestHelper.client);
		Object result = new ResponseParser(response).parse((Class) null);
		// MapPostResultNotifier calls listener without a null check, so it is posted only when
		// a listener exists.
		if (listener != null) {
			RequestHelper.handler.post(new MapPostResultNotifier(
					this, result));
		}
	}
}
