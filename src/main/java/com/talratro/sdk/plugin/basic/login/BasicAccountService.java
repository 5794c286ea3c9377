/*
 * Registers accounts, logs in by server or third-party credentials and fetches the user profile
 * against the SDK's user endpoints. The request methods start their work on a new worker thread
 * through task objects, and results come back through BasicPlugin.post. Logins whose reply passes
 * isSuccess store the access token and its expiry in preferences and in the DeviceInfo singleton.
 * fetchBasicInfo reads that token back, so a token-storing login has to run before a profile
 * fetch. isSuccess is the shared test every step uses to judge a server reply, and the service
 * itself is a lazily created singleton.
 */
package com.talratro.sdk.plugin.basic.login;

import android.text.TextUtils;
import android.util.Log;

import com.talratro.sdk.plugin.basic.BasicPlugin;
import com.talratro.sdk.plugin.basic.bean.Account;
import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.config.LoginState;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.RequestHelper;
import com.peldalin.sdk.lib.internal.ResponseParser;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.lib.util.PrefsUtil;
import com.peldalin.sdk.plugin.CallResult;
import com.peldalin.sdk.plugin.PluginManager;
import com.peldalin.sdk.plugin.ResultCallback;
import com.peldalin.sdk.plugin.interfaces.modelinterface.DataStatisticPlugin;
import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.reslut.UserInfo;
import com.peldalin.sdk.reslut.UserListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BasicAccountService {
	/**
	 * Preference key under which thirdLogin and serverLogin store the token once a successful
	 * login reply parses.
	 */
	public final static String ACCESS_TOKEN_KEY = "key_user_access_token";
	public final static String ACCESS_TOKEN_EXPIRES_KEY = "key_user_access_token_expires";
	public final static String REGISTER_OK_KEY = "key_user_register_ok";
	public final static String REGISTER_ERROR_KEY = "key_user_register_error";

	private static final String TAG = "ExamplePlugin";
	/**
	 * Monitor for the double-checked creation in getInstance; an empty array is enough to serve as
	 * a lock object.
	 */
	private static byte[] LOCK = new byte[0];
	private static BasicAccountService INSTANCE = null;

	/**
	 * Creates the instance on first call; the second null check inside the lock keeps two racing
	 * threads from each building one.
	 */
	public final static BasicAccountService getInstance() {
		if (INSTANCE == null) {
			synchronized (LOCK) {
				if (INSTANCE == null) {
					INSTANCE = new BasicAccountService();
				}
			}
		}

		return INSTANCE;
	}

	private BasicAccountService() {
	}

	/**
	 * Set to true by fetchBasicInfo once a profile has been stored in DeviceInfo.
	 */
	private boolean userInfoReady = false;

	private boolean isUserInfoReady() {
		return userInfoReady;
	}

	private void setUserInfoReady(boolean userInfoReady) {
		this.userInfoReady = true;
	}

	/**
	 * A loginType of 0 is rejected with a RuntimeException before any thread starts; any other
	 * value runs on a new thread and the listener is answered asynchronously.
	 */
	public final void requestAccessToken(int loginType, Map<String, Object> params, ResultCallback listener) {
		if (loginType == 0) {
			throw new RuntimeException("loginType is 0");
		}

		Runnable r = new LoginTask(this, loginType, params, listener);
		new Thread(r).start();
	}

	/**
	 * Wraps the listener and report in a ResultDispatchTask and hands it to BasicPlugin.post, so
	 * the worker thread does not call the listener itself.
	 */
	final void postResult(CallResult report, ResultCallback listener) {
		BasicPlugin.post(new ResultDispatchTask(this, listener, report));
	}

	public final void getBasicInfo(ResultCallback listener) {
		BasicInfoTask r = new BasicInfoTask(this, listener);
		new Thread(r).start();
	}

	public final void loginByThird(Map<String, Object> params, ResultCallback listener) {
		AccountLoginTask r = new AccountLoginTask(this, params, listener);
		new Thread(r).start();
	}

	/**
	 * A reply fails when it is a ServerError, a string that is not valid JSON, or a JSON string
	 * with a non-zero err_code; anything else, including null and already parsed objects, passes.
	 * For example {"err_code":0} and {"result":{}} pass, while {"err_code":3} fails.
	 */
	static boolean isSuccess(Object o) {
		if (o instanceof ServerError) {
			// error
			return false;
		}

		if (o instanceof String) {
			String jsond = (String)o;

			try {
				JSONObject jsonObject = new JSONObject(jsond);

				// return code: value in body
				if (jsonObject.has("err_code")) {
					int err_code = jsonObject.getInt("err_code");
					if (err_code != 0) {
						return false;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		return true;
	}

	/**
	 * On a passing reply, result.access_token and result.expires are copied into preferences and
	 * DeviceInfo and the token is marked ready. A passing reply that lacks those fields is only
	 * printed by the catch, and the raw reply is still returned for the caller to judge.
	 */
	Object thirdLogin(Map<String, Object> params) {
		Object o = RequestHelper.request("POST", "v1/user/third_login", params, 0, null);

		if (isSuccess(o)) {
			try {
				final JSONObject json = new JSONObject(String.valueOf(o));
				final JSONObject objects = json.getJSONObject("result");
				String access_token = objects.getString("access_token");
				long expires = objects.getLong("expires");

				PrefsUtil.put(ACCESS_TOKEN_KEY, access_token);
				PrefsUtil.putLong(ACCESS_TOKEN_EXPIRES_KEY, expires);
				DeviceInfo.getInstance().put("access_token", access_token);
				DeviceInfo.getInstance().put("is_token_ready", true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Request parameters and the raw reply are logged only when the current platform differs
		// from the default one.
		if (GlobalConfig.currentPlatform != GlobalConfig.DEFAULT_PLATFORM){
			Log.i(TAG, "params==-------->"+params);
			Log.i(TAG, "return------------->:" + o);
		}
		return o;
	}

	/**
	 * Derives register_type, writes it back into the caller's map, then sends only the fields the
	 * endpoint uses. A non-empty phone wins over the guest flag: phone set gives 5 whatever guest
	 * is, no phone with guest true gives 1, no phone with guest false gives 0.
	 */
	static Object register(Map<String, Object> params, boolean guest) {
		String phone = (String) params.get("phone");
		if (!TextUtils.isEmpty(phone)){
			/**类型5，手机号*/
			params.put("register_type", 5);
		}else{
			if (guest) {
				/**类型1，游客模式注册*/
				params.put("register_type", 1);
			}else {
				params.put("register_type", 0);
			}
		}
		String userName = (String) params.get("key_user_name");
		String passwd = (String) params.get("key_user_passwd");
		 phone = (String) params.get("phone");
		// Cannot be null here, because one of the three branches above always stores an Integer.
		int register_type = (int) params.get("register_type");

		final Map<String, Object> p = new HashMap();
		p.put("register_type", register_type);
		p.put("userName", userName);
		p.put("password", passwd);
		// The verification code is copied only for phone registrations, as null if the input has
		// none.
		if (!TextUtils.isEmpty(phone)){
			p.put("phone", phone);
			String code = (String) params.get("code");
			p.put("code",code);
		}

		// Logs a copy with password and code removed, leaving p intact for the request itself.
		Map<String, Object> logged = new HashMap<String, Object>(p);
		logged.remove("password");
		logged.remove("code");
		Log.i(TAG, "ExamplePluginregisterParamas===============>"+logged);
		Object o = RequestHelper.request("POST", "v1/user/register", p, 16, null);
		Log.i(TAG, "ExamplePluginregisterObject==="+o);
		return o;
	}

	/**
	 * Same token handling as thirdLogin, but the request goes through LoginApi.login and nothing
	 * is logged.
	 */
	final Object serverLogin(Map<String, Object> params) {
		Object o = LoginApi.login(params);

		if (isSuccess(o)) {
			try {
				final JSONObject json = new JSONObject(String.valueOf(o));
				final JSONObject objects = json.getJSONObject("result");
				String access_token = objects.getString("access_token");
				long expires = objects.getLong("expires");

				PrefsUtil.put(ACCESS_TOKEN_KEY, access_token);
				PrefsUtil.putLong(ACCESS_TOKEN_EXPIRES_KEY, expires);
				DeviceInfo.getInstance().put("access_token", access_token);
				DeviceInfo.getInstance().put("is_token_ready", true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return o;
	}

	/**
	 * Sends the access token held in DeviceInfo and asks RequestHelper to map the reply onto
	 * Account.
	 */
	final Object fetchBasicInfo() {
		final Map<String, Object> params = new HashMap();
		params.put("access_token", DeviceInfo.getInstance().getAccessToken());
		Object o = RequestHelper.request("GET", "v1/user/get_basic_info", params, 0, Account.class);

		if (isSuccess(o)) {
			try {
				// isSuccess also passes JSON strings without an error code; such a string fails
				// this cast, and the catch turns it, like a missing user or client section, into
				// ResponseParser.PARSE_ERROR.
				Account info = (Account) o;

				final UserInfo user = new UserInfo();
				user.accessToken = DeviceInfo.getInstance().getAccessToken();
				user.openid = info.user.openId;
				user.userName = info.user.userName;
				user.nickName = info.user.nickName;
				user.clientName = info.client.name;
				user.uid = info.user.uid;
				user.phone = info.user.phone;
				user.idStatus = info.user.idStatus;

				DeviceInfo.getInstance().put("user_basic_info", user);
				
				this.setUserInfoReady(true);

			} catch (Exception e) {
				e.printStackTrace();
				o = ResponseParser.PARSE_ERROR;
			}
		}

		return o;
	}

	/**
	 * The type and nickname defaults are put first so that matching keys in params override them;
	 * the chain then starts with loginType 1 and the listener wrapped in LoginResultCallback.
	 */
	public final void backgroundLogin(Map<String, Object> params, ResultCallback listener) {
		final Map<String, Object> p = new HashMap();
		p.put("type", "device");
		p.put("nickname", "_nickName");

		if (params != null) {
			p.putAll(params);
		}

		requestAccessToken(1, p, new
				LoginResultCallback(this, listener));
	}

	/**
	 * Reports success to the UserListener in DeviceInfo with code 1 and the user info as text;
	 * setting LoginState.loggedIn and submitting statistics also happen only when such a listener
	 * is registered.
	 */
	public static void notifyLoginSuccess() {
		UserListener listener = DeviceInfo.getInstance().getUserListener();

		if (listener != null) {
			Result res = new Result();
			res.code = 1;

			UserInfo account = DeviceInfo.getInstance().getUserInfo();
			res.data = account.toString();

			listener.onFinished(res);

			Logger.info(TAG, account.toString());
			LoginState.loggedIn = true;

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", account.uid);
			map.put("user_type", "1");
			map.put("client_id", DeviceInfo.getInstance().getClientId());
			map.put("channel_id", DeviceInfo.getInstance().getChannelId());

			// A failed lookup, cast or submit of the statistics plugin is caught and only logged,
			// after the login report has already been delivered.
			try {
				DataStatisticPlugin dataStatistic = (DataStatisticPlugin) PluginManager.getInstance(DeviceInfo.getInstance()
						.getContext()).getPlugin("dataStatistic");
				dataStatistic.submitLoginData(map);
				
			} catch (Exception e) {
				Logger.info(TAG, "data statistic plugin is disable");
			}
		}
	}
}
