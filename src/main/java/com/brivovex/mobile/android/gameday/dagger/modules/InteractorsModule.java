/*
 * Supplies the interactors for the video, MLB.TV, news, postseason and wallpaper features. No
 * provider here is scoped, so each injection builds a new interactor, and the module itself holds
 * no state. The parameters are types that ApplicationModule provides: Application, FeatureManager,
 * TeamHelper, IContentApi, OverrideStrings, ConnectivityManager and PlaybackScenarioChooser. The
 * RxJava schedulers are not injected; they are picked here and passed in through the constructors.
 */
package com.brivovex.mobile.android.gameday.dagger.modules;

import android.app.Application;
import android.net.ConnectivityManager;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.mlbtv.interactors.transition.MlbTvTransitionInteractor;
import com.brivovex.mobile.android.gameday.mlbtv.interactors.transition.MlbTvTransitionInteractorImpl;
import com.brivovex.mobile.android.gameday.mlbtv.interactors.videolist.MlbTvVideoListInteractor;
import com.brivovex.mobile.android.gameday.mlbtv.interactors.videolist.MlbTvVideoListInteractorImpl;
import com.brivovex.mobile.android.gameday.news.interactors.NewsFilterInteractor;
import com.brivovex.mobile.android.gameday.news.interactors.NewsFilterInteractorImpl;
import com.brivovex.mobile.android.gameday.news.interactors.NewsInteractor;
import com.brivovex.mobile.android.gameday.news.interactors.NewsInteractorImpl;
import com.brivovex.mobile.android.gameday.news.interactors.NewsListInteractor;
import com.brivovex.mobile.android.gameday.news.interactors.NewsListInteractorImpl;
import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonDetailInteractor;
import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonDetailInteractorImpl;
import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonSummaryInteractor;
import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonSummaryInteractorImpl;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.interactors.AtBatVideoPlayerInteractor;
import com.brivovex.mobile.android.gameday.video.interactors.AtBatVideoPlayerInteractorImpl;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.gameday.wallpapers.interactor.WallpaperInteractor;
import com.brivovex.mobile.android.gameday.wallpapers.interactor.WallpaperInteractorImpl;

import dagger.Module;
import dagger.Provides;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unused")
@Module
public class InteractorsModule {

    /**
     * The interactor receives the Android main-thread scheduler along with the content API and the
     * playback chooser.
     */
    @Provides
    public AtBatVideoPlayerInteractor provideAtBatVideoPlayerInteractor(IContentApi iContentApi,
                                                                            PlaybackScenarioChooser
                                                                                    playbackScenarioChooser) {
        return new AtBatVideoPlayerInteractorImpl(iContentApi, AndroidSchedulers.mainThread(),
                playbackScenarioChooser);
    }

    /**
     * Gets both Schedulers.io(), RxJava's pool for blocking I/O, and the main-thread scheduler.
     * Every other interactor here gets at most one scheduler.
     */
    @Provides
    public MlbTvTransitionInteractor provideMlbTvTransitionInteractor(
            Application application,
            FeatureManager featureManager,
            TeamHelper teamHelper,
            IContentApi iContentApi) {
        return new MlbTvTransitionInteractorImpl(
                application,
                featureManager,
                teamHelper,
                iContentApi,
                Schedulers.io(),
                AndroidSchedulers.mainThread());
    }

    /**
     * Receives no scheduler, only the application, feature, string and team dependencies.
     */
    @Provides
    public MlbTvVideoListInteractor provideMlbTvVideoListInteractor(
            Application application,
            FeatureManager featureManager,
            OverrideStrings overrideStrings,
            TeamHelper teamHelper) {
        return new MlbTvVideoListInteractorImpl(
                application,
                featureManager,
                overrideStrings,
                teamHelper);
    }

    /**
     * Built from the same string, team and content dependencies as the MLB.TV interactors, but
     * gets no scheduler.
     */
    @Provides
    public NewsFilterInteractor provideNewsFilterInteractor(Application application,
            OverrideStrings overrideStrings, TeamHelper teamHelper, IContentApi iContentApi) {
        return new NewsFilterInteractorImpl(application, overrideStrings, teamHelper, iContentApi);
    }

    @Provides
    public NewsInteractor provideNewsInteractor(Application application) {
        return new NewsInteractorImpl(application);
    }

    /**
     * Passes the main-thread scheduler and a fixed true as the last constructor argument.
     */
    @Provides
    public NewsListInteractor provideNewsListInteractor(
            Application application,
            ConnectivityManager connectivityManager,
            IContentApi iContentApi) {
        return new NewsListInteractorImpl(
                application,
                connectivityManager,
                iContentApi,
                AndroidSchedulers.mainThread(),
                true);
    }

    /**
     * The two postseason interactors depend only on the Application.
     */
    @Provides
    public PostseasonDetailInteractor providePostseasonDetailInteractor(Application application) {
        return new PostseasonDetailInteractorImpl(application);
    }

    @Provides
    public PostseasonSummaryInteractor providePostseasonSummaryInteractor(Application application) {
        return new PostseasonSummaryInteractorImpl(application);
    }

    /**
     * Produces the WallpaperInteractor type that WallpaperModule's presenter provider takes as a
     * parameter.
     */
    @Provides
    public WallpaperInteractor provideWallpaperInteractor(Application application, FeatureManager featureManager) {
        return new WallpaperInteractorImpl(application, featureManager);
    }
}
