package com.talratro.sdk;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.LibMarker;

/**
 * The logged-in user, as Hgod.getHgodUserInfo gives it.
 */
public class HgodUser implements LibMarker {
    public String accessToken;
    public String clientName;
    public String nickName;
    public String openid;
    public String uid;
    public String userName;

    public String getOpenid() {
        return openid;
    }

    public String getToken() {
        return accessToken;
    }

    /**
     * The channel the user logged in through.
     */
    public String getChannel() {
        return DeviceInfo.getInstance().getChannel();
    }
}
