package com.brivovex.mobile.android.gameday.dagger.components.teamhome;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.teamhome.TeamHomeGameDataModule;
import com.brivovex.mobile.android.gameday.fragments.TeamHomeGameDataFragment;

import dagger.Component;

/**
 * Dagger Component for {@code TeamHomeGameDataFragment}
 *
 */
@FragmentScope
@Component(
    dependencies = ApplicationComponent.class,
    modules = TeamHomeGameDataModule.class
)
public interface TeamHomeGameDataComponent {

    /**
     * Perform dependency injection on {@code TeamHomeGameDataFragment}
     */
    void inject(TeamHomeGameDataFragment fragment);
}
