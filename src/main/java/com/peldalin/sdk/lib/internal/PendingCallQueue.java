package com.peldalin.sdk.lib.internal;

import com.peldalin.sdk.lib.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Records calls made before the SDK is ready and replays them, in order, by reflection on flush. A
 * null target replays a static method.
 */
public final class PendingCallQueue {
    private static final String TAG = "PendingCallQueue";
    private static final PendingCallQueue INSTANCE = new PendingCallQueue();

    private final List<Object[]> calls = new ArrayList<Object[]>();
    private boolean flushed;

    private PendingCallQueue() {
    }

    public static PendingCallQueue getInstance() {
        return INSTANCE;
    }

    /**
     * A call added once the queue has been flushed is replayed at once.
     */
    public void add(Class<?> owner, Object target, String method, Class<?>[] types, Object[] args) {
        synchronized (this) {
            calls.add(new Object[]{owner, target, method, types, args});
            if (!flushed) {
                return;
            }
        }
        flush();
    }

    /**
     * Replays and forgets every recorded call. A call that fails is logged and the rest still run.
     */
    public void flush() {
        List<Object[]> pending;
        synchronized (this) {
            flushed = true;
            pending = new ArrayList<Object[]>(calls);
            calls.clear();
        }
        for (Object[] call : pending) {
            try {
                Method method = ((Class<?>) call[0]).getMethod((String) call[2], (Class<?>[]) call[3]);
                method.invoke(call[1], (Object[]) call[4]);
            } catch (Exception e) {
                Logger.error(TAG, "replay of " + call[2] + " failed: " + e);
            }
        }
    }
}
