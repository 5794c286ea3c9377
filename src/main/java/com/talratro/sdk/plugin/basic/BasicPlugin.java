/*
 * Singleton plugin that fronts the platform channel for the SDK. initialize first initializes the
 * channel plugin for the current platform type, then loads config, whose callback starts an update
 * check on a new thread, then submits activation data once per process. Account calls go to
 * BasicAccountService, while view, payment, float button, logout and role-data calls go to the
 * channel plugin. getString reads DeviceInfo first and falls back to the SdkInitializer stored by
 * onInitialize.
 */
package com.talratro.sdk.plugin.basic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talratro.sdk.plugin.basic.login.AnnounceManager;
import com.talratro.sdk.plugin.basic.login.BasicAccountService;
import com.talratro.sdk.plugin.basic.assetcache.MessageContent;
import com.talratro.sdk.plugin.basic.assetcache.MessageDialog;
import com.talratro.sdk.plugin.basic.config.ConfigManager;
import com.peldalin.sdk.lib.config.LoginState;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.SdkInitializer;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.plugin.AbstractCooperate;
import com.peldalin.sdk.plugin.AbstractCooperate2;
import com.peldalin.sdk.plugin.CooperateChannel;
import com.peldalin.sdk.plugin.PluginManager;
import com.peldalin.sdk.plugin.ResultCallback;
import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.plugin.interfaces.OnPauseListener;
import com.peldalin.sdk.plugin.interfaces.OnResumeListener;
import com.peldalin.sdk.plugin.interfaces.modelinterface.AnnounceListener;
import com.peldalin.sdk.plugin.interfaces.modelinterface.DataStatisticPlugin;
import com.peldalin.sdk.plugin.interfaces.modelinterface.UserModel;
import com.peldalin.sdk.reslut.UserRoleInfoBean;
import com.talratro.sdk.PayParams;

import java.util.HashMap;
import java.util.Map;

