/*
 * Presenter between the video list view and its interactor, and itself the listener for load
 * results. A fetch stores the date, shows the loading view and asks the interactor to load. The
 * interactor answers through onVideoListDataLoaded or onVideoListDataLoadedException, which hide
 * the loading view and then either update the list or show the error view. Refreshes reuse the
 * stored date. App index dispatch starts on resume and when a video starts, and stops on pause,
 * while cleanup stops auto refresh and cancels any pending fetch.
 */
package com.brivovex.mobile.android.gameday.mlbtv.presenters.videolist;

import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGeneric;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbtv.interactors.videolist.MlbTvVideoListInteractor;
import com.brivovex.mobile.android.gameday.mlbtv.models.videolist.MlbTvVideo;
import com.brivovex.mobile.android.gameday.mlbtv.views.videolist.MlbTvVideoListView;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class MlbTvVideoListPresenterImpl implements MlbTvVideoListPresenter, MlbTvVideoListDataLoadedListener {
    private static final String TAG = MlbTvVideoListPresenterImpl.class.getSimpleName();

    private final MlbTvVideoListView videoListView;

    private final MlbTvVideoListInteractor videoListInteractor;

    private final AppIndexDispatcherGeneric appIndexDispatcher;

    private final ActionProvider actionProvider;

    /**
     * Set only by fetchAndDisplayVideoListData and reused by onRefreshList, so it is null until
     * the first fetch.
     */
    private LocalDate gameDate;

    @Inject
    public MlbTvVideoListPresenterImpl(final MlbTvVideoListView videoListView,
                                       final MlbTvVideoListInteractor videoListInteractor,
                                       final AppIndexDispatcherGeneric appIndexDispatcher,
                                       final ActionProvider actionProvider) {
        this.videoListView = videoListView;
        this.videoListInteractor = videoListInteractor;
        this.appIndexDispatcher = appIndexDispatcher;
        this.actionProvider = actionProvider;
    }

    @Override
    public void fetchAndDisplayVideoListData(final LocalDate localDate, final String eptId) {
        gameDate = localDate;
        videoListView.showLoadingView();
        videoListInteractor.onFetchVideoListData(this, localDate, eptId);
    }

    /**
     * Loads the shown day again (without starting a game) and schedules the next refresh.
     */
    @Override
    public void onRefreshList() {
        videoListInteractor.onFetchVideoListData(this, gameDate, null);
        // Each refresh schedules the next one, which keeps auto refresh running until onCleanUp
        // stops it.
        videoListView.scheduleAutoRefresh();
    }

    @Override
    public void onCleanUp() {
        videoListView.stopAutoRefresh();
        videoListInteractor.onCancelFetchVideoListData();
    }

    @Override
    public void onResume() {
        appIndexDispatcher.startAppIndexDispatch(actionProvider.getAction());
    }

    @Override
    public void onPause() {
        appIndexDispatcher.stopAppIndexDispatch();
    }

    @Override
    public void onScheduleAutoRefresh() {
        videoListView.scheduleAutoRefresh();
    }

    @Override
    public void onUpdateGameDate(final int dayOfMonth, final int month, final int year) {
        // Starts from today in the New York zone, then sets year, month and day in that order.
        // Joda clamps the day when the month changes, e.g. today Jan 31 with month 2 gives Feb 28,
        // and setting the day last then applies the requested day. A day the month lacks, such as
        // Feb 30, throws. Months are 1-based.
        final LocalDate calendarDate = new LocalDate(DateTimeZone.forID("America/New_York")).withYear(year).withMonthOfYear(month).withDayOfMonth(dayOfMonth);
        videoListView.updateGameDate(calendarDate);
    }

    public void onVideoClicked(final MlbTvVideo mlbTvVideo) {
        final List<VideoFeed> videoFeedList = mlbTvVideo.getVideoFeedList();

        // The look-in is handed to the view, and the method does not return: if the game also has
        // feeds, the first feed is clicked as well.
        if(mlbTvVideo.isLiveLookinGame()){
            videoListView.handleLiveLookin(mlbTvVideo, mlbTvVideo.getGame().getLiveLookinFeed());
        }

        // The first feed is the default choice, while a null or empty list only logs and starts
        // nothing.
        if (videoFeedList != null && videoFeedList.size() > 0) {
            videoListView.handleVideoClick(mlbTvVideo, videoFeedList.get(0));
        } else {
            LogHelper.d(TAG, "No Feed to play");
        }
    }

    /**
     * Passes the caller's chosen feed straight through and skips the look-in check and the
     * first-feed default.
     */
    public void onVideoClicked(final MlbTvVideo mlbTvVideo, final VideoFeed selectedFeed) {
        videoListView.handleVideoClick(mlbTvVideo, selectedFeed);
    }

    @Override
    public void onVideoStarting(final GameFlags gameFlags) {
        // Unlike onResume, the action here is built from the starting game's flags.
        appIndexDispatcher.startAppIndexDispatch(actionProvider.getAction(gameFlags));
    }

    public void onError() {
        // Both the failure path and the success path hide the loading view that
        // fetchAndDisplayVideoListData showed.
        videoListView.hideLoadingView();
        videoListView.showErrorView();
    }

    @Override
    public void onVideoListDataLoadedException(final int errorMessageId) {
        onError();
    }

    @Override
    public void onVideoListDataLoaded(final List<MlbTvVideo> videoList, final GameFlags gameFlags) {
        // Also reached after onRefreshList, which never shows the loading view, so hiding it then
        // has no visible change.
        videoListView.hideLoadingView();
        videoListView.updateUIData(videoList, gameFlags);
    }
}
