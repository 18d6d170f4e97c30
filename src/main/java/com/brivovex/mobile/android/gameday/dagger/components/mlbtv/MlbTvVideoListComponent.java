/*
 * Fragment-scoped Dagger component that builds on the ApplicationComponent's bindings plus
 * MlbTvVideoListModule's; calling inject fills the injected members of an MlbTvVideoListFragment
 * from both.
 */
package com.brivovex.mobile.android.gameday.dagger.components.mlbtv;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.mlbtv.MlbTvVideoListModule;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.fragments.MlbTvVideoListFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = ApplicationComponent.class, modules = MlbTvVideoListModule.class)
public interface MlbTvVideoListComponent {
    void inject(MlbTvVideoListFragment mlbTvVideoListFragment);
}
