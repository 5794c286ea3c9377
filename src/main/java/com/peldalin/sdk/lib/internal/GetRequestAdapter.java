/*
 * Adapts a RequestHelper.RequestBuilder to BaseRequest by having each hook return the builder's
 * current field. The timeout falls back to the base value unless hasTimeout is set. The user agent
 * always comes from DeviceInfo.
 */
package com.peldalin.sdk.lib.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import com.peldalin.sdk.lib.http.RetryPolicy;

final class GetRequestAdapter extends RequestHelper.BaseRequest {
	final RequestHelper.RequestBuilder builder;

	GetRequestAdapter(RequestHelper.RequestBuilder requestBuilder) {
		this.builder = requestBuilder;
	}

	@Override
	protected final RetryPolicy getRetryPolicy() {
		return builder.retryPolicy;
	}

	@Override
	protected final int getRequestType() {
		return builder.requestType;
	}

	@Override
	protected final void prepareRequest(HttpClient client,
			HttpUriRequest request) {
		// Builder headers are set after the base preparation, and setHeader replaces any header of
		// the same name, so the builder's values win.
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
	protected final Map<String, ?> getParams() {
		// The empty map is stored back on the builder, so this never returns null and repeated
		// calls return the same map.
		if (builder.params == null)
			builder.params = new HashMap();
		return builder.params;
	}

	@Override
	protected final String getUserAgent() {
		return DeviceInfo.getInstance().getUserAgent();
	}

	@Override
	protected final String getUrl() {
		return builder.url;
	}

	@Override
	protected final long getTimeout() {
		if (builder.hasTimeout) {
			return builder.timeout;
		}
		return super.getTimeout();
	}
}
