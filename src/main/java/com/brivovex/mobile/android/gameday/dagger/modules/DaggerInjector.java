package com.brivovex.mobile.android.gameday.dagger.modules;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.components.DaggerApplicationComponent;

/**
 * Process-wide holder for the ApplicationComponent. getComponent returns null until
 * onApplicationCreated or setComponent has run.
 */
public class DaggerInjector {

    public static final String TAG = DaggerInjector.class.getSimpleName();

    private static DaggerInjector instance;

    public static DaggerInjector getInstance() {
        if (instance == null) {
            instance = new DaggerInjector();
        }
        return instance;
    }

    private ApplicationComponent component;

    /**
     * Gets the active component
     */
    public ApplicationComponent getComponent() {
        return component;
    }

    /**
     * Builds the application component from the given module.
     *
     * @param module the ApplicationModule instance
     */
    public void onApplicationCreated(ApplicationModule module) {
        // Every call builds a fresh component, so singletons held by the previous one are no
        // longer reachable through getComponent.
        component = DaggerApplicationComponent
                .builder()
                .applicationModule(module)
                .build();
    }

    /**
     * Replaces the active component.
     *
     * @param component the Component instance to use
     */
    @SuppressWarnings("unused")
    public void setComponent(ApplicationComponent component) {
        // Replaces whatever onApplicationCreated built. Later getComponent calls return this
        // component.
        this.component = component;
    }
}
