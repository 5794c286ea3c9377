/*
 * Adapts the Baidu game SDK to the AbstractCooperate plugin contract as a lazily created
 * singleton. Most lifecycle hooks post small Runnable classes that call BDGameSDK. initialize
 * posts InitRunnable, which calls doinit to set up the SDK and create the analytics and ad-page
 * objects that ResumeRunnable and PauseRunnable use later, so initialize must run before any
 * resume or pause. Login goes through LoginResponseHandler or LoginDialogTask, payment through
 * PayResponseHandler and exit through ExitRunnable. Static flags on this class are shared with
 * those callback classes.
 */
package com.talratro.sdk.plugin.baidu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.LibMarker;
import com.peldalin.sdk.lib.util.DeviceUtil;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.plugin.AbstractCooperate;
import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.plugin.bean.Order;
import com.peldalin.sdk.plugin.interfaces.OnApplicationCreate;
import com.peldalin.sdk.plugin.interfaces.OnDestroyListener;
import com.peldalin.sdk.plugin.interfaces.OnPauseListener;
import com.peldalin.sdk.plugin.interfaces.OnResumeListener;
import com.peldalin.sdk.plugin.interfaces.OnStopListener;
import com.peldalin.sdk.plugin.interfaces.onApplicationAttachBaseContext;

import java.util.Map;

