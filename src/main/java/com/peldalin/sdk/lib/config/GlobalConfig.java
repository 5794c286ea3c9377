/*
 * Picks the server environment and debug flag for the SDK, once per process. init reads an
 * encrypted config file only when a given package is installed with the expected signature and the
 * file exists. The decrypted JSON supplies a platform number, a debug flag and the test-mode flag.
 * applyEnvironment maps the platform to the three base addresses held in the public static fields,
 * so those fields hold production values until init has run.
 */
package com.peldalin.sdk.lib.config;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.peldalin.sdk.lib.util.ContextUtil;
import com.peldalin.sdk.lib.util.DesCipher;
import com.peldalin.sdk.lib.util.DeviceUtil;
import com.peldalin.sdk.lib.util.Logger;

import java.io.File;

public final class GlobalConfig {

	private static boolean nativeLoaded = false;
	private static final String CONFIG_FILE_NAME = "config.data";
	private static String TAG = "GlobalConfig";
	/**
	 * Starts true, so code running before init sees debug on; applyEnvironment replaces it with
	 * the file's flag, or false when no file is used.
	 */
	public static boolean debugMode = true;
	public static final int DEFAULT_PLATFORM = 1;
	private static final int SANDBOX_PLATFORM = 2;
	/** 开发版本 **/
	private static final int DEV_PLATFORM = 3;
	/**
	 * Set by applyEnvironment; loadedPlatform gets the same number at the end of init, and
	 * getPlatform returns DEFAULT_PLATFORM until then.
	 */
	public static int currentPlatform = GlobalConfig.DEFAULT_PLATFORM;
	public static String baseUrl = ServerUrls.PAY_HOST;
	public static String openUrl = ServerUrls.OPEN_HOST;
	public static String oauthUrl = ServerUrls.OAUTH_HOST;
	public static final String DATA_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/.hgod/";
	private static boolean testModel = false;
	static {
		// Runs when the class loads; the mkdirs result is not checked, and a missing directory
		// only means the config file is not found later.
		File file = new File(DATA_DIR);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
	}

	private static DesCipher configCipher = new DesCipher("YOUR_CONFIG_KEY");
	/**
	 * Set before any loading work, so later init calls return at once even if that first load
	 * failed.
	 */
	static boolean configReady = false;
	private static int loadedPlatform = DEFAULT_PLATFORM;

	/**
	 * The flag check inside a synchronized method lets the body run at most once, even with
	 * concurrent callers.
	 */
	public synchronized static void loadNativeLibrary() {
		Log.i(TAG, "initLibrary");
		long st = System.currentTimeMillis();
		if (!nativeLoaded) {
			nativeLoaded = true;
			try {
				Log.i(TAG, "load megjb ok");
			} catch (Throwable t) {
				Log.e(TAG, "megjb.so not found!");
			}
			long ed = System.currentTimeMillis();
			Log.i(TAG, "loaded megjb:" + (ed - st));
		}
	}

	public static boolean isEnabled() {
		return true;
	}

	/**
	 * 测试模式
	 */
	public static boolean isTestModel() {
		return testModel;
	}

	public static int getPlatform() {
		return loadedPlatform;
	}

	public static void init(Context context) {
		if (!configReady) {
			configReady = true;
			String name = "c" + "o" + "m" + "." + "hg" + "od" + ".sdk.con"
					+ "fig";
			boolean exists = DeviceUtil.isAppInstalled(context, name);
			String sign = DeviceUtil.getSignature(context, name);
			String cer = "be20486a" + "b14dec3f598f8" + "216a9ee13a1";
			File file = new File(DATA_DIR, CONFIG_FILE_NAME);
			int platform = DEFAULT_PLATFORM;

			// 配置应用已安装、签名一致且配置文件存在时才读取本地配置
			if (exists && cer.equals(sign) && file.exists()) {
				boolean debug = false;

				try {
					// The file must hold the hex text DesCipher produces. If reading, decrypting
					// or parsing throws, none of the three values is taken: platform stays
					// DEFAULT_PLATFORM, debug false and testModel unchanged.
					String content = ContextUtil.readFile(file);
					String data = configCipher.decrypt(content);
					InitConfig config = new Gson()
							.fromJson(data, InitConfig.class);
					platform = config.pf;
					debug = config.debug_version;
					testModel = config.isTestModel;
				} catch (Exception ignored) {

				}

				applyEnvironment(context, debug, platform);
			} else {

				applyEnvironment(context, false, DEFAULT_PLATFORM);
			}

			// On the else path platform is still DEFAULT_PLATFORM, so getPlatform reports 1 there.
			loadedPlatform = platform;

		}

	}

	private static void applyEnvironment(Context context, boolean debug,
			int platform) {
		debugMode = debug;
		Logger.setDebug(debugMode);
		// Only 2 and 3 select test hosts; any other value, e.g. 7 from the file, gets the
		// production hosts while currentPlatform still records 7.
		switch (platform) {
		case SANDBOX_PLATFORM: {
			baseUrl = ServerUrls.SANDBOX_HOST;
			openUrl = ServerUrls.SANDBOX_HOST;
			oauthUrl = ServerUrls.SANDBOX_OAUTH_HOST;
			// Shows the chosen test environment on screen; Toast needs a thread with a Looper,
			// such as the main thread, so init should run there.
			Toast.makeText(context, "当前环境为沙河环境", Toast.LENGTH_SHORT).show();
		}
			break;
		case DEV_PLATFORM: {
			baseUrl = ServerUrls.SANDBOX2_HOST;
			openUrl = ServerUrls.SANDBOX2_HOST;
			oauthUrl = ServerUrls.SANDBOX2_HOST;
			Toast.makeText(context, "当前环境为开发环境", Toast.LENGTH_SHORT).show();
		}
			break;

		default: {
			baseUrl = ServerUrls.PAY_HOST;
			openUrl = ServerUrls.OPEN_HOST;
			oauthUrl = ServerUrls.OAUTH_HOST;
		}
		}
		currentPlatform = platform;
		Log.i(TAG, "current platform:" + platform + "     debug:" + debug
				+ "   testModel:" + testModel);
	}

	private static void setEnvironment(int platform, Context context) {

		switch (platform) {
		case SANDBOX_PLATFORM: {
			baseUrl = ServerUrls.SANDBOX_HOST;
			openUrl = ServerUrls.SANDBOX_HOST;
			oauthUrl = ServerUrls.SANDBOX_OAUTH_HOST;
			Toast.makeText(context, "当前环境为沙河环境", Toast.LENGTH_SHORT).show();
		}
			break;
		case DEV_PLATFORM: {
			baseUrl = ServerUrls.SANDBOX2_HOST;
			openUrl = ServerUrls.SANDBOX2_HOST;
			oauthUrl = ServerUrls.SANDBOX2_HOST;
			Toast.makeText(context, "当前环境为开发环境", Toast.LENGTH_SHORT).show();
		}
			break;

		default: {
			baseUrl = ServerUrls.PAY_HOST;
			openUrl = ServerUrls.OPEN_HOST;
			oauthUrl = ServerUrls.OAUTH_HOST;
		}
		}
		currentPlatform = platform;
	}

}
