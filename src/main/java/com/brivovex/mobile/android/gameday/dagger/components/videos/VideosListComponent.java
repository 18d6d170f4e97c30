package com.brivovex.mobile.android.gameday.dagger.components.videos;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.videos.VideosListModule;
import com.brivovex.mobile.android.gameday.videos.viewcontrollers.fragments.VideosListFragment;

import dagger.Component;

/**
 * this component defines what modules to use in this component and what fragments can be injected
 */
@FragmentScope
@Component(
        modules = VideosListModule.class,
        dependencies = ApplicationComponent.class
)
public interface VideosListComponent {

    /**
     * Fills the fragment's members from VideosListModule and ApplicationComponent. Scoped bindings
     * last as long as this component instance.
     */
    void inject(VideosListFragment videosListFragment);

}
