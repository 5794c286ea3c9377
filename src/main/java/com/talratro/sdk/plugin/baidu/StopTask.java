/*
 * Runnable that forwards an onStop call to the plugin's adPage when run.
 */
package com.talratro.sdk.plugin.baidu;

final class StopTask implements Runnable {
	final BaiduPlugin plugin;

	StopTask(final BaiduPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		plugin.adPage.onStop();
	}

}
