/*
 * Stand-in for the Baidu game SDK (a sign-in and billing service that can't be had here). See
 * BDGameSDK.
 */
package com.baidu.gamesdk;

public class BDGameSDKSetting {
    public enum Domain { DEBUG, RELEASE }

    public enum Orientation { LANDSCAPE, PORTRAIT }

    int appId;
    String appKey;
    Domain domain;
    Orientation orientation;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