public class BaiduPlugin extends AbstractCooperate implements LibMarker, OnApplicationCreate,
		OnDestroyListener, OnPauseListener, OnResumeListener, OnStopListener, onApplicationAttachBaseContext {

	static String TAG = "BaiduPlugin";
	/**
	 * Set by onShowLoginView and never cleared in this class; while it is true, later calls only
	 * log an error.
	 */
	public static boolean isShowLoging = false;
	static boolean dialogEnabled = true;
	String cpUid;
	ActivityAdPage adPage;
	ActivityAnalytics analytics;
	/**
	 * Pay notification URL, built from GlobalConfig.baseUrl when the instance is created.
	 */
	private String payCallbackUrl = GlobalConfig.baseUrl + "callback/pay/baidu";
	/**
	 * Shared with ShowFloatRunnable, ExitListener and logout so the float view is shown only once
	 * until it is closed.
	 */
	static boolean floatViewShown = false;

	//单例模式
	private static BaiduPlugin instance = null;

	/**
	 * Creates the instance on the first call; the synchronized block is entered only while
	 * instance is still null.
	 */
	public static BaiduPlugin getInstance() {
		if (instance == null) {
			synchronized (BaiduPlugin.class) {
				if (instance == null) {
					instance = new BaiduPlugin();
				}
			}
		}
		return instance;
	}

	public boolean isEnabled() {
		return true;

	}

	///////////////////////储存变量///////////////////////////////
	private static boolean pendingFlag = false;

	@Override
	public void initialize(final Activity activity, final ResultHandler callback) {
		/**
		 * 初始化
		 */
		post(new InitRunnable(this, activity, callback));
	}

	final void doinit(final Activity activity, final ResultHandler callback) {
		Logger.debug(TAG, "doinit");
		BDGameSDKSetting setting = new BDGameSDKSetting();
		String appId = DeviceInfo.getInstance().getConfig("appId");
		String productKey = DeviceInfo.getInstance().getConfig("productKey");

		// appId must be a decimal integer; a missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		setting.setAppID(Integer.parseInt(appId));// 设置appid
		setting.setAppKey(productKey);

		if (GlobalConfig.isTestModel()) {
			setting.setDomain(BDGameSDKSetting.Domain.DEBUG);
			makeToast("当前为 百度 测试模式");
		} else {
			setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		}

		// The SDK orientation follows the activity passed to initialize at the time doinit runs.
		if (DeviceUtil.isLandscape(activity)) {
			setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		} else {

			setting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}
		// InitResponse reports the outcome to callback, but analytics and adPage are created right
		// after init is requested, without waiting for that response.
		BDGameSDK.init(activity, setting, new InitResponse(this, callback));
		this.analytics = new ActivityAnalytics(activity);
		Logger.debug(TAG, "暂停广告初始化了");
		adPage = new ActivityAdPage(activity, new AdCloseListener(this));
		// Installs a LoginResponse for floating-window account switches; a successful login there
		// replaces it with AccountChangeResponse.
		setSuspendWindowChangeAccountListener(activity);
	}

	private void setSuspendWindowChangeAccountListener(final Activity activity) {
		BDGameSDK.setSuspendWindowChangeAccountListener(activity, new LoginResponse(this, activity));

	}

	///////////////////登陆 切换账号///////////////////////
	IResponse<Void> sessionInvalidListener = new SessionInvalidResponse(this);

	@Override
	public void onShowLoginView(final Activity activity, Map<String, Object> params) {

		Logger.info(TAG, "baidu show login view");
		if (isShowLoging) {
			Logger.error(TAG, "isshowing");
		} else {
			dialogEnabled = true;
			// Announcement info is requested only while DeviceInfo says the notice is not yet
			// loaded.
			if (!DeviceInfo.getInstance().isNoticeLoaded()) {
				Logger.debug(TAG, "get  notice.");
				BDGameSDK.getAnnouncementInfo(activity);
			}

			String isNeedDialog = DeviceInfo.getInstance().getConfig("isNeedDialog");
			// Set before either branch, so a failed login still leaves it true.
			isShowLoging = true;
			// The dialog path needs isNeedDialog to be exactly "1". An empty, missing or other
			// value, for example "true", calls BDGameSDK.login directly.
			if (!TextUtils.isEmpty(isNeedDialog) && isNeedDialog.equals("1") && dialogEnabled) {
				Logger.info(TAG, "dialog");
				post(new LoginDialogTask(this, activity));
			} else {
				BDGameSDK.login(loginListener);
				Logger.info(TAG, "DGameSDK.login0");
			}
		}
	}

	/**
	 * Initialized during construction, so it exists before any onShowLoginView call uses it.
	 */
	IResponse<Void> loginListener = new LoginResponseHandler(this);

	@Override
	public void onShowChargeView(final Activity activity, Map<String, Object> params, Order order) {
		// Converts the price from yuan to cents, so "6.5" becomes 650.0 and then 650 after the
		// long cast. params must contain both price and name.
		float price = Float.parseFloat(params.get("price").toString()) * 100;
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		// The order serial is sent both as the cooperator serial and as the extra info.
		payOrderInfo.setCooperatorOrderSerial(order.order_sn + "");
		payOrderInfo.setProductName(params.get("name").toString());
		payOrderInfo.setTotalPriceCent((long) price);
		payOrderInfo.setRatio(1);
		payOrderInfo.setExtInfo(order.order_sn);
		payOrderInfo.setCpUid(cpUid);
		BDGameSDK.pay(activity, payOrderInfo, payCallbackUrl, new PayResponseHandler(this));
	}

	@Override
	public AbstractCooperate getChildInstance() {
		return this;
	}

	@Override
	public PayMethod getPayMethod() {
		PayMethod payMethod = new PayMethod(0, "百度");
		// needsOrder is set because onShowChargeView reads order.order_sn.
		payMethod.needsOrder = true;
		return payMethod;
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
		post(new StopTask(this));
	}

	@Override
	public void onResume(final Activity activity) {
		// ResumeRunnable dereferences adPage and analytics, so doinit must have run before this
		// task executes.
		post(new ResumeRunnable(this, activity));

	}

	@Override
	public void onPause(Activity activity) {
		post(new PauseRunnable(this, activity));
	}

	@Override
	public void showFloatButton(final Activity activity) {
		// A null activity is ignored and nothing is posted.
		if (activity != null) {
			post(new ShowFloatRunnable(this, activity));
		}
	}

	@Override
	public void hideFloatButton(Activity activity) {
	}


	/**
	 * 退出游戏
	 */
	@Override
	public void showExitView(Activity activity, Map<String, Object> params, final ResultHandler callback) {
		// A null activity only logs, so the callback receives no result.
		if (activity == null) {
			Logger.error(TAG, "exit activity is null");
		} else {
			post(new ExitRunnable(this, activity, callback));
		}
	}

	@Override
	public void onApplicationCreate(Context context) {
		Logger.debug(TAG, "onApplicationCreate:" + context);
		// The context must be an Application instance, or the cast throws ClassCastException.
		BDGameSDK.initApplication((Application) context);
	}

	@Override
	public void onApplicationAttachBaseContext(Context base) {
	}

	@Override
	public void logout(final Activity activity) {
		BDGameSDK.closeFloatView(activity);
		// Clears the shared flag so a later showFloatButton shows the float view again.
		floatViewShown = false;
		super.logout(activity);
	}

	public void antiAddictionQuery(Map<String, Object> extra) {
		Activity topActivity = DeviceInfo.getInstance().getActivity();
		// Without a top activity no query is made, and no ID-authentication callback follows.
		if (topActivity != null) {
			BDGameSDK.queryLoginUserAuthenticateState(topActivity, new AntiAddictionResponse(this));
		}
	}

}
