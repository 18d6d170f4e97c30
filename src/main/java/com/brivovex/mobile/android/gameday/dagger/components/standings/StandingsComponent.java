/*
 * Declares the activity-scoped component for the standings web view, built from StandingsModule
 * and ApplicationComponent. DaggerStandingsComponent implements it, giving inject and
 * getAppIndexDispatcher the same scoped dispatcher instance.
 */
package com.brivovex.mobile.android.gameday.dagger.components.standings;

import com.brivovex.mobile.android.gameday.activities.StandingsWebviewActivity;
import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.standings.StandingsModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = StandingsModule.class)
public interface StandingsComponent {

    void inject(StandingsWebviewActivity standingsWebviewActivity);

    AppIndexDispatcher getAppIndexDispatcher();
}
