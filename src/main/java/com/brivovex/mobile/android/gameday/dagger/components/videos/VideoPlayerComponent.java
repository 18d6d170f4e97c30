package com.brivovex.mobile.android.gameday.dagger.components.videos;

import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity;
import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.videos.VideoPlayerModule;

import dagger.Component;

/**
 * this component defines what modules to use in this component and what activities can be
 * injected.
 */
@FragmentScope
@Component(
        modules = VideoPlayerModule.class,
        dependencies = ApplicationComponent.class
)
public interface VideoPlayerComponent {

    /**
     * Fills VideoPlayerActivity's members from VideoPlayerModule and ApplicationComponent. An
     * ApplicationComponent must be supplied when building.
     */
    void inject(VideoPlayerActivity videoPlayerActivity);

}
