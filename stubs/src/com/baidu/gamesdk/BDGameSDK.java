/*
 * Stand-in for the Baidu game SDK, a sign-in and billing service that can't be had here: only the
 * members the SDK's baidu plugin calls. Answers come on the main thread, as the real service's do.
 * init answers 0 when an app id and key are set; login signs in the account set with setAccount
 * (token and uid made from it and the app id), or answers cancel (-20) after setLoginCancelled;
 * pay answers unpaid (-31) unless a test's own call to setPaid says otherwise, and the identity
 * query answers status 1 unless a test's own call to setAuthenticateState sets another. The
 * session-invalid listener is kept so a test can fire it, and the calls are recorded in calls().
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.ArrayList;
import java.util.List;

public final class BDGameSDK {
    private static final List<String> calls = new ArrayList<String>();
    private static BDGameSDKSetting setting;
    private static String account = "player1";
    private static boolean loginCancelled;
    private static boolean paid;
    private static int authenticateState = 1;
    private static String accessToken;
    private static String uid;
    private static boolean floatViewShown;
    private static IResponse<Void> sessionInvalidListener;
    private static PayOrderInfo lastOrder;

    private BDGameSDK() {
    }

    static synchronized void record(String call) {
        calls.add(call);
    }

    public static synchronized List<String> calls() {
        return new ArrayList<String>(calls);
    }

    public static void setAccount(String name) {
        account = name;
    }

    public static void setLoginCancelled(boolean cancelled) {
        loginCancelled = cancelled;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void setAuthenticateState(int state) {
        authenticateState = state;
    }

    public static PayOrderInfo getLastOrder() {
        return lastOrder;
    }

    public static boolean isFloatViewShown() {
        return floatViewShown;
    }

    /** Fires the session-invalid listener, as the service does when the login expires. */
    public static void fireSessionInvalid() {
        answer(sessionInvalidListener, 0, "session invalid", null);
    }

    private static <T> void answer(final IResponse<T> listener, final int code, final String desc, final T data) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(code, desc, data);
            }
        });
    }

    public static void initApplication(Application application) {
        record("initApplication");
    }

    public static void init(Activity activity, BDGameSDKSetting gameSetting, IResponse<Void> listener) {
        record("init");
        setting = gameSetting;
        boolean valid = gameSetting.appId > 0 && gameSetting.appKey != null && gameSetting.appKey.length() > 0;
        answer(listener, valid ? 0 : -10, valid ? "init ok" : "app id or key missing", null);
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void getAnnouncementInfo(Activity activity) {
        record("getAnnouncementInfo");
    }

    public static void login(IResponse<Void> listener) {
        login(null, listener);
    }

    /** The login page answers on the main thread, after what was posted there before it. */
    public static void login(Activity activity, final IResponse<Void> listener) {
        record("login");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (setting == null) {
                    listener.onResponse(-21, "not initialised", null);
                } else if (loginCancelled) {
                    listener.onResponse(-20, "login cancelled", null);
                } else {
                    accessToken = "bdtoken-" + setting.appId + "-" + account;
                    uid = "bd" + Math.abs((setting.appId + ":" + account).hashCode());
                    listener.onResponse(0, "login ok", null);
                }
            }
        });
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static String getLoginUid() {
        return uid;
    }

    public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<?> listener) {
        record("pay " + order);
        lastOrder = order;
        if (paid) {
            answer((IResponse<Object>) listener, 0, "paid", order.getCooperatorOrderSerial());
        } else {
            answer((IResponse<Object>) listener, -31, "not paid", null);
        }
    }

    public static void showFloatView(Activity activity) {
        record("showFloatView");
        floatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        record("closeFloatView");
        floatViewShown = false;
    }

    public static void gameExit(Activity activity, final OnGameExitListener listener) {
        record("gameExit");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGameExit();
            }
        });
    }

    public static void onPause(Activity activity) {
        record("onPause");
    }

    public static void onResume(Activity activity) {
        record("onResume");
    }

    /** Answers the logged-in user's identity status once logged in: 1 unless a test set another. */
    public static void queryLoginUserAuthenticateState(Activity activity, IResponse<Integer> listener) {
        record("queryLoginUserAuthenticateState");
        answer(listener, uid == null ? -1 : 0, "state", uid == null ? null : Integer.valueOf(authenticateState));
    }
}
