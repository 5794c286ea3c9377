/*
 * A readiness query paired with an initialization hook; neither takes arguments.
 */
package com.peldalin.sdk.plugin.interfaces.modelinterface;

public interface StatusChecker {

    boolean isReady();

    void onInit();
}
