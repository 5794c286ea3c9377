package com.talratro.sdk.plugin.basic.login;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The account login: a user name and password, or the device (type "device") when neither is
 * given.
 */
final class LoginApi {
    private LoginApi() {
    }

    /**
     * The server's answer (text) or a ServerError.
     */
    static Object login(Map<String, Object> params) {
        Map<String, Object> p = new HashMap<String, Object>(params);
        p.remove("key_user_name");
        p.remove("key_user_passwd");
        if (params.get("key_user_name") != null) {
            p.put("userName", params.get("key_user_name"));
            p.put("password", params.get("key_user_passwd"));
        }
        p.put("udid", DeviceInfo.getInstance().getUdid());
        return RequestHelper.request("POST", "v1/user/login", p, 16, null);
    }
}
