/*
 * Static reporter for statistics. init stores the client id, secret, channel id and device udid in
 * DataStore, marks DataStore initialized and submits an activation record. The report methods
 * return at once until that flag is set; after that they build string maps from login or role
 * models and hand them to DataSubmitter as type 1, 2 or 4. Empty values are left out with an error
 * log, and missing store values are caught and logged rather than thrown. Online reporting only
 * logs that it is disabled.
 */
package com.talratro.sdk.plugin.datastatistic;

import android.content.Context;
import android.text.TextUtils;

import com.talratro.datacount.model.LoginInfo;
import com.talratro.datacount.model.RoleInfo;
import com.talratro.datacount.store.DataStore;
import com.peldalin.sdk.lib.config.LoginState;
import com.peldalin.sdk.lib.util.DeviceIdUtil;
import com.peldalin.sdk.lib.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class DataCounter {
    /**
     * String forms of the numbers that DataSubmitter uses as byte request types.
     */
    public static final String TYPE_LOGIN = "1";
    public static final String TYPE_ACTIVATE = "2";
    public static final String TYPE_ONLINE = "3";
    public static final String TYPE_REPORT = "4";

    private static final String TAG = "HgodDataCount";
    private static Context context = null;

    private DataCounter() {
    }

    private static void init(Context ctx, String clientId, String clientSecret,
                             String channelId) {
        context = ctx;
        DataStore.context = context;

        DataStore.getInstance().put("clientId", clientId);

        DataStore.getInstance().put("clientSecret", clientSecret);

        DataStore.getInstance().put("channelId", channelId);

        String udid = DeviceIdUtil.getUdid(context);
        DataStore.getInstance().put("udid", udid);

        DataStore.init(ctx);
        // The flag is set only after the ids are stored and DataStore.init has run;
        // reportActivate, reportLogin and reportRole all check it.
        DataStore.initialized = true;
        Map<String, String> params = new HashMap<>();
        // If any of the three stored values is null, toString throws, the catch logs it, and no
        // activation record is sent.
        try {
            params.put("client_id", DataStore.getInstance().get("clientId").toString());
            params.put("channel_id", DataStore.getInstance().get("channelId").toString());
            params.put("udid", DataStore.getInstance().get("udid").toString());
            DataSubmitter.submit((byte) 2, params);
        } catch (Exception e) {
            Logger.error(TAG, "params contains null object(chlient_id, channel_id, udid");
        }
    }

    /**
     * Sends the same activation payload as init, and only after init has run.
     */
    private static void reportActivate() {
        if (DataStore.initialized) {
            HashMap<String, String> params = new HashMap<>();
            try {
                params.put("client_id", DataStore.getInstance().get("clientId").toString());
                params.put("channel_id", DataStore.getInstance().get("channelId").toString());
                params.put("udid", DataStore.getInstance().get("udid").toString());
                DataSubmitter.submit((byte) 2, params);
            } catch (Exception e) {
                Logger.error(TAG, "params contains null object(chlient_id, channel_id, udid");
            }
        }
    }

    private static void reportLogin(LoginInfo loginData) {
        if (DataStore.initialized) {
            // Marks the session as logged in even if the submit below fails; OnlineTickTask reads
            // this flag.
            LoginState.isLoggedIn = true;
            HashMap<String, String> loginDataMap = new HashMap<>();
            putIfPresent(loginDataMap, "user_type", loginData.getUserType());

            // uid and openid are checked first, so an absent one is skipped quietly. user_type
            // goes straight to putIfPresent and logs an error when it is empty.
            if (!TextUtils.isEmpty(loginData.getUid())) {
                putIfPresent(loginDataMap, "uid", loginData.getUid());
            }
            if (!TextUtils.isEmpty(loginData.getOpenId())) {
                putIfPresent(loginDataMap, "openid", loginData.getOpenId());
            }
            // Stored even when null or empty, overwriting any earlier uid.
            DataStore.getInstance().put("uid", loginData.getUid());
            // A null clientId throws before channel_id is read, so both are left out, yet the map
            // is still submitted below.
            try {
                putIfPresent(loginDataMap, "client_id", DataStore.getInstance().get("clientId").toString());

                putIfPresent(loginDataMap, "channel_id", DataStore.getInstance().get("channelId").toString());
            } catch (Exception e) {
                Logger.error(TAG, "client_id or channel_id is null");
            }
            DataSubmitter.submit((byte) 1, loginDataMap);
        }
    }

    private static void reportRole(RoleInfo roleData) {
        if (DataStore.initialized) {
            HashMap<String, String> roleDataMap = new HashMap<>();
            if (!TextUtils.isEmpty(roleData.getUid())) {
                putIfPresent(roleDataMap, "uid", roleData.getUid());
            }
            if (!TextUtils.isEmpty(roleData.getOpenId())) {
                putIfPresent(roleDataMap, "openid", roleData.getOpenId());
            }

            putIfPresent(roleDataMap, "role_id", roleData.getRoleId());

            putIfPresent(roleDataMap, "grade", roleData.getGrade());

            putIfPresent(roleDataMap, "blance", roleData.getBalance());

            putIfPresent(roleDataMap, "vip_grade", roleData.getVipGrade());

            putIfPresent(roleDataMap, "server_id", roleData.getServerId());

            putIfPresent(roleDataMap, "server_name", roleData.getServerName());

            putIfPresent(roleDataMap, "role_create_time",
                    roleData.getRoleCreateTime());

            putIfPresent(roleDataMap, "role_nickname",
                    roleData.getRoleNickname());

            putIfPresent(roleDataMap, "type", roleData.getType());
            try {
                putIfPresent(roleDataMap, "client_id", DataStore.getInstance().get("clientId").toString());

                putIfPresent(roleDataMap, "channel_id", DataStore.getInstance().get("channelId").toString());
            } catch (Exception e) {
                Logger.error(TAG, "client_id or channel_id is null");
            }
            // These stored ids are what DataOnlineReporter's DataStore-based builder reads back.
            DataStore.getInstance().put("serverId", roleData.getServerId());
            DataStore.getInstance().put("uid", roleData.getUid());
            DataStore.getInstance().put("roleId", roleData.getRoleId());
            DataSubmitter.submit((byte) 4, roleDataMap);

            DataOnlineReporter.logOnlineDisabled();
        }
    }

    /**
     * The passed map is ignored.
     */
    private static void reportOnline(Map<String, String> onlineParams) {
        DataOnlineReporter.logOnlineDisabled();
    }

    /**
     * TextUtils.isEmpty is true for both null and "". For example, a grade of "" logs "grade is
     * null or empty" and adds no key.
     */
    private static void putIfPresent(Map<String, String> map, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            Logger.error(TAG, key + " is null or empty");
        } else {
            map.put(key, value);
        }
    }
}
