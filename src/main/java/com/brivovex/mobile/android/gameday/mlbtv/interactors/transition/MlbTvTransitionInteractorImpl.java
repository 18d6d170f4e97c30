package com.brivovex.mobile.android.gameday.mlbtv.interactors.transition;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.ElectronicProgramGuide;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.UsableFeedsModel;
import com.brivovex.mobile.android.gameday.mlbtv.presenters.transition.MlbTvTransitionListener;
import com.brivovex.mobile.android.gameday.mlbtv.utils.MlbtvUtils;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.util.AtBatLocationFetcher;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.ExceptionWrapper;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.ResponseWrapper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.media.data.MediaFrameworkStatus.AuthStatus;
import com.brivovex.mobile.android.lib.media.data.MediaFrameworkStatus.BlackoutStatus;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedContent;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;

public class MlbTvTransitionInteractorImpl implements MlbTvTransitionInteractor
{
	private static final String TAG = MlbTvTransitionInteractorImpl.class.getSimpleName();
	/**
	 * Live event coverage ("MLBTV") category.
	 */
	private static final String MF_REQUEST_SUBJECT = "LIVE_EVENT_COVERAGE";
	/**
	 * Key for accessing media session data.
	 */
	public static final String SESSION_KEY_PREF = "mfSessionKey";

	private MlbTvTransitionListener listener;
	private Subscription catalogCallSubscription;
	private final TeamHelper teamHelper;
	private final FeatureManager featureManager;
	private AsyncTask<?, ?, ?> featuresAsyncTask;
	private IContentApi contentApi;
	private Context context;
	private Scheduler runOnScheduler;
	private Scheduler observeOnScheduler;

	public MlbTvTransitionInteractorImpl( Context context, FeatureManager featureManager, TeamHelper teamHelper,
										  IContentApi contentApi, Scheduler runOnScheduler, Scheduler observeOnScheduler)
	{
		this.context = context;
		this.featureManager = featureManager;
		this.contentApi = contentApi;
		this.runOnScheduler = runOnScheduler;
		this.observeOnScheduler = observeOnScheduler;
		this.teamHelper = teamHelper;
	}

	@Override
	public void onFetchUserFeatures(MlbTvTransitionListener listener) {
		this.listener = listener;
		featuresAsyncTask = featureManager.getIdentityFeatures(featuresResponse);
	}

	/**
	 * Both callbacks use the listener field set by the most recent onFetchUserFeatures or
	 * selectedFeed call.
	 */
	private OnResponse featuresResponse = new OnResponse()
	{
		@Override
		public void success(Object o, Map<?, ?> params)
		{
			featureManager.logFeatureData();
			listener.onFetchUserFeaturesDone();
		}

		@Override
		public void failure(Exception e, Map<?, ?> params)
		{
			Log.e(TAG, "Unable to retrieve feature flags from server.", e);
			listener.onFetchUserFeaturesFailed();
		}
	};

	public MlbTvTransitionListener getListener()
	{
		return listener;
	}

	@Override
	public void selectedFeed(@NonNull AtBatLocationFetcher locationFetcher, final @NonNull MlbTvTransitionListener listener, final @NonNull TransitionData data)
	{
		// The observer reads this field, not the parameter, so results go to whichever listener
		// was set most recently.
		this.listener = listener;

		final MFRequestData requestData = new MFRequestData();
		final GamedayApplication application = GamedayApplication.getInstance();
		requestData.setPlaybackScenario(application.getMLBTVPlaybackScenario());
		requestData.setEventId(data.getElectronicProgramGuide().getCalendarEventId());
		requestData.setPlatform(application.getString(R.string.platform));
		requestData.setDeviceId(DeviceHelper.getAndroidDeviceId());
		requestData.setSubject(MF_REQUEST_SUBJECT);
		requestData.setSessionKey(getMediaSessionKey());
		requestData.setRefreshIdentity(false);
		requestData.setIdentity(IAPIdentityManager.getInstance().getMediaIdentity());
		// Only the latest selection may report. Without this, an older catalog response could call
		// onComplete after a newer one.
		if ( catalogCallSubscription != null )
		{
			catalogCallSubscription.unsubscribe();
		}
		// The catalog fetch runs on runOnScheduler and the listener is called on
		// observeOnScheduler.
		catalogCallSubscription = getCatalogCallObservable(requestData, locationFetcher, data )
				.subscribeOn(runOnScheduler)
				.observeOn(observeOnScheduler)
				.subscribe(getCatalogCallSubscriber(data));
	}

