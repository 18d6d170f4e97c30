/*
 * Supplies a MediaFrameworkService through Dagger. It takes a BaseballMediaFrameworkApiWrapper,
 * SessionKeyManager, MediaExceptionHandler, DeviceManager and MediaFrameworkConfig from their
 * providers and hands them to MediaFrameworkModule.providesMediaFrameworkService. The module and
 * the five providers are fixed at construction, either directly or through create. get() does all
 * the work on each call and rejects a null result.
 */
package com.calvetra.baseball.core.dagger.modules;

import com.calvetra.baseball.core.DeviceManager;
import com.calvetra.baseball.core.mediaframework.BaseballMediaFrameworkApiWrapper;
import com.calvetra.baseball.core.mediaframework.MediaFrameworkConfig;
import com.calvetra.baseball.core.mediaframework.SessionKeyManager;
import com.calvetra.mediaframework.MediaExceptionHandler;
import com.calvetra.mediaframework.MediaFrameworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaFrameworkModule_ProvidesMediaFrameworkServiceFactory
        implements Factory<MediaFrameworkService> {
    /**
     * Computed once when the class loads: true when assertions are disabled for this class, which
     * makes every null check in the constructor a no-op. With assertions enabled, for example via
     * -ea, a null argument throws AssertionError instead.
     */
    private static final boolean $assertionsOff;
    private final Provider<BaseballMediaFrameworkApiWrapper> apiWrapperProvider;
    private final Provider<DeviceManager> deviceManagerProvider;
    private final Provider<MediaExceptionHandler> mediaExceptionHandlerProvider;
    private final Provider<MediaFrameworkConfig> mediaFrameworkConfigProvider;
    private final MediaFrameworkModule module;
    private final Provider<SessionKeyManager> sessionKeyManagerProvider;

    static {
        boolean assertionsOff;
        if (MediaFrameworkModule_ProvidesMediaFrameworkServiceFactory.class.desiredAssertionStatus()) {
            assertionsOff = false;
        } else {
            assertionsOff = true;
        }
        $assertionsOff = assertionsOff;
    }

    /**
     * Checks and stores each argument in parameter order. When assertions are off, null arguments
     * are stored as they are and only fail later, when get() dereferences them.
     */
    public MediaFrameworkModule_ProvidesMediaFrameworkServiceFactory(MediaFrameworkModule module, Provider<BaseballMediaFrameworkApiWrapper> apiWrapperProvider, Provider<SessionKeyManager> sessionKeyManagerProvider, Provider<MediaExceptionHandler> mediaExceptionHandlerProvider, Provider<DeviceManager> deviceManagerProvider, Provider<MediaFrameworkConfig> mediaFrameworkConfigProvider) {
        if (!$assertionsOff) {
            if (module == null) {
                throw new AssertionError();
            }
        }
        this.module = module;
        if (!$assertionsOff) {
            if (apiWrapperProvider == null) {
                throw new AssertionError();
            }
        }
        this.apiWrapperProvider = apiWrapperProvider;
        if (!$assertionsOff) {
            if (sessionKeyManagerProvider == null) {
                throw new AssertionError();
            }
        }
        this.sessionKeyManagerProvider = sessionKeyManagerProvider;
        if (!$assertionsOff) {
            if (mediaExceptionHandlerProvider == null) {
                throw new AssertionError();
            }
        }
        this.mediaExceptionHandlerProvider = mediaExceptionHandlerProvider;
        if (!$assertionsOff) {
            if (deviceManagerProvider == null) {
                throw new AssertionError();
            }
        }
        this.deviceManagerProvider = deviceManagerProvider;
        if (!$assertionsOff) {
            if (mediaFrameworkConfigProvider == null) {
                throw new AssertionError();
            }
        }
        this.mediaFrameworkConfigProvider = mediaFrameworkConfigProvider;
    }

    @Override
    public MediaFrameworkService get() {
        // Each call asks every provider for a value, in the module method's parameter order, and
        // calls the module again. Nothing is cached here, so any sharing of the returned service
        // depends on the module or the providers.
        MediaFrameworkService provided = this.module.providesMediaFrameworkService((BaseballMediaFrameworkApiWrapper) this.apiWrapperProvider.get(), (SessionKeyManager) this.sessionKeyManagerProvider.get(), (MediaExceptionHandler) this.mediaExceptionHandlerProvider.get(), (DeviceManager) this.deviceManagerProvider.get(), (MediaFrameworkConfig) this.mediaFrameworkConfigProvider.get());
        // A null from the module becomes a NullPointerException with this message, so callers of
        // get() never receive null.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Static shortcut equal to calling the constructor with the same arguments, returned as the
     * Factory interface.
     */
    public static Factory<MediaFrameworkService> create(MediaFrameworkModule module, Provider<BaseballMediaFrameworkApiWrapper> apiWrapperProvider, Provider<SessionKeyManager> sessionKeyManagerProvider, Provider<MediaExceptionHandler> mediaExceptionHandlerProvider, Provider<DeviceManager> deviceManagerProvider, Provider<MediaFrameworkConfig> mediaFrameworkConfigProvider) {
        return new MediaFrameworkModule_ProvidesMediaFrameworkServiceFactory(module, apiWrapperProvider, sessionKeyManagerProvider, mediaExceptionHandlerProvider, deviceManagerProvider, mediaFrameworkConfigProvider);
    }
}
