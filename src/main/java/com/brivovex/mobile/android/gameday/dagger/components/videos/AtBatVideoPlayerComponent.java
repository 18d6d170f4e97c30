/*
 * Declares a fragment-scoped Dagger component, built from AtBatVideoPlayerModule and the
 * ApplicationComponent it depends on, that fills injected fields in three video player fragment
 * types. Each fragment is created elsewhere and then passed to its own inject overload.
 */
package com.brivovex.mobile.android.gameday.dagger.components.videos;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.videos.AtBatVideoPlayerModule;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AdHocVideoPlayerFragment;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.MLBNVideoPlayerFragment;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.MLBTvVideoPlayerFragment;

import dagger.Component;

/**
 * this component defines what modules to use in this component and what fragments can be injected.
 */
@FragmentScope
@Component(
        modules = AtBatVideoPlayerModule.class,
        dependencies = ApplicationComponent.class
)
public interface AtBatVideoPlayerComponent {
    /**
     * Overloads are chosen by static type, so each fragment receives only the members its own
     * class declares as injectable.
     */
    void inject(AdHocVideoPlayerFragment adHocVideoPlayerFragment);
    void inject(MLBTvVideoPlayerFragment mlbTvVideoPlayerFragment);
    void inject(MLBNVideoPlayerFragment mlbNVideoPlayerFragment);
}
