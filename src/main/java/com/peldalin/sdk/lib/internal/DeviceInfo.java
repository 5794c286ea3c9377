package com.peldalin.sdk.lib.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.peldalin.sdk.reslut.UserInfo;
import com.peldalin.sdk.reslut.UserListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's session: the configuration shipped in assets (through ConfigLoader), one key/value map
 * for what the SDK learns at run time (listeners, token, user, role), and the current activity.
 */
public final class DeviceInfo {
    private static volatile DeviceInfo instance;

    private volatile Context context;
    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
    private volatile WeakReference<Activity> activity = new WeakReference<Activity>(null);

    private DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Creates the session, or points it at this context's application.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null) {
            instance = new DeviceInfo(app);
        } else {
            instance.context = app;
        }
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DeviceInfo.init(Context) has not been called");
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A value of the shipped configuration, "" when absent.
     */
    public String getConfig(String key) {
        return ConfigLoader.getInstance(context).getConfig(key);
    }

    /**
     * What get gives, as a string; "" when it gives nothing.
     */
    public String getString(String key) {
        Object value = get(key);
        return value != null ? String.valueOf(value) : "";
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /**
     * A run-time value when one is stored, else the configuration's when it is not empty.
     */
    public Object get(String key) {
        Object value = values.get(key);
        String config = value == null ? getConfig(key) : "";
        return config.isEmpty() ? value : config;
    }

    public UserListener getUserListener() {
        return (UserListener) get("user_listener");
    }

    /**
     * The pay listener that Hgod.setHgodListener stored.
     */
    public UserListener getPluginListener() {
        return (UserListener) get("hgod_listener");
    }

    /**
     * The user the last login stored.
     */
    public UserInfo getUserInfo() {
        return (UserInfo) get("user_basic_info");
    }

    public String getAccessToken() {
        return (String) get("access_token");
    }

    public boolean isNoticeLoaded() {
        return Boolean.TRUE.equals(get("notice_loaded"));
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }

    public String getChannelId() {
        return getConfig("channel_id");
    }

    public String getClientId() {
        return getConfig("client_id");
    }

    public String getAppSecret() {
        return getConfig("app_secret");
    }

    /**
     * The name of the channel plugin, e.g. baidu.
     */
    public String getPlatformType() {
        return getConfig("platform_type");
    }

    public String getChannel() {
        return getConfig("channel");
    }

    public String getChannelType() {
        return getConfig("channel_type");
    }

    public String getOperator() {
        return getConfig("operator");
    }

    /**
     * The asset folder of the game's resources.
     */
    public String getResourceDir() {
        return getConfig("resource_dir");
    }

    public boolean isConfigured() {
        return !TextUtils.isEmpty(getClientId());
    }

    public boolean isOfflineMode() {
        return "true".equalsIgnoreCase(getConfig("offline_mode"));
    }

    public String getUdid() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getUserAgent() {
        return "Hgod/" + getConfig("sdk_version") + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }
}
