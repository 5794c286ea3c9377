/*
 * Worker-thread task that builds an UpdateChecker for the plugin and runs checkUpdate, passing
 * another checker for that plugin.
 */
package com.talratro.sdk.plugin.basic;

final class ActivateTask implements Runnable {
	final ActivateResultHandler listener;

	ActivateTask(final ActivateResultHandler listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		final UpdateChecker checker = new UpdateChecker(listener.plugin);
		checker.checkUpdate(new UpdateChecker(listener.plugin));
	}

}
