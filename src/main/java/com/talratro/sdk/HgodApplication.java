/*
 * Hooks the SDK into process start-up. attachBaseContext initialises DeviceInfo, installs MultiDex
 * when the need_multiDex config asks for it, then notifies Hgod. onCreate notifies Hgod and then
 * loads the native library.
 */
package com.talratro.sdk;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.util.Logger;

/**
 * 请在AndroidManifest.xml文件中加入以下代码
 * 
 * <pre>
 * {@code <application
 *        android:name="com.talratro.sdk.HgodApplication"
 * }
 * </pre>
 */
public class HgodApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("HgodApplication", "id:" + Thread.currentThread().getId());
		Hgod.onApplicationCreate(this);
		// 加载native库文件
		GlobalConfig.loadNativeLibrary();
	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// DeviceInfo has to be initialised here, before getConfig on the next line reads from it.
		DeviceInfo.init(base);
		String need = DeviceInfo.getInstance().getConfig("need_multiDex");
		Logger.debug("HgodApplication", need);
		// MultiDex is enabled only when the value is "true" in any letter case; any other value
		// skips it.
		if (need.equalsIgnoreCase("true")) {
			MultiDex.install(this);
			Log.i("HgodApplication", "MultiDex.install");
		}
		Hgod.onApplicationAttachBaseContext(base);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Hgod.onTerminate(this);
	}
}
