/*
 * Declares the Dagger graph for the postseason screens. It is an activity-scoped component that
 * uses the bindings exposed by the application component plus those of the postseason summary
 * module. It fills the injected fields of three activities.
 */
package com.brivovex.mobile.android.gameday.dagger.components.postseason;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.postseason.PostseasonSummaryModule;
import com.brivovex.mobile.android.gameday.postseason.PostseasonDetailActivity;
import com.brivovex.mobile.android.gameday.postseason.PostseasonGamedayActivity;
import com.brivovex.mobile.android.gameday.postseason.PostseasonSummaryActivity;

import dagger.Component;

/**
 * Objects bound with this scope are created once per built component instance.
 */
@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = PostseasonSummaryModule.class)
public interface PostseasonSummaryComponent {
    void inject(PostseasonSummaryActivity postseasonSummaryActivity);

    void inject(PostseasonDetailActivity postseasonDetailActivity);

    void inject(PostseasonGamedayActivity postseasonGamedayActivity);
}
