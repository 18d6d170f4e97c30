/*
 * Declares a fragment-scoped component that injects the scoreboard grid and list fragments from
 * ScoreBoardListModule and ApplicationComponent. It also exposes the AppIndexDispatcher directly,
 * so callers can fetch it without running injection.
 */
package com.brivovex.mobile.android.gameday.dagger.components.scoreboard;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.scoreboard.ScoreBoardListModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardGridFragment;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardListFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = ApplicationComponent.class, modules = ScoreBoardListModule.class)
public interface ScoreBoardListComponent {
    void inject(ScoreboardGridFragment fragment);
    void inject(ScoreboardListFragment fragment);
    AppIndexDispatcher getAppIndexDispatcher();
}
