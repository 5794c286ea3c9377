package com.peldalin.sdk.lib.internal;

/**
 * Calls task.listener directly. This relies on MapPostRequestTask posting it only when the
 * listener is non-null.
 */
final class MapPostResultNotifier implements Runnable {
	final MapPostRequestTask task;
	final Object result;

	MapPostResultNotifier(MapPostRequestTask requestTask,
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
