package com.calvetra.baseball.core.config;

/**
 * Listens for when a config has been loaded, or failed to load.
 */
public interface OnConfigurationLoadedListener {
    /**
     * source is ConfigurationManager.CONFIG_LOADED_CACHE or CONFIG_LOADED_REPOSITORY.
     */
    void onConfigurationLoaded(int source);
    void onConfigurationLoadError(int source, Throwable e);
}
