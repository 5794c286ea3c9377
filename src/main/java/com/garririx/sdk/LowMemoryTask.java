package com.garririx.sdk;

/**
 * Runs on the GL thread when the system is low on memory: tells the game, which frees its caches.
 */
final class LowMemoryTask implements Runnable {
    private final MQActivity activity;

    LowMemoryTask(MQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MQUtils.dumpD("low memory in " + activity.getLocalClassName());
        MQHelper.NativeSetConfigItems("LowMemory=1");
    }
}