public class BasicPlugin extends AbstractCooperate2 implements OnPauseListener,
		OnResumeListener, UserModel {
	/**
	 * Created lazily; the null check inside the lock stops two threads that both passed the outer
	 * check from building two instances.
	 */
	private static BasicPlugin instance = null;
	/**
	 * Static, so activation data goes out once per process however often initialize runs; it
	 * becomes true even when submission fails inside submitActivateData, so there is no retry.
	 */
	private static boolean activateSubmitted = false;
	private final String logTag = "BasicPlugin";

	/**
	 * Set in onInitialize; getString falls back to it, so that hook must have run before getString
	 * meets a name DeviceInfo lacks.
	 */
	private SdkInitializer stringResolver;
	/**
	 * needOpenPreventDialog opens the dialog only when this and preventDialogEnabled are both
	 * true, then clears this flag so each pending request opens it once.
	 */
	private boolean preventDialogPending = false;

	private boolean preventDialogEnabled = false;

	private String preventMessage = null;

	public static BasicPlugin getInstance() {
		if (instance == null) {
			synchronized (BasicPlugin.class) {
				if (instance == null) instance = new BasicPlugin();
			}
		}
		return instance;
	}

	@Override
	protected void onInitialize(final Context context) {
		this.stringResolver = SdkInitializer.getInstance(context);
	}

	/**
	 * context must be an Activity and the platform's plugin a CooperateChannel, or the casts
	 * throw; the channel is initialized before config loading and activation.
	 */
	@Override
	public void initialize(final Context context, final ResultHandler resultHandler) {
		((CooperateChannel) PluginManager.getInstance(context).getPlugin(getPlatformType())).initialize(
				(Activity) context, resultHandler);
		final ConfigManager configManager = ConfigManager.getInstance();
		configManager.loadConfig(new ActivateResultHandler(this));
		if (!activateSubmitted) {
			submitActivateData();
			activateSubmitted = true;
		}
	}

	private void openPreventDialog(final Activity activity) {
		final MessageDialog messageDialog = new MessageDialog(activity, MessageContent.class);
		messageDialog.setMessage(preventMessage);
		messageDialog.show();
	}

	private void submitActivateData() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", DeviceInfo.getInstance().getClientId());
		params.put("channel_id", DeviceInfo.getInstance().getChannelId());
		// user_type is always sent as "0"; the three ids come from DeviceInfo.
		params.put("user_type", "0");
		params.put("udid", DeviceInfo.getInstance().getUdid());
		try {
			final DataStatisticPlugin statisticPlugin = (DataStatisticPlugin) PluginManager
					.getInstance(DeviceInfo.getInstance().getContext()).getPlugin("dataStatistic");

			// Set after the lookup and cast succeed but before submission, so a failing submit
			// still leaves it true, while a failed cast leaves it unchanged.
			LoginState.sdkEnabled = true;
			statisticPlugin.submitActivateData(params);
		} catch (final Exception e) {
			// Any exception from the lookup, cast or submit ends here with the same log message.
			Logger.debug(this.logTag, "data statistic plugin is disable");
		}
	}

	private String getPlatformType() {
		return DeviceInfo.getInstance().getPlatformType();
	}

	@Override
	public void requestAccessToken(final int tag, final Map<String, Object> params,
			final ResultCallback callback) {
		BasicAccountService.getInstance().requestAccessToken(tag, params, callback);
	}

	public String getString(final String name) {
		final String str = DeviceInfo.getInstance().getString(name);
		// Example: if DeviceInfo returns null or "" for a name, TextUtils.isEmpty is true and the
		// SdkInitializer value is returned instead.
		return TextUtils.isEmpty(str) ? this.stringResolver.getString(name) : str;
	}

	@Override
	public void loginByThird(final Map<String, Object> extras, final ResultCallback callback) {
		BasicAccountService.getInstance().loginByThird(extras, callback);
	}

	@Override
	public void getBasicInfo(final ResultCallback callback) {
		BasicAccountService.getInstance().getBasicInfo(callback);
	}

	public void login(final String openid, final String nickname, final Map<String, Object> extras) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "game");
		params.put("openid", openid);
		params.put("nickname", nickname);
		if (extras != null) {
			// Extras go in after the defaults and override them: extras {"type": "x"} sends type
			// "x" instead of "game". Null extras are skipped.
			params.putAll(extras);
		}
		// The outcome goes to LoginCallback, not to any caller-supplied callback.
		BasicAccountService.getInstance().loginByThird(params, new LoginCallback(this));
	}

	@Override
	public void backgroundLogin(final Map<String, Object> extras, final ResultCallback callback) {
		BasicAccountService.getInstance().backgroundLogin(extras, callback);
	}

	@Override
	public void collectRoleInfo(final String action, final UserRoleInfoBean userRoleInfoBean) {

	}

	@SuppressWarnings("unused")
	private void needOpenPreventDialog(final Activity activity) {
		if (this.preventDialogEnabled && this.preventDialogPending) {
			this.preventDialogPending = false;
			openPreventDialog(activity);
		}
	}

	@Override
	public void onResume(final Activity activity) {

	}

	@Override
	public void onPause(final Activity activity) {

	}

	@Override
	public void requestAnnounce(final AnnounceListener announceListener) {
		// A null listener is ignored without error.
		if (null != announceListener) {
			AnnounceManager.getInstance().requestAnnounce(announceListener);
		}
	}

	@Override
	public Map<String, Map<String, String>> getConfigParam() {
		return ConfigManager.getInstance().getConfigs();
	}

	/**
	 * The channel plugin for the current platform type, which carries out the calls below.
	 */
	private AbstractCooperate channel() {
		// Looked up on every call rather than cached, so a change of platform type in DeviceInfo
		// takes effect on the next call; the plugin must extend AbstractCooperate or the cast
		// throws.
		return (AbstractCooperate) PluginManager.getInstance(DeviceInfo.getInstance().getContext())
				.getPlugin(getPlatformType());
	}

	@Override
	public void showLoginView(final Activity activity, final Map<String, Object> extra) {
		channel().showLoginView(activity, extra);
	}

	@Override
	public void showChargeView(final Activity activity, final PayParams params) {
		// params.extra is passed alongside params as a separate argument.
		channel().showChargeView(activity, params, params.extra);
	}

	@Override
	public void showChargeViewV2(final Activity activity, final PayParams params) {
		// If params.get returns null for product_id, String.valueOf passes the text "null" to the
		// channel.
		channel().showChargeView(activity, String.valueOf(params.get("product_id")), params, params.extra);
	}

	@Override
	public void showExitView(final Activity activity, final Map<String, Object> extra,
			final ResultHandler handler) {
		channel().showExitView(activity, extra, handler);
	}

	@Override
	public void callFunction(final String methodName, final Map<String, Object> args) {
		channel().callFunction(methodName, args);
	}

	@Override
	public void showFloatButton(final Activity activity) {
		channel().showFloatButton(activity);
	}

	@Override
	public void hideFloatButton(final Activity activity) {
		channel().hideFloatButton(activity);
	}

	@Override
	public void logout(final Activity activity) {
		channel().logout(activity);
	}

	@Override
	public void submitEnterGameData(final UserRoleInfoBean info) {
		// Uses the overload without an event key, unlike submitUserRoleData, which passes eventKey
		// ahead of info.
		channel().submitUserRoleInfo(info);
	}

	@Override
	public void submitUserRoleData(final UserRoleInfoBean info, final String eventKey) {
		channel().submitUserRoleInfo(eventKey, info);
	}

}
