/*
 * Activity-scoped component that depends on ApplicationComponent and takes TeamHomeModule
 * bindings.
 */
package com.brivovex.mobile.android.gameday.dagger.components.teamhome;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.teamhome.TeamHomeModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;

import dagger.Component;

/**
 * Dagger Component for {@code TeamHomeActivity}
 *
 */
@ActivityScope
@Component(
        dependencies = ApplicationComponent.class,
        modules = TeamHomeModule.class
)
public interface TeamHomeComponent {

    void inject(TeamHomeActivity activity);

    /**
     * Lets callers reach the activity-scoped dispatcher without injecting an activity; it is the
     * same instance that inject() supplies for this component.
     */
    AppIndexDispatcher getAppIndexDispatcher();

}
