/*
 * Exposes a static facade that a game calls from its Application and Activity callbacks and from
 * its own UI code, and routes each call to HgodFrame or to plugins looked up by key in
 * PluginManager. Activity lifecycle calls that arrive before initialization are recorded in
 * PendingCallQueue. They are replayed once the init task started by onCreate has loaded config and
 * checked plugins on the background api_call_thread. Most plugin operations are posted as
 * Runnables to that same single thread, so they run in posting order and behind the init task when
 * it was posted first. Login state lives in the static hasLogin flag, which the wrapped user
 * listener and logout set and clear, and which the login, identity and user-info queries read.
 */
package com.talratro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.google.gson.Gson;
import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.config.LoginState;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.PendingCallQueue;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.plugin.AbstractCooperate;
import com.peldalin.sdk.plugin.DataEyeProxy;
import com.peldalin.sdk.plugin.PluginManager;
import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.plugin.interfaces.modelinterface.DataStatisticPlugin;
import com.peldalin.sdk.plugin.interfaces.modelinterface.UserModel;
import com.peldalin.sdk.reslut.H5ActivityResultCode;
import com.peldalin.sdk.reslut.PayResultCode;
import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.reslut.UserInfo;
import com.peldalin.sdk.reslut.UserListener;
import com.peldalin.sdk.reslut.UserResultCode;
import com.peldalin.sdk.reslut.UserRoleInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state, so every Activity and the Application share one init flag, one login
 * flag and one API thread for the life of the process.
 */
public class Hgod {

    private static final String tag = "HgodApi";

    static {
        // Runs once, when the class is first initialized, so the native library is loaded before
        // any method here runs and before the API-thread block further down executes.
        GlobalConfig.loadNativeLibrary();
    }

    /**
     * Guards the one-time init-finished user callback sent from onCreate for one platform type; it
     * is never reset, so later onCreate calls in the same process skip that callback.
     */
    private static boolean hasCooperCB = false;

    /**
     * Result subtype handed to game listeners; most wrappers below copy code, err_msg and data
     * field by field from the plugin's Result instead of passing that object on.
     */
    public static class HgodResult extends Result {
        public HgodResult() {
            super();
        }

        public HgodResult(int code) {
            super(code);
        }
    }

    /**
     * Implementing UserResultCode puts its code constants, such as CODE_LOGIN_SUCCESS and
     * CODE_LOGOUT, in scope for subclasses that compare result.code.
     */
    public abstract static class HgodUserListener implements UserResultCode {
        public abstract void onFinished(HgodResult result);
    }

    public abstract static class HgodListener implements PayResultCode {
        public abstract void onFinished(HgodResult result);
    }

    /**
     * Plain callback with no code-constant interface, used by the H5 and share calls; depending on
     * the method it runs on the API thread or on the plugin's callback thread.
     */
    public abstract static class HgodCallback {
        public abstract void onFinished(HgodResult result);
    }

    public abstract static class HgodH5ActivityListener implements H5ActivityResultCode {
        public abstract void onFinished(HgodResult result);
    }

    /**
     * Set when a login-success result passes through the setUserListener wrapper; cleared by
     * logout() and by a logout result. isLogin, QueryidentityStatus and getHgodUserInfo read it.
     */
    static boolean hasLogin = false;

    /**
     * Main-looper handler used only by onCallBackUser, so user results reach the stored listener
     * on the UI thread.
     */
    static Handler mHander = new Handler(Looper.getMainLooper());
    /**
     * Handler for one background thread with its own Looper; posted tasks run one at a time in the
     * order posted. The thread is started once and is not quit anywhere here.
     */
    static Handler sApiHandler;

    static {
        // The thread runs at THREAD_PRIORITY_URGENT_DISPLAY, the scheduling level Android assigns
        // to display-critical work.
        HandlerThread apiThread = new HandlerThread("api_call_thread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
        apiThread.start();
        sApiHandler = new Handler(apiThread.getLooper());
    }

    /**
     * Volatile because init's task writes hasInit on the API thread while every lifecycle method
     * reads it on the calling thread; hasDestroy is written by onDestroy and read by that task.
     */
    static volatile boolean hasInit = false, hasDestroy = false;

    /**
     * The first call records itself in the queue and starts init; once hasInit is true, later
     * calls dispatch directly. DeviceInfo receives the Activity on every call, so later plugin
     * lookups through getActivity see the newest one.
     */
    public static void onCreate(Activity context) {
        Logger.debug(tag, "onCreate:" + context);
        DeviceInfo.getInstance(context).setActivity(context);
        if (!hasInit) {
            // 未初始化时先记录调用，初始化完成后再执行
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onCreate", new Class[]{Activity.class}, new Object[]{context});
            init(context);
        } else {
            // Runs only after init, once DeviceInfo holds a platform type. For this one platform
            // type, the init-finished code goes out once per process through onCallBackUser,
            // before HgodFrame sees the Activity.
            if (getPlatformType().equalsIgnoreCase("baidu")) {
                if (!hasCooperCB) {
                    onCallBackUser(new Result(UserResultCode.CODE_INIT_FINISHED));
                    hasCooperCB = true;
                }
            }
            HgodFrame.onCreate(context);
        }
    }

    /**
     * Same flow as onCreate(Activity). Before init only the one-argument HgodFrame.onCreate is
     * queued, so the Bundle is not replayed; after init both HgodFrame overloads run, the Bundle
     * form first.
     */
    public static void onCreate(Activity context, Bundle b) {
        Logger.debug(tag, "onCreate with bundle:" + context);
        DeviceInfo.getInstance(context).setActivity(context);
        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onCreate", new Class[]{Activity.class}, new Object[]{context});
            init(context);
        } else {
            if (getPlatformType().equalsIgnoreCase("baidu")) {
                if (!hasCooperCB) {
                    onCallBackUser(new Result(UserResultCode.CODE_INIT_FINISHED));
                    hasCooperCB = true;
                }
            }
            HgodFrame.onCreate(context, b);
            HgodFrame.onCreate(context);
        }
    }

