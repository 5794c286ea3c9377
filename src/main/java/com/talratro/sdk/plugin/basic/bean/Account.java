package com.talratro.sdk.plugin.basic.bean;

import com.peldalin.sdk.lib.internal.LibMarker;

/**
 * The server's basic info of the logged-in user and the game client.
 */
public class Account implements LibMarker {
    public User user;
    public Client client;

    public static class User implements LibMarker {
        public String openId;
        public String userName;
        public String nickName;
        public String uid;
        public String phone;
        public int idStatus;
    }

    public static class Client implements LibMarker {
        public String name;
    }
}
