package com.peldalin.sdk.reslut;

import com.google.gson.Gson;
import com.peldalin.sdk.lib.internal.LibMarker;

/**
 * The player's role as the game reports it.
 */
public class UserRoleInfoBean implements LibMarker {
    public String roleId;
    public String grade;
    public String nickName;
    public String serverId;
    public String serverName;
    public String blance;
    public String party;
    public String vip;
    public String createTime;
    public String roleLevelMTime;

    /**
     * A copy of the public fields, as the given type.
     */
    public <T extends UserRoleInfoBean> T copy(Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), type);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
