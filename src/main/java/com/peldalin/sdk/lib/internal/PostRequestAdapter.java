/*
 * Adapts a RequestBuilder to BodyRequestBase, supplying the body bytes and their part name from
 * the builder along with the URL, params, headers, retry policy and request type. getTimeout is
 * not overridden, so the base timeout applies whatever timeout the builder holds.
 */
package com.peldalin.sdk.lib.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import com.peldalin.sdk.lib.http.RetryPolicy;

final class PostRequestAdapter extends RequestHelper.BodyRequestBase {
	final RequestHelper.RequestBuilder builder;

	PostRequestAdapter(RequestHelper.RequestBuilder requestBuilder) {
		this.builder = requestBuilder;
	}

	@Override
	protected final RetryPolicy getRetryPolicy() {
		return builder.retryPolicy;
	}

	@Override
	protected final String getUrl() {
		return builder.url;
	}

	@Override
	protected final Map<String, ?> getParams() {
		// Lazily stores an empty map on the builder, so params are never null, even when only data
		// was set.
		if (builder.params == null)
			builder.params = new HashMap();
		return builder.params;
	}

	@Override
	protected final String getDataName() {
		return builder.dataName;
	}

	@Override
	protected final byte[] getData() {
		return builder.data;
	}

	@Override
	protected final String getContentType() {
		// A null content type on the builder falls through to the base class default.
		if (builder.contentType != null) {
			return builder.contentType;
		}
		return super.getContentType();
	}

	@Override
	protected final void prepareRequest(HttpClient client,
			HttpUriRequest request) {
		// Headers go on after the base preparation, so a builder header replaces a same-named one
		// the base set, Content-Type included.
		super.prepareRequest(client, request);
		if (builder.headers.size() > 0) {
			Iterator iterator = builder.headers.keySet()
					.iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				request.setHeader(key,
						builder.headers.get(key));
			}
		}
	}

	@Override
	protected final String getUserAgent() {
		return DeviceInfo.getInstance().getUserAgent();
	}

	@Override
	protected final int getRequestType() {
		return this.builder.requestType;
	}
}
