/*
 * Drives the video index screen. It loads the chosen team's videos, or a search of them, through
 * the interactor, keeps the last list, tells the view what to show and starts the player for a
 * video. init must run first, since the other methods use the view and interactor it stores, and
 * destroy drops the view again. highlightModelList doubles as state: null means nothing has loaded
 * yet, which selects a full loading screen, a load instead of a redraw on resume, and a retry
 * offer on error. A non-null searchQuery turns each refresh into a search and is passed along with
 * a played video.
 */
package com.brivovex.mobile.android.gameday.videos.presenters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoPlayerIntentBuilder;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoType;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.utils.NewsUtils;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerActivity;
import com.brivovex.mobile.android.gameday.videos.interactors.VideosInteractor;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.gameday.videos.views.VideosListView;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class VideosListPresenterImpl implements VideosListPresenter {
    private static final String TAG = VideosListPresenterImpl.class.getSimpleName();

    private final PlaybackScenarioChooser scenarioChooser;
    private final OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;

    private VideosListView view;
    private VideosInteractor videosInteractor;
    private TeamModel currentTeam;
    /**
     * Stored at init, but it reaches playback only through setList, which load calls with it as
     * nativeVodEnabled.
     */
    private boolean isTugRealModeEnabled;
    /**
     * Stays false until the first list arrives, so a video played before then opens in the player
     * with ads.
     */
    private boolean nativeVodEnabled;
    private List<HighlightModel> highlightModelList;
    private String searchQuery;
    /**
     * The list request in progress; it is kept apart from videoSubscription so pausing the list
     * does not cancel a video that is being opened.
     */
    private Subscription subscription;
    private Subscription videoSubscription;

    public VideosListPresenterImpl(PlaybackScenarioChooser scenarioChooser, OverrideStrings overrideStrings,
                                   TeamHelper teamHelper) {
        this.scenarioChooser = scenarioChooser;
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
    }

    /**
     * @param isTugRealModeEnabled true to play the loaded videos in the native VOD player, false to play them in the
     *                             video player with ads
     */
    @Override
    public void init(@NonNull VideosListView view, @NonNull VideosInteractor videosInteractor,
                     @Nullable TeamModel currentTeam, boolean isTugRealModeEnabled) {
        this.view = view;
        this.videosInteractor = videosInteractor;
        // A null team is replaced by the default team built from the override strings.
        this.currentTeam = currentTeam != null ? currentTeam : NewsUtils.getDefaultTeamModel(overrideStrings);
        this.isTugRealModeEnabled = isTugRealModeEnabled;
    }

    @Override
    public VideosListView getView() {
        return view;
    }

    /**
     * Shows the videos already loaded, else loads them.
     */
    @Override
    public void useCachedDataIfAvailable() {
        // A list kept from earlier is redrawn without a request; it is not scrolled to the top,
        // because showList gets false.
        if (highlightModelList != null) {
            showList(false);
        } else {
            refreshVideos();
        }
    }

    @Override
    public void onTeamChosen(TeamModel team) {
        currentTeam = team;
        // Search and list are cleared before the reload, so refreshVideos loads the new team's
        // videos rather than the old query, and load shows a full loading screen.
        searchQuery = null;
        highlightModelList = null;
        view.selectedTeamChanged(team);
        view.hideSearchResultsHeader();
        refreshVideos();
    }

    /**
     * Loads the shown videos again: the results of the current search, else the current team's videos.
     */
    @Override
    public void refreshVideos() {
        if (searchQuery != null) {
            load(videosInteractor.searchVideos(searchQuery, currentTeam));
        } else {
            load(videosInteractor.getVideos(currentTeam));
        }
    }

    /**
     * Searches the current team's videos; an empty query goes back to the team's videos.
     */
    @Override
    public void search(String query) {
        // A query of only spaces counts as empty, so "  " returns to the team's videos, while "
        // Judge " is stored and searched as "Judge".
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            searchQuery = null;
            view.hideSearchResultsHeader();
        } else {
            searchQuery = query.trim();
            view.showSearchResultsHeader();
            AdobeTracker.getInstance().trackSearchClick(searchQuery);
        }
        refreshVideos();
    }

    @Override
    public void setList(@NonNull List<HighlightModel> highlightModelList, boolean nativeVodEnabled) {
        // reloading is true only when a list was already shown. For example, the first load gives
        // false, and a later search gives true, which makes the view scroll back to the top.
        boolean reloading = this.highlightModelList != null;
        this.highlightModelList = highlightModelList;
        this.nativeVodEnabled = nativeVodEnabled;
        showList(reloading);
    }

    @Override
    public List<HighlightModel> getList() {
        return highlightModelList;
    }

    @Override
    public TeamModel getCurrentTeam() {
        return currentTeam;
    }

    /**
     * Plays the video at the URL of the playback scenario chosen for it, in the native VOD player when it is enabled,
     * else in the video player with ads. A video with no URL to play shows a message instead.
     */
    @Override
    public void playVideo(HighlightModel highlightModel) {
        Map<String, String> urls = highlightModel.getMediaUrlMap();
        String url = null;
        if (urls != null && !urls.isEmpty()) {
            // The chooser is given only the scenarios this video offers, and the URL of the
            // scenario it returns is used; a null choice leaves url null.
            String scenario = scenarioChooser.getPlaybackScenarioForVOD(urls.keySet());
            if (scenario != null) {
                url = urls.get(scenario);
            }
        }

        // A video with no playbacks, no chosen scenario or no URL for that scenario ends here with
        // the dialog, and no player starts.
        if (TextUtils.isEmpty(url)) {
            LogHelper.w(TAG, "no playback url for video " + highlightModel.getId());
            AlertDialog dialog = view.getDialog();
            dialog.setMessage(overrideStrings.getString(R.string.videos_not_supported));
            dialog.show();
            return;
        }

        Context context = view.getContext();
        Intent intent;
        if (nativeVodEnabled) {
            // The video view is tracked here only for the native player.
            AdobeTracker.getInstance().trackGameVideoView(highlightModel.getId(), null, highlightModel.getGameId(), searchQuery);
            intent = AtBatVideoPlayerActivity.createIntentForAdHoVideoPlayer(context, highlightModel.getHeadline(),
                    highlightModel.getId(), url);
        } else {
            intent = new VideoPlayerIntentBuilder(url)
                    .setTitle(highlightModel.getHeadline())
                    .setContentId(highlightModel.getId())
                    .setThumbnailUrl(highlightModel.getThumbnail())
                    .setLargeThumbnailUrl(highlightModel.getThumbnail())
                    .setVideoType(VideoType.TYPE_HIGHLIGHT)
                    .build(context, teamHelper);
            // searchQuery is null when the video was not played from a search.
            intent.putExtra(VideoPlayerActivity.INTENT_KEY_VIDEO_SEARCH_TERM, searchQuery);
            // The club id is added only for a single team, not for the league-wide list.
            if (!VideosInteractor.isLeagueWide(currentTeam)) {
                intent.putExtra(VideoPlayerActivity.INTENT_KEY_VIDEO_CLUB_ID, currentTeam._clubId);
            }
        }
        context.startActivity(intent);
    }

    /**
     * Loads the video of the content id (e.g. from a deep link) and plays it.
     */
    @Override
    public void playVideoImmediately(String videoId) {
        // Cancelling the earlier request means only the latest requested video opens, even if an
        // older response would arrive later.
        if (videoSubscription != null) {
            videoSubscription.unsubscribe();
        }
        videoSubscription = videosInteractor.getVideo(videoId).subscribe(new Subscriber<HighlightModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures share the list's error handling, so the retry text appears only when no
                // list is shown.
                VideosListPresenterImpl.this.onError(e);
            }

            @Override
            public void onNext(HighlightModel highlightModel) {
                playVideo(highlightModel);
            }
        });
    }

    /**
     * Shows the error; the videos already shown stay, else the view offers to retry.
     */
    @Override
    public void onError(@NonNull Throwable t) {
        LogHelper.e(TAG, "Failed to load videos", t);
        view.hideLoading();
        view.showError(overrideStrings.getString(R.string.videos_load_error));
        // A list already on screen stays, so a failed refresh shows only the error message.
        if (highlightModelList == null) {
            view.showRetry();
        }
    }

    /**
     * Shows the videos loaded, else loads them.
     */
    @Override
    public void resume() {
        useCachedDataIfAvailable();
    }

    /**
     * Stops the request in progress; {@link #resume()} makes it again if nothing was loaded.
     */
    @Override
    public void pause() {
        // Only the list request is stopped; a video being opened keeps loading.
        unsubscribe();
    }

    @Override
    public void destroy() {
        unsubscribe();
        // After this the view is null, so the presenter needs init again before any other call.
        if (videoSubscription != null) {
            videoSubscription.unsubscribe();
            videoSubscription = null;
        }
        view = null;
    }

    private void load(Observable<List<HighlightModel>> videos) {
        // Dropping the earlier request first means only the latest load reaches setList. For
        // example, a team's videos still arriving after a search cannot replace the results of
        // that search.
        unsubscribe();
        view.hideRetry();
        // The list is hidden behind the loading indicator only when nothing has been shown yet;
        // otherwise the old list stays visible during a reload.
        view.showLoading(highlightModelList == null);
        subscription = videos.subscribe(new Subscriber<List<HighlightModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                VideosListPresenterImpl.this.onError(e);
            }

            @Override
            public void onNext(List<HighlightModel> highlightModels) {
                setList(highlightModels, isTugRealModeEnabled);
            }
        });
    }

    /**
     * Callers run this only once highlightModelList is set, since it is read without a null check.
     */
    private void showList(boolean reloading) {
        view.hideLoading();
        if (highlightModelList.isEmpty()) {
            view.showNoData();
        } else {
            view.updateUIData(highlightModelList, reloading);
            view.showContent();
        }
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Cleared even when already unsubscribed, so a finished request is not kept.
        subscription = null;
    }
}
