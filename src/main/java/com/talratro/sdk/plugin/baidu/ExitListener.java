/*
 * Receives the Baidu SDK's exit confirmation for an ExitRunnable. When a callback was given, it
 * closes the float view, clears the shared flag and posts ExitResultRunnable 50 ms later. With a
 * null callback it does nothing.
 */
package com.talratro.sdk.plugin.baidu;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.OnGameExitListener;
import com.peldalin.sdk.plugin.AbstractCooperate2;

final class ExitListener implements OnGameExitListener {
	final ExitRunnable exitRunnable;

	ExitListener(final ExitRunnable exitRunnable) {
		this.exitRunnable = exitRunnable;
	}

	@Override
	public final void onGameExit() {
		if (exitRunnable.callback != null) {
			BDGameSDK.closeFloatView(exitRunnable.activity);
			BaiduPlugin.floatViewShown = false;
			AbstractCooperate2.post(new ExitResultRunnable(this), 50L);
		}
	}
}
