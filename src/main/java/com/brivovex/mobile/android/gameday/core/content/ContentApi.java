/*
 * Serves remote content: video highlight lists and search, news, schedule game counts, depth
 * charts, the external IP, and media playback tokens and URLs. Most methods build a request from a
 * named resource with the app language, fetch it synchronously on the caller's thread, and hand
 * the result to a parser or a Gson return class. getScheduleGameCounts instead defers its fetch
 * until the Observable is subscribed. Playback calls build request data with platform, device and
 * optional location, then run a media flow. Each method handles failure its own way: some
 * propagate it, some log it and return an empty response, and others return null.
 */
package com.brivovex.mobile.android.gameday.core.content;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.data.AtBatDataRequestBuilder;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbn.MLBNTokenManager;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFFlow;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNRequestData;
import com.brivovex.mobile.android.gameday.models.DepthChartResponse;
import com.brivovex.mobile.android.gameday.models.GameCountDay;
import com.brivovex.mobile.android.gameday.models.ScheduleGameCountResponse;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModelDeserializer;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.parsers.GameCountParser;
import com.brivovex.mobile.android.gameday.parsers.ISO8601DateDeserializer;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.util.AtBatLocationFetcher;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModelParser;
import com.brivovex.mobile.android.gameday.videos.models.HighlightParser;
import com.brivovex.mobile.android.gameday.videos.models.HighlightParserFactory;
import com.brivovex.mobile.android.gameday.videos.models.HighlightResponse;
import com.brivovex.mobile.android.gameday.videos.models.SearchHighlightParser;
import com.brivovex.mobile.android.gameday.videos.models.SingleHighlightResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.gson.GsonFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.flows.CalvetraFlowStatus;
import com.brivovex.mobile.android.lib.media.flows.CalvetraMediaFlowUpdateListener;
import com.brivovex.mobile.android.lib.media.flows.MFFlow;
import com.brivovex.mobile.android.lib.media.request.CalvetraMediaFrameworkUtil;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class ContentApi implements IContentApi {
    private static final String TAG = ContentApi.class.getSimpleName();

    private static final String AMPERSAND = "&";
    private static final String EXTRA_PARAMS = "extraparams";
    private static final String STREAM_SELECTION_4X = "4X";

    private final Context context;
    private final OverrideStrings overrideStrings;

    public ContentApi(Context context, OverrideStrings overrideStrings) {
        this.context = context;
        this.overrideStrings = overrideStrings;

        // Registers the news and date deserializers on the shared GsonFactory, so Gson parsing
        // elsewhere uses them too; each new ContentApi registers them again.
        GsonFactory.addTypeAdapter(NewsItemModel.class, new NewsItemModelDeserializer(this.overrideStrings));
        GsonFactory.addTypeAdapter(DateTime.class, new ISO8601DateDeserializer());
    }
    
    /**
     * Joins the params into a query fragment that starts with an ampersand. The value under the
     * key queryStringAppended is added as is, without a name. For example, {query=hr} first gives
     * "&query=hr&", and the trailing ampersand is then cut to "&query=hr". An empty map gives an
     * empty string, and HashMap iteration decides the order of several params.
     */
    private String createExtraParamString(Map<String,String> extraParam) {
    	StringBuffer paramStringBufferr = new StringBuffer();
    	paramStringBufferr.append(AMPERSAND);
        for (Object key : extraParam.keySet()) {
        	if(key.toString().equals("queryStringAppended")) {
        		paramStringBufferr.append(extraParam.get(key)).append(AMPERSAND);
        	} else {
        		paramStringBufferr.append(key.toString()).append("=").append(extraParam.get(key)).append(AMPERSAND);
        	}
        }
        return paramStringBufferr.substring(0, paramStringBufferr.length()-1);
    }

    @Override
    public HighlightResponse getClubVideosList(String extraParam) throws Exception {

        // extraParam is sent whole as the value of a single URL param.
        DataRequest request = AtBatDataRequestBuilder.request("videoTeamIndex", GamedayApplication.getInstance().getLangCode())
                .withUrlParam(EXTRA_PARAMS, extraParam);

        // A failed fetch throws to the caller; only parse failures are caught below, and they
        // leave the response without data.
        EZJSONObject data = (EZJSONObject) request.fetchSync();
        // The parser is chosen by the request's resource name.
        HighlightParser parser = HighlightParserFactory.from(request.getName());
        HighlightResponse response = new HighlightResponse();
        try {
         	response.setData(parser.parse( data,context));
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
        return response;
    }


    @Override
    public HighlightResponse getDefaultVideosList() throws Exception {

        // Same steps as getClubVideosList, but for the default editorial resource with no extra
        // params.
        DataRequest request = AtBatDataRequestBuilder.request("editorialvideohighlights",GamedayApplication.getInstance().getLangCode());

        EZJSONObject data = (EZJSONObject) request.fetchSync();
        HighlightParser parser = HighlightParserFactory.from(request.getName());
        HighlightResponse response = new HighlightResponse();
        try {
            response.setData(parser.parse(data, context));
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
        return response;
    }

    @Override
    public MLBNMFResponseData getMLBNPlaybackUrl(AtBatLocationProvider locationProvider) throws Exception {
        MLBNRequestData requestData = new MLBNRequestData();
        // Gets a fresh auth token and runs the flow with a location fetcher built from the
        // provider; flow failures propagate to the caller.
        requestData.setAuthToken(new MLBNTokenManager().getAuthToken());

        MLBNMFFlow flow = new MLBNMFFlow(requestData, overrideStrings);
        flow.setLocationFetcher(new AtBatLocationFetcher(locationProvider));

        return flow.executeFlow();
    }

    @Override
    public UserVerifiedMediaResponse getMediaPlaybackCatalog(MFRequestData requestData) throws CalvetraException {
        final CalvetraMediaFrameworkUtil util = new CalvetraMediaFrameworkUtil();
        return util.fetchMediaCatalog(requestData);
    }

    @Override
    public UserVerifiedMediaResponse getMediaPlaybackUrl(VideoFeed videoFeed, final Address userAddress, final String playbackScenario) throws Exception {
        MFRequestData requestData = new MFRequestData();
        requestData.setEventId( videoFeed.getCalendarEventId() );
        requestData.setContentId(videoFeed.getContentId());
        requestData.setPlaybackScenario(playbackScenario);
        requestData.setPlatform( GamedayApplication.getInstance().getString(R.string.android_platform) );
        requestData.setDeviceId( DeviceHelper.getAndroidDeviceId() );
        requestData.setSubject("LIVE_EVENT_COVERAGE");
        // Identity refresh is off here; getUserVerifiedMediaToken turns it on only for fallback
        // requests.
        requestData.setRefreshIdentity(false);

        MFFlow mediaFlow = new MFFlow(requestData, true, true, IAPIdentityManager.getInstance());
        // The location fetcher is overridden to return the caller's address instead of looking one
        // up.
        mediaFlow.setLocationFetcher(new com.brivovex.mobile.android.gameday.util.AtBatLocationFetcher() {
            @Override
            public Address fetchUserAddress() {
                return userAddress;
            }
        });
        // Logs the progress of the media flow
        mediaFlow.setFlowUpdateListener(new CalvetraMediaFlowUpdateListener() {
            @Override
            public void onMediaFlowUpdate(final CalvetraFlowStatus status, final String source) {
                LogHelper.d(TAG,
                        "CALVETRA MEDIA FLOW: processing flow..." +
                                " step: " + status.getFlowStep() +
                                ", finished: " + status.isFinished() +
                                ", canAccessContent: " + status.canAccessContent()
                );
            }
        });

        return mediaFlow.executeFlow();
    }

    @Override
    public NewsList getNewsList(String league, boolean refresh) throws Exception {
        DataRequest dataRequest = getNewsListRequest(league, refresh);
        // Logs the full URL with its params before fetching.
        LogHelper.d(TAG, "fetching ... " + dataRequest.parseUrl(dataRequest.getUrl(), dataRequest.getUrlParams()));
        try {
            JSONObject jsonObject = (JSONObject) dataRequest.fetchSync();
            return new NewsItemModelDeserializer(overrideStrings).getNewsListFromJSON(jsonObject);
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
            // Every failure, parse errors included, is rethrown wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    private DataRequest getNewsListRequest(String league, boolean refresh) {
        // A null or empty league falls back to a default club id. A value containing http replaces
        // the request URL entirely instead of being sent as the club param.
        if (TextUtils.isEmpty(league)) {
            league = "mlb";
        }

        DataRequest dataRequest =  AtBatDataRequestBuilder.request("newstabs", GamedayApplication.getInstance().getLangCode());

        if(league.contains("http")) {
            dataRequest.setUrl(league);
        } else {
            dataRequest.withUrlParam("club",league);
        }

        if (refresh) {
            dataRequest.forceRefresh();
        }
        return dataRequest;
    }

    @Override
    public JSONArray getPostseasonNewsFilters() {
        DataRequest request = AtBatDataRequestBuilder.request("postseasonteamlist", GamedayApplication.getInstance().getLangCode());
        try {
            EZJSONObject json = (EZJSONObject) request.fetchSync();
            // Returns the array at that path; any fetch or cast failure gives null.
            return json.pathArray("newsIndexes.newsIndex");
        } catch(Exception e) {
            LogHelper.e(TAG, "Problem deserializing");
            return null;
        }
    }
    
    @Override
    public ScheduleGameCountResponse getScheduleGameCountByDate(int season, int start, int end) throws Exception {
    	// Gson deserializes the response straight into ScheduleGameCountResponse, and any failure
    	// reaches the caller.
    	DataRequest request = AtBatDataRequestBuilder.request("schedule_gamecount_by_date", GamedayApplication.getInstance().getLangCode())
    			.setReturnType("gson")
    			.setReturnClass(ScheduleGameCountResponse.class);
    	
    	try {
    		return (ScheduleGameCountResponse) request.withUrlParam("season", Integer.toString(season))
    								        		  .withUrlParam("start_date", Integer.toString(start))
    								        	      .withUrlParam("end_date", Integer.toString(end))
    								        	      .fetchSync();
    	} catch (Exception e) {
    		throw e;
    	}
    }
    
    @Override
    public Observable<List<GameCountDay>> getScheduleGameCounts(final int season, final int start, final int end) {
        // fromCallable defers the blocking fetch until subscription, runs it on the subscriber's
        // scheduler and reports errors through onError.
        return Observable.fromCallable(new Callable<List<GameCountDay>>() {
            @Override
            public List<GameCountDay> call() throws Exception {
                JSONObject data = (JSONObject) AtBatDataRequestBuilder.request("schedule_gamecount_by_date", GamedayApplication.getInstance().getLangCode())
                        .withUrlParam("season", Integer.toString(season))
                        .withUrlParam("start_date", Integer.toString(start))
                        .withUrlParam("end_date", Integer.toString(end))
                        .fetchSync();
                return new GameCountParser().parse(data);
            }
        });
    }
    
    @Override
    public SingleHighlightResponse getSingleVideoForContentId(String contentId) throws Exception{
    	//Params required, firstPart, secondPart, thirdPart, contentId
        DataRequest request = AtBatDataRequestBuilder.request("videohighlight_token",GamedayApplication.getLanguageCode());
        SingleHighlightResponse response  = new SingleHighlightResponse();
        // The last three characters of contentId become three separate URL params: "1234567" gives
        // 5, 6 and 7. An id shorter than three characters throws here, before the try, so the
        // caller sees that exception.
        int contentIdLength = contentId.length();
        char firstChar = contentId.charAt(contentIdLength - 3);
        char secondChar = contentId.charAt(contentIdLength - 2);
        char thirdChar = contentId.charAt(contentIdLength - 1);

        try {
            EZJSONObject  data = (EZJSONObject) request.withUrlParam("firstPart", String.valueOf(firstChar))
					        		.withUrlParam("secondPart", String.valueOf(secondChar))
					        		.withUrlParam("thirdPart", String.valueOf(thirdChar))
					        		.withUrlParam("contentId", contentId).forceRefresh().fetchSync();

            // A null parse result leaves the response without a video; fetch and parse errors are
            // logged and the same empty response is returned.
            HighlightModelParser parser = new HighlightModelParser();
            HighlightModel videoFeed = parser.parseSingleHighlight(data, context);
            if(videoFeed != null) {
                response.setVideo(videoFeed);
            }
            return response;
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
        return response;
    }

    
    @Override
    public HighlightResponse getTeamVideosForSearchQuery(String querySubString, TeamModel team) throws Exception {

        // Builds a fragment such as "&query=hr&team_id=12", with the two params in HashMap order.
        // Fetch errors propagate, while parse errors are only logged.
        Map<String, String> extraParam = new HashMap<>();
    	extraParam.put("query", querySubString);
    	extraParam.put("team_id", team._teamId);
    	
        EZJSONObject  data = (EZJSONObject) AtBatDataRequestBuilder.request("videosearch", GamedayApplication.getLanguageCode())
				        		.withUrlParam(EXTRA_PARAMS, createExtraParamString(extraParam)).fetchSync();
        
        SearchHighlightParser parser = new SearchHighlightParser();
        HighlightResponse response = new HighlightResponse();
        
        try {
            response.setData(parser.parse(data, context));
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
        return response;
    }
    
    @Override
    public HighlightResponse getVideosForPostseason(String query) throws Exception {
        // Adds the leading ampersand that createExtraParamString would add, so "a=1" becomes
        // "&a=1" and the rest of the query is sent as is.
        query = AMPERSAND + query;

        EZJSONObject data = (EZJSONObject) AtBatDataRequestBuilder.request("videosearch", GamedayApplication.getLanguageCode())
                .withUrlParam(EXTRA_PARAMS, query).fetchSync();
        SearchHighlightParser parser = new SearchHighlightParser();
        HighlightResponse response = new HighlightResponse();
        try {
            response.setData(parser.parse(data, context));
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
        return response;
    }

    @Override
    public HighlightResponse getVideosForSearchQuery(String querySubString) throws Exception {
        Map<String, String> extraParam = new HashMap<String, String>();
        extraParam.put("query", querySubString);

        EZJSONObject  data = (EZJSONObject) AtBatDataRequestBuilder.request("videosearch", GamedayApplication.getLanguageCode())
                .withUrlParam(EXTRA_PARAMS, createExtraParamString(extraParam)).fetchSync();

        SearchHighlightParser parser = new SearchHighlightParser();
        HighlightResponse response = new HighlightResponse();

        try {
            response.setData(parser.parse(data,context));
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
        return response;
    }
	
	@Override
	public DepthChartResponse getTeamDepthChart(String teamId) throws Exception {
		// Gson deserializes the result into DepthChartResponse for the given team id.
		DataRequest request = AtBatDataRequestBuilder.request("depthchart", GamedayApplication.getInstance().getLangCode())
				.setReturnType("gson")
				.setReturnClass(DepthChartResponse.class);

		try {
			return (DepthChartResponse)  request.withUrlParam("teamid", teamId).fetchSync();
		} catch (Exception e) {
			// Logs and rethrows, so the caller still sees the failure.
			LogHelper.e(TAG, e.getMessage());
			throw e;
		}
	}

    @Override
    public String invokeExternalIp() {
        try {
            String externalIp = (String) AtBatDataRequestBuilder.request("externalip").forceRefresh().fetchSync();
            // Trims surrounding whitespace; a null response or any failure gives null.
            return externalIp != null ? externalIp.trim() : null;
        } catch (Exception e) {
            LogHelper.e(TAG, "can't get the external ip: " + e.getMessage());
            return null;
        }
    }

    @Override
    public String getMLBNServicesToken() {
        return new MLBNTokenManager().getAuthToken();
    }

    @Override
    public MLBNMFResponseData handleMLBNLiveMediaFlows(AtBatLocationProvider locationProvider, String mlbnServicesToken) {
        // Uses the token the caller passes in, and turns any flow failure into null after logging
        // it.
        MLBNRequestData requestData = new MLBNRequestData();
        requestData.setAuthToken(mlbnServicesToken);

        MLBNMFFlow flow = new MLBNMFFlow(requestData, overrideStrings);
        flow.setLocationFetcher(new AtBatLocationFetcher(locationProvider));
        try {
            return flow.executeFlow();
        } catch (Exception e) {
            LogHelper.e(TAG, "MLBN media flow failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    public String getUserVerifiedMediaToken(String gameOrMediaId, boolean isIn4X, boolean isFallback, Set<String> playbackScenarios,
                                            Address address, String mediaType) {
        // Location fields come from the address when one is given. The scenario set is joined with
        // commas in set order, so {a, b} gives "a,b". isIn4X adds a stream selection, and
        // isFallback requests an identity refresh. Returns the catalog's session key, or null on
        // any failure.
        MFRequestData requestData = createUserMediaRequestData(address);
        requestData.setEventId(gameOrMediaId);
        requestData.setSubject(mediaType);
        requestData.setPlaybackScenario(TextUtils.join(",", playbackScenarios));
        if (isIn4X) {
            requestData.setStreamSelection(STREAM_SELECTION_4X);
        }
        requestData.setRefreshIdentity(isFallback);
        try {
            return new CalvetraMediaFrameworkUtil().fetchMediaCatalog(requestData).getSessionKey();
        } catch (Exception e) {
            LogHelper.e(TAG, "can't get the media catalog of " + gameOrMediaId + ": " + e.getMessage());
            return null;
        }
    }

    @Override
    public UserVerifiedMediaResponse getUserVerifiedMediaPlaybackPathWithRetry(VideoFeed videoFeed, String mediaToken, boolean retry,
                                                                               Address address, PlaybackScenarioChooser playbackScenarioChooser) {
        // The request data is built once and reused for every attempt.
        MFRequestData requestData = createUserMediaRequestData(address);
        requestData.setSessionKey(mediaToken);
        requestData.setEventId(videoFeed.getCalendarEventId());
        requestData.setContentId(videoFeed.getContentId());
        requestData.setSubject("LIVE_EVENT_COVERAGE");
        requestData.setPlaybackScenario(playbackScenarioChooser.getPlaybackScenarioForMLBTV(videoFeed.getPlaybackScenerioSet(), false));

        // retry allows two attempts, otherwise one. The first success is returned, each failure is
        // logged with its attempt number, and null comes back when all attempts fail.
        int attempts = retry ? 2 : 1;
        for (int attempt = 1; attempt <= attempts; attempt++) {
            try {
                return new CalvetraMediaFrameworkUtil().fetchMediaUrl(requestData);
            } catch (Exception e) {
                LogHelper.e(TAG, "attempt " + attempt + " to get the playback of " + videoFeed.getContentId() + " failed: " + e.getMessage());
            }
        }
        return null;
    }

    private MFRequestData createUserMediaRequestData(Address address) {
        MFRequestData requestData = new MFRequestData();
        requestData.setPlatform(context.getString(R.string.android_platform));
        requestData.setDeviceId(DeviceHelper.getAndroidDeviceId());
        // Without an address, no location fields are set.
        if (address != null) {
            requestData.setLatitude(address.getLatitude());
            requestData.setLongitude(address.getLongitude());
            requestData.setPostalCode(address.getPostalCode());
            requestData.setCountryCode(address.getCountryCode());
        }
        return requestData;
    }
}