	@Override
	public void stop()
	{
		if ( catalogCallSubscription != null )
		{
			catalogCallSubscription.unsubscribe();
			catalogCallSubscription = null;
		}
		// The task is cancelled but the reference is kept. A later cancel on an already cancelled
		// task has no effect.
		if ( featuresAsyncTask != null )
		{
			featuresAsyncTask.cancel(true);
		}
		if ( this.listener != null )
		{
			this.listener = null;
		}
	}

	/**
	 * Create an observable for this interactor.
	 *
	 * @param request the request
	 * @return an Observable that will return a catalog call
	 */
	private Observable getCatalogCallObservable(final MFRequestData request, final AtBatLocationFetcher locationFetcher, final TransitionData transitionData) {
		return Observable.just(request)
				.map( new Func1<MFRequestData, VideoFeed>() {
					@Override
					public VideoFeed call(MFRequestData catalogRequestData) {
						VideoFeed bestFeed = null;
						try {
							// Exceptions are rethrown as RuntimeException so they reach the
							// observer's onError, which reports catalogCallException. The home and
							// away association codes come from TransitionData's static request
							// fields, not from this transition's data.
							bestFeed = chooseBestFeed( determineUsableFeeds( contentApi.getMediaPlaybackCatalog( catalogRequestData ), TransitionData.homeFeedRequest, TransitionData.awayFeedRequest, GamedayApplication.NATIONAL_FEED_ID, GamedayApplication.INTERNATIONAL_FEED_ID ), transitionData.getElectronicProgramGuide(), transitionData.getHomeTeamId(), transitionData.getAwayTeamId() );
						} catch ( final Exception e ) {
							Log.e( TAG, "MlbTvTransitionInteractorImpl.getCatalogCallObservable() Exception!" );
							throw new RuntimeException( e );
						}
						return bestFeed;
					}
				} );
	}

	private Observer<VideoFeed> getCatalogCallSubscriber(final TransitionData data )
	{
		return new Observer<VideoFeed>()
		{
			@Override
			public void onCompleted()
			{
			}

			@Override
			public void onError( Throwable e )
			{
				listener.catalogCallException();
			}

			@Override
			public void onNext( final VideoFeed feed )
			{
				if ( feed == null )
				{
					// A null feed still completes, with no metadata or scenario. The game type is
					// always reported: archive takes precedence over live look-in, otherwise
					// regular.
					listener.onComplete( null,  null, data.getElectronicProgramGuide().isArchiveGame() ? GamedayApplication.GAME_TYPE_ARCHIVE : data.getElectronicProgramGuide().isLiveLookinGame() ? GamedayApplication.GAME_TYPE_LIVE_LOOKIN : GamedayApplication.GAME_TYPE_REGULAR );
				}
				else
				{
					listener.onComplete( MlbtvUtils.getMediaMetaData( data.getHomeTeamId(), data.getAwayTeamId(), feed ), feed.getScenario(), data.getElectronicProgramGuide().isArchiveGame() ? GamedayApplication.GAME_TYPE_ARCHIVE : data.getElectronicProgramGuide().isLiveLookinGame() ? GamedayApplication.GAME_TYPE_LIVE_LOOKIN : GamedayApplication.GAME_TYPE_REGULAR );
				}
			}
		};
	}

