package com.brivovex.mobile.android.gameday.core.content;

import android.location.Address;

import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.gameday.models.DepthChartResponse;
import com.brivovex.mobile.android.gameday.models.ScheduleGameCountResponse;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.videos.models.HighlightResponse;
import com.brivovex.mobile.android.gameday.videos.models.SingleHighlightResponse;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import org.json.JSONArray;

/**
 * @exclude
 */
public interface IContentApi {

    HighlightResponse getVideosForSearchQuery(String searchQuery) throws Exception;

    HighlightResponse getTeamVideosForSearchQuery(String searchQuery, TeamModel team) throws Exception;

    HighlightResponse getVideosForPostseason(String showType) throws Exception;

    HighlightResponse getClubVideosList(String teamCode) throws Exception;

    HighlightResponse getDefaultVideosList() throws Exception;

    SingleHighlightResponse getSingleVideoForContentId(String id) throws Exception;

    UserVerifiedMediaResponse getMediaPlaybackUrl(VideoFeed feedService, Address address, String posEntry) throws Exception;

    UserVerifiedMediaResponse getMediaPlaybackCatalog(MFRequestData requestData) throws CalvetraException;

    JSONArray getPostseasonNewsFilters();

    NewsList getNewsList(String filter, boolean isReload) throws Exception;

    ScheduleGameCountResponse getScheduleGameCountByDate(int year, int month, int day) throws Exception;

    DepthChartResponse getTeamDepthChart(String teamCode) throws Exception;

    MLBNMFResponseData getMLBNPlaybackUrl(AtBatLocationProvider atBatLocationProvider) throws Exception;

}
