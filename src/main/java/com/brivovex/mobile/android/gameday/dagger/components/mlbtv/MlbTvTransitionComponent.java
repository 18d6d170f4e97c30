/*
 * Activity-scoped Dagger component that builds on the ApplicationComponent's bindings plus
 * MlbTvTransitionModule's; calling inject fills the injected members of an MlbTvTransitionActivity
 * from both.
 */
package com.brivovex.mobile.android.gameday.dagger.components.mlbtv;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.mlbtv.MlbTvTransitionModule;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvTransitionActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = MlbTvTransitionModule.class)
public interface MlbTvTransitionComponent {
    void inject(MlbTvTransitionActivity mlbTvTransitionActivity);
}