	/**
	 * Chooses appropriate feed from feeds list based on feed availability and team preferences.
	 *
	 * @param eligibleFeeds The preprocessed feeds the user is eligible to view
	 * @param electronicProgramGuide The EPG header that houses the user's list of possible feeds to view
	 * @param homeTeamId The unique integer ID for this game's home team
	 * @param awayTeamId The unique integer ID for this game's away team
	 *
	 * @return Best feed, otherwise the home feed, otherwise the away feed
	 */
	public VideoFeed chooseBestFeed( final @NonNull UsableFeedsModel eligibleFeeds, final @NonNull ElectronicProgramGuide electronicProgramGuide, final @NonNull String homeTeamId, final @NonNull String awayTeamId )
	{
		// Pull out all of the available feeds from the epg header
		VideoFeed homeVideoFeed = electronicProgramGuide.getHomeVideoFeed();
		VideoFeed awayVideoFeed = electronicProgramGuide.getAwayVideoFeed();
		VideoFeed nationalVideoFeed = electronicProgramGuide.getNationalVideoFeed(featureManager);
		VideoFeed internationalVideoFeed = electronicProgramGuide.getInternationalVideoFeed(featureManager);

		VideoFeed bestFeed = null;

		// Check if the home team is the preferred team over the away team.  IMPORTANT: If one or neither team is preferred, we want to default to home preference.
		if (isHomeTeamPreferredOverAway(homeTeamId, awayTeamId)) {
			// used to prioritize home > away > national > international
			// Check home team feed first.
			if (eligibleFeeds.isHomeFeedAvailable()) {
				bestFeed = homeVideoFeed;
			}
		} else {
			// used to prioritize away > home > national > international
			// Check away team feed first.
			if (eligibleFeeds.isAwayFeedAvailable()) {
				bestFeed = awayVideoFeed;
			}
		}

		// Check home team feed.
		if (bestFeed == null && eligibleFeeds.isHomeFeedAvailable()) {
			bestFeed = homeVideoFeed;
		}

		// Check away team feed
		if (bestFeed == null && eligibleFeeds.isAwayFeedAvailable()) {
			bestFeed = awayVideoFeed;
		}

		// Check national feed
		if (bestFeed == null && eligibleFeeds.isNationalFeedAvailable()) {
			bestFeed = nationalVideoFeed;
		}

		// Check international feed
		if (bestFeed == null && eligibleFeeds.isInternationalFeedAvailable()) {
			bestFeed = internationalVideoFeed;
		}

		// Do final check for "best feed" and fallback.
		if (bestFeed == null) {
			// By default, return the home feed; if there is none, return the away feed.
			bestFeed = homeVideoFeed != null ? homeVideoFeed : awayVideoFeed;
		}

		return bestFeed;
	}


