/*
 * Supplies a SessionKeyManager through Dagger by taking SharedPreferences from its provider and
 * passing it to MediaFrameworkModule.providesSessionKeyManager. Constructor null checks run only
 * with assertions enabled. Each get() call invokes the module again and throws
 * NullPointerException rather than returning null.
 */
package com.calvetra.baseball.core.dagger.modules;

import android.content.SharedPreferences;

import com.calvetra.baseball.core.mediaframework.SessionKeyManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaFrameworkModule_ProvidesSessionKeyManagerFactory
        implements Factory<SessionKeyManager> {
    /**
     * Set once at class load from desiredAssertionStatus; true disables the constructor's null
     * checks.
     */
    private static final boolean $assertionsOff;
    private final MediaFrameworkModule module;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    static {
        boolean assertionsOff;
        if (MediaFrameworkModule_ProvidesSessionKeyManagerFactory.class.desiredAssertionStatus()) {
            assertionsOff = false;
        } else {
            assertionsOff = true;
        }
        $assertionsOff = assertionsOff;
    }

    public MediaFrameworkModule_ProvidesSessionKeyManagerFactory(MediaFrameworkModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        if (!$assertionsOff) {
            if (module == null) {
                throw new AssertionError();
            }
        }
        this.module = module;
        if (!$assertionsOff) {
            if (sharedPreferencesProvider == null) {
                throw new AssertionError();
            }
        }
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public SessionKeyManager get() {
        // SharedPreferences is fetched from its provider on every call, so each result is built
        // from whatever instance the provider returns at that moment.
        SessionKeyManager provided = this.module.providesSessionKeyManager((SharedPreferences) this.sharedPreferencesProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<SessionKeyManager> create(MediaFrameworkModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new MediaFrameworkModule_ProvidesSessionKeyManagerFactory(module, sharedPreferencesProvider);
    }
}
