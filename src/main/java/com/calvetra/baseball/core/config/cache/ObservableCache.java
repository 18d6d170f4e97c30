/*
 * Wraps an ObjectCache so that every read, write and removal becomes a deferred Observable.
 * Nothing touches the backend until subscription, and each subscription repeats the call on the
 * subscribing thread. Reads emit one value, while writes and removals emit nothing and only
 * complete.
 */
package com.calvetra.baseball.core.config.cache;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func0;

/**
 * A wrapped the Object Cache with lazy RX Obeservables.
 */
public class ObservableCache {
    final ObjectCache objectCache;

    public ObservableCache(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    public <M> Observable<M> get(final String key, final Type clazz) {
        return Observable.defer(new Func0<Observable<M>>() {
            @Override
            public Observable<M> call() {
                M ret = objectCache.get(key, clazz);
                // A cache miss still emits one item, a null, rather than completing empty.
                return Observable.just(ret);
            }
        });
    }

    public ObjectCache getObjectCache() {
        return objectCache;
    }

    public <M> Observable<Void> put(final String key, final M obj, final long ttl) {
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                objectCache.put(key, obj, ttl);
                // Completes with no item, so a caller that never subscribes never writes.
                return Observable.empty();
            }
        });
    }

    public Observable<Void> remove(final String key) {
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                objectCache.remove(key);
                return Observable.empty();
            }
        });
    }
}
