/*
 * A component that reports whether it is active and receives init, pause, resume and destroy
 * calls.
 */
package com.peldalin.sdk.plugin.interfaces.modelinterface;

public interface LifecycleHandler {

    boolean isActive();

    void onInit();

    void onPause();

    void onResume();

    void onDestroy();
}
