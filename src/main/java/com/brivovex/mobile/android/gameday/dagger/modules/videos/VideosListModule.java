/*
 * Provides the videos list fragment's presenter and its app-index dispatcher, each created once
 * per fragment component. The presenter is assembled from a playback scenario chooser, override
 * strings and a team helper resolved from the graph. The dispatcher is tagged with the VIDEO
 * deep-link target, the same target the video player module uses.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.videos;

import android.support.annotation.Nullable;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.deeplink.DeepLinkableTarget;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.gameday.videos.presenters.VideosListPresenter;
import com.brivovex.mobile.android.gameday.videos.presenters.VideosListPresenterImpl;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.Module;
import dagger.Provides;

@Module
public class VideosListModule {
    @FragmentScope
    @Provides
    public VideosListPresenter provideVideosListPresenter(PlaybackScenarioChooser scenarioChooser, OverrideStrings overrideStrings, TeamHelper teamHelper) {
        return new VideosListPresenterImpl(scenarioChooser, overrideStrings, teamHelper);
    }

    @FragmentScope
    @Provides
    public AppIndexDispatcher providesAppIndexDispatcher(@Nullable GoogleApiClient apiClient, GCMHelper gcmHelper, OverrideStrings strings) {
        return new AppIndexDispatcher(gcmHelper, apiClient, DeepLinkableTarget.VIDEO, strings);
    }
}
