/*
 * Shows an optional splash image and then launches the game's own activity, whose class name comes
 * from the string resource g_class_name. onCreate first requires the plugin manager to be ready
 * and then branches on the device channel. For the baidu and g37wan channels it registers a login
 * listener and opens the login view; a successful login fills the shared Info object and then
 * shows the splash. For other channels the splash appears only when needSplash is "true" and no
 * user is logged in, and otherwise the game starts at once. After the splash image is set,
 * mNextRunnable starts the game after a delay.
 */
package com.talratro.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.SdkInitializer;
import com.peldalin.sdk.lib.ui.LoadingDialog;
import com.peldalin.sdk.plugin.PluginManager;

/**
 * 启动页面，如果开启了启动页开关，则会在这界面显示启动图片信息。
 *
 */
public class HgodSplashActivity extends Activity {
	static {
		// Runs once, when the class is first loaded, before any instance reaches onCreate.
		GlobalConfig.loadNativeLibrary();
	}
	/**
	 * Hosts the splash and is used to post and cancel mNextRunnable; it stays null when the game
	 * starts without a splash.
	 */
	ViewAnimator mAnimator;
	private LoadingDialog mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the DeviceInfo.getInstance() calls below.
		DeviceInfo.init(this);
		if (!PluginManager.get(this).isReady()) {
			// Crashing here stops the launch when the plugins are not ready; the message points to
			// earlier log output for the cause.
			throw new RuntimeException("See logs above");
		}

		String channel = DeviceInfo.getInstance().getChannel();
		// Matching ignores case, so "Baidu" also takes this branch; the channel must be non-null.
		if (channel.equalsIgnoreCase(IFunction.CHANNEL_BAIDU) || channel.equalsIgnoreCase(IFunction.CHANNEL_G37WAN)) {
			Hgod.setUserListener(this, new HgodUserListener() {

				@Override
				public void onLoginListener(int state, HgodUser user, String msg) {
					// State 0 is success: openid, token and channel are copied into the Info read
					// from HGob.context before the splash starts. Any other state closes this
					// activity without launching the game.
					if (state == 0) {
						Info info = HGob.context.read(Info.class);
						info.opid = user.getOpenid();
						info.token = user.getToken();
						info.type = user.getChannel();
						doStart();
					} else {
						finish();
					}
				}

				@Override
				public void onLogoutListener(int state, String msg) {
					// ignore
				}
			});
			Hgod.onCreate(this);
			Hgod.showLoginView(this, null);
		} else {
			// The config value must be non-null here; only the text true, in any case, enables the
			// splash. For example "TRUE" passes but "1" does not.
			if (DeviceInfo.getInstance().getConfig("needSplash").equalsIgnoreCase("true") && !Hgod.isLogin()) {
				doStart();
			} else {
				startGameAndFinish();
			}
		}
	}

	private void showLoading() {
		// The dialog is built once and reused on later calls.
		if (mLoading == null) {
			mLoading = new LoadingDialog(this, false);
		}
		mLoading.show();
	}

	private void dismissLoading() {
		if (mLoading != null) {
			mLoading.dismiss();
		}
	}

	private void doStart() {
		ViewAnimator v = new ViewAnimator(this);
		mAnimator = v;
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		v.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
		v.setAnimateFirstView(true);

		ImageView iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		v.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// The worker thread only posts straight back to the UI thread, so resource loading and the
		// drawable lookup still run on the main thread.
		new Thread() {
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SdkInitializer init = new SdkInitializer(getApplicationContext());
						init.addResource("hgod", new String[]{"drawable"});
						init.load();

						int t = getResources().getConfiguration().orientation;
						// Landscape picks splash_l.png, and any other orientation, including
						// portrait or undefined, picks splash_p.png.
						String res = t == Configuration.ORIENTATION_LANDSCAPE ? "splash_l.png" : "splash_p.png";
						iv.setBackgroundDrawable(init.getDrawable(res));

						// The game starts 2000 ms after the image is set unless onDestroy removes
						// this callback first.
						mAnimator.postDelayed(mNextRunnable, 2000L);
					}
				});
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// A splash closed before its 2 seconds are up starts no game.
		if (mAnimator != null) {
			mAnimator.removeCallbacks(mNextRunnable);
		}
		super.onDestroy();
	}

	Runnable mNextRunnable = new Runnable() {
		@Override
		public void run() {
			startGameAndFinish();
		}
	};

	final void startGameAndFinish() {
		try {
			final String cls = "g_class_name";
			// Tries to resolve the resource by name first. When getIdentifier returns 0, it reads
			// the same field from the app's generated R$string class through reflection.
			int id = getResources().getIdentifier(cls, "string", getPackageName());
			if (id == 0) {
				id = Class.forName(getPackageName() + ".R$string").getField(cls).getInt(null);
			}
			final Intent intent = new Intent();
			intent.setComponent(new ComponentName(getPackageName(), getString(id)));
			// Starts the game with FLAG_ACTIVITY_NEW_TASK and then finishes this activity, so
			// pressing back does not return to the splash.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure, whether a missing resource, a missing R field or a failed start, ends
			// up here as this RuntimeException after the stack trace is printed.
			throw new RuntimeException("does your package include file res/values/g_strings.xml?");
		}
	}
}
