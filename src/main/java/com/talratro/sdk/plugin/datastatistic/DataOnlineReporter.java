/*
 * Shared state and parameter builders for online-time reporting. OnlineTickTask reads the time
 * formatter, reposts itself on the main-looper handler, and clears the started flag when the user
 * is logged out. Two builders fill one reused map: one from DeviceInfo's user and role info, and
 * one from the DataStore values that DataCounter writes. Each builder clears the map first, and on
 * an exception returns whatever entries were put before it.
 */
package com.talratro.sdk.plugin.datastatistic;

import android.os.Handler;
import android.os.Looper;

import com.talratro.datacount.store.DataStore;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.reslut.UserInfo;
import com.peldalin.sdk.reslut.UserRoleInfoBean;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public final class DataOnlineReporter {
    private static final boolean DEBUG_ENABLED = false;
    private static final String TAG = "DataOnline";
    /**
     * Null here; it must be assigned before an OnlineTickTask runs, since the tick formats the
     * current time with it.
     */
    static SimpleDateFormat timeFormat = null;
    static boolean started = false;
    /**
     * Bound to the main looper, so runnables posted here run on the main thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable onlineTask = null;
    /**
     * Both builders return this same object, so a later call overwrites contents that an earlier
     * caller may still hold.
     */
    private static Map<String, String> onlineParams = new HashMap<>();

    private static Map getSdkOnlineParams() {
        return sdkOnlineParams();
    }

    private static Map getConfigOnlineParams() {
        return configOnlineParams();
    }

    private static Map<String, String> sdkOnlineParams() {
        onlineParams.clear();
        try {
            UserInfo userInfo = DeviceInfo.getInstance().getUserInfo();
            onlineParams.put("uid", userInfo.uid);
            onlineParams.put("client_id", DeviceInfo.getInstance().getClientId());
            onlineParams.put("channel_id", DeviceInfo.getInstance().getChannelId());
            // If the stored object is not a UserRoleInfoBean, the cast throws and the map keeps
            // only uid, client_id and channel_id.
            UserRoleInfoBean roleInfo = (UserRoleInfoBean) DeviceInfo.getInstance().get("user_role_info");
            onlineParams.put("role_id", roleInfo.roleId);
            onlineParams.put("server_id", roleInfo.serverId);
        } catch (Exception e) {
            Logger.error("DataOnline", "get online data failed , please check whether there is null object(userInfo or userRoleInfo)");
        }
        return onlineParams;
    }

    private static Map<String, String> configOnlineParams() {
        onlineParams.clear();
        try {
            onlineParams.put("uid", DataStore.getInstance().get("uid").toString());
            onlineParams.put("client_id", DataStore.getInstance().get("clientId").toString());
            onlineParams.put("channel_id", DataStore.getInstance().get("channelId").toString());
            onlineParams.put("role_id", DataStore.getInstance().get("roleId").toString());
            onlineParams.put("server_id", DataStore.getInstance().get("serverId").toString());
        } catch (Exception e) {
            Logger.error("DataOnline", "get online data failed , please check whether there is null object(uid, client_id, channel_id, role_id, server_id)");
        }
        return onlineParams;
    }

    public static void logOnlineDisabled() {
        Logger.error("DataOnline", "data online disabled");
    }
}