    /**
     * Like the forwarders below, it records the HgodFrame method name, parameter types and
     * arguments before hasInit is true, for PendingCallQueue to replay on flush. The receiver is
     * null because the HgodFrame methods are called statically.
     */
    public static void onStart(Activity activity) {
        Logger.debug(tag, "onStart");
        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onStart", new Class[]{Activity.class}, new Object[]{activity});
        } else {
            HgodFrame.onStart(activity);
        }
    }

    public static void onRestart(Activity activity) {
        Logger.debug(tag, "onRestart");
        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onRestart", new Class[]{Activity.class}, new Object[]{activity});
        } else {
            HgodFrame.onRestart(activity);
        }
    }

    public static void onResume(Activity activity) {
        Logger.debug(tag, "onResume:" + activity);
        // isResumed is updated before the init check, so LoginState tracks foreground state even
        // while the call itself is still queued.
        LoginState.isResumed = true;
        DeviceInfo.getInstance().setActivity(activity);

        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onResume", new Class[]{Activity.class}, new Object[]{activity});
        } else {
            HgodFrame.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        Logger.debug(tag, "onPause");
        // Cleared before the init check for the same reason onResume sets it.
        LoginState.isResumed = false;

        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onPause", new Class[]{Activity.class}, new Object[]{activity});
        } else {
            HgodFrame.onPause(activity);
        }
    }

    public static void onStop(Activity activity) {
        Logger.debug(tag, "onStop");
        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onStop", new Class[]{Activity.class}, new Object[]{activity});
        } else {
            HgodFrame.onStop(activity);
        }
    }

    /**
     * hasDestroy is set only on the initialized path; a destroy that arrives before init is queued
     * like the other callbacks and leaves the flag false.
     */
    public static void onDestroy(Activity activity) {
        Logger.debug(tag, "onDestroy");
        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onDestroy", new Class[]{Activity.class}, new Object[]{activity});
        } else {
            hasDestroy = true;
            HgodFrame.onDestroy(activity);
        }
    }

    public static void onBackPressed() {
        Logger.debug(tag, "onBackPressed");
        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onBackPressed", new Class[]{}, new Object[]{});
        } else {
            HgodFrame.onBackPressed();
        }
    }

    public static void onConfigurationChanged(Configuration newConfiguration) {
        Logger.debug(tag, "onConfigurationChanged");
        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onConfigurationChanged", new Class[]{Configuration.class}, new Object[]{newConfiguration});
        } else {
            HgodFrame.onConfigurationChanged(newConfiguration);
        }
    }

    /**
     * The int parameters are recorded as int.class while their values are boxed into the Object
     * array, so the recorded signature matches HgodFrame.onActivityResult's primitive parameters.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Logger.debug(tag, "onActivityResult");
        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onActivityResult", new Class[]{Activity.class, int.class, int.class, Intent.class}, new Object[]{activity, requestCode, resultCode, intent});
        } else {
            HgodFrame.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public static void onNewIntent(Intent intent) {
        Logger.debug(tag, "onNewIntent");
        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onNewIntent", new Class[]{Intent.class}, new Object[]{intent});
        } else {
            HgodFrame.onNewIntent(intent);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug(tag, "onRequestPermissionsResult");
        if (!hasInit) {
            PendingCallQueue.getInstance().add(HgodFrame.class, null, "onRequestPermissionsResult", new Class[]{int.class, String[].class, int[].class}, new Object[]{requestCode, permissions, grantResults});
        } else {
            HgodFrame.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Synchronous on the caller's thread. It passes null instead of a context to
     * PluginManager.getInstance, looks the plugin up by the platform type string and casts it to
     * AbstractCooperate.
     */
    static AbstractCooperate getAbstractCooperateManager() {
        return (AbstractCooperate) PluginManager.getInstance(null).getPlugin(getPlatformType());
    }

    /**
     * Reads DeviceInfo without bootstrapping anything; the Context overload below is the one that
     * loads config when init has not run.
     */
    public static String getPlatformType() {
        String result = DeviceInfo.getInstance().getPlatformType();
        Logger.debug(tag, "getPlatformType:" + result);
        return result;
    }

    /**
     * Before init it loads config and checks plugins itself, so a platform type can be read from
     * an Application or an early Activity. It leaves hasInit false, so every pre-init call repeats
     * that work; a failed plugin check throws RuntimeException, with details in the log.
     */
    public static String getPlatformType(Context context) {
        if (!hasInit) {
            DeviceInfo.getInstance(context);
            GlobalConfig.init(context);
            PluginManager pm = PluginManager.getInstance(context);
            boolean checkResult = pm.checkPlugins();
            if (!checkResult) {
                throw new RuntimeException("See logs above");
            }
        }

        String platfotm = DeviceInfo.getInstance().getPlatformType();
        Log.i(tag, "getPlatformType(Context context):" + platfotm);
        return platfotm;
    }


    /**
     * The game listener is wrapped and stored under user_listener. The wrapper updates SDK login
     * state first and does so even when listener is null.
     */
    public static void setUserListener(Context context, final HgodUserListener listener) {
        Logger.debug(tag, "setUserListener");
        DeviceInfo.getInstance(context).put("user_listener", new UserListener() {

            @Override
            public void onFinished(Result result) {
                Logger.verbose(tag, "User result:" + result);
                switch (result.code) {
                    // On login success it notifies HgodFrame, marks the session logged in and
                    // records a login event keyed by the openid from DeviceInfo's UserInfo.
                    case UserResultCode.CODE_LOGIN_SUCCESS:
                        HgodFrame.onLoginListener();
                        UserInfo ui = DeviceInfo.getInstance().getUserInfo();
                        hasLogin = true;
                        DataEyeProxy.logLoginEvent(ui.openid);
                        break;
                    // A logout result falls through to default, which only breaks; other codes
                    // leave hasLogin unchanged.
                    case UserResultCode.CODE_LOGOUT:
                        hasLogin = false;
                    default:
                        break;
                }
                // The game sees a fresh HgodResult with the same code, err_msg and data, after the
                // login bookkeeping above has run.
                if (listener != null) {
                    HgodResult hr = new HgodResult();
                    hr.code = result.code;
                    hr.err_msg = result.err_msg;
                    hr.data = result.data;

                    listener.onFinished(hr);
                }
            }
        });
    }

    /**
     * Stored under hgod_listener. Unlike the user wrapper, it only copies the Result into an
     * HgodResult and forwards it, changing no SDK state.
     */
    public static void setHgodListener(Context context, final HgodListener hgodListener) {
        Logger.debug(tag, "setHgodListener");
        DeviceInfo.getInstance(context).put("hgod_listener", new UserListener() {


            @Override
            public void onFinished(Result result) {
                Logger.debug(tag, "setHgodListener,call back, result=" + result);
                if (hgodListener != null) {
                    HgodResult hr = new HgodResult();
                    hr.code = result.code;
                    hr.err_msg = result.err_msg;
                    hr.data = result.data;

                    hgodListener.onFinished(hr);
                }
            }
        });
    }


    private static UserListener getUserListener() {
        return DeviceInfo.getInstance().getUserListener();
    }

    /**
     * synchronized covers only building and posting the task; the real work runs on the API
     * thread. Because that thread runs tasks one at a time, a second init posted before the first
     * finishes runs afterwards and returns at the hasInit check.
     */
    private synchronized static void init(Activity context) {
        DeviceInfo.getInstance(context).setActivity(context);
        Runnable task = new Runnable() {

            @Override
            public void run() {

                if (hasInit) {
                    return;
                }

                // Config loads before PluginManager checks plugins. A failed check throws
                // RuntimeException on the API thread rather than back to the onCreate caller, and
                // hasInit stays false.
                GlobalConfig.init(context);
                PluginManager pm = PluginManager.getInstance(context);
                boolean checkResult = pm.checkPlugins();
                if (!checkResult) {
                    throw new RuntimeException("See logs above");
                }
                // hasInit is set before the queue is flushed. Lifecycle calls that arrive during
                // or after the flush go straight to HgodFrame; one that still saw hasInit false
                // is queued after the flush, and the queue then replays it at once.
                hasInit = true;

                // If onDestroy has already taken the initialized path, this skips the queued
                // calls, the app-init hook and basic service initialization.
                if (hasDestroy) {
                    return;
                }

                // Queued lifecycle calls replay before HgodFrame.onAppInit and before the basic
                // service is initialized. For example, a queued onCreate and onResume reach
                // HgodFrame ahead of onAppInit.
                PendingCallQueue.getInstance().flush();

                DataEyeProxy.init();
                HgodFrame.onAppInit(context);

                // The plugin under basic_service is cast to UserModel; its initialize result
                // reaches the game through onCallBackUser on the main thread.
                UserModel um = (UserModel) pm.getPlugin("basic_service");
                um.initialize(context, new ResultHandler() {
                    @Override
                    public void onHandleResult(Result result) {

                        onCallBackUser(result);
                    }

                });
            }
        };

        sApiHandler.post(task);
    }

    /**
     * Re-posts to the main looper, so the user listener runs on the UI thread and not on the API
     * or plugin thread. When no listener is available the result is dropped without logging.
     */
    static void onCallBackUser(final Result result) {
        final UserListener listener = getUserListener();
        if (listener != null) {
            mHander.post(new Runnable() {

                @Override
                public void run() {
                    listener.onFinished(result);
                }
            });
        }
    }

    /**
     * Here only getChannelId() calls it. The posted methods instead run after init when onCreate
     * has posted init first.
     */
    protected static void checkInit() {
        if (!hasInit) {
            throw new IllegalStateException("please invoke Hgod.onCreate(Activity context) first");
        }
    }

    /**
     * 显示登陆界面
     */
    public static void showLoginView(final Activity activity, final Map<String, Object> extra) {
        // Posted to the API thread, so if onCreate has already posted init, the login view opens
        // only after the plugin check and basic service setup. The plugin is fetched again on each
        // call rather than cached.
        Logger.debug(tag, "showLoginView");
        Runnable task = new Runnable() {

            @Override
            public void run() {
                UserModel um = (UserModel) PluginManager.getInstance(DeviceInfo.getInstance().getContext()).getPlugin("basic_service");
                um.showLoginView(activity, extra);
            }
        };
        sApiHandler.post(task);
    }

    @Deprecated
    public static void showChargeView(final Activity activity, PayParams params) {
        // Hands params to the basic_service plugin's original charge method; showChargeViewV2 uses
        // the same threading with the plugin's V2 method.
        Runnable task = new Runnable() {

            @Override
            public void run() {
                UserModel um = (UserModel) PluginManager.getInstance(DeviceInfo.getInstance().getContext()).getPlugin("basic_service");
                um.showChargeView(activity, params);
            }
        };
        sApiHandler.post(task);
    }


    public static void showChargeViewV2(final Activity activity, PayParams params) {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                UserModel um = (UserModel) PluginManager.getInstance(DeviceInfo.getInstance().getContext()).getPlugin("basic_service");
                um.showChargeViewV2(activity, params);
            }
        };
        sApiHandler.post(task);
    }

    /**
     * 显示退出界面
     */
    public static void showExitView(final Activity activity, final Map<String, Object> extra,
                                    final HgodUserListener listener) {
        // Only result.code reaches the listener; err_msg and data are dropped. The listener is
        // called on whichever thread the plugin invokes the handler from, without a re-post, and a
        // null listener means the result is ignored.
        Runnable task = new Runnable() {

            @Override
            public void run() {
                UserModel um = (UserModel) PluginManager.getInstance(DeviceInfo.getInstance().getContext()).getPlugin("basic_service");
                um.showExitView(activity, extra, new ResultHandler() {

                    @Override
                    public void onHandleResult(Result result) {

                        if (listener != null) {
                            Logger.info(tag, "exit call back, code=" + result.code);
                            listener.onFinished(new HgodResult(result.code));
                        }
                    }


                });

            }
        };
        sApiHandler.post(task);
    }


    /**
     * 查询是否具有功能
     */
    public static boolean isFunctionSupported(String methodName) {
        // Runs synchronously on the caller's thread against the platform's cooperate plugin,
        // unlike callFunction, which goes through the API thread and the basic_service plugin.
        Logger.debug(tag, "isFunctionSupported, methodName = " + methodName);
        return getAbstractCooperateManager().isFunctionSupported(methodName);
    }

    /**
     * 调用功能
     */
    public static void callFunction(String methodName) {
        callFunction(methodName, null);
    }


    public static void callFunction(final String methodName, final Map<String, Object> args) {

        Runnable task = new Runnable() {

            @Override
            public void run() {
                UserModel um = (UserModel) PluginManager.getInstance(DeviceInfo.getInstance().getContext()).getPlugin("basic_service");
                um.callFunction(methodName, args);
            }
        };
        sApiHandler.post(task);
    }

    /**
     * 是否需要进行身份证验证
     *
     * @return true表示需要进行身份验证，否则不需要进行身份证验证
     */
    public static boolean isNeedShowIDAuthentication() {
        boolean isSupported = false;

        // An explicit Boolean false under identify_enable disables the check outright; a missing
        // or non-Boolean value falls through to the status checks.
        Object obj = DeviceInfo.getInstance().get("identify_enable");
        if (obj != null && obj instanceof Boolean) {
            if (!((Boolean) obj).booleanValue()) {
                return false;
            }
        }

        // QueryidentityStatus is re-evaluated for each comparison, up to four times. Tourist or
        // adult needs no check, and not-certified or under-age does. Any other status is decided
        // by whether the platform plugin supports antiAddictionQuery.
        if (IFunction.ID_STATUS_TOURIST == QueryidentityStatus() || IFunction.ID_STATUS_ADULT == QueryidentityStatus()) {
            isSupported = false;
        } else if (IFunction.ID_STATUS_NOT_CERTIFIED == QueryidentityStatus() || IFunction.ID_STATUS_UNDER_AGE == QueryidentityStatus()) {
            isSupported = true;
        } else {
            Logger.debug(tag, "isNeedShowIDAuthentication, methodName = antiAddictionQuery");
            isSupported = getAbstractCooperateManager().isFunctionSupported("antiAddictionQuery");
        }
        return isSupported;
    }

    /**
     * 展示身份验证界面
     */
    public static void showIDAuthentication(Map<String, Object> params) {
        Logger.debug(tag, "showIDAuthentication, methodName = antiAddictionQuery");
        // Goes through callFunction, so it runs on the API thread against the basic_service
        // plugin, with params as the argument map.
        callFunction("antiAddictionQuery", params);
    }

    /**
     * 查询当前身份验证是否成功
     */
    public static Integer QueryidentityStatus() {


        // Has three outcomes. Not logged in gives ID_STATUS_NOT_LOGIN. Logged in with
        // identify_enable stored as Boolean false gives ID_STATUS_NOT_HGOGUSER. Otherwise it
        // returns UserInfo's idStatus as is. Login here means the hasLogin flag, not a fresh
        // plugin query.
        if (isLogin()) {


            Object obj = DeviceInfo.getInstance().get("identify_enable");
            if (obj != null && obj instanceof Boolean) {
                if (!((Boolean) obj).booleanValue()) {
                    return IFunction.ID_STATUS_NOT_HGOGUSER;
                }
            }
            UserInfo info = DeviceInfo.getInstance().getUserInfo();
            return info.idStatus;
        }
        return IFunction.ID_STATUS_NOT_LOGIN;//表示未登陆导致失败

    }


    /**
     * 显示悬浮按钮
     */
    public static void showFloatButton(final Activity activity) {
        // Posted to the API thread and handled by basic_service with the given Activity, as
        // hideFloatButton below is.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                UserModel um = (UserModel) PluginManager.getInstance(DeviceInfo.getInstance().getContext()).getPlugin("basic_service");
                um.showFloatButton(activity);
            }
        };
        sApiHandler.post(task);
    }

    /**
     * 隐藏悬浮按钮
     */
    public static void hideFloatButton(final Activity activity) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                UserModel um = (UserModel) PluginManager.getInstance(DeviceInfo.getInstance().getContext()).getPlugin("basic_service");
                um.hideFloatButton(activity);
            }
        };
        sApiHandler.post(task);
    }


    /**
     * This hook, onTerminate and onApplicationAttachBaseContext bootstrap DeviceInfo, GlobalConfig
     * and the plugin check without looking at hasInit, and none of them sets it, so the Activity
     * onCreate path still has to run init.
     */
    public static void onApplicationCreate(Context context) {
        Logger.debug(tag, "onApplicationCreate," + context);

        DeviceInfo.getInstance(context);
        GlobalConfig.init(context);
        PluginManager pm = PluginManager.getInstance(context);
        boolean checkResult = pm.checkPlugins();
        if (!checkResult) {
            throw new RuntimeException("See logs above");
        }

        HgodFrame.onApplicationCreate(context);

        // The plugin under this key is looked up only when present, and the returned instance is
        // discarded.
        if (pm.hasPlugin("bugly")) {
            pm.getPlugin("bugly");
        }
    }

    public static void onTerminate(Application application) {
        Logger.info(tag, "onTerminate");

        DeviceInfo.getInstance(application);
        GlobalConfig.init(application);
        PluginManager pm = PluginManager.getInstance(application);
        boolean checkResult = pm.checkPlugins();
        if (!checkResult) {
            throw new RuntimeException("See logs above");
        }

        // Forwards after the full bootstrap above, so this call does not depend on hasInit.
        HgodFrame.onTerminate(application);
    }

    public static void onApplicationAttachBaseContext(Context base) {
        Logger.warn(tag, "onApplicationAttachBaseContext," + base);

        DeviceInfo.getInstance(base);
        GlobalConfig.init(base);
        PluginManager pm = PluginManager.getInstance(base);
        boolean checkResult = pm.checkPlugins();
        if (!checkResult) {
            // A failed plugin check throws RuntimeException straight back to the caller of this
            // hook.
            throw new RuntimeException("See logs above");
        }

        HgodFrame.onApplicationAttachBaseContext(base);
    }

    public static void onApplicationonConfigurationChanged(Configuration newConfig) {

        Logger.warn(tag, "onApplicationonConfigurationChanged," + newConfig);
        // Forwards directly, with no init check or queueing, unlike the Activity
        // onConfigurationChanged.
        HgodFrame.onApplicationConfigurationChanged(newConfig);

    }


    /**
     * Public name for UserRoleInfoBean with no added members, so callers pass role data as
     * Hgod.UserRoleInfo.
     */
    public static class UserRoleInfo extends UserRoleInfoBean {

    }

    /**
     * 上报用户角色信息
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    public static void submitUserRoleInfo(final UserRoleInfo userRoleInfo) {
        Logger.debug(tag, "submitUserRoleInfo:" + userRoleInfo);
        Runnable task = new Runnable() {

            @Override
            public void run() {
                UserModel um = (UserModel) PluginManager.getInstance(DeviceInfo.getInstance().getContext()).getPlugin("basic_service");
                um.submitEnterGameData(userRoleInfo);
            }
        };
        sApiHandler.post(task);
        // The plugin call is posted, but the statistics submit runs at once on the caller's
        // thread, so it can happen before basic_service receives the data. The event is reported
        // as enterServer, type 3.
        submitUserDataForStatistic("enterServer", userRoleInfo);
    }

    public static void submitUserRoleInfo(final String eventKey, final UserRoleInfo userRoleInfo) {

        Logger.debug(tag, "submitUserRoleInfo,eventKey:" + eventKey + ",userRoleInfo:" + userRoleInfo);
        // Only the basic_service submit is posted. Statistics and HgodFrame.OnSubmitRoleInfo then
        // run synchronously on the caller's thread, in that order.
        Runnable task = new Runnable() {

            @Override
            public void run() {
                UserModel um = (UserModel) PluginManager.getInstance(DeviceInfo.getInstance().getContext()).getPlugin("basic_service");
                um.submitUserRoleData(userRoleInfo, eventKey);
            }
        };
        sApiHandler.post(task);

        submitUserDataForStatistic(eventKey, userRoleInfo);

        HgodFrame.OnSubmitRoleInfo(eventKey, userRoleInfo);
    }

    private static void submitUserDataForStatistic(String eventKey, UserRoleInfo userRoleInfo) {
        // Maps the four known keys to type codes: createrole to 1, levelup to 2, enterServer to 3
        // and nickNameChange to 4. Matching is case-sensitive, so levelUp is sent unchanged as the
        // type. The String switch throws NullPointerException on a null key.
        switch (eventKey) {
            case "createrole":
                eventKey = "1";
                break;
            case "levelup":
                eventKey = "2";
                break;
            case "enterServer":
                eventKey = "3";
                break;
            case "nickNameChange":
                eventKey = "4";
                break;
            default:
                break;
        }

        // UserInfo supplies only the uid; the other role fields come from userRoleInfo, and the
        // client and channel ids from DeviceInfo.
        UserInfo ui = DeviceInfo.getInstance().getUserInfo();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", ui.uid);
        params.put("role_id", userRoleInfo.roleId);
        params.put("grade", userRoleInfo.grade);
        params.put("blance", userRoleInfo.blance);
        params.put("vip_grade", userRoleInfo.vip);
        params.put("server_id", userRoleInfo.serverId);
        params.put("server_name", userRoleInfo.serverName);
        params.put("role_create_time", userRoleInfo.createTime);
        params.put("role_nickname", userRoleInfo.nickName);
        params.put("client_id", DeviceInfo.getInstance().getClientId());
        params.put("channel_id", DeviceInfo.getInstance().getChannelId());
        params.put("type", eventKey);
        // Any exception from getting, casting or calling the dataStatistic plugin is caught and
        // logged, so the caller carries on without statistics.
        try {
            PluginManager pm = PluginManager.getInstance(DeviceInfo.getInstance().getContext());
            DataStatisticPlugin ds = (DataStatisticPlugin) pm.getPlugin("dataStatistic");
            ds.submitUserRoleData(params);
        } catch (Exception e) {
            Logger.warn(tag, "data statistic plugin is disable");
        }
    }

    public static String getChannelId() {
        Logger.debug(tag, "getChannelId");
        checkInit();
        // When LoginState.useDefaultChannel is set, the fixed literal replaces the channel id from
        // DeviceInfo; checkInit above throws IllegalStateException before init.
        return LoginState.useDefaultChannel ? "qxpt001" : DeviceInfo.getInstance().getChannelId();
    }

    public static String getChannelId(Context context) {
        // Gives the same result as getChannelId(), but like getPlatformType(Context) it bootstraps
        // config and plugins instead of throwing when init has not run.
        if (!hasInit) {
            DeviceInfo.getInstance(context);
            GlobalConfig.init(context);
            PluginManager pm = PluginManager.getInstance(context);
            boolean checkResult = pm.checkPlugins();
            if (!checkResult) {
                throw new RuntimeException("See logs above");
            }
        }

        return LoginState.useDefaultChannel ? "qxpt001" : DeviceInfo.getInstance().getChannelId();
    }

    /**
     * 是否已经登录
     */
    public static boolean isLogin() {
        // Reports only the in-memory flag, which starts false in each process and becomes true
        // only when a new login-success result arrives.
        Logger.debug(tag, "isLogin:" + hasLogin);
        return hasLogin;
    }

    /**
     * 是否是测试模式
     */
    public static boolean isTextModel() {
        Logger.debug(tag, "isTextModel");
        return GlobalConfig.isTestModel();
    }


    /**
     * 注销账号
     *
     * @param activity activity
     */
    public static void logout(final Activity activity) {
        Logger.debug(tag, "logout:" + activity);
        // Cleared on the caller's thread before the plugin logout is even posted, so isLogin()
        // returns false at once, whatever the plugin later reports.
        hasLogin = false;

        Runnable task = new Runnable() {

            @Override
            public void run() {

                UserModel um = (UserModel) PluginManager.getInstance(DeviceInfo.getInstance().getContext()).getPlugin("basic_service");
                um.logout(activity);
            }
        };
        sApiHandler.post(task);
    }

    /**
     * 获取渠道的用户信息
     *
     * @return 渠道的用户信息
     */
    public static String getPluginUserInfo() {
        // Synchronous call to the platform's cooperate plugin on the caller's thread.
        return getAbstractCooperateManager().getPluginUserInfo();
    }

    /**
     * 获取h5活动列表
     */
    public static void getH5ActivityList(Map<String, Object> extra, final HgodCallback handler) {

        Runnable task = new Runnable() {

            @Override
            public void run() {
                // When the h5activity plugin is absent, the task returns and handler is never
                // called. Otherwise the plugin method is invoked by name with the listed parameter
                // types.
                if (PluginManager.getInstance(DeviceInfo.getInstance().getActivity()).getPlugin("h5activity") == null) return;
                PluginManager.getInstance(DeviceInfo.getInstance().getActivity()).getPlugin("h5activity").invoke("getH5ActivityList",
                        new Class[]{Map.class, ResultHandler.class}, new Object[]{extra, new ResultHandler() {

                    @Override
                    public void onHandleResult(final Result result) {

                        // The result is re-posted to the API thread, so handler runs there and not
                        // on the plugin's callback thread.
                        sApiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                HgodResult r = new HgodResult();
                                r.code = result.code;
                                r.err_msg = result.err_msg;
                                r.data = result.data;

                                Logger.info(tag, "getH5ActivityList: " + result.toString());
                                handler.onFinished(r);
                            }
                        });
                    }
                }});
            }
        };
        sApiHandler.post(task);
    }

    /**
     * 获取h5活动完成状态
     */
    public static void getH5ActivityCompletion(List<String> identifys, Map<String, Object> extra,
                                               final HgodCallback handler) {

        Runnable task = new Runnable() {

            @Override
            public void run() {
                // Unlike getH5ActivityList, the result is not re-posted: handler runs on whichever
                // thread the plugin calls the ResultHandler from, and it is called without a null
                // check.
                if (PluginManager.getInstance(DeviceInfo.getInstance().getActivity()).getPlugin("h5activity") == null) return;
                PluginManager.getInstance(DeviceInfo.getInstance().getActivity()).getPlugin("h5activity").invoke("getH5ActivityCompletion",
                        new Class[]{List.class, Map.class, ResultHandler.class}, new Object[]{identifys, extra, new ResultHandler() {

                    @Override
                    public void onHandleResult(final Result result) {
                        HgodResult hr = new HgodResult();
                        hr.code = result.code;
                        hr.err_msg = result.err_msg;
                        hr.data = result.data;
                        handler.onFinished(hr);
                    }
                }});
            }
        };
        sApiHandler.post(task);
    }

    /**
     * 网页展示
     */
    public static void showH5ActivityView(Activity activity, String identify, Map<String, Object> extras,
                                          final HgodH5ActivityListener hgodH5ActivityListener) {

        // extras is serialized with Gson on the caller's thread for this log line.
        Logger.info(tag, "showH5ActivityView activity:" + activity + ",identify:" + identify + ",extra:" + new Gson().toJson(extras) + ",listener:" + hgodH5ActivityListener);

        Runnable task = new Runnable() {

            @Override
            public void run() {
                // Follows the same absent-plugin rule as the other h5activity calls. The listener
                // is called directly from the plugin's callback thread and is dereferenced without
                // a null check.
                if (PluginManager.getInstance(DeviceInfo.getInstance().getActivity()).getPlugin("h5activity") == null) return;
                PluginManager.getInstance(DeviceInfo.getInstance().getActivity()).getPlugin("h5activity").invoke("showH5ActivityView",
                        new Class[]{Activity.class, String.class, Map.class, ResultHandler.class}, new Object[]{activity, identify, extras, new ResultHandler() {

                    @Override
                    public void onHandleResult(final Result result) {
                        HgodResult hr = new HgodResult();
                        hr.code = result.code;
                        hr.err_msg = result.err_msg;
                        hr.data = result.data;

                        Logger.info(tag, "showH5ActivityView result:" + result.toString());

                        hgodH5ActivityListener.onFinished(hr);
                    }
                }});
            }
        };
        sApiHandler.post(task);
    }


    /**
     * 获取活动列表
     */
    public static void getActivityList(Map<String, Object> extra, final HgodCallback handler) {

        Runnable task = new Runnable() {

            @Override
            public void run() {
                // Served by the same plugin key that shareByWeixin and shareWechatRedbag use, not
                // h5activity; an absent plugin means handler is never called.
                if (PluginManager.getInstance(DeviceInfo.getInstance().getActivity()).getPlugin("wxpay") == null) return;
                PluginManager.getInstance(DeviceInfo.getInstance().getActivity()).getPlugin("wxpay").invoke("getActivityList",
                        new Class[]{Map.class, ResultHandler.class}, new Object[]{extra, new ResultHandler() {

                    @Override
                    public void onHandleResult(final Result result) {

                        // Re-posted to the API thread before handler runs, as getH5ActivityList
                        // does.
                        sApiHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                HgodResult r = new HgodResult();
                                r.code = result.code;
                                r.err_msg = result.err_msg;
                                r.data = result.data;
                                handler.onFinished(r);
                            }
                        });
                    }

                }});
            }
        };

        sApiHandler.post(task);


    }


    /**
     * 微信分享好友/朋友圈
     */
    public static void shareByWeixin(final Map<String, Object> extra, final HgodCallback handler) {

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // extra is logged as JSON on the API thread before the plugin presence check.
                Logger.info(tag, new Gson().toJson(extra));

                // The presence check goes through the current Activity's PluginManager.getInstance
                // call, while the invoke passes null to getInstance. When the plugin is absent
                // nothing is invoked and handler is never called.
                if (PluginManager.getInstance(DeviceInfo.getInstance().getActivity()).getPlugin("wxpay") != null) {
                    PluginManager.getInstance(null).getPlugin("wxpay").invoke("shareByWeixin",
                            new Class[]{Map.class, ResultHandler.class}, new Object[]{extra, new ResultHandler() {

                        @Override
                        public void onHandleResult(final Result result) {
                            sApiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    HgodResult r = new HgodResult();
                                    r.code = result.code;
                                    r.err_msg = result.err_msg;
                                    r.data = result.data;
                                    handler.onFinished(r);
                                }
                            });
                        }
                    }});
                }
            }
        };
        sApiHandler.post(task);
    }


    /**
     * 微信红包分享
     */
    public static void shareWechatRedbag(final String strCode,
                                         final Map<String, Object> extra, final HgodCallback handler) {
        Runnable task = new Runnable() {
            @Override
            public void run() {

                if (PluginManager.getInstance(DeviceInfo.getInstance().getActivity()).getPlugin("wxpay") == null) return;
                // strCode comes first in the reflective argument list, matching the String, Map,
                // ResultHandler types; results reach handler on the API thread.
                PluginManager.getInstance(DeviceInfo.getInstance().getActivity()).getPlugin("wxpay").invoke("shareWechatRedbag",
                        new Class[]{String.class, Map.class, ResultHandler.class}, new Object[]{strCode, extra, new ResultHandler() {

                    @Override
                    public void onHandleResult(final Result result) {
                        sApiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                HgodResult r = new HgodResult();
                                r.code = result.code;
                                r.err_msg = result.err_msg;
                                r.data = result.data;
                                handler.onFinished(r);
                            }
                        });
                    }
                }});
            }
        };

        sApiHandler.post(task);
    }

    public static String getPlatformName() {
        Logger.debug(tag, "getPlatformName");
        Object name = DeviceInfo.getInstance().get("platform_name");
        // Returns an empty string when nothing is stored under platform_name; any stored object is
        // converted with String.valueOf.
        return name == null ? "" : String.valueOf(name);
    }

    public static HgodUser getHgodUserInfo() {
        HgodUser user = null;
        Logger.debug(tag, "getHgodUserInfo");
        // Returns null unless init has completed and hasLogin is set; otherwise it copies six
        // fields from DeviceInfo's UserInfo into a new HgodUser.
        if (hasInit && isLogin()) {
            user = new HgodUser();
            UserInfo info = DeviceInfo.getInstance().getUserInfo();
            user.accessToken = info.accessToken;
            user.clientName = info.clientName;
            user.nickName = info.nickName;
            user.openid = info.openid;
            user.uid = info.uid;
            user.userName = info.userName;
        }
        return user;
    }
}
