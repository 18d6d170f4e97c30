package com.brivovex.mobile.android.gameday.videos.interactors;

import android.support.annotation.Nullable;

import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.gameday.videos.models.SingleHighlightResponse;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Loads the videos of the video index: a team's highlights or the editorial ones, a search of them, and single
 * videos. The requests run on the io scheduler; their results are observed on the scheduler given.
 */
public class VideosInteractor {

    private final IContentApi contentApi;
    private final Scheduler observationScheduler;

    public VideosInteractor(IContentApi contentApi, Scheduler observationScheduler) {
        this.contentApi = contentApi;
        this.observationScheduler = observationScheduler;
    }

    /**
     * @return true for no team or the league (mlb) itself, whose videos are the editorial highlights
     */
    public static boolean isLeagueWide(@Nullable TeamModel team) {
        // Club ids are compared ignoring case, so any casing of MLB_CLUB_ID counts as league wide.
        return team == null || team._clubId == null || TeamModel.MLB_CLUB_ID.equalsIgnoreCase(team._clubId);
    }

    /**
     * @return the team's video index, or the editorial highlights when the team is league wide
     */
    public Observable<List<HighlightModel>> getVideos(@Nullable final TeamModel team) {
        return observe(new Callable<List<HighlightModel>>() {
            @Override
            public List<HighlightModel> call() throws Exception {
                if (isLeagueWide(team)) {
                    return contentApi.getDefaultVideosList().getData();
                }
                // team is not null here, because isLeagueWide covers a null team.
                return contentApi.getClubVideosList(team._clubId).getData();
            }
        });
    }

    /**
     * @return the videos found for the query, among the team's unless the team is league wide
     */
    public Observable<List<HighlightModel>> searchVideos(final String query, @Nullable final TeamModel team) {
        return observe(new Callable<List<HighlightModel>>() {
            @Override
            public List<HighlightModel> call() throws Exception {
                // Encoded as form data, so spaces become "+". A null query makes the observable
                // fail when it is subscribed.
                String encodedQuery = URLEncoder.encode(query, "UTF-8");
                if (isLeagueWide(team)) {
                    return contentApi.getVideosForSearchQuery(encodedQuery).getData();
                }
                return contentApi.getTeamVideosForSearchQuery(encodedQuery, team).getData();
            }
        });
    }

    /**
     * @return the video of the content id; fails if there is no such video
     */
    public Observable<HighlightModel> getVideo(final String contentId) {
        return observe(new Callable<HighlightModel>() {
            @Override
            public HighlightModel call() throws Exception {
                SingleHighlightResponse response = contentApi.getSingleVideoForContentId(contentId);
                // A response without a video fails the observable rather than emitting null.
                if (response.getVideo() == null) {
                    throw new Exception("no video for content id " + contentId);
                }
                return response.getVideo();
            }
        });
    }

    private <T> Observable<T> observe(Callable<T> request) {
        // fromCallable defers the request until subscription and delivers any exception as
        // onError. subscribeOn moves the request onto the io scheduler.
        return Observable.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(observationScheduler);
    }
}
