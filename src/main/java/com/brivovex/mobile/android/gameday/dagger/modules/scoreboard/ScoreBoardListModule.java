/*
 * Builds the scoreboard list's app-index dispatcher, tagged with the SCOREBOARD deep-link target
 * and shared for the life of the fragment component.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.scoreboard;

import android.support.annotation.Nullable;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.deeplink.DeepLinkableTarget;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.Module;
import dagger.Provides;

@Module
public class ScoreBoardListModule {
    @FragmentScope
    @Provides
    public AppIndexDispatcher provideAppIndexDispatcher(@Nullable GoogleApiClient apiClient, GCMHelper gcmHelper, OverrideStrings strings) {
        return new AppIndexDispatcher(gcmHelper, apiClient, DeepLinkableTarget.SCOREBOARD, strings);
    }
}
