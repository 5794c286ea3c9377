/*
 * When the login dialog is touched, starts the Baidu SDK login with the task's activity and the
 * plugin's login listener, then clears BaiduPlugin.dialogEnabled.
 */
package com.talratro.sdk.plugin.baidu;

import com.baidu.gamesdk.BDGameSDK;
import com.peldalin.sdk.lib.util.Logger;

final class LoginDialogCallback implements LoginDialog.Callback {
	final LoginDialogTask task;

	LoginDialogCallback(final LoginDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onTouched() {
		BDGameSDK.login(task.activity, task.plugin.loginListener);
		BaiduPlugin.dialogEnabled = false;
		Logger.info(BaiduPlugin.TAG, "DGameSDK.login1");
	}

}
