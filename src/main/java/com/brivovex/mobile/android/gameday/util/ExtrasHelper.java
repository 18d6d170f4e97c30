/*
 * Reads single settings out of the extras configuration document that the app's config manager
 * caches, and starts refreshes of that document. Nearly every getter calls fetchLocalExtras, walks
 * a dotted path such as extras.a.b with pathObject or pathArray, and reads a node's value through
 * the __text__ key. Read failures are logged and turned into null, false, an empty collection or a
 * fixed default, so callers see a plain value rather than an exception. The gameday URL and
 * version readers can read the raw copy through fetchRawExtras instead. Refreshing goes through
 * fetchExtras or overloadExtras; overloadExtras schedules its work on a background scheduler and
 * reports progress through toasts posted to a Handler. sendBroadcast announces
 * BROADCAST_EXTRASLOAD to any registered receivers.
 */
package com.brivovex.mobile.android.gameday.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.calvetra.baseball.core.calendar.ScoreboardCalendarConfig;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.data.MarketConfig;
import com.brivovex.mobile.android.gameday.data.MonthlySubscriptionData;
import com.brivovex.mobile.android.gameday.data.SkyhookConfig;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.models.BroadcastAuthConfigModel;
import com.brivovex.mobile.android.gameday.models.FreewheelConfig;
import com.brivovex.mobile.android.gameday.models.LockscreenConfigModel;
import com.brivovex.mobile.android.gameday.models.NavigationExtrasSection;
import com.brivovex.mobile.android.gameday.models.SplashScreenSponsorModel;
import com.brivovex.mobile.android.gameday.models.SponsorshipModel;
import com.brivovex.mobile.android.gameday.models.VideoRestrictedDataModel;
import com.brivovex.mobile.android.gameday.models.WebLinkModel;
import com.brivovex.mobile.android.gameday.news.models.SupportedTokenClass;
import com.brivovex.mobile.android.gameday.parsers.NavigationParser;
import com.brivovex.mobile.android.gameday.stats.model.StatsMode;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads values from the cached extras config.
 * 
 * Most getters return null (or a default) when the extras are missing or can't be read, so callers are expected to
 * handle NULLs appropriately.
 */
public class ExtrasHelper
{
	/**
	 * Action string of the Intent that sendBroadcast emits; receivers that want to hear about
	 * extras reloads filter on this exact value.
	 */
	public static final String BROADCAST_EXTRASLOAD = "com.brivovex.mobile.android.gameday.EXTRASLOAD";

	static final String TAG = ExtrasHelper.class.getSimpleName();
	/**
	 * Key under which an extras node keeps its text value; most scalar readers below call
	 * optString(TEXT) on the node that a path lookup returns.
	 */
	private static final String TEXT = "__text__";
	/**
	 * Package-private counter that other classes in this package can read; in this class only
	 * incrementFetchAttempts changes it.
	 */
	static int fetchAttempts = 0;
	/**
	 * Fallback for getCachedStartOfDay, written as hours:minutes:seconds.
	 */
	private static final String START_OF_DAY_DEFAULT = "10:00:00";

	/**
	 * One instance is created when the class loads and is shared by every caller that schedules
	 * it.
	 */
	public static Runnable lazyLoadExtrasRunnable = new ExtrasHelperLazyLoadRunnable();

	/**
	 * Returns the count as it was before the increment. With fetchAttempts at 0, the first call
	 * returns 0 and leaves 1, and the next call returns 1 and leaves 2.
	 */
	static int incrementFetchAttempts()
	{
		int attempts = fetchAttempts;
		fetchAttempts = attempts + 1;
		return attempts;
	}

	/**
	 * Package-level entry point to toastOnUIThread, so other classes in the package can show a
	 * message through the same Handler path.
	 */
	static void toast(Handler handler, String text)
	{
		toastOnUIThread(handler, text);
	}

	/**
	 * This function will lazy fetch the extras.
	 */
	public static void fetchExtras()
	{
		/* Use the app config manager to fetch the extras. */
		ExtrasHelperFetchResponse handler = new ExtrasHelperFetchResponse();
		// Any exception while reaching the config manager is logged and swallowed, so callers get
		// no sign that the refresh did not start.
		try
		{
			// The response object is passed along so the config manager can report the outcome to
			// it; this method does not read a result itself.
			GamedayApplication.getInstance().getConfigManager().refreshExtras(handler, true, true);
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error loading extras", e);
		}
	}

	/**
	 * Reads the locally cached extras through the config manager's app config request. The cast
	 * means a stored object of any other type ends in a ClassCastException, which most callers
	 * here catch as a plain Exception.
	 */
	private static EZJSONObject fetchLocalExtras(Context context) throws Exception {
		LogHelper.d(TAG, "fetching local");
		return (EZJSONObject) GamedayApplication.getInstance().getConfigManager().getAppConfigDataRequest().fetchLocal(context, true);
	}

	/**
	 * Same source as fetchLocalExtras but through fetchRaw. Only getCachedGamedayUrl and
	 * getCachedGamedayVersion use it, and only when asked for a postseason endpoint.
	 */
	private static EZJSONObject fetchRawExtras(Context context) throws Exception {
		return (EZJSONObject) GamedayApplication.getInstance().getConfigManager().getAppConfigDataRequest().fetchRaw(context);
	}

