/*
 * Forwards the builder's URL, retry policy, request type, headers, params, user agent and timeout
 * to the hooks of FormRequestBase. Unlike PostRequestAdapter, it overrides no data, data name or
 * content type hooks.
 */
package com.peldalin.sdk.lib.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import com.peldalin.sdk.lib.http.RetryPolicy;

/**
 * Adapts a RequestBuilder to FormRequestBase. It has the same header, params and timeout rules as
 * GetRequestAdapter.
 */
final class PlainRequestAdapter extends RequestHelper.FormRequestBase {
	final RequestHelper.RequestBuilder builder;

	PlainRequestAdapter(RequestHelper.RequestBuilder requestBuilder) {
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
	protected final void prepareRequest(HttpClient client,
			HttpUriRequest request) {
		// Runs after the base preparation, so the builder's headers replace any of the same name
		// that the base set.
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
	protected final int getRequestType() {
		return this.builder.requestType;
	}

	@Override
	protected final Map<String, ?> getParams() {
		// Created lazily and kept on the builder, so every caller gets the same non-null map.
		if (builder.params == null)
			builder.params = new HashMap();
		return builder.params;
	}

	@Override
	protected final String getUserAgent() {
		return DeviceInfo.getInstance().getUserAgent();
	}

	@Override
	protected final long getTimeout() {
		// The flag, not the value, decides this, so an explicitly set timeout of 0 is still used
		// rather than the base default.
		if (builder.hasTimeout) {
			return this.builder.timeout;
		}
		return super.getTimeout();
	}
}