	/**
	 * Evaluates video feeds for blackout conditions, authorization, etc., to determine their availability.
	 *
	 * @param userVerifiedResponse raw media response to be prepared for evaluation. From the raw response, we check
	 *                             if URLs are returnable (not blacked out, not authorized, etc.).
	 * @param homeAssociationCode the string association code of the home team
	 * @param awayAssociationCode the string association code of the away team
	 * @param nationalContentId the unique string ID for the national feed for this game
	 * @param internationalContentId the unique string ID for the international feed for this game
	 *
	 * @return The availability of the home, away, national and international feeds. All are available when
	 * the response has no content list.
	 */
	public UsableFeedsModel determineUsableFeeds(UserVerifiedMediaResponse userVerifiedResponse, String homeAssociationCode, String awayAssociationCode,
												 String nationalContentId, String internationalContentId)
	{
		// All feeds start unavailable. Only feeds matched in the content list can become
		// available.
		UsableFeedsModel iterationResponse = new UsableFeedsModel(false, false, false, false);

		boolean isNotBlackedOut;
		boolean isNotAuthorized;
		boolean isNotPlayable;

		// A null response, event or content list marks all four feeds available. A present but
		// empty list leaves all four false.
		if (userVerifiedResponse != null && userVerifiedResponse.getUserVerifiedEvent() != null
				&& userVerifiedResponse.getUserVerifiedEvent().getUserVerifiedContentList() != null) {
			final List<UserVerifiedContent> contentList = userVerifiedResponse.getUserVerifiedEvent().getUserVerifiedContentList();
			for (final UserVerifiedContent content : contentList) {
				isNotBlackedOut = content.getUserVerifiedMediaItem().getBlackoutStatus() == BlackoutStatus.NOT_BLACKED_OUT;
				isNotAuthorized = content.getUserVerifiedMediaItem().getAuthStatus() == AuthStatus.AUTHORIZED_STATUS;
				// Home and away need both a not-blacked-out and an authorized status. National and
				// international only need a not-blacked-out status.
				isNotPlayable = isNotBlackedOut && isNotAuthorized;
				final String coverageAssociationCode = content.getDomainAttributes().getCoverageAssociation();
				// Association codes are checked before content IDs, so an item matching the home
				// code never counts as national. If several items match the same feed, the last
				// one in the list decides its availability.
				if (coverageAssociationCode.equals(homeAssociationCode)) {
					iterationResponse.setHomeFeedAvailable(isNotPlayable);
				} else if (coverageAssociationCode.equals(awayAssociationCode)) {
					iterationResponse.setAwayFeedAvailable(isNotPlayable);
				} else if (content.getContentId().equals(nationalContentId)) {
					iterationResponse.setNationalFeedAvailable(isNotBlackedOut);
				} else if (content.getContentId().equals(internationalContentId)) {
					iterationResponse.setInternationalFeedAvailable(isNotBlackedOut);
				}
			}
		} else {
			// Default all to true if the response has no content list.
			iterationResponse.setHomeFeedAvailable(true);
			iterationResponse.setAwayFeedAvailable(true);
			iterationResponse.setNationalFeedAvailable(true);
			iterationResponse.setInternationalFeedAvailable(true);
		}

		return iterationResponse;
	}

	private String getVideoContentId(VideoFeed videoFeed) {
		if (videoFeed != null) {
			return videoFeed.getContentId();
		}
		return null;
	}

	/**
	 * Returns session key from device preferences.
	 * @return String containing session key obtained from back end requests and stored on a per install basis.
	 */
	private static String getMediaSessionKey() {
		// Returns the empty string when no key has been stored.
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
		return sharedPreferences.getString(SESSION_KEY_PREF, "");
	}

	/**
	 * Stores session key in device preferences.
	 * @param sessionKey the session key to store
	 */
	private void storeMediaSessionKey(String sessionKey) {
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
		final SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putString(SESSION_KEY_PREF, sessionKey);
		prefsEditor.commit();
	}

	/**
	 * Checks to see if the user's favorite team is home.
	 *
	 * @return Boolean representing home as the user's favorite
	 */
	private boolean isHomeTeamPreferredOverAway(final String homeTeamId, final String awayTeamId) {
		// A lower map value means a stronger preference. Example: home 2 and away 1 selects away;
		// home 1 and away 1 selects home.
		final Map<String, Integer> favoriteTeamIdMap = teamHelper.getFavoriteTeamIdMap();

		Integer homePreference = favoriteTeamIdMap.get(homeTeamId);
		Integer awayPreference = favoriteTeamIdMap.get(awayTeamId);

		// the user may have two preferred teams, to make comparison easier, we'll have null values become the lowest scored
		// meaning there is no preference for 2 teams
		if (homePreference == null) {
			// A team missing from the map ranks below every favorite. When both teams are missing
			// they tie at MAX_VALUE and home wins.
			homePreference = Integer.MAX_VALUE;
		}
		if (awayPreference == null) {
			awayPreference = Integer.MAX_VALUE;
		}

		// we'll prioritize home if it's equally preferred
		if (homePreference.compareTo(awayPreference) <= 0) {
			return true;
		} else {
			return false;
		}
	}
}
