/*
 * Builds a LoginDialog on the stored activity, wires a LoginDialogCallback so a touch starts
 * login, and shows it; Android dialogs need the UI thread, so post this there.
 */
package com.talratro.sdk.plugin.baidu;

import android.app.Activity;

final class LoginDialogTask implements Runnable {
	final BaiduPlugin plugin;
	final Activity activity;

	LoginDialogTask(final BaiduPlugin plugin, final Activity act) {
		this.plugin = plugin;
		this.activity = act;
	}

	@Override
	public void run() {
		final LoginDialog loginDialog = new LoginDialog(activity);
		loginDialog.setListener(new LoginDialogCallback(this));
		loginDialog.show();
	}

}
