package com.peldalin.sdk.plugin.bean;

import com.peldalin.sdk.lib.internal.LibMarker;

/**
 * The server's answer to a third login.
 */
public class AccessTokenInfo implements LibMarker {
    public String access_token;
    public long expires;
}
