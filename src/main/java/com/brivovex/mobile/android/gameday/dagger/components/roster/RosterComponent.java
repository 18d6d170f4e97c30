/*
 * Declares the roster screen's activity-scoped component: bindings come from RosterModule and
 * ApplicationComponent, its one method fills a TeamRosterActivity, and DaggerRosterComponent
 * implements it.
 */
package com.brivovex.mobile.android.gameday.dagger.components.roster;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.roster.RosterModule;
import com.brivovex.mobile.android.gameday.teampage.TeamRosterActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = RosterModule.class)
public interface RosterComponent {
    void inject(TeamRosterActivity rosterActivity);
}
