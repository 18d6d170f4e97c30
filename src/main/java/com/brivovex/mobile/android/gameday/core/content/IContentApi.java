package com.brivovex.mobile.android.gameday.core.content;

import android.location.Address;

import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.gameday.models.DepthChartResponse;
import com.brivovex.mobile.android.gameday.models.GameCountDay;
import com.brivovex.mobile.android.gameday.models.ScheduleGameCountResponse;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.gameday.videos.models.HighlightResponse;
import com.brivovex.mobile.android.gameday.videos.models.SingleHighlightResponse;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;

import rx.Observable;

/**
 * @exclude
 */
public interface IContentApi {

    /**
     * These searches report failure by throwing any Exception, unlike the methods below that are
     * documented to return null.
     */
    HighlightResponse getVideosForSearchQuery(String searchQuery) throws Exception;

    HighlightResponse getTeamVideosForSearchQuery(String searchQuery, TeamModel team) throws Exception;

    HighlightResponse getVideosForPostseason(String showType) throws Exception;

    HighlightResponse getClubVideosList(String teamCode) throws Exception;

    HighlightResponse getDefaultVideosList() throws Exception;

    SingleHighlightResponse getSingleVideoForContentId(String id) throws Exception;

    UserVerifiedMediaResponse getMediaPlaybackUrl(VideoFeed feedService, Address address, String posEntry) throws Exception;

    /**
     * Declares only CalvetraException, while the other playback lookups here may throw any
     * Exception.
     */
    UserVerifiedMediaResponse getMediaPlaybackCatalog(MFRequestData requestData) throws CalvetraException;

    JSONArray getPostseasonNewsFilters();

    NewsList getNewsList(String filter, boolean isReload) throws Exception;

    /**
     * Asks for a single day's count, given as separate year, month and day values.
     * getScheduleGameCounts covers a range and reports through an Observable instead of throwing.
     */
    ScheduleGameCountResponse getScheduleGameCountByDate(int year, int month, int day) throws Exception;

    /**
     * @return the number of games of each day from startDate to endDate (yyyyMMdd) of the season
     */
    Observable<List<GameCountDay>> getScheduleGameCounts(int year, int startDate, int endDate);

    DepthChartResponse getTeamDepthChart(String teamCode) throws Exception;

    /**
     * Reports failure by throwing, whereas handleMLBNLiveMediaFlows, which also takes a location
     * provider, is documented to return null.
     */
    MLBNMFResponseData getMLBNPlaybackUrl(AtBatLocationProvider atBatLocationProvider) throws Exception;

    /**
     * @return the device's IP address as the internet sees it, or null if it could not be had
     */
    String invokeExternalIp();

    /**
     * @return the token that authorizes the MLB Network streams
     */
    String getMLBNServicesToken();

    /**
     * @return the MLB Network live stream for the user's location, or null if it could not be had
     */
    MLBNMFResponseData handleMLBNLiveMediaFlows(AtBatLocationProvider atBatLocationProvider, String mlbnServicesToken);

    /**
     * @param isIn4X  true to ask for the 4X stream selection
     * @param isFallback true on a fallback attempt, which refreshes the user's identity first
     * @return the media session key that the user's catalog of the game (or media) came with, or null
     */
    String getUserVerifiedMediaToken(String gameOrMediaId, boolean isIn4X, boolean isFallback, Set<String> playbackScenarios,
                                     Address address, String mediaType);

    /**
     * @param retry true to ask once more if the first request fails
     * @return the user's playback of the feed at the playback scenario the chooser picks, or null
     */
    UserVerifiedMediaResponse getUserVerifiedMediaPlaybackPathWithRetry(VideoFeed videoFeed, String mediaToken, boolean retry,
                                                                        Address address, PlaybackScenarioChooser playbackScenarioChooser);

}
