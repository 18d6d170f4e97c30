package com.calvetra.baseball.core.config;

import com.calvetra.baseball.core.config.cache.ObjectCache;

/**
 * A function to cache an object.
 */
public interface CacheFunc<M> {
    /**
     * Stores data in the given cache. Configuration's default stores it under its cache key with
     * its TTL.
     */
    void cache(ObjectCache cache, M data);
}
