package com.talratro.sdk;

/**
 * The login the splash hands on to the game: openid, token and channel type.
 */
public class Info {
    public String opid;
    public String token;
    public String type;
}
