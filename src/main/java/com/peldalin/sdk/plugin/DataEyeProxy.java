/*
 * Static gate for analytics hooks. init turns them on only when the analytics SDK class is on the
 * classpath and the data_eye_appId config is non-empty. Until then every hook returns at once, and
 * the lifecycle hooks do nothing more even when enabled.
 */
package com.peldalin.sdk.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.peldalin.sdk.lib.internal.DeviceInfo;

public class DataEyeProxy {
	private static String TAG = "DataEyeProxy";

	private static boolean enabled = false;
	private static boolean dataEyeReady = false;

	public static void init() {
		//判断是否需要统计
		if (loadDataEyeSdk()) {
			// Once ready, later init calls skip the config read, and loadDataEyeSdk has already
			// set enabled back to true.
			if (!dataEyeReady) {
				final String data_eye_appId = DeviceInfo.getInstance().getConfig("data_eye_appId");
				if (TextUtils.isEmpty(data_eye_appId)) {
					enabled = false;
				} else {
					dataEyeReady = true;
				}
			}
		}
	}

	public static void onStart() {
		if (!enabled) {
			return;
		}
	}

	public static void onStop() {
		if (!enabled) {
			return;
		}
	}

	public static void logLoginEvent(String accountId) {
		if (!enabled) {
			return;
		}
		Log.i(TAG, "login:" + accountId);
	}

	private static void logLogin() {
		if (!enabled) {
			return;
		}
		Log.i(TAG, "login");
	}

	private static void onLogout() {
		if (!enabled) {
			return;
		}
	}

	private static void onRoleChange() {
		if (!enabled) {
			return;
		}
	}

	public static void onDestroy() {
		if (!enabled) {
			return;
		}
	}

	private static boolean loadDataEyeSdk() {
		try {
			final String dataSdkName = "com.dataeye.sdk.api.app.DCAgent";
			// Passing false checks that the class exists without running its static initialisers.
			Class.forName(dataSdkName, false, DataEyeProxy.class.getClassLoader());
			enabled = true;
			Log.i(TAG, "2.0");
		} catch (final Throwable e) {
			// SDK not bundled
		}
		
		return enabled;
	}
}
