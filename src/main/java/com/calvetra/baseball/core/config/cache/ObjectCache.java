package com.calvetra.baseball.core.config.cache;

import java.lang.reflect.Type;

/**
 * A very common local cache design. This can be implemented for any type of backend.
 */
public interface ObjectCache {
    /**
     * Takes a Type rather than a Class so that generic types can be restored from storage.
     */
    public <M> M get(String key, Type clazz);

    public <M> void put(String key, M obj, long ttl);

    public void remove(String key);
}
