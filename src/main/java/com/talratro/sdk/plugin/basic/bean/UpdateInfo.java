package com.talratro.sdk.plugin.basic.bean;

import com.peldalin.sdk.lib.internal.LibMarker;

/**
 * The server's update answer: the minimum SDK and game versions and the new package. is_latest is
 * computed locally against the minimums.
 */
public class UpdateInfo implements LibMarker {
    public String sdk_version;
    public String game_version;
    public String url;
    public String msg;
    public boolean is_force;
    public boolean is_install;
    public boolean is_wifi_download;
    public boolean is_latest;
}
