/*
 * Passes a StringRequestTask's result to that task's listener and checks the listener for null
 * itself, so it can be posted whether or not a listener was supplied.
 */
package com.peldalin.sdk.lib.internal;

final class ResultDispatchTask implements Runnable {
	final StringRequestTask task;
	final Object result;

	ResultDispatchTask(StringRequestTask requestTask, Object result) {
		this.task = requestTask;
		this.result = result;
	}

	@Override
	public final void run() {
		// Without a result the parser's empty response is delivered instead
		if (result == null) {
			if (task.listener != null)
				task.listener.onResponse(ResponseParser.emptyResponse);
		} else if (task.listener != null)
			task.listener.onResponse(result);
	}
}
