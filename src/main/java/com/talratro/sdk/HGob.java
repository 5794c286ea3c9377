/*
 * Holds one lazily made object per class, built by its no-argument constructor on the first read
 * and reused afterwards; read is synchronized, so racing first reads of a type get one instance.
 */
package com.talratro.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's shared objects, one per type, made on first read.
 */
public final class HGob {
    public static final HGob context = new HGob();

    private final Map<Class<?>, Object> objects = new HashMap<Class<?>, Object>();

    private HGob() {
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(Class<T> type) {
        Object object = objects.get(type);
        if (object == null) {
            try {
                object = type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // Nothing is stored when construction fails, so the next read of that type tries
                // again.
                throw new IllegalArgumentException("can't make " + type, e);
            }
            objects.put(type, object);
        }
        return (T) object;
    }
}
