/*
 * Loads a set of configurations through two passes that run at the same time and reports each pass
 * to registered listeners. init starts a cache pass and a repository pass at once. Each pass turns
 * every configuration into an Observable whose only work is a side effect: reading or fetching a
 * value and handing it to the configuration's load handler. It then zips them, runs the work on
 * the IO scheduler and notifies listeners on the Android main thread. Listeners receive code 0 for
 * the cache pass and 1 for the repository pass, and the two passes may finish in either order.
 */
package com.calvetra.baseball.core.config.manager;

import android.support.annotation.VisibleForTesting;

import com.calvetra.baseball.core.config.Configuration;
import com.calvetra.baseball.core.config.ConfigurationManager;
import com.calvetra.baseball.core.config.OnConfigurationLoadedListener;
import com.calvetra.baseball.core.config.cache.ObjectCache;
import com.calvetra.baseball.core.config.cache.ObservableCache;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * DefaultConfigurationManager is an implementation of ConfigurationManager which loads from cache
 * then repository and pushes out events to the OnConfigurationLoadedListeners when done.
 */
public class DefaultConfigurationManager implements ConfigurationManager {
    ObservableCache cache;

    /**
     * A HashSet, so adding the same listener twice still yields one notification per pass.
     */
    Set<OnConfigurationLoadedListener> listeners;

    public DefaultConfigurationManager(ObjectCache objectCache) {
        this.cache = new ObservableCache(objectCache);
        this.listeners = new HashSet<>();
    }

    private Observable<Void> fetchConfig(Iterable<Observable<?>> observables) {
        // Each per-configuration observable completes without emitting, so this zip function is
        // never applied; only the combined completion or an error matters.
        return Observable.zip(observables, new FuncN<Void>() {
            @Override
            public Void call(Object... args) {
                return null;
            }
        });
    }

    private void loadFromCache(Set<Configuration> configurations) {
        // Mapping over the set is synchronous, so toBlocking only collects the observables into an
        // Iterable; no cache read happens until the zip is subscribed.
        Iterable<Observable<?>> cacheObservables = Observable.from(configurations)
                .map(new Func1<Configuration, Observable<?>>() {
                    @Override
                    public Observable<?> call(Configuration configuration) {
                        return makeCacheFetchObservable(configuration);
                    }
                }).toBlocking().toIterable();

        // subscribeOn moves the deferred cache reads onto an IO thread, and observeOn delivers the
        // terminal event to listeners on the main thread.
        fetchConfig(cacheObservables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        for (OnConfigurationLoadedListener listener : listeners) {
                            listener.onConfigurationLoaded(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        for (OnConfigurationLoadedListener listener : listeners) {
                            listener.onConfigurationLoadError(0, e);
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {}
                });
    }

    private void loadFromRepository(Set<Configuration> configurations) {
        Iterable<Observable<?>> repositoryObservables = Observable.from(configurations)
                .map(new Func1<Configuration, Observable<?>>() {
                    @Override
                    public Observable<?> call(Configuration configuration) {
                        return makeRepositoryFetchObservable(configuration);
                    }
                }).toBlocking().toIterable();

        fetchConfig(repositoryObservables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        for (OnConfigurationLoadedListener listener : listeners) {
                            listener.onConfigurationLoaded(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        for (OnConfigurationLoadedListener listener : listeners) {
                            listener.onConfigurationLoadError(1, e);
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {}
                });
    }

    @Override
    public void addOnConfigurationLoadedListener(OnConfigurationLoadedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void init(Set<Configuration> configurations) {
        // Neither pass waits for the other, so load handlers can run once from the cache and again
        // from the repository, in either order.
        loadFromCache(configurations);
        loadFromRepository(configurations);
    }

    @VisibleForTesting
    public <M> Observable<M> makeCacheFetchObservable(final Configuration<M> configuration) {
        // The handler runs once per emitted value inside flatMap, and the empty return keeps the
        // outer stream from emitting.
        return cache.<M>get(configuration.getCacheKey(), configuration.getType())
                .flatMap(new Func1<M, Observable<M>>() {
                    @Override
                    public Observable<M> call(M obj) {
                        //noinspection unchecked
                        configuration.getOnLoadHandler().onLoad(obj);
                        return Observable.empty();
                    }
                });
    }

    @VisibleForTesting
    public <M> Observable<Object> makeRepositoryFetchObservable(final Configuration<M> configuration) {
        return Observable.defer(new Func0<Observable<Object>>() {
            @Override
            public Observable<Object> call() {
                // update() runs only when the zip subscribes, on the IO thread; a thrown exception
                // becomes an error signal, which fails the whole repository pass.
                try {
                    return Observable.just(configuration.getUpdateFunc().update());
                } catch (Exception e) {
                    e.printStackTrace();
                    return Observable.error(e);
                }
            }
        }).flatMap(new Func1<Object, Observable<Object>>() {
            // The fetched value is written to the cache before the handler sees it, so a handler
            // exception leaves the new value cached but fails the pass.
            @Override
            public Observable<Object> call(Object o) {
                // Write through synchronously; the lazy ObservableCache.put would never be subscribed here.
                cache.getObjectCache().put(configuration.getCacheKey(), o, configuration.getTTL());

                //noinspection unchecked
                configuration.getOnLoadHandler().onLoad((M) o);

                return Observable.empty();
            }
        });
    }

    @Override
    public void removeOnConfigurationLoadedListener(OnConfigurationLoadedListener listener) {
        listeners.remove(listener);
    }
}
