package com.calvetra.baseball.core.config;

import java.util.Set;

/**
 * Defines a manager of configuration options in our app.
 */
public interface ConfigurationManager {
    /**
     * Adds a listener that will receive callbacks when a config object has
     * finished loading.
     * @param listener
     */
    void addOnConfigurationLoadedListener(OnConfigurationLoadedListener listener);

    /**
     * Removes a listener from receiving callbacks for when a config object has
     * been loaded.
     * @param listener
     */
    void removeOnConfigurationLoadedListener(OnConfigurationLoadedListener listener);

    /**
     * Initializes the ConfigurationManager.
     * @param configurations Set of Configuration objects we want to manage.
     */
    void init(Set<Configuration> configurations);

    /**
     * Configurations have been loaded from cache.
     */
    int CONFIG_LOADED_CACHE = 0;
    /**
     * Configurations have been loaded from the repository.
     */
    int CONFIG_LOADED_REPOSITORY = 1;
}
