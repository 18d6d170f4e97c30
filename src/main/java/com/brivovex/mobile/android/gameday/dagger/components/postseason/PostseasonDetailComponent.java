/*
 * Fragment-scoped Dagger component that builds on the ApplicationComponent's bindings plus
 * PostseasonDetailModule's; calling inject fills the injected members of a
 * PostseasonDetailFragment from both.
 */
package com.brivovex.mobile.android.gameday.dagger.components.postseason;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.postseason.PostseasonDetailModule;
import com.brivovex.mobile.android.gameday.postseason.PostseasonDetailFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = ApplicationComponent.class, modules = PostseasonDetailModule.class)
public interface PostseasonDetailComponent {
    void inject(PostseasonDetailFragment postseasonDetailFragment);
}
