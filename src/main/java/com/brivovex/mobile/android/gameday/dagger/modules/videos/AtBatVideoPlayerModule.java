/*
 * Supplies the at-bat video player fragment's part of the graph. The view handed to the
 * constructor is exposed as a binding. It is also read directly to build the presenter, together
 * with an interactor from the graph. Both bindings are fragment-scoped, giving one view binding
 * and one presenter per fragment component.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.videos;

import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.video.interactors.AtBatVideoPlayerInteractor;
import com.brivovex.mobile.android.gameday.video.presenters.AtBatVideoPlayerPresenter;
import com.brivovex.mobile.android.gameday.video.presenters.AtBatVideoPlayerPresenterImpl;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerView;

import dagger.Module;
import dagger.Provides;

@Module
public class AtBatVideoPlayerModule {
    private AtBatVideoPlayerView videoPlayerView;

    public AtBatVideoPlayerModule(AtBatVideoPlayerView videoPlayerView) {
        this.videoPlayerView = videoPlayerView;
    }

    @FragmentScope
    @Provides
    public AtBatVideoPlayerView provideView() {
        return videoPlayerView;
    }

    @FragmentScope
    @Provides
    public AtBatVideoPlayerPresenter providesVideoPlayerPresenter(AtBatVideoPlayerInteractor interactor, IContentApi contentApi) {
        return new AtBatVideoPlayerPresenterImpl(videoPlayerView, interactor);
    }
}
