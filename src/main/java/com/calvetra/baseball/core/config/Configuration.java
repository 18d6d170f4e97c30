package com.calvetra.baseball.core.config;

import android.support.annotation.NonNull;

import com.calvetra.baseball.core.config.cache.ObjectCache;

import java.lang.reflect.Type;

/**
 * Defines a configurable property that is loaded and cached.
 */
public abstract class Configuration<M> {
    protected static final long MS_IN_SECOND = 1000;

    /**
     * The name to use when storing and retrieving from the cache.
     */
    @NonNull
    public abstract String getCacheKey();

    /**
     * The default reads getCacheKey() and getTTL() each time it caches, not when the function is
     * created, so subclasses that change them are followed.
     */
    @NonNull
    public CacheFunc<M> getCacheFunc() {
        return new CacheFunc<M>() {
            @Override
            public void cache(ObjectCache cache, M data) {
                cache.put(getCacheKey(), data, getTTL());
            }
        };
    }

    /**
     * The TTL for our cached data.
     */
    public abstract long getTTL();

    /**
     * The type of this configuration.
     */
    @NonNull
    public abstract Type getType();

    /**
     * A function to retrieve the data when it can't be taken from the cache.
     */
    @NonNull
    public abstract UpdateFunc<M> getUpdateFunc();

    /**
     * Returns an OnLoadHandler to run when the value is loaded.
     */
    @NonNull
    public abstract OnLoadHandler<M> getOnLoadHandler();
}
