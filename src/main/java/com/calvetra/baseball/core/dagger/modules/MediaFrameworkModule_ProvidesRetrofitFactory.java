/*
 * Supplies a Retrofit instance through Dagger by passing an OkHttpClient, a Gson and a
 * MediaFrameworkConfig, each taken from its provider, to MediaFrameworkModule.providesRetrofit. It
 * follows the same pattern as the service factory. Arguments are null-checked only when assertions
 * are enabled, get() calls the module on every call, and a null result is turned into a
 * NullPointerException.
 */
package com.calvetra.baseball.core.dagger.modules;

import com.calvetra.baseball.core.mediaframework.MediaFrameworkConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class MediaFrameworkModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
    /**
     * True when assertions are disabled for this class; in that case the constructor's null checks
     * are skipped and null providers are stored unchanged.
     */
    private static final boolean $assertionsOff;
    private final Provider<Gson> gsonProvider;
    private final Provider<MediaFrameworkConfig> mediaFrameworkConfigProvider;
    private final MediaFrameworkModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    static {
        boolean assertionsOff;
        if (MediaFrameworkModule_ProvidesRetrofitFactory.class.desiredAssertionStatus()) {
            assertionsOff = false;
        } else {
            assertionsOff = true;
        }
        $assertionsOff = assertionsOff;
    }

    public MediaFrameworkModule_ProvidesRetrofitFactory(MediaFrameworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider, Provider<MediaFrameworkConfig> mediaFrameworkConfigProvider) {
        if (!$assertionsOff) {
            if (module == null) {
                throw new AssertionError();
            }
        }
        this.module = module;
        if (!$assertionsOff) {
            if (okHttpClientProvider == null) {
                throw new AssertionError();
            }
        }
        this.okHttpClientProvider = okHttpClientProvider;
        if (!$assertionsOff) {
            if (gsonProvider == null) {
                throw new AssertionError();
            }
        }
        this.gsonProvider = gsonProvider;
        if (!$assertionsOff) {
            if (mediaFrameworkConfigProvider == null) {
                throw new AssertionError();
            }
        }
        this.mediaFrameworkConfigProvider = mediaFrameworkConfigProvider;
    }

    @Override
    public Retrofit get() {
        // Providers are queried in the order OkHttpClient, Gson, config, once per call, and the
        // module builds a new result each time; nothing is kept between calls.
        Retrofit provided = this.module.providesRetrofit((OkHttpClient) this.okHttpClientProvider.get(), (Gson) this.gsonProvider.get(), (MediaFrameworkConfig) this.mediaFrameworkConfigProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Equivalent to the constructor, returned as the Factory interface.
     */
    public static Factory<Retrofit> create(MediaFrameworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider, Provider<MediaFrameworkConfig> mediaFrameworkConfigProvider) {
        return new MediaFrameworkModule_ProvidesRetrofitFactory(module, okHttpClientProvider, gsonProvider, mediaFrameworkConfigProvider);
    }
}
