package com.talratro.datacount.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The statistics' own values (client id and secret, channel, uid, role), for reports sent
 * outside the SDK's session.
 */
public final class DataStore {
    private static final DataStore INSTANCE = new DataStore();
    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    private DataStore() {
    }

    public static DataStore getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
