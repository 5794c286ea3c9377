/*
 * A plain user record with public fields for ids, token, names, phone and identity status.
 */
package com.peldalin.sdk.reslut;

import com.google.gson.Gson;
import com.peldalin.sdk.lib.internal.LibMarker;

public class UserInfo implements LibMarker {
    public String openid;
    public String uid;
    public String accessToken;
    public String userName;
    public String nickName;
    public String clientName;//游戏名
    public String phone;
    public int idStatus;

    @Override
    public String toString() {
        // Serializes every field with Gson, so toString yields JSON; by default Gson leaves null
        // fields out.
        return new Gson().toJson(this);
    }
}
