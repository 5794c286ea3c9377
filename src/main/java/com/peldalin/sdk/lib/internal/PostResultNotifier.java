/*
 * Delivers a PostRequestTask result to its listener, casting ServerError results so overload
 * resolution can choose a ServerError-typed onResponse.
 */
package com.peldalin.sdk.lib.internal;

final class PostResultNotifier implements Runnable {
	final PostRequestTask task;
	final Object result;

	PostResultNotifier(PostRequestTask requestTask,
			Object result) {
		this.task = requestTask;
		this.result = result;
	}

	@Override
	public final void run() {
		if ((result instanceof ServerError)) {
			this.task.listener.onResponse((ServerError) this.result);
		} else {
			this.task.listener.onResponse(this.result);
		}
	}
}
