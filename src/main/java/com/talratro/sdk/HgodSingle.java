/*
 * Provides the standalone-game API on top of Hgod: purchases, the exit dialog, sound status, the
 * more-games page, login and the operator and channel checks. Each is routed by name to a plugin
 * from PluginManager, and carrier-specific plugins are chosen by DeviceInfo's operator string.
 * Purchase, more-games and login calls are queued on sApiHandler and return before the plugin
 * acts; getSoundStatus, showExitView and the checks run inline. Purchase results bypass the
 * listener passed in and go through sendHgodResult to the listener held by DeviceInfo, posted on
 * mHander.
 */
package com.talratro.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.plugin.AbstractCooperate;
import com.peldalin.sdk.plugin.PluginManager;
import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.plugin.interfaces.modelinterface.SoundModel;
import com.peldalin.sdk.plugin.interfaces.modelinterface.UserModel;
import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.reslut.UserListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 单机API
 * 单机接入步骤如下：
 * 
 * <pre>
 * 1.购买：{@link #purchase(Activity, SinglePayParams, HgodListener)}
 * 2.退出：{@link #showExitView(Activity, Map, HgodUserListener)}
 * 3.更多：{@link #showMoreGame(Activity)}（该功能为可选项）
 * </pre>
 *
 */
public class HgodSingle extends Hgod {

	/**
	 * These are the return values of getSoundStatus; 3 is the fallback whenever the operator
	 * plugin cannot answer.
	 */
	public static final int SOUND_STATUS_LAST_SET = 3;// 保持上次游戏设置
	public static final int SOUND_STATUS_OFF = 2;// 关
	public static final int SOUND_STATUS_ON = 1;// 开

	/**
	 * This is the parameter signature used to find showExitView reflectively on the cm_ol and
	 * pay_ct_ol plugins; the argument arrays passed with it must follow the same order.
	 */
	private static final Class<?>[] EXIT_TYPES = {Activity.class, Map.class, ResultHandler.class};

	/**
	 * 把计费结果交给 setHgodListener 设置的监听
	 */
	static void sendHgodResult(int status, String errmsg) {
		// When DeviceInfo holds no listener, the result is dropped silently; otherwise onFinished
		// is posted to mHander instead of running on the caller's thread.
		final UserListener listener = DeviceInfo.getInstance().getPluginListener();
		if (listener != null) {
			final Result result = new Result(status, errmsg);
			mHander.post(new Runnable() {
				@Override
				public void run() {
					listener.onFinished(result);
				}
			});
		}
	}


	/**
	 * Hgod 购买接口<br>
	 * 
	 * @param activity
	 *            游戏的上下文
	 * @param params
	 *            计费参数对象
	 * @param listener
	 *            用于回调 购买结果
	 */
	public static void purchase(final Activity activity,
			final SinglePayParams params, final HgodListener listener) {
		// The listener argument is not called in this method; the outcome reaches the game only
		// through sendHgodResult.
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				// If no "hgod" plugin is loaded, the purchase is abandoned without any callback at
				// all.
				if (PluginManager.getInstance(null).getPlugin("hgod") == null) return;
				PluginManager.getInstance(null).getPlugin("hgod").invoke("purchase",
						new Class[]{Activity.class, Map.class, PurchaseCallback.class},
						new Object[]{activity, params.getParams(), new PurchaseCallback() {

					@Override
					protected void onPurchaseFinished(int status,
							String errmsg, String orderId, String purchaseinfo) {
						// orderId and purchaseinfo are discarded here; only status and errmsg are
						// passed on.
						sendHgodResult(status, errmsg);
					}
				}});
			}
		});
	}
	/**
	 * 获取游戏声音
	 * @return 1-on, 2-off, 3-使用游戏上次保存的音频设置，
	 */
	public static int getSoundStatus() {
		Log.i("HgodApi-Single", "getSoundStatus");
		try {
			// Any failure inside, such as a missing cm_ol plugin or one that is not a SoundModel,
			// is swallowed and falls through to 3. Example: configured and isSoundOn true gives 1;
			// not configured gives 3.
			if(DeviceInfo.getInstance().isConfigured()) {
				SoundModel soundModel = (SoundModel) PluginManager.getInstance(null)
						.getPlugin("cm_ol");
				return soundModel.isSoundOn()?SOUND_STATUS_ON:SOUND_STATUS_OFF;
			}
		} catch (Exception e) {
		}
        return SOUND_STATUS_LAST_SET;
	}
	
	/**
	 * 退出游戏接口
	 *
	 * @param activity
	 *            活动
	 * @param extra
	 *            参数
	 * @param listener
	 *            {@link HgodUserListener}
	 */
	public static void showExitView(Activity activity, Map<String, Object> extra,
									final HgodUserListener listener) {
		Log.i("HgodApi-Single", "showExitView");
		// Operator plugins are tried only when DeviceInfo is configured. Operator cm needs the
		// cm_ol plugin and ct needs pay_ct_ol, both matched case-insensitively.
		if(DeviceInfo.getInstance().isConfigured()) {
			ResultHandler handler = new ResultHandler(){

				@Override
				public void onHandleResult(Result result) {
					if(listener != null) {
						// The plugin Result is copied field by field (code, data, err_msg) into an
						// HgodResult for the game's listener.
						HgodResult r = new HgodResult();
						r.code = result.code;
						r.data = result.data;
						r.err_msg = result.err_msg;
						listener.onFinished(r);
					}
				}

			};
			String operator = DeviceInfo.getInstance().getOperator();
			if(operator.equalsIgnoreCase("cm") && PluginManager.getInstance(null).getPlugin("cm_ol") != null) {
				PluginManager.getInstance(null).getPlugin("cm_ol").invoke("showExitView", EXIT_TYPES, new Object[]{activity, extra, handler});
			} else if (operator.equalsIgnoreCase("ct") && PluginManager.getInstance(null).getPlugin("pay_ct_ol") != null) {
				PluginManager.getInstance(null).getPlugin("pay_ct_ol").invoke("showExitView", EXIT_TYPES, new Object[]{activity, extra, handler});
			}
		}
		// The base Hgod.showExitView runs in every case, including after an operator plugin has
		// been invoked.
		Hgod.showExitView(activity, extra, listener);
	}
	

	/**
	 * 是否调用更多游戏方法
	 *
	 * @return true-调用，false-不调用
	 */
	public static boolean isMoreGamePageSupported() {
		// This is an exact, case-sensitive match: "cm" or "ct" gives true, while "CM" or any other
		// value gives false.
		switch (DeviceInfo.getInstance().getOperator()) {
			case "cm":
			case "ct":
				return true;
			default:
				return false;
		}
	}

	/**
	 * 显示更多游戏
	 */
	public static void showMoreGame(final Activity activity) {
		Log.i("HgodApi-Single", "showMoreGame");
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// For cm this calls pay_cm_ol, a different plugin from the cm_ol used by
					// showExitView. Any exception, including a missing plugin, is swallowed, and
					// the call then does nothing.
					switch (DeviceInfo.getInstance().getOperator()){
						case "cm":
							PluginManager.getInstance(null).getPlugin("pay_cm_ol").invoke("showMoreGame", new Class[]{Activity.class}, new Object[]{activity});
							break;
						case "ct":
							PluginManager.getInstance(null).getPlugin("pay_ct_ol").invoke("showMoreGame", new Class[]{Activity.class}, new Object[]{activity});
							break;
						default:
							break;
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 是否未配置运营商
	 *
	 * @return true 运营商为空，false 已配置运营商
	 */
	public static boolean isOperator() {
		// True means no operator is set, because TextUtils.isEmpty is true for both null and an
		// empty string.
		return TextUtils.isEmpty(DeviceInfo.getInstance().getOperator());
	}

	/**
	 *是否渠道打包
	 * @return true 是 false不是
	 */
	public static boolean isCooperateChannel() {
		// Any channel other than "hgod" counts as cooperative. Example: channel "hgod" with
		// operator "CU" gives true, while channel "hgod" with operator "cm" gives false.
		Boolean cooperateChannel=!(DeviceInfo.getInstance().getChannel().equals("hgod"));
		String sOperator = DeviceInfo.getInstance().getOperator();
		if(!cooperateChannel && sOperator.equalsIgnoreCase("cu")) {
			cooperateChannel = true;
		}
		return cooperateChannel;
	}

	/**
	 * 用户登录
	 * @param openid
	 *            用户标识
	 * @param nickName
	 *            昵称
	 * @param extraInfo
	 *            额外信息
	 */
	public static void login(final String openid, final String nickName, final Map<String, Object> extraInfo) {
		Log.i("HgodApi-Single", "login");
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				// extraInfo is merged last, so its entries override type, openid or nickname
				// whenever it uses the same keys.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "game");
				map.put("openid", openid);
				map.put("nickname", nickName);
				if (extraInfo != null) {
					map.putAll(extraInfo);
				}
				String sChannel = DeviceInfo.getInstance().getChannel();
				// The plugin is looked up under the channel name itself and must be an
				// AbstractCooperate for the cast to succeed.
				AbstractCooperate cooperate = (AbstractCooperate) PluginManager
						.getInstance(null).getPlugin(sChannel);
				cooperate.onLoginByThird(map);
			}
		});
	}

	/**
	 * 不弹游戏登录框登录
	 * @param extraInfo
	 *            额外信息
	 */
	public static void backgroundLogin(final Map<String, Object> extraInfo) {
		Log.i("HgodApi-Single", "backgroundLogin");
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				// The basic_service plugin is cast to UserModel, and null is passed as the second
				// argument to backgroundLogin.
				UserModel model = (UserModel) PluginManager.getInstance(null)
						.getPlugin("basic_service");
				model.backgroundLogin(extraInfo, null);
			}
		});
	}


}
