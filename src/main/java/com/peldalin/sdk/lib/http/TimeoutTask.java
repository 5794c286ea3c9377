/*
 * Marks its BaseRequest as timed out and aborts it, holding the request's lock so
 * executeAndReadResponse never reads a half-finished timeout.
 */
package com.peldalin.sdk.lib.http;

final class TimeoutTask implements Runnable {
	final BaseRequest request;

	TimeoutTask(BaseRequest request) {
		this.request = request;
	}

	@Override
	public final void run() {
		synchronized (request) {
			request.timedOut = true;
			request.abortRequest();
		}
	}
}
