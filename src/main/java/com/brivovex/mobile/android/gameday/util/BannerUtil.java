package com.brivovex.mobile.android.gameday.util;

import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.BannerModel;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Feature;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BannerUtil {

	private static final String TAG = BannerUtil.class.getSimpleName();
	public static final String BROADCAST_HOMEBASE_BANNERLOAD = "com.brivovex.mobile.android.gameday.HOMEBASE_BANNERLOAD";
	/**
	 * The cache is saved and the broadcast sent only when the server copy differs from the local
	 * one and the save succeeds. Any exception, including one from reading the local copy, leaves
	 * the cache as it was.
	 */
	public static Runnable fetchBannersFromServer = new Runnable() {
		
		@Override
		public void run() {
			try {
			EZJSONObject response = (EZJSONObject) DataRequestBuilder.request("banners", GamedayApplication.getLanguageCode()).fetchSync();
			if(response != null) {
				EZJSONObject localCopy = fetchLocalBanners(GamedayApplication.getInstance());
				// Comparing first avoids rewriting the cache, and waking receivers, when nothing
				// changed.
				if(!localCopy.isEqual(response)) {
					boolean bannersSaved =  DataRequestBuilder.request("banners", GamedayApplication.getLanguageCode()).save(response,GamedayApplication.getInstance());
					if(bannersSaved) {
						sendBroadcast();
					}
				}
				
			}
			} catch(Exception e) {
				// keep the cached banners on failure
			}
		}
	};

	private static EZJSONObject fetchLocalBanners(Context context) throws Exception {
		LogHelper.d(TAG, "fetching local");
		return (EZJSONObject) DataRequestBuilder.request("banners", GamedayApplication.getLanguageCode()).fetchLocal(context, true);
	}
	
	/**
	 * Returns null whenever the local copy can't be read, so callers must handle null.
	 */
	public static JSONArray getCachedBanners(Context context) {
		try
		{
			EZJSONObject localBannerObject = fetchLocalBanners(context);
			return localBannerObject.pathArray("banners");
		} catch(Exception ex)
		{
		}
		return null;
	}

	private static void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_HOMEBASE_BANNERLOAD);
		GamedayApplication.getInstance().sendBroadcast(intent);
		LogHelper.d(TAG, "broadcast sent");

	}

	Context context;
	String screen;
	Map<String, String> targetingParameters;
	private final FeatureManager featureManager;
	private final PlatformChecker platformChecker;
	
	/**
	 * Initializes the BannerUtil with the arguments below to create BannerModel
	 * @param context Context to access package information
	 * @param screen Name of the banner location on the screen
	 * @param targetingParameters Targeting values to use with Configuration
	 */
	public BannerUtil(Context context, String screen, Map<String, String> targetingParameters
			, FeatureManager featureManager
			, PlatformChecker platformChecker) {
		super();
		this.context = context;
		this.screen = screen;
		this.targetingParameters = targetingParameters;
		this.featureManager = featureManager;
		this.platformChecker = platformChecker;
	}
	
	/**
	 * Sponsor features come first. Each override flag suppresses its own app or tv sponsor list.
	 * Only when no sponsor banner is found does the targeting-based configuration decide.
	 */
	public BannerModel getBanner() {
		BannerModel bannerModel = null;
		// do it this way so we have something to work with in the sponsor banner method
		List<Feature> allSponsorFeatures = new ArrayList<Feature>();
		// only fetch app and or tv if not overridden
		if (!this.featureManager.isAndroidFeatureAvailable("mobile.sponsor_app_override")) {
			List<Feature> sponsorFeature = this.featureManager.getCurrentSponsorFeatures("mobile.sponsor_app");
			if ((sponsorFeature != null) && (sponsorFeature.size() > 0)) {
				allSponsorFeatures.addAll(sponsorFeature);
			}
		}
		if (!this.featureManager.isAndroidFeatureAvailable("mobile.sponsor_tv_override")) {
			List<Feature> sponsorFeature = this.featureManager.getCurrentSponsorFeatures("mobile.sponsor_tv");
			if ((sponsorFeature != null) && (sponsorFeature.size() > 0)) {
				allSponsorFeatures.addAll(sponsorFeature);
			}
		}
		// check for app/tv sponsor features or get current banner based
		// on targeting
		if (!allSponsorFeatures.isEmpty()) {
			bannerModel = getSponsorTargetedBanner(this.context, this.screen, allSponsorFeatures);
		}
		if (bannerModel == null) {
			bannerModel = new BannerConfiguration(
					this.context, featureManager, platformChecker).getBannerModel(
					this.screen, this.targetingParameters, false);
		}

		return bannerModel;
	}
	/**
	 * Attempt to get BannerModel using Feature sponsor type.
	 * @param context Context for the banner configuration
	 * @param screen Name of the banner location on the screen
	 * @param features Current sponsor features
	 * @return BannerModel for sponsor feature or null
	 */
	private BannerModel getSponsorTargetedBanner(Context context, String screen,
			final List<Feature> features) {
		if ((features == null) || features.isEmpty()) {
			return null;
		}
		BannerModel bannerModel = null;
		BannerConfiguration configuration = new BannerConfiguration(
				context,
				featureManager,
				platformChecker);
		// loop each feature check to see if we should use it as sponsor
		for (Feature feature : features) {
			boolean useAsSponsorFeature = false;
			// extract feature name
			String featureName = feature.getName();
			// check to see if we are using it as sponsor
			if ((featureName != null) && (featureName.length() > 0)) {
				// Only names with the app or tv sponsor prefix are tried. The first non-null
				// banner wins, and app features come before tv ones because of the order they were
				// added.
				if (featureName.startsWith("mobile.sponsor_app")
						|| featureName
								.startsWith("mobile.sponsor_tv")) {
					useAsSponsorFeature = true;
				}
			}
			if (useAsSponsorFeature) {
				bannerModel = configuration.getBannerModelBySponsor(screen,
						featureName, this.targetingParameters);
				// check for null, continue processing other features if any
				if (bannerModel != null) {
					break;
				}
			}
		}

		return bannerModel;
	}
	
}