	/**
	 * configStr stays null when extras are missing or the lookup throws, and
	 * "true".equalsIgnoreCase(null) is false, so every failure reads as false. Only the word true
	 * in any letter case counts: "TRUE" gives true, while "yes" or "1" gives false.
	 */
	private static boolean getBooleanConfig(Context context, String path) {
		String configStr = null;
		try {
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null) {
				configStr = extras.pathObject(path).optString(TEXT);
			}
		} catch (Exception e) {
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
		}
		return "true".equalsIgnoreCase(configStr);
	}

	public static String[] getCachedAdPlacementPositions(Context context, String adPlacementId)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				// If this array is absent, the length() call throws and the catch below returns
				// null.
				JSONArray adArray = extras.pathArray("extras.adPlacements.adPlacement");

				for (int i = 0; i < adArray.length(); i++)
				{
					// The first placement whose id matches wins; later entries with the same id
					// are never reached. A null adPlacementId never matches, so the loop ends at
					// the null return below.
					if (adArray.getJSONObject(i).optString("id").equals(adPlacementId))
					{
						String positions = adArray.getJSONObject(i).optString("position");
						// The split does not trim. "1,4,9" gives {"1","4","9"} and "1, 4" gives
						// {"1"," 4"}. A placement without a position (optString gives "") gives a
						// one-element array holding "".
						return positions.split(",");

					}
				}
				return null;
			}
			else
			{
				return null;
			}

		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
		}
		return null;
	}
	
	/**
	 * The node is cast to EZJSONObject so the caller can use the same path helpers on it; a
	 * missing cache gives null.
	 */
	public static EZJSONObject getCachedAudioPlaybackOverride(final Context context) {
		try {
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null) {
				return null;
			}
			return (EZJSONObject) extras.pathObject("extras.audioPlaybackOverride");
		} catch (Exception e) {
			LogHelper.e(TAG, "Error getting extras.audioPlaybackOverride.", e);
			return null;
		}

	}

	/**
	 * Delegates with broadcasterAuthConfig as the child key under extras.
	 */
	public static BroadcastAuthConfigModel getCachedBroadcastAuthConfig(Context context)
	{
		return getCachedBroadcastAuthConfig(context, "broadcasterAuthConfig");
	}

	public static BroadcastAuthConfigModel getCachedBroadcastAuthConfig(Context context, String featureContext)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				// featureContext is appended after a dot, so "foo" reads extras.foo. Whatever
				// pathObject returns for that key is handed straight to the model constructor.
				String jsonKey = "extras." + featureContext;

				return new BroadcastAuthConfigModel(extras.pathObject(jsonKey));
			}
			else
			{
				return null;
			}

		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache." + e);
		}
		return null;
	}

	public static Map<String, String> getCachedCarrierFeaturesForAtBat(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}
			// Both a missing cache and a missing array give null, not an empty map.
			JSONArray carrierFeatureArray = extras.pathArray("extras.carrierFeatures.carrierFeature");
			if (carrierFeatureArray == null)
			{
				return null;
			}
			// Keyed by each entry's name, with its text as the value. A repeated name keeps the
			// last entry's text, and an entry without a name is stored under "".
			Map<String, String> featureList = new HashMap<String, String>();

			for (int i = 0; i < carrierFeatureArray.length(); i++)
			{
				// Each entry is logged twice, once raw and once as the name/value pair, to help
				// trace what the server sent.
				LogHelper.d(TAG, "carrier feature obj: " + carrierFeatureArray.getJSONObject(i).toString());
				String carrierFeatureName = carrierFeatureArray.getJSONObject(i).optString("name");
				String carrierFeature = carrierFeatureArray.getJSONObject(i).optString(TEXT);
				LogHelper.d(TAG, "carrier feature name: " + carrierFeatureName + "  " + "carrier feature: " + carrierFeature);
				featureList.put(carrierFeatureName, carrierFeature);
			}
			return featureList;
		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache." + e);
		}
		return null;
	}

	public static JSONArray getCachedClassicGamesIndexes(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// Returns the gameindex array from the classic games node as it is; null when the
			// cache is missing or reading fails.
			return extras.pathArray("extras.classicgames.gameindex");
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}
	}

	/**
	 * Never returns null. Failures leave an empty set, and if an entry throws partway through the
	 * loop, the names added before it are kept.
	 */
	public static Set<String> getCachedDeviceValueForLocationTimeoutBlock(Context context)
	{
		Set<String> deviceBlockList = new HashSet<String>();
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				JSONArray blockDevices = extras.pathArray("extras.locationTimeoutBlockedDevice.device");
				for (int i = 0; i < blockDevices.length(); i++)
				{
					String deviceValue = blockDevices.getJSONObject(i).optString("name");
					// Entries with a missing or empty name are skipped rather than added as "".
					if (!TextUtils.isEmpty(deviceValue))
					{
						deviceBlockList.add(deviceValue);
					}
				}

			}

		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache.", e);
		}
		return deviceBlockList;
	}

	public static String getCachedEnhancedGameOfDayText(final Context context, final String eventId)
	{
		// With eventId "12345" the key is extras.enhancedOverrides.gamePk_12345. Going through
		// getCachedGameDisplayText means an absent override gives "" rather than null.
		final String key = "extras.enhancedOverrides" + ".gamePk_" + eventId;
		return getCachedGameDisplayText(context, key);
	}

	/**
	 * @return : Last refresh time for extras
	 * 
	 */

	public static String getCachedExtrasRefreshTime(final Context context)
	{
		final String key = "extras.extrasRefreshTime";
		// Returns the node text, or null when the cache is missing or the read fails.
		return getCachedRefreshTime(context, key);

	}

	public static JSONArray getCachedFeatureContext(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// Returns the featureContext entries as a raw array for callers to walk; null when the
			// cache is missing or reading fails.
			return extras.pathArray("extras.featureContexts.featureContext");
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static String getCachedFeatureContextForFeatureMap(Context context)
	{

		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// optString gives "" when the node has no text, so null here means only a missing
			// cache or a failed read.
			return extras.pathObject("extras.featureMappingContext").optString(TEXT);
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}

	}

	public static String[] getCachedFeaturesFromExtras(Context context)
	{
		// Empty default shared by the missing-cache path and the catch path, so callers can
		// iterate without a null check.
		String[] FeaturesArr = new String[0];
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				// Comma-separated feature list. "a,b" gives {"a","b"}, while a node with no text
				// gives a one-element array holding "" rather than an empty array.
				return extras.pathObject("extras.extra_feature_access").optString(TEXT).split(",");
			} else {
				return FeaturesArr;
			}
		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache." + e);
		}
		return FeaturesArr;
	}

	public static String getCachedFeaturesRefreshTime(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// As with the other refresh-time readers, "" means the node has no text and null means
			// no cache or a failed read.
			return extras.pathObject("extras.featuresRefreshTime").optString(TEXT);
		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static JSONObject getCachedFoodApp(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// Returns the foodordering node as a JSONObject for the caller to read; null when the
			// cache is missing or the lookup fails.
			return extras.pathObject("extras.foodordering");
		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static JSONObject getCachedFordSync(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// Same shape as the other single-node readers: the node under extras, or null on a
			// missing cache or error.
			return extras.pathObject("extras.fordSync");
		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static String getCachedFreeGameOfDayText(final Context context, final String gamePk)
	{
		// Built like the enhanced override key, with gamePk "777" giving
		// extras.fgodOverrides.gamePk_777.
		final String key = "extras.fgodOverrides" + ".gamePk_" + gamePk;

		return getCachedGameDisplayText(context, key);
	}

	/**
	 * Starts from "", so every failure path returns an empty string instead of null, including a
	 * missing node and a node without text. Unlike most readers here, it reads the plain "text"
	 * property, not the __text__ key.
	 */
	private static String getCachedGameDisplayText(final Context context, final String key)
	{
		String displayText = "";
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				JSONObject er = extras.pathObject(key);
				// The has check avoids the JSONException that getString throws for an absent
				// property.
				if (er != null && er.has("text"))
				{
					displayText = er.getString("text");
				}
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting cached string for free game of day");
		}
		return displayText;
	}

	/**
	 * The flag only chooses the source: true reads fetchRawExtras, false reads fetchLocalExtras.
	 * The path walk is the same either way, and null comes back only when the chosen extras are
	 * null or the read throws.
	 */
	private static String getCachedGamedayUrl(Context context, String pathKey, boolean isPostSeasonEndpoint)
	{
		EZJSONObject extras;
		try
		{
			if (isPostSeasonEndpoint)
			{
				extras = fetchRawExtras(context);
			}
			else
			{
				extras = fetchLocalExtras(context);
			}
			if (extras != null)
			{
				return extras.pathObject(pathKey).optString(TEXT);
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
		}
		return null;
	}

	/**
	 * Same logic as getCachedGamedayUrl; here its only caller is
	 * getCachedResponsiveGamedayVersion.
	 */
	private static String getCachedGamedayVersion(Context context, String pathKey, boolean isPostSeasonEndpoint)
	{
		EZJSONObject extras;
		try
		{
			if (isPostSeasonEndpoint)
			{
				extras = fetchRawExtras(context);
			}
			else
			{
				extras = fetchLocalExtras(context);
			}
			if (extras != null)
			{
				return extras.pathObject(pathKey).optString(TEXT);
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
		}
		return null;
	}

	/**
	 * @return: last refresh time for homebase
	 * 
	 */

	public static String getCachedHomebaseRefreshTime(Context context)
	{
		final String key = "extras.homebaseRefreshTime";

		return getCachedRefreshTime(context, key);
	}

	/**
	 * A linear scan that returns the first entry whose name equals the given name. A null name
	 * throws at name.equals, and the catch turns that into null.
	 */
	private static JSONObject getCachedInterstitialAd(Context context, String name)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}
			JSONArray interstitialAdArray = extras.pathArray("extras.interstitialAds.interstitialAd");
			if (interstitialAdArray == null)
			{
				return null;
			}
			else
			{
				for (int i = 0; i < interstitialAdArray.length(); i++)
				{
					JSONObject interstitialAd = interstitialAdArray.getJSONObject(i);
					String interstitialAdName = interstitialAd.optString("name");
					if (name.equals(interstitialAdName))
					{
						return interstitialAd;
					}
				}
				return null;
			}

		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting getCachedInterstitialAd.", e);
			return null;
		}
	}

	/**
	 * Each of the four interstitial getters repeats the cache read and the scan. Null means no ad
	 * with that name; a matching ad that lacks the field gives "".
	 */
	public static String getCachedInterstitialAdType(Context context, String name)
	{
		JSONObject adJson = getCachedInterstitialAd(context, name);
		if (adJson == null)
		{
			return null;
		}
		else
		{
			return adJson.optString("type");
		}
	}

	/**
	 * Returns the image field of the named ad, under the same null and "" rules as
	 * getCachedInterstitialAdType.
	 */
	public static String getCachedInterstitialImage(Context context, String name)
	{
		JSONObject adJson = getCachedInterstitialAd(context, name);
		if (adJson == null)
		{
			return null;
		}
		else
		{
			return adJson.optString("image");
		}
	}

	/**
	 * Returns the key field of the named ad, under the same null and "" rules as the other
	 * interstitial getters.
	 */
	public static String getCachedInterstitialKey(Context context, String name)
	{
		JSONObject adJson = getCachedInterstitialAd(context, name);
		if (adJson == null)
		{
			return null;
		}
		else
		{
			return adJson.optString("key");
		}
	}

	/**
	 * Returns the url field of the named ad, under the same null and "" rules as the other
	 * interstitial getters.
	 */
	public static String getCachedInterstitialUrl(Context context, String name)
	{
		JSONObject adJson = getCachedInterstitialAd(context, name);
		if (adJson == null)
		{
			return null;
		}
		else
		{
			return adJson.optString("url");
		}
	}

	public static JSONObject getCachedKillSwitch(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// Returns the killSwitch node unparsed, so callers read its fields themselves.
			return extras.pathObject("extras.killSwitch");
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}
	}

	/**
	 * Unlike getCachedMarket, every product whose "for" matches adds its SKUs, so SKUs from
	 * several matching products merge into one set and duplicate names collapse. The result is
	 * never null.
	 */
	public static Set<String> getCachedLiveSkus(Context context, String marketAccount)
	{
		Set<String> sku = new HashSet<String>();
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				// A missing products array throws on length() and ends in the catch, which returns
				// the empty set.
				JSONArray products = extras.pathArray("extras.products");

				for (int i = 0; i < products.length(); i++)
				{
					JSONObject product = products.optJSONObject(i);
					if (marketAccount.equals(product.optString("for")))
					{
						// A matching product without liveSKU leaves skuObject null, and the next
						// line throws. The catch then returns the SKUs gathered so far.
						JSONObject skuObject = product.optJSONObject("liveSKU");
						JSONArray skuJsonArray = skuObject.optJSONArray("sku");
						if (skuJsonArray != null)
						{
							for (int j = 0; j < skuJsonArray.length(); j++)
							{
								// A missing name adds "" to the set.
								sku.add(skuJsonArray.optJSONObject(j).optString("name"));
							}
						}
					}
				}

			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting liveSku");
		}
		return sku;
	}

	public static LockscreenConfigModel getCachedLockScreenConfig(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}
			// The model is built from the lockscreenConfig node; any error while building it gives
			// null.
			LockscreenConfigModel lockscreenConfig = new LockscreenConfigModel(extras.pathObject("extras.lockscreenConfig"));
			return lockscreenConfig;

		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting lockscreen config");
		}
		return null;
	}

	public static int getCachedLockScreenMinOS(Context context)
	{
		// Default is API level 17. It is kept when extras are missing or the config cannot be read
		// or built.
		int minOS = Build.VERSION_CODES.JELLY_BEAN_MR1;
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				minOS = new LockscreenConfigModel(extras.pathObject("extras.lockscreenConfig")).getMinOS();
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting lockscreen config");
		}
		return minOS;
	}

	public static MarketConfig getCachedMarket(Context context, String market)
	{
		try
		{
			MarketConfig result = null;
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				JSONArray configurations = extras.pathArray("extras" + ".products");

				// Returns on the first product whose "for" equals market, so later products for
				// the same market are ignored.
				for (int i = 0; i < configurations.length(); i++)
				{
					JSONObject configuration = configurations.optJSONObject(i);
					if (market.equals(configuration.optString("for")))
					{
						// Re-parsing the product's text into a new EZJSONObject gives MarketConfig
						// an object built from the string, not the cached node.
						result = new MarketConfig(new EZJSONObject(configuration.toString()));
						return result;
					}
				}

			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting extras.products .", e);
		}
		return null;
	}

	public static String getCachedMaxSDKSupported(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			return extras.pathObject("extras.maxSDKSupported").optString(TEXT);
		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static Map<String, String> getCachedMediaTokens(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			JSONArray tokens = extras.pathArray("extras.mediaTokens.mediaToken");
			// A missing cache and a missing token array both give null, not an empty map.
			if (tokens == null)
			{
				return null;
			}

			Map<String, String> tokenMap = new HashMap<String, String>();
			for (int i = 0; i < tokens.length(); i++)
			{
				JSONObject token = tokens.optJSONObject(i);
				// Tokens without text are skipped, so a name appears in the map only with a
				// non-empty value; a repeated name keeps the last value.
				if (token != null && !TextUtils.isEmpty(token.optString(TEXT)))
				{
					tokenMap.put(token.optString("name"), token.optString(TEXT));
				}
			}
			return tokenMap;
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting extras.mediaTokens.", e);
			return null;
		}
	}

	public static JSONArray getCachedMlbTvFeedbackOptions(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			return extras.pathArray("extras.mlbTvFeedbackRatingOptions.option");
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}
	}

	/**
	 * @param postDataKey:
	 *            suffix appended to the monthly subscription extras key
	 */
	public static MonthlySubscriptionData getCachedMonthlySubscriptionBtnData(Context context, String postDataKey)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				return new MonthlySubscriptionData(extras.pathObject("extras.monthlySubscription" + postDataKey));
			}
			else
			{
				MonthlySubscriptionData monthlySubscriptionData = new MonthlySubscriptionData();
				monthlySubscriptionData.setSubscriptionBtnEnabled(false);
				return monthlySubscriptionData;
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting extras.monthlySubscription" + postDataKey + ". Defaulting to false");
			MonthlySubscriptionData monthlySubscriptionData = new MonthlySubscriptionData();
			monthlySubscriptionData.setSubscriptionBtnEnabled(false);
			return monthlySubscriptionData;
		}
	}

	/**
	 * @return: last refresh time for the 'more' section
	 */

	public static String getCachedMoreSectionRefreshTime(final Context context)
	{
		final String key = "extras.moreSectionRefreshTime";

		return getCachedRefreshTime(context, key);
	}

	public static JSONObject getCachedNotifications(final Context context)
	{
		// Stays null when extras are missing or the lookup throws; that null is logged and
		// returned like a real value.
		JSONObject notif = null;
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				notif = extras.pathObject("extras.notifications");
			}
		}

		catch (Exception e)
		{
			LogHelper.e(TAG, "unable to get Notifications from extras", e);
		}
		LogHelper.d(TAG, "notifications:" + notif);
		return notif;
	}

	public static boolean getCachedNotificationsEnabled(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				// optBoolean with no default gives false when enabled is absent or is not a
				// boolean or a true/false string.
				return extras.pathObject("extras.notificationSwitch").optBoolean("enabled");
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * @param isTv: whether to read the TV info webview config
	 */
	public static Map<String, String> getCachedPaywallInfoConfig(Context context, String featureContext, boolean isTv)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}
			String path;
			if (isTv)
			{
				path = "extras.paywallConfig." + featureContext + ".paywallTVInfoWebview";
			}
			else
			{
				path = "extras.paywallConfig." + featureContext + ".paywallInfoWebview";
			}
			JSONObject infoObj = extras.pathObject(path);
			// The "" defaults make a missing field fail the isEmpty check below instead of
			// throwing.
			String infoUrl = infoObj.optString("url", "");
			String infoTitle = infoObj.optString("title", "");
			if (!TextUtils.isEmpty(infoUrl) && !TextUtils.isEmpty(infoTitle))
			{
				Map<String, String> featureMap = new HashMap<String, String>();
				featureMap.put("url", infoUrl);
				featureMap.put("title", infoTitle);
				return featureMap;
			}
			return null;

		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting cached feature link url");
		}
		return null;
	}

	public static JSONArray getCachedPlaybackScenarios(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// Returns the playbackScenarios array as it is; null when the cache is missing or
			// reading fails.
			return extras.pathArray("extras.playbackScenarios");
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static EZJSONObject getCachedPostSeasonDefaultSeries(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}
			// The cast gives the caller EZJSONObject path helpers on the default series node.
			return (EZJSONObject) extras.pathObject("extras.postseasonseries.defaultseries");
		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache getCachedPostSeaseonSeries." + e);
			return null;
		}
	}

	/**
	 * Finds the first icon whose code text matches, ignoring letter case, so code "abc" matches
	 * "ABC", and returns its image string. Null comes back when extras, the array or a match is
	 * missing, or when reading throws.
	 */
	private static String getCachedPostSeasonImage(String tagName, String code, Context context)
	{
		String imageUrl = null;
		EZJSONObject extras;

		try
		{
			extras = fetchLocalExtras(context);
			if (extras != null)
			{
				JSONArray postseasonserieslogoArray = extras.pathArray(tagName);
				if (postseasonserieslogoArray == null)
				{
					return null;
				}
				for (int i = 0; i < postseasonserieslogoArray.length(); i++)
				{
					JSONObject postseasonserieslogoObj = postseasonserieslogoArray.optJSONObject(i);
					JSONObject codeObj = postseasonserieslogoObj.optJSONObject("code");
					String imageCode = codeObj.optString(TEXT);
					if (code.equalsIgnoreCase(imageCode))
					{
						JSONObject sourceObj = postseasonserieslogoObj.optJSONObject("source");
						// When a source node exists its text is returned, even if that text is "".
						// The url node is read only when source is absent.
						String base64EncodedString = sourceObj == null ? null : sourceObj.optString(TEXT);
						if (base64EncodedString != null)
						{
							imageUrl = base64EncodedString;
						}
						else
						{
							JSONObject urlObj = postseasonserieslogoObj.optJSONObject("url");
							imageUrl = urlObj.optString(TEXT);
						}

						return imageUrl;
					}

				}
				return null;
			}
			else
			{
				return null;
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "unable to retrieve post season tv images that are base 64 encoded", e);
		}
		return imageUrl;
	}

	public static String getCachedPostSeasonTeamLogo(String code, Context context)
	{
		// Team logos use the postseason series logo icon list; the lookup and fallback rules are
		// those of getCachedPostSeasonImage.
		String tagName = "extras.postseasonserieslogo.icon";
		return getCachedPostSeasonImage(tagName, code, context);
	}

	public static String getCachedPostSeasonToolbarHeader(String code, Context context)
	{
		// The toolbar header uses its own icon list under the same code matching as the team logo.
		String tagName = "extras.postseasonheader.icon";
		String postseasonToolbarUrl = getCachedPostSeasonImage(tagName, code, context);
		return postseasonToolbarUrl;
	}

	public static String getCachedPostSeasonTvImage(String code, Context context)
	{
		// The TV image uses the postseasontv icon list under the same code matching.
		String tagName = "extras.postseasontv.icon";
		return getCachedPostSeasonImage(tagName, code, context);
	}

	/**
	 * Compares pk ignoring letter case and returns the first non-empty message. An entry with the
	 * pk but an empty message is passed over and the scan goes on, so a later entry for the same
	 * pk can still supply one.
	 */
	public static String getCachedPostseasonGameEnableMessage(final Context context, final String gamePk)
	{
		EZJSONObject extras;
		try
		{
			extras = fetchLocalExtras(context);
			if (extras != null)
			{
				JSONArray postseasonTimeArray = extras.pathArray("extras.noPostseasonTVMessageBasedOnPK.game");
				if (postseasonTimeArray == null)
				{
					return null;
				}
				for (int i = 0; i < postseasonTimeArray.length(); i++)
				{
					String game_pk = postseasonTimeArray.getJSONObject(i).optString("pk");
					if (game_pk != null && game_pk.equalsIgnoreCase(gamePk))
					{
						String basebookTimeZoneMessage = postseasonTimeArray.getJSONObject(i).optString("message");
						if (basebookTimeZoneMessage != null && basebookTimeZoneMessage.length() > 0)
						{
							return basebookTimeZoneMessage;
						}

					}
				}
				return null;
			}
			else
			{
				return null;
			}

		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting getCachedPostseasonGameEnableMessage.", e);
			return null;
		}

	}

	public static String getCachedPostseasonResponsiveGamedayUrl(Context context, boolean isPostSeasonEndpoint)
	{
		String responsivePostseasonPathKey = "extras.responsivegameday_ten_tablet_postseason.url";
		// Reads the tablet postseason url through getCachedGamedayUrl, so isPostSeasonEndpoint
		// picks the raw or the local cache.
		return getCachedGamedayUrl(context, responsivePostseasonPathKey, isPostSeasonEndpoint);
	}

	public static String getCachedPostseasonResponsiveGamedayVersion(Context context, boolean isPostSeasonEndpoint)
	{
		String responsivePostseasonPathKey = "extras.responsivegameday_ten_tablet_postseason.version";
		// Routed through getCachedGamedayUrl, which walks the given path in the same way as
		// getCachedGamedayVersion, so the version text comes back.
		return getCachedGamedayUrl(context, responsivePostseasonPathKey, isPostSeasonEndpoint);
	}

	/**
	 * Splits the node's featureContext attribute on commas into a set, so duplicates collapse and
	 * order is lost. A missing attribute gives a set holding "", and errors leave an empty set.
	 */
	private static Set<String> getCachedPostseasonTVFeatureContext(Context context, String path)
	{

		Set<String> messagePKList = new HashSet<String>();
		String key = path;
		EZJSONObject extras;
		try
		{
			extras = fetchLocalExtras(context);
			if (extras != null)
			{
				JSONObject er = extras.pathObject(key);
				Collections.addAll(messagePKList, er.optString("featureContext").split(","));

			}

		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Unable to get feature context for postseason tv");
		}
		return messagePKList;
	}

	public static Set<String> getCachedPostseasonTVFeatureContextForInternational(Context context)
	{
		// International and national variants differ only in the node that holds the
		// featureContext list.
		String path = "extras.postseasonTVInternational";
		return getCachedPostseasonTVFeatureContext(context, path);
	}

	public static Set<String> getCachedPostseasonTVFeatureContextForNational(Context context)
	{
		String path = "extras.postseasonTVNational";
		return getCachedPostseasonTVFeatureContext(context, path);
	}

	private static String getCachedRefreshTime(Context context, String path)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// Shared by the extras, homebase and more-section refresh-time getters; the node text,
			// or "" when the node has no text.
			return extras.pathObject(path).optString(TEXT);
		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static String getCachedResponsiveGamedayUrl(final Context context, final boolean isPostSeasonEndpoint)
	{
		final String responsivePathKey = "extras.responsivegameday.url";
		// Uses the same raw-or-local source choice as the postseason url reader.
		return getCachedGamedayUrl(context, responsivePathKey, isPostSeasonEndpoint);
	}

	public static String getCachedResponsiveGamedayVersion(final Context context, final boolean isPostSeasonEndpoint)
	{
		final String responsivePathKey = "extras.responsivegameday.version";
		return getCachedGamedayVersion(context, responsivePathKey, isPostSeasonEndpoint);
	}

	/**
	 * Three outcomes. Missing extras give an empty set. A missing locationTimeoutBlockedSDK node
	 * or any error gives null. Otherwise the parsed levels come back: levels "19", "21.5" and
	 * "abc" give {19.0, 21.5}, and "abc" is logged.
	 */
	public static Set<Float> getCachedSDKValueForLocationTimeoutBlock(Context context)
	{
		Set<Float> sdkList = new HashSet<Float>();
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return sdkList;
			}
			else
			{
				if (extras.pathObject("extras.locationTimeoutBlockedSDK") == null)
				{
					return null;
				}
				else
				{
					JSONArray blockedLocationSDKArray = extras.pathArray("extras.locationTimeoutBlockedSDK.api");

					/* for loop is used so if parse fails for one , it continues with the others */
					for (int i = 0; i < blockedLocationSDKArray.length(); i++)
					{
						String sdkNum = blockedLocationSDKArray.getJSONObject(i).optString("level");
						try
						{
							// Parsing as float lets fractional levels such as "21.5" count. The
							// inner catch keeps one bad entry from dropping the rest.
							float newSdkNum = Float.parseFloat(sdkNum);
							sdkList.add(newSdkNum);
						}
						catch (NumberFormatException e)
						{
							LogHelper.e(TAG, "Can't parse api level " + sdkNum);
						}
					}
					return sdkList;
				}

			}
		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache.", e);
			return null;
		}
	}

	/**
	 * effectiveFrom gives the minimum date and the node text gives the maximum. Each string
	 * becomes a LocalDate only when non-empty, so missing values reach the config as null. The
	 * constructor takes the maximum first.
	 */
	public static ScoreboardCalendarConfig getCachedScoreboardCalendarconfig(Context context)
	{
		String minSuggestDateStr = null;
		String maxSuggestDateStr = null;
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);

			if (extras == null)
			{
			}
			else
			{
				JSONObject suggestedDateObj = extras.pathObject("extras.suggestedDate");
				minSuggestDateStr = suggestedDateObj.optString("effectiveFrom");
				maxSuggestDateStr = suggestedDateObj.optString(TEXT);
			}

		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache." + e);
		}

		// Both strings must follow the yyyy/MM/dd pattern of the formatter that DateUtil builds.
		DateTimeFormatter formatter = DateUtil.getEasternTimeDateFormat("yyyy/MM/dd");
		LocalDate minSuggestedDate = null;
		LocalDate maxSuggestedDate = null;

		if (!TextUtils.isEmpty(maxSuggestDateStr))
		{
			maxSuggestedDate = formatter.parseLocalDate(maxSuggestDateStr);
		}
		if (!TextUtils.isEmpty(minSuggestDateStr))
		{
			minSuggestedDate = formatter.parseLocalDate(minSuggestDateStr);
		}

		ScoreboardCalendarConfig calendarConfig = new ScoreboardCalendarConfig(maxSuggestedDate, minSuggestedDate);
		return calendarConfig;
	}

	public static JSONObject getCachedServerAnnouncements(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}
			return extras.pathObject("extras.announcements");
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static JSONArray getCachedServerBanners(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			return extras.pathArray("extras.pagebanners");
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static JSONArray getCachedServerExtras(Context context)
	{
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("context", context);
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}
			// Returns the generic extra entries as a raw array; null when the cache is missing or
			// reading fails.
			return extras.pathArray("extras.extra");
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static SkyhookConfig getCachedSkyhookConfig(Context context)
	{

		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}
			// The model is built from the skyhook node; a missing cache or any constructor error
			// gives null.
			return new SkyhookConfig(extras.pathObject("extras.skyhook"));
		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static List<SplashScreenSponsorModel> getCachedSplashScreenSponsors(final Context context)
	{
		// Starts as Collections.emptyList(), which cannot be modified, so callers get that shared
		// empty list when extras or the array are missing. Otherwise they get a new ArrayList. If
		// an entry fails partway, the models built before it stay in the returned list.
		List<SplashScreenSponsorModel> ret = Collections.emptyList();

		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return ret;
			}

			JSONArray imagesArray = extras.pathArray("extras.splashScreenSponsorImages.splashScreenSponsorImage");
			if (imagesArray == null)
			{
				return ret;
			}
			ret = new ArrayList<SplashScreenSponsorModel>();
			for (int i = 0; i < imagesArray.length(); i++)
			{
				SplashScreenSponsorModel model = new SplashScreenSponsorModel(imagesArray.getJSONObject(i));
				ret.add(model);
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, e.getMessage());
		}
		return ret;
	}

	public static JSONArray getCachedSponsorWebLinks(Context context)
	{
		try
		{
			LogHelper.d(TAG, "try to get weblinks from local...");
			EZJSONObject extraObj = fetchLocalExtras(context);
			if (extraObj == null)
			{
				return null;
			}
			// The path read goes through a JSONUtil wrapper around the cached object rather than
			// through EZJSONObject's own pathArray.
			JSONUtil extras = new JSONUtil(extraObj);
			return extras.pathArray("extras.sponsorweblinks");
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting sponsor weblinks from cache.", e);
			return null;
		}
	}

	/**
	 * Entries for which SponsorshipModel.parseSponsorExtra returns null are dropped. Null, not an
	 * empty list, comes back when extras or the array are missing or reading fails.
	 */
	public static ArrayList<SponsorshipModel> getCachedSponsorships(Context context)
	{
		EZJSONObject extras;
		try
		{
			extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}
			JSONArray sponsorsArray = extras.pathArray("extras.sponsors.sponsor");
			if (sponsorsArray == null)
			{
				return null;
			}
			ArrayList<SponsorshipModel> sponsorshipArray = new ArrayList<SponsorshipModel>();
			for (int i = 0; i < sponsorsArray.length(); i++)
			{
				LogHelper.d(TAG, "sponsor object: " + sponsorsArray.getJSONObject(i).toString());
				SponsorshipModel sponsorshipModel = SponsorshipModel.parseSponsorExtra(sponsorsArray.getJSONObject(i));
				if (sponsorshipModel != null)
				{
					sponsorshipArray.add(sponsorshipModel);
				}
			}
			return sponsorshipArray;
		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache." + e);
			return null;
		}
	}

	/**
	 * This method will get the start of day from our extras. If our extras do not exist or we fail to get the startOfDay tag from our extras we will default to 10:00:00
	 * 
	 * @param context
	 *            - needed for our cache access.
	 * @return the startOfDay from the extras, or the default.
	 */
	public static String getCachedStartOfDay(Context context)
	{
		String startOfDay = null;

		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				startOfDay = extras.pathObject("extras.startOfDay").optString(TEXT);
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
		}

		// The default applies only while startOfDay is still null, which happens when extras are
		// missing or the read threw.
		if (startOfDay == null)
		{
			startOfDay = START_OF_DAY_DEFAULT;
		}
		return startOfDay;
	}

	public static StatsMode getCachedStatsMode(Context context) {
		try {
			EZJSONObject localExtras = fetchLocalExtras(context);
			if (localExtras == null) {
				return null;
			}
			String stats = localExtras.pathObject("extras.statsMode").optString(TEXT);
			if (TextUtils.isEmpty(stats)) {
				return null;
			}
			// Non-numeric text throws NumberFormatException, which the catch turns into null; "2"
			// becomes StatsMode.getStatsMode(2).
			int statsInt = Integer.parseInt(stats);
			return StatsMode.getStatsMode(statsInt);
		} catch (Exception e) {
			LogHelper.e(TAG, "Error getting server extras from cache", e);
			return null;
		}
	}

	public static JSONArray getCachedStatsSeasonOptions(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// Returns the season option entries as a raw array; null when the cache is missing or
			// reading fails.
			return extras.pathArray("extras.statsSeasonOptions.option");
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting stats season options from cache.", e);
			return null;
		}
	}

	public static JSONObject getCachedStatsYearConfiguration(final Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				// Wraps only the extras child, so the path on the next line is relative to it and
				// carries no extras prefix.
				JSONUtil extraUtil = new JSONUtil(extras.getJSONObject("extras"));

				return extraUtil.pathObject("statsYearConfiguration");
			}
		}

		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting extras.statsYearConfiguration .", e);
		}
		return null;
	}

	public static String getCachedTabletGamedayUrl(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// The tablet gameday URL text, or "" when the node has no text; null only for a
			// missing cache or an error.
			return extras.pathObject("extras.tabletgamedayurl").optString(TEXT);
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}
	}

	/**
	 * Returns the team's maximum suggested date only while today lies strictly between
	 * effectiveFrom and the node text. Today equal to either bound gives null, as do an unknown
	 * team, missing strings or dates that fail to parse.
	 */
	public static LocalDate getCachedTeamOffSeasonSuggestedDate(Context context, String teamId)
	{
		LocalDate suggestedDate = null;
		EZJSONObject teams = getCachedTeamSetting(context, teamId);

		if (teams != null)
		{
			JSONObject suggestedDateObj = teams.optJSONObject("suggestedDate");
			if (suggestedDateObj != null)
			{
				String maxSuggestedDateStr = suggestedDateObj.optString(TEXT, "");
				String minSuggestedDateStr = suggestedDateObj.optString("effectiveFrom");

				if (!TextUtils.isEmpty(maxSuggestedDateStr) && !TextUtils.isEmpty(minSuggestedDateStr))
				{

					DateTimeFormatter formatter = DateUtil.getEasternTimeDateFormat("yyyy/MM/dd");
					// Today comes from the scoreboard calendar that the factory creates, not from
					// the device clock read directly here.
					LocalDate today = new ScoreboardCalendarFactory().create().getCalendar();

					try
					{
						LocalDate maxSuggestedDate = formatter.parseLocalDate(maxSuggestedDateStr);
						LocalDate minSuggestedDate = formatter.parseLocalDate(minSuggestedDateStr);
						/*
						 * suggested date is only valid when the date is after the minSuggested date and before the maxSuggestedDate
						 */
						if (today.isAfter(minSuggestedDate) && today.isBefore(maxSuggestedDate))
						{
							suggestedDate = maxSuggestedDate;
						}
					}
					catch (Exception e)
					{
						LogHelper.d(TAG, "Error parsing team suggested date");
					}
				}
			}
		}
		return suggestedDate;
	}

	/**
	 * Returns the first team whose id equals teamId, re-parsed from its text into a new
	 * EZJSONObject. Null comes back for no match, missing extras or an error.
	 */
	private static EZJSONObject getCachedTeamSetting(Context context, String teamId)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);

			if (extras != null)
			{
				JSONArray teamsArray = extras.pathArray("extras.teams.team");

				for (int i = 0; i < teamsArray.length(); i++)
				{
					String id = teamsArray.getJSONObject(i).optString("id");
					if (id.equals(teamId))
					{
						return new EZJSONObject(teamsArray.getJSONObject(i).toString());
					}
				}
				return null;
			}
			else
			{
				return null;
			}

		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static boolean getCachedVariantPlaylistCheck(Context context)
	{
		// Follows getBooleanConfig's rule: only the text true in any letter case gives true.
		return getBooleanConfig(context, "extras.variantPlaylistCheck");
	}

	public static JSONArray getCachedWebViews(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}

			// Returns the webviews array as it is; getExtrasWebViewObj reads it through this
			// method.
			return extras.pathArray("extras.webviews");
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache.", e);
			return null;
		}
	}

	public static String getChromecastAppId(Context context)
	{

		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return null;
			}
			else
			{
				// Returns the appId text under extras.chromecast; null when the cache is missing
				// or the read fails.
				return extras.pathObject("extras.chromecast.appId").optString(TEXT);
			}

		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache." + e);
		}
		return null;
	}

	/**
	 * Only the first element of the webviews array is checked. Its webview property may be an
	 * array, where the first entry matching screen and date wins, or a single object, returned
	 * only if it matches. No match, an empty screen or a null date gives null.
	 */
	public static JSONObject getExtrasWebViewObj(Context context, String screen, LocalDate date)
	{
		JSONObject webViewObj = null;
		JSONArray webViews = getCachedWebViews(context);
		if (webViews == null || screen == null || screen.length() == 0 || date == null)
		{
			return null;
		}
		else
		{
			Object key = null;
			JSONObject webviewRoot = webViews.optJSONObject(0);
			if (webviewRoot != null)
			{
				key = webviewRoot.opt("webview");
				if (key instanceof JSONArray)
				{
					JSONArray colWebview = (JSONArray) key;
					for (int i = 0; i < colWebview.length(); i++)
					{
						JSONObject tempObj = colWebview.optJSONObject(i);
						if (tempObj != null && hasWebViewExtra(tempObj, screen, date))
						{
							return tempObj;
						}
					}
				}
				else if (key instanceof JSONObject)
				{
					webViewObj = (JSONObject) key;
					if (webViewObj == null || !hasWebViewExtra(webViewObj, screen, date))
					{
						return null;
					}
				}
			}
		}
		// In the array case with no match, webViewObj was never assigned, so null comes back.
		return webViewObj;
	}

	public static String getExtrasWebViewUrl(Context context, String screen, LocalDate date)
	{
		JSONObject webViewObj = getExtrasWebViewObj(context, screen, date);
		if (webViewObj != null)
		{
			// Returns the href of the matching webview; null when no webview matches.
			return webViewObj.optString("href");
		}
		return null;
	}

	public static FreewheelConfig getFreewheelConfig(Context context, String paywallContext, String mediaType)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				// The path is "extras." + paywallContext + mediaType with no separator added, so
				// any dot between them must come with the arguments: "a" and ".b" read extras.a.b.
				return new FreewheelConfig(extras.pathObject("extras." + paywallContext + mediaType));
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting freewheel config");
		}
		return null;
	}

	/**
	 * Unlike the other readers this one throws. Errors from the cache or the path walk reach the
	 * caller, and missing extras surface as a NullPointerException on the pathArray call.
	 */
	public static JSONArray getMLBWallpaperExtraJSONArray(Context context) throws Exception
	{
		EZJSONObject extras = fetchLocalExtras(context);

		String wallpaperExtraXpath = "extras.wallpapers.mlbWallpapers.mlbWallpaper";
		JSONArray wallpaperExtraJSONArray = extras.pathArray(wallpaperExtraXpath);
		return wallpaperExtraJSONArray;
	}

	public static List<NavigationExtrasSection> getNavigationMenuConfig(Context context)
	{
		// Stays an empty list when extras are missing or parsing fails, so callers never get null.
		List<NavigationExtrasSection> ret = new ArrayList<NavigationExtrasSection>();
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				JSONObject navigation = extras.pathObject("extras.navigation");
				ret = NavigationParser.pasrseNavigationJson(navigation);
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting extras.navigation");
		}
		return ret;
	}

	/**
	 * Keyed by each token class's attribute class, so a later entry with the same class replaces
	 * an earlier one. The map is never null, and an error partway keeps the entries added before
	 * it.
	 */
	public static Map<String, SupportedTokenClass> getSupportedTokenClasses(Context context)
	{
		Map<String, SupportedTokenClass> tokenClassesMap = new HashMap<String, SupportedTokenClass>();

		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				JSONArray tokenClassesJsonArray = extras.pathArray("extras.supportedTokenClasses.supportedTokenClass");
				for (int i = 0; i < tokenClassesJsonArray.length(); i++)
				{
					SupportedTokenClass tc = new SupportedTokenClass(tokenClassesJsonArray.optJSONObject(i));
					tokenClassesMap.put(tc.getAttributeClass(), tc);
				}
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting extras.audioPlaybackOverride.", e);
		}

		return tokenClassesMap;
	}

	/**
	 * Throws in the same way as getMLBWallpaperExtraJSONArray; only the path differs.
	 */
	public static JSONArray getTeamWallpaperExtraJSONArray(Context context) throws Exception
	{
		EZJSONObject extras = fetchLocalExtras(context);

		String wallpaperExtraXpath = "extras.wallpapers.teamsWallpapers.teamWallpaper";
		JSONArray wallpaperExtraJSONArray = extras.pathArray(wallpaperExtraXpath);
		return wallpaperExtraJSONArray;
	}

	public static VideoRestrictedDataModel getVideoRestrictedConfig(Context context)
	{
		// Delegates with videoRestrictedIPAddresses as the child key under extras.
		return getVideoRestrictedConfig(context, "videoRestrictedIPAddresses");
	}

	public static VideoRestrictedDataModel getVideoRestrictedConfig(Context context, String featureContext)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);

			if (extras == null)
			{
				return null;
			}
			else
			{
				String jsonKey = "extras." + featureContext;

				// Whatever pathObject returns for extras.<featureContext> goes straight to the
				// model constructor; errors give null.
				return new VideoRestrictedDataModel(extras.pathObject(jsonKey));
			}

		}
		catch (Exception e)
		{
			LogHelper.e(context.getClass().getName(), "Error getting server extras from cache." + e);
		}
		return null;
	}

	/**
	 * featureContext and linkToDisplay are joined directly after extras with no separator. The
	 * model is returned only when its URL is non-empty; otherwise, or on error, the result is
	 * null.
	 */
	public static WebLinkModel getWebLinkConfig(Context context, String featureContext, String linkToDisplay)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			WebLinkModel model = null;

			if (extras != null)
			{
				model = new WebLinkModel(extras.pathObject("extras." + featureContext + linkToDisplay));
			}

			if (model != null && !TextUtils.isEmpty(model.getUrl()))
			{
				return model;
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting liveSku");
		}
		return null;
	}

	/**
	 * True only when the screen string matches exactly and DateUtil.areSameDayOfMonth accepts the
	 * given date against displayDate parsed as yyyy/MM/dd.
	 */
	private static boolean hasWebViewExtra(JSONObject webViewObj, String hasWebviewExtra, LocalDate date)
	{
		boolean hasSameDateAndScreen = false;
		if (webViewObj != null && hasWebviewExtra != null && date != null)
		{
			String screen = webViewObj.optString("screen");
			String displayDate = webViewObj.optString("displayDate");
			DateTimeFormatter formatter = DateUtil.getEasternTimeDateFormat("yyyy/MM/dd");
			LocalDate webViewDate = formatter.parseLocalDate(displayDate);

			if (hasWebviewExtra.equals(screen) && DateUtil.areSameDayOfMonth(date, webViewDate))
			{
				hasSameDateAndScreen = true;
			}
		}
		return hasSameDateAndScreen;
	}

	public static boolean isAdMarvelEnabled(final Context context)
	{
		return isAdsEnabled(context, "extras.adMarvelAdsEnabled");
	}

	/**
	 * Boolean.valueOf is true only for "true" in any letter case, so missing text or "1" reads as
	 * disabled.
	 */
	private static boolean isAdsEnabled(Context context, String path)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return false;
			}
			return Boolean.valueOf(extras.pathObject(path).optString(TEXT));
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache." + e);
			return false;
		}
	}

	/**
	 * Needs both a minSdk attribute and the enabled text. Example: minSdk "21", SDK 23 and text
	 * "true" give true, while SDK 19 gives false. A missing minSdk gives "", which
	 * Float.parseFloat rejects, so the catch leaves false.
	 */
	public static boolean isBallparkAppEnabled(final Context context)
	{
		boolean extraBallparkEnabled = false;
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				JSONObject ballparkEnabled = extras.pathObject("extras.ballparkAppEnabled");
				String newSdkNum = ballparkEnabled.optString("minSdk");
				String isEnabled = ballparkEnabled.optString(TEXT);
				float minSdk = Float.parseFloat(newSdkNum);
				boolean parsedIsEnabled = Boolean.parseBoolean(isEnabled);

				if (GamedayApplication.getSdkVersion() >= minSdk && parsedIsEnabled)
				{
					extraBallparkEnabled = true;
				}
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting value for the ballparkAppEnabled .", e);
		}
		return extraBallparkEnabled;
	}

	public static boolean isChromeCastEnabled(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return false;
			}

			// new Boolean(String) follows the same rule as parseBoolean: only "true" in any letter
			// case.
			return new Boolean(extras.pathObject("extras.chromecast.enabled").optString(TEXT));
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache." + e);
		}
		return false;
	}

	public static boolean isChromeCastVODEnabled(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return false;
			}

			// Separate flag from the main enabled flag, read under the same rules.
			return new Boolean(extras.pathObject("extras.chromecast.vod_enabled").optString(TEXT));
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache." + e);
		}
		return false;
	}

	public static boolean isComscoreEnabled(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				JSONObject comscoreConfig = extras.pathObject("extras.comscoreConfig");
				// The explicit false default covers an isEnabled field that is missing or not a
				// boolean.
				return comscoreConfig.optBoolean("isEnabled", false);
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting comscore config");
		}
		return false;
	}

	public static boolean isDFPAdsEnabled(Context context)
	{
		return isAdsEnabled(context, "extras.dfpAdsEnabled");
	}

	public static boolean isHomebaseAnnouncementConfigEnabled(Context context)
	{
		return getBooleanConfig(context, "extras.isHomebaseAnnouncementConfigEnabled");
	}

	public static boolean isHomebaseBannerConfigEnabled(Context context)
	{
		return getBooleanConfig(context, "extras.isHomebaseBannerConfigEnabled");
	}

	public static boolean isMLBTVSubscribeEnabled(Context context, String featureContext)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			boolean isEnabled = false;

			if (extras != null)
			{
				// With featureContext "x" this reads the isTvEnabled text under
				// extras.paywallConfig.x.
				String isEnabledString = extras.pathObject("extras.paywallConfig." + featureContext + ".isTvEnabled").optString(TEXT);
				isEnabled = Boolean.parseBoolean(isEnabledString);
			}

			return isEnabled;
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting cached feature link url");
		}
		return false;
	}

	public static boolean isMlbTVLanguageOverrideEnabled(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return false;
			}
			return Boolean.valueOf(extras.pathObject("extras.mlbtvLanguageOverrideEnabled").optString(TEXT));

		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache." + e);
			return false;
		}
	}

	public static boolean isMoreSectionConfigEnabled(Context context)
	{
		return getBooleanConfig(context, "extras.isMoreSectionConfigEnabled");
	}

	public static boolean isNativeNewsAdsEnabled(final Context context)
	{
		return isAdsEnabled(context, "extras.nativeNewsAdsEnabled");
	}

	public static boolean isOffSeasonModeEnabled(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			// There is no null check before the lookup, so missing extras throw here; the catch
			// then returns false.
			String isEnabledString = extras.pathObject("extras.isOffSeasonModeEnabled").optString(TEXT);

			if (TextUtils.isEmpty(isEnabledString))
			{
				return false;
			}

			return Boolean.parseBoolean(isEnabledString);
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache", e);
			return false;
		}
	}

	public static boolean isPaywallMenuItemEnabled(final Context context)
	{
		String extraBallparkEnabled = "false";
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				JSONObject ballparkEnabled = extras.pathObject("extras.paywallMenuItemEnabled");
				// Stays "false" when extras are missing, and parseBoolean turns missing text ("")
				// into false as well.
				extraBallparkEnabled = ballparkEnabled.optString(TEXT);
			}
			return Boolean.parseBoolean(extraBallparkEnabled);
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting value for the ballparkAppEnabled .", e);
		}
		return false;
	}

	public static boolean isPostSeasonModeEnabled(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			// Same flow as isOffSeasonModeEnabled: a missing cache throws into the catch, and
			// empty text returns false early.
			String isEnabledString = extras.pathObject("extras.isPostSeasonModeEnabled").optString(TEXT);

			if (TextUtils.isEmpty(isEnabledString))
			{
				return false;
			}

			return Boolean.parseBoolean(isEnabledString);
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache", e);
			return false;
		}
	}

	public static boolean isResponsiveGamedayEnabled(Context context)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras == null)
			{
				return false;
			}

			// Reads the enabled text under the responsivegameday node; only "true" in any letter
			// case gives true.
			return new Boolean(extras.pathObject("extras.responsivegameday" + ".enabled").optString(TEXT));
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting server extras from cache." + e);
		}
		return false;
	}

	public static boolean isRestoreSubscriptionEnabled(Context context, String featureContext)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			boolean isEnabled = false;

			if (extras != null)
			{
				// Same path pattern as isMLBTVSubscribeEnabled, with isRestoreEnabled as the leaf.
				String isEnabledString = extras.pathObject("extras.paywallConfig." + featureContext + ".isRestoreEnabled").optString(TEXT);
				isEnabled = Boolean.parseBoolean(isEnabledString);
			}

			return isEnabled;
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting cached restore enabled value");
		}
		return false;
	}

	public static boolean isTeamInOffseasonMode(Context context, String teamId)
	{
		// Both team checks read the team entry through getCachedTeamSetting and treat a missing
		// team or child node as false.
		EZJSONObject teams = getCachedTeamSetting(context, teamId);

		if (teams != null && teams.optJSONObject("offseasonmode") != null)
		{
			String isEnabledString = teams.optJSONObject("offseasonmode").optString(TEXT);
			return Boolean.parseBoolean(isEnabledString);
		}
		return false;
	}

	public static boolean isTeamLockscreenEnabled(Context context, String teamId)
	{
		EZJSONObject teams = getCachedTeamSetting(context, teamId);
		if (teams != null && teams.optJSONObject("lockScreenEnabled") != null)
		{
			String isEnabledString = teams.optJSONObject("lockScreenEnabled").optString(TEXT);
			return Boolean.parseBoolean(isEnabledString);
		}
		return false;
	}

	/**
	 * The handler must be non-null, since the first toast posts to it at once. The runnable is
	 * scheduled with zero delay on the shared scheduler, so the reload runs on a scheduler thread
	 * after this method returns.
	 */
	public static void overloadExtras(String overloadName, final Handler handler)
	{
		toastOnUIThread(handler, "Refreshing...");
		ExtrasHelperOverloadRunnable overloadRunnable;
		try
		{
			overloadRunnable = new ExtrasHelperOverloadRunnable(handler, DataRequestFactory.overloadURL("extras", overloadName));
			ThreadHelper.getScheduler().schedule(overloadRunnable, 0, TimeUnit.SECONDS);

			return;
		}
		catch (Exception e)
		{
			// Reached when building the overload URL or scheduling fails; the user sees the
			// failure as a toast and the cause is logged.
			toastOnUIThread(handler, "Unable to refresh extras, issue with recreating extras object.");
			LogHelper.e(TAG, "Unable to refresh extras, issue with recreating extras object.", e);
		}

	}

	public static void sendBroadcast()
	{
		final Intent intent = new Intent();
		intent.setAction(BROADCAST_EXTRASLOAD);

		// Sent through the application instance, so no Activity context is needed.
		GamedayApplication.getInstance().sendBroadcast(intent);
		LogHelper.d(TAG, "broadcast sent");
	}

	/**
	 * Puts the announcements fetched from the server into the cached extras, where
	 * {@link #getCachedServerAnnouncements(Context)} reads them.
	 */
	public static void setCachedServerAnnouncements(Context context, EZJSONObject announcements)
	{
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			// A null argument leaves the extras untouched.
			if (extras == null || announcements == null)
			{
				return;
			}

			// Creates the extras child when it is absent, so the write below always has a parent.
			JSONObject extrasNode = extras.optJSONObject("extras");
			if (extrasNode == null)
			{
				extrasNode = new JSONObject();
				extras.put("extras", extrasNode);
			}
			// If announcements wraps its content under an announcements key, only that inner
			// object is stored; otherwise the whole object is. The change is made on the object
			// that fetchLocalExtras returned, and this method makes no further save call.
			JSONObject serverAnnouncements = announcements.optJSONObject("announcements");
			extrasNode.put("announcements", serverAnnouncements != null ? serverAnnouncements : announcements);
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error caching server announcements.", e);
		}
	}

	public static boolean shouldShowPostseasonNewsIndex()
	{
		String shouldShowPostseasonNewsIndex = "false";
		try
		{
			// Uses the application instance as the Context, so callers need no Context of their
			// own.
			EZJSONObject extras = fetchLocalExtras(GamedayApplication.getInstance());
			if (extras != null)
			{
				shouldShowPostseasonNewsIndex = extras.pathObject("extras.showPostseasonNewsIndex").optString(TEXT);
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting show postseason news index extra from cache.", e);
		}

		return Boolean.parseBoolean(shouldShowPostseasonNewsIndex);
	}

	public static boolean shouldShowPostseasonVideoIndex()
	{
		String shouldShowPostseasonVideoIndex = "false";
		try
		{
			// Same approach as the news index check, using its own flag.
			EZJSONObject extras = fetchLocalExtras(GamedayApplication.getInstance());
			if (extras != null)
			{
				shouldShowPostseasonVideoIndex = extras.pathObject("extras.showPostseasonVideoIndex").optString(TEXT);
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting show postseason news index extra from cache.", e);
		}

		return Boolean.parseBoolean(shouldShowPostseasonVideoIndex);
	}

	public static boolean shouldUseTeamHomeExtendedScheduleQuery(Context context)
	{
		String isEnabled = "false";
		try
		{
			EZJSONObject extras = fetchLocalExtras(context);
			if (extras != null)
			{
				// Stays "false" unless the cache supplies text, and only "true" in any letter case
				// enables it.
				isEnabled = extras.pathObject("extras" + ".teamHomeExtendedScheduleQuery").optString(TEXT);
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "Error getting extended query depth extra from cache.", e);
		}

		return Boolean.parseBoolean(isEnabled);
	}

	private static void toastOnUIThread(Handler handler, final String text)
	{
		// The runnable runs on the thread that owns the handler's Looper, which is the UI thread
		// only if the handler was bound to the main Looper.
		handler.post(new ExtrasHelperToastRunnable(text));
	}
}
