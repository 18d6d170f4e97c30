package com.brivovex.mobile.android.gameday.features;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.tasks.AtBatRefreshIdentityFeaturesTask;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Feature;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserIdentity;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class responsible for all entitlement and feature checks.
 */
public class FeatureManager {
    private static final String FEATURE_CONTEXT_SEPARATOR = ",";
    public static final String FEATURE_CONTEXT_DEFAULT = "MLBTV2016.INAPPPURCHASE";
    public static final String FEATURE_CONTEXT_FGOD_DEFAULT = "MLBTV2016.FREETV,MLBTV2016.FREETVARCHIVE";
    public static final String FEATURE_CONTEXT_ENHANCED_DEFAULT = "MLBTV2016.FREETVENH";
    public static final String FEATURE_CONTEXT_INTERNATIONAL_DEFAULT = "MLBTV2016.DEFAULT";
    public static final String FEATURE_CONTEXT_NATIONAL_DEFAULT = "MLBTV.ASGFOX,MLBTV.ASGTBS";
    public static final String FEATURE_CONTEXT_KEY = "featureContext";
    public static final String FEATURE_CONTEXT_FGOD_KEY = "freeGame";
    public static final String FEATURE_CONTEXT_ENHANCED_KEY = "enhancedGame";
    public static final String FEATURE_CONTEXT_INTERNATIONAL_KEY = "international";
    public static final String FEATURE_CONTEXT_NATIONAL_KEY = "national";
    public static final String FEATURE_ATBAT = "mobile.atBatAccess";
    public static final String FEATURE_ATBATPURCHASED = "mobile.atBatPurchased";
    public static final String FEATURE_MOBILETV_ANDROID = "mobile.tvAccess";
    public static final String FEATURE_TVBASIC = "mp4.basicMessage";
    public static final String FEATURE_CLASSICGAMES = "mlbtv2013.classicgames";
    public static final String FEATURE_FGOD = "mobile.fgod";
    public static final String FEATURE_GAMEDAY = "mobile.gameday";
    public static final String FEATURE_GAMEDAY_BOXSCORE_KEY = "GamedayBoxScore";
    public static final String FEATURE_GAMEDAY_WRAPUP_KEY = "GamedayWrapUp";
    public static final String FEATURE_GAMEDAY_SUMMARY_KEY = "GamedaySummary";
    public static final String FEATURE_GAMEDAY_FIELD_KEY = "GamedayField";
    public static final String FEATURE_POSTSEASON_TV = "mobile.postseasontv";
    public static final String FEATURE_AUDIO = "mobile.audioAccess";
    public static final String FEATURE_STATS = "mobile.stats";
    public static final String FEATURE_NOTIFICATIONS = "mobile.notifications";
    public static final String FEATURE_CARRIER_TYPE = "mobile.carrierAccess.android";
    public static final String FEATURE_ANDROID = "mobile.platformAccess.android";
    public static final String FEATURE_VIDEOHIGHLIGHTS = "mobile.highlights";
    public static final String FEATURE_SPONSOR_APP_OVERRIDE = "mobile.sponsor_app_override";
    public static final String FEATURE_SPONSOR_TV_OVERRIDE = "mobile.sponsor_tv_override";
    public static final String SPONSOR_TYPE_APP = "mobile.sponsor_app";
    public static final String SPONSOR_TYPE_TV = "mobile.sponsor_tv";
    private static final String TAG = FeatureManager.class.getSimpleName();
    public static final String FEATURE_SINGLETEAM_ANDROID = "cp.singleTeamEntitled";
    public static final String FEATURE_SHERATON_ACCESS = "cp.sheratonEntitled";

    /**
     * The numeric values matter: hasFeatureAndroidTvAccess adds two of these codes and compares
     * the sum, so renumbering changes its results.
     */
    public static final int FEATURECHECK_HASFEATURE = 0;
    public static final int FEATURECHECK_NOFEATURE = 1;
    public static final int FEATURECHECK_FEATUREEXPIRED = 2;

    private static ArrayList<String> defaultFeatures;
    private final OverrideStrings overrideStrings;

    public FeatureManager(OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

    /**
     * Any failure or an empty cached value falls back to FEATURE_CONTEXT_DEFAULT, so the result is
     * never empty.
     */
    public static String getFeatureContextForFeatureService() {
        String featureContext = FEATURE_CONTEXT_DEFAULT;
        try {
            GamedayApplication app = GamedayApplication.getInstance();
            Context context = app.getApplicationContext();
            featureContext = ExtrasHelper.getCachedFeatureContextForFeatureMap(context);

            if (TextUtils.isEmpty(featureContext)) {
                featureContext = FEATURE_CONTEXT_DEFAULT;
            } else {
                LogHelper.d(TAG, "feature context: " + featureContext);
            }
        } catch (Exception e) {
            featureContext = FEATURE_CONTEXT_DEFAULT;
            LogHelper.e(TAG, "issue retrieving feature context");
        }
        return featureContext;
    }

    private String getGameFeatureContextsAsString(String feature_context_setting) {
        try {
            GamedayApplication app = GamedayApplication.getInstance();
            Context context = app.getApplicationContext();
            JSONArray feature_contexts = ExtrasHelper.getCachedFeatureContext(context);
            if (feature_contexts != null) {
                for (int i = 0; i < feature_contexts.length(); i++) {
                    JSONObject current_feature_context = feature_contexts.optJSONObject(i);
                    // optJSONObject gives null for a non-object entry. The optString call then
                    // throws, the catch below handles it, and the whole lookup returns null.
                    String feature_context_name = current_feature_context.optString("name");
                    if (feature_context_name.equals(feature_context_setting)) {
                        String feature_context = current_feature_context.optString("__text__");
                        LogHelper.d(TAG, "free feature contexts: " + feature_context);
                        // Spaces are stripped so that the later split on "," yields clean names.
                        // For example, "A, B" becomes "A,B" and then {"A", "B"}.
                        return feature_context.replace(" ", "");
                    }
                }
            }
            return null;
        } catch (Exception e) {
            LogHelper.e(TAG, "error getting feature contexts", e);
        }
        return null;
    }

    /**
     * Checks whether the feature is one of the application's default features.
     */
    private boolean hasDefaultFeature(String activeFeature) {

        // The list is cached statically for the whole process and shared by every instance. A null
        // result is not cached, so the next call asks the application again. Once non-null, it is
        // never reloaded.
        if (defaultFeatures == null) {
            GamedayApplication app = GamedayApplication.getInstance();
            defaultFeatures = app.getDefaultFeatures();
        }
        if (defaultFeatures == null) {
            return false;
        }
        return defaultFeatures.contains(activeFeature);

    }

    public boolean checkGamedayFeatureAccess(final String requestedSection,
                                             final boolean hasFeatureWrapUpAccess) {
        if (isAndroidFeatureAvailable(FEATURE_GAMEDAY)) {
            return true;
        }
        // The videos section is never granted through the extras list. Only the full Gameday
        // feature opens it.
        if ("videos".equals(requestedSection)) {
            return false;
        }
        if ("field".equals(requestedSection) && hasFeatureInExtra(FeatureManager.FEATURE_GAMEDAY_FIELD_KEY)) {
            return true;
        }
        // The game section needs both the caller's wrap-up flag and the wrap-up key in the extras.
        if ("game".equals(requestedSection) && hasFeatureWrapUpAccess && hasFeatureInExtra(FeatureManager.FEATURE_GAMEDAY_WRAPUP_KEY)) {
            return true;
        }
        if ("boxscore".equals(requestedSection) && hasFeatureInExtra(FeatureManager.FEATURE_GAMEDAY_BOXSCORE_KEY)) {
            return true;
        }
        if ("plays".equals(requestedSection) && hasFeatureInExtra(FeatureManager.FEATURE_GAMEDAY_SUMMARY_KEY)) {
            return true;
        }
        return false;
    }

    public boolean checkResponsiveGamedayFeatureAccess(final String requestedSection,
                                                       final String sectionPrefix) {
        String prefix = sectionPrefix;
        // A null prefix becomes empty, so the key looked up is just the section. With a prefix,
        // "Gameday" + "Field" looks up "GamedayField".
        if (prefix == null) {
            prefix = "";
        }
        if (isAndroidFeatureAvailable(FEATURE_GAMEDAY) || hasFeatureInExtra(prefix + requestedSection)) {
            return true;
        }
        return false;
    }

    /**
     * Removes all features from the primary identity, if there is one.
     */
    public void clearPrimaryIdentityFeatures() {
        Identity primaryIdentity = IAPIdentityManager.getInstance().getPrimaryIdentity();
        // An empty list is set rather than null. getCurrentSponsorFeatures and findFeatureMatch
        // iterate the feature list without a null check.
        if (primaryIdentity != null) {
            primaryIdentity.setFeatures(new ArrayList<Feature>());
        }
    }

    /**
     * Removes all features from the user identity, if there is one.
     */
    public void clearUserIdentityFeatures() {
        UserIdentity userIdentity = IAPIdentityManager.getInstance().getUserIdentity(null);
        if (userIdentity != null) {
            userIdentity.setFeatures(new ArrayList<Feature>());
        }
    }

    /**
     * iterates through current identity, check to see if feature name matches
     * returns feature name if matches
     * <p/>
     * A feature match is determined by looking at the features the user has access to
     * and determining if it matches the feature specified
     *
     * @param featureName - the name of the feature
     * @return Feature name if found, else null
     */
    public String findFeatureMatch(String featureName) {
        LogHelper.d(TAG, "findFeatureMatch: looking for feature: " + featureName);
        String featureMatch = null;

        if (TextUtils.isEmpty(featureName)) {
            return featureMatch;
        }

        try {
            Identity currentIdentity = IAPIdentityManager.getInstance().getPrimaryIdentity();
            if (currentIdentity == null) {
                return featureMatch;
            }

            List<Feature> identityFeatures = currentIdentity.getFeatures();
            for (int i = 0; i < identityFeatures.size(); i++) {
                // This is a substring match, and the first feature in list order wins. For
                // example, a search for "mobile.tv" returns "mobile.tvAccess".
                if (identityFeatures.get(i).getName().contains(featureName)) {
                    featureMatch = identityFeatures.get(i).getName();
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "problem matching features", e);
        }

        return featureMatch;
    }

    /**
     * checks carrier area for carrier access first
     *
     * @param carrier- carrier number
     * @return carrier specific feature, null if not found
     */
    public String getCarrierFeature(String carrier) {
        LogHelper.d(TAG, "carrier: " + carrier);
        String matchedFeature = null;
        // "0" is treated the same as no carrier, so no lookup happens.
        if (TextUtils.isEmpty(carrier) || "0".equals(carrier)) {
            return matchedFeature;
        }
        try {
            Context context = ContextProvider.getContext();

            Map<String, String> carrierFeatures = ExtrasHelper.getCachedCarrierFeaturesForAtBat(context);
            if (carrierFeatures == null) {
                return matchedFeature;
            }

            // Only an exact, case-sensitive key equal to the carrier string matches.
            for (String carrierMatch : carrierFeatures.keySet()) {
                if ((carrierMatch.equals(carrier))) {
                    matchedFeature = carrierFeatures.get(carrierMatch);
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "error getting carrier feature.");
        }

        return matchedFeature;
    }

    /**
     * Returns the list of features that follow the naming convention indicated within appRef
     *
     * @param appRef mobile.sponsor_app(_#) or mobile.sponsor_tv(_#)
     * @return A list of current sponsor app/tv features. will return empty list when user has no features or
     * appRef is null/empty or doesnt follow naming convention.
     */
    public List<Feature> getCurrentSponsorFeatures(final String appRef) {
        List<Feature> features = new ArrayList<Feature>();
        boolean isSponsorReferenceVaid = appRef != null && appRef.length() > 0
                && (appRef.equalsIgnoreCase(SPONSOR_TYPE_APP) || appRef.equalsIgnoreCase(SPONSOR_TYPE_TV));
        Identity identity = getIdentity();
        if (identity != null && isSponsorReferenceVaid) {
            for (Feature f : identity.getFeatures()) {
                // The prefix match is case-sensitive, while appRef was validated ignoring case.
                // The prefix "mobile.sponsor_app" also matches "mobile.sponsor_app_override", so
                // override features are included in the result.
                boolean willAddFeature = f.getName() != null && f.getName().length() > 0 && f.getName().startsWith(appRef);
                if (willAddFeature) {
                    features.add(f);
                }
            }
        }
        return features;
    }

    /**
     * @return the enhanced feature context
     */
    public String getEnhancedFeatureContextAsString() {
        String enhanced_feature_contexts = getGameFeatureContextsAsString(FEATURE_CONTEXT_ENHANCED_KEY);

        if (TextUtils.isEmpty(enhanced_feature_contexts)) {
            enhanced_feature_contexts = FEATURE_CONTEXT_ENHANCED_DEFAULT;
        }

        return enhanced_feature_contexts;
    }

    public String[] getEnhancedGameFeatureContexts() {
        try {
            String enhanced_feature_contexts = getEnhancedFeatureContextAsString();

            // The context string is split on commas. For example, the national default
            // "MLBTV.ASGFOX,MLBTV.ASGTBS" becomes two entries.
            return enhanced_feature_contexts.split(FEATURE_CONTEXT_SEPARATOR);
        } catch (Exception e) {
            LogHelper.e(TAG, "error getting feature contexts", e);
            return new String[]{FEATURE_CONTEXT_ENHANCED_DEFAULT};
        }
    }

    public String getFreeGameContextAsString() {
        String free_feature_contexts;
        free_feature_contexts = getGameFeatureContextsAsString(FEATURE_CONTEXT_FGOD_KEY);

        if (TextUtils.isEmpty(free_feature_contexts)) {
            free_feature_contexts = FEATURE_CONTEXT_FGOD_DEFAULT;
        }

        return free_feature_contexts;
    }

    public String[] getFreeGameFeatureContexts() {
        try {
            String free_feature_contexts = getFreeGameContextAsString();

            String[] feature_contexts = free_feature_contexts.split(FEATURE_CONTEXT_SEPARATOR);

            return feature_contexts;
        } catch (Exception e) {
            LogHelper.e(TAG, "error getting feature contexts", e);
            return new String[]{FEATURE_CONTEXT_FGOD_DEFAULT};
        }
    }

    /**
     * Returns the primary identity
     *
     * @return primary identity
     */
    public Identity getIdentity() {
        return IAPIdentityManager.getInstance().getPrimaryIdentity();
    }

    /**
     * Make call to refresh identity
     *
     * @param responseCallback class called when feature fetch has completed or error occurs
     * @return AsyncTask that was used to execute the asynctask.
     */
    public AsyncTask<?, ?, ?> getIdentityFeatures(final OnResponse responseCallback) {
        IAPIdentityManager iapIdentityManager = IAPIdentityManager.getInstance();
        AtBatRefreshIdentityFeaturesTask normalTask = new AtBatRefreshIdentityFeaturesTask(responseCallback, iapIdentityManager);

        if (getIdentity() == null) {
            LogHelper.d(TAG, "primary identity is null");
        } else {
            LogHelper.d(TAG, "primary identity is not null");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // The identity may be null here, in which case a null value is put into the task
        // parameters.
        params.put("feature_identity", getIdentity());
        params.put("feature_context", getFeatureContextForFeatureService());

        return normalTask.execute(params);
    }

    /**
     * Logs the features the primary identity holds.
     */
    public void logFeatureData() {
        Identity identity = getIdentity();
        if (identity == null || identity.getFeatures() == null) {
            LogHelper.d(TAG, "logFeatureData: no features");
            return;
        }
        for (Feature feature : identity.getFeatures()) {
            LogHelper.d(TAG, "logFeatureData: feature: " + feature.getName());
        }
    }

    /**
     * Finds the identity that has the feature.
     * <p/>
     * An identity should have informatation of features user has access to. Based on the feature name,
     * search for the identity that contains the feature
     *
     * @param featureName building a Feature method requires the feature name
     * @return the primary identity if it has the feature, else null.
     */
    public Identity getIdentityWithFeature(final String featureName) {
        Feature feature = new Feature(featureName);

        Identity primaryIDentity = IAPIdentityManager.getInstance().getPrimaryIdentity();
        // Only the primary identity is searched. Expiry is not considered here.
        if (primaryIDentity != null && primaryIDentity.hasFeature(feature)) {
            return primaryIDentity;
        }
        return null;
    }

    /**
     * @return the international feature contexts to use
     */
    public String getInternationalContextAsString() {
        String international_feature_context = getGameFeatureContextsAsString(FEATURE_CONTEXT_INTERNATIONAL_KEY);

        if (TextUtils.isEmpty(international_feature_context)) {
            international_feature_context = FEATURE_CONTEXT_INTERNATIONAL_DEFAULT;
        }

        return international_feature_context;
    }

    public String[] getInternationalFeatureContexts() {
        try {
            String international_feature_context = getInternationalContextAsString();

            return international_feature_context.split(FEATURE_CONTEXT_SEPARATOR);
        } catch (Exception e) {
            LogHelper.e(TAG, "error getting feature contexts", e);
            return new String[]{FEATURE_CONTEXT_INTERNATIONAL_DEFAULT};
        }
    }

    /**
     * @return the national feature context
     */
    public String getNationalContextAsString() {
        String national_feature_context = getGameFeatureContextsAsString(FEATURE_CONTEXT_NATIONAL_KEY);

        if (TextUtils.isEmpty(national_feature_context)) {
            national_feature_context = FEATURE_CONTEXT_NATIONAL_DEFAULT;
        }

        return national_feature_context;
    }

    public String[] getNationalFeatureContexts() {
        try {
            String national_feature_context = getNationalContextAsString();

            return national_feature_context.split(FEATURE_CONTEXT_SEPARATOR);
        } catch (Exception e) {
            LogHelper.e(TAG, "error getting feature contexts", e);
            return new String[]{FEATURE_CONTEXT_NATIONAL_DEFAULT};
        }
    }

    /**
     * Returns the toast message based off of the entitlement passed in.
     *
     * @param userEntitlementType type of user, AtBat only, TV only, MLBTV Premium, etc
     * @return toast message to display
     */
    public String getToastMessageBasedOnUserEntitlement(final UserEntitlementType userEntitlementType) {
        final String toastMessage;
        // A null entitlement type throws a NullPointerException from the switch. The default
        // branch is not reached by the four current enum values.
        switch (userEntitlementType) {
            case MLBTV_PREMIUM:
                toastMessage = overrideStrings.getString(R.string.media_access_premium_message);
                break;
            case MLBTV_BASIC:
                toastMessage = overrideStrings.getString(R.string.media_access_basic_message);
                break;
            case ATBAT_BASIC:
                toastMessage = overrideStrings.getString(R.string.media_access_atbat_basic_message);
                break;
            case BASIC:
                toastMessage = overrideStrings.getString(R.string.media_access_logged_in_message);
                break;
            default:
                toastMessage = "";
                break;
        }
        return toastMessage;
    }

    /**
     * Returns the type of user entitlement that a user has.
     *
     * @return user entitlement type, premium, atbat only, tv only, etc.
     */
    public UserEntitlementType getUserEntitlementType() {
        final UserEntitlementType userEntitlementType;


        // The checks run in order of precedence: premium TV, then basic TV, then At Bat, then
        // plain BASIC. Each level also requires Android platform access through
        // hasFeatureAndroidAccess.
        if (hasFeatureAndroidAccess(FEATURE_MOBILETV_ANDROID) == FEATURECHECK_HASFEATURE) {
            userEntitlementType = UserEntitlementType.MLBTV_PREMIUM;
        } else if (hasFeatureAndroidAccess(FEATURE_TVBASIC) == FEATURECHECK_HASFEATURE) {
            userEntitlementType = UserEntitlementType.MLBTV_BASIC;
        } else if (hasFeatureAndroidAccess(FEATURE_ATBAT) == FEATURECHECK_HASFEATURE) {
            userEntitlementType = UserEntitlementType.ATBAT_BASIC;
        } else {
            userEntitlementType = UserEntitlementType.BASIC;
        }
        return userEntitlementType;
    }

    /**
     * checks to see if the user has android platform access.
     *
     * @return featureManager.FEATURECHECK_HASFEATURE, featureManager.FEATURECHECK_NOFEATURE, featureManager.FEATURECHECK_FEATUREEXPIRED
     */
    public int hasAndroidPlatform() {
        LogHelper.d(TAG, "hasAndroidPlatform");
        // When the platform feature is absent, a carrier feature mapped from the device MNC can
        // grant platform access instead.
        Identity identity = getIdentityWithFeature(FeatureManager.FEATURE_ANDROID);
        if (identity == null) {
            String carrierFeature = getCarrierFeature(DeviceHelper.getMNC());
            LogHelper.d(TAG, "carrierFeature: " + carrierFeature);
            if (!TextUtils.isEmpty(carrierFeature)) {
                identity = getIdentityWithFeature(carrierFeature);
            }
        }

        if (identity == null) {
            return FEATURECHECK_NOFEATURE;
        }

        // Expiry is judged on the identity as a whole, not on the single matched feature.
        if (identity.areFeaturesExpired()) {
            return FEATURECHECK_FEATUREEXPIRED;
        }

        return FEATURECHECK_HASFEATURE;
    }

    /**
     * Checks to see if the user has a feature
     *
     * @param subscriptionCode - what feature to check for
     * @return featureManager.FEATURECHECK_HASFEATURE, featureManager.FEATURECHECK_NOFEATURE, featureManager.FEATURECHECK_FEATUREEXPIRED
     */
    public int hasFeature(String subscriptionCode) {
        LogHelper.d(TAG, "has feature: looking for feature: " + subscriptionCode);

        // A default feature skips the identity lookup and the expiry check and always reports
        // HASFEATURE, even with no signed-in identity.
        if (!hasDefaultFeature(subscriptionCode)) {
            Identity identity = getIdentity();
            Feature feature = new Feature(subscriptionCode);

            if (identity == null) {
                return FEATURECHECK_NOFEATURE;
            }
            if (!identity.hasFeature(feature)) {
                return FEATURECHECK_NOFEATURE;
            }

            if (identity.areFeaturesExpired()) {
                return FEATURECHECK_FEATUREEXPIRED;
            }
        }

        return FEATURECHECK_HASFEATURE;
    }

    /**
     * Checks to see if the user has the feature and has android access
     *
     * @param subscriptionCode - what feature to check for
     * @return featureManager.FEATURECHECK_HASFEATURE, featureManager.FEATURECHECK_NOFEATURE, featureManager.FEATURECHECK_FEATUREEXPIRED
     */
    public int hasFeatureAndroidAccess(String subscriptionCode) {
        LogHelper.d(TAG, "has featureAndroidAccess: looking for feature: " + subscriptionCode);

        // Both checks always run, so the platform lookup and its logging happen even when the
        // feature is missing.
        final int hasFeatureCheck = hasFeature(subscriptionCode);
        final int hasAndroidCheck = hasAndroidPlatform();

        switch (hasFeatureCheck) {
            case FEATURECHECK_HASFEATURE:
                /* the user has access only if the android platform check passes as well, otherwise no access. */
                return hasAndroidCheck == FEATURECHECK_HASFEATURE ? FEATURECHECK_HASFEATURE : FEATURECHECK_NOFEATURE;

            case FEATURECHECK_NOFEATURE:
                /* if its no feature, regardless of the hasAndroidPlatform, we return no access. */
                return FEATURECHECK_NOFEATURE;

            // An expired feature is reported as expired whether or not the Android platform check
            // passes.
            case FEATURECHECK_FEATUREEXPIRED:
                return FEATURECHECK_FEATUREEXPIRED;

        }

        return FEATURECHECK_NOFEATURE;
    }

    /**
     * Determines if a user has access to the TV app features or the atbat exclusive app.
     *
     * @return FEATURECHECK_HASFEATURE, FEATURECHECK_NOFEATURE, FEATURECHECK_FEATUREEXPIRED
     */
    public int hasFeatureAndroidTvAccess() {

        //checking for premium feature
        final int isPremium = hasFeatureAndroidAccess(FEATURE_MOBILETV_ANDROID);
        //checking for basic feature
        final int isBasic = hasFeature(FEATURE_TVBASIC);
        //checking for atbat android feature
        final int atbatAccess = hasFeatureAndroidAccess(FEATURE_ATBAT);

        // This relies on the check codes being 0, 1 and 2, so a sum of two codes is 0 only when
        // both are HASFEATURE. For example, isBasic 0 plus atbatAccess 0 gives 0 and grants
        // access, while 0 plus 1 gives 1 and falls through.
        if (isPremium == FEATURECHECK_HASFEATURE || isBasic + atbatAccess == FEATURECHECK_HASFEATURE) {
            return FEATURECHECK_HASFEATURE;
        } else if (isPremium == FEATURECHECK_NOFEATURE || isBasic + atbatAccess == FEATURECHECK_FEATUREEXPIRED) {
            return FEATURECHECK_NOFEATURE;
        } else if (isPremium == FEATURECHECK_FEATUREEXPIRED) {
            return FEATURECHECK_FEATUREEXPIRED;
        } else if (isBasic == FEATURECHECK_FEATUREEXPIRED) {
            return FEATURECHECK_FEATUREEXPIRED;
        } else if (atbatAccess == FEATURECHECK_FEATUREEXPIRED) {
            return FEATURECHECK_FEATUREEXPIRED;
        }
        return FEATURECHECK_NOFEATURE;
    }

    /**
     * Loops through the extras list and finds the feature if found.
     *
     * @param featureKey feature search
     * @return True or false of the feature was found.
     */
    public boolean hasFeatureInExtra(final String featureKey) {
        boolean found = false;

        final Context context = ContextProvider.getContext();
        String[] gamedayFeatures = ExtrasHelper.getCachedFeaturesFromExtras(context);

        for (String feature : gamedayFeatures) {
            // featureKey must be non-null, because it is the receiver of equals. Only exact,
            // case-sensitive entries match.
            if (featureKey.equals(feature)) {
                found = true;
                break;
            }
        }

        return found;
    }

    public int hasSheratonAccess() {
        return hasFeature(overrideStrings.getString(R.string.sheraton_feature_name));
    }

    public int hasSingleTeamAccess() {
        return hasFeature(FEATURE_SINGLETEAM_ANDROID);
    }

    /**
     * Returns true if the supplied list of features are available within the users current identity.
     *
     * @param features List of Features
     * @return True if all are available.
     */
    public boolean hasSponsorAccessFeaturesAvailable(List<Feature> features) {
        // A null or empty list counts as available without consulting the identity. A non-empty
        // list with no identity gives false.
        boolean enabled = (features == null || features.size() == 0);
        if (!enabled) {
            Identity identity = getIdentity();
            if (identity != null) {
                enabled = true;
                for (Feature f : features) {
                    if (!identity.hasFeature(f)) {
                        enabled = false;
                        break;
                    }
                }
            }
        }
        return enabled;
    }

    /**
     * Checks to see if the user has the feature and has android access.
     *
     * @param subscriptionCode - what feature to check for
     * @return true if available, false if not.
     */
    public boolean isAndroidFeatureAvailable(String subscriptionCode) {
        LogHelper.d(TAG, "is androidfeatureavailable: looking for feature: " + subscriptionCode);
        return (isFeatureAvailable(subscriptionCode) && isAndroidPlatformAvailable());

    }

    /**
     * checks to see if the user has android platform access.
     *
     * @return true if available, false if not.
     */
    public boolean isAndroidPlatformAvailable() {
        LogHelper.d(TAG, "isatbatFeatureAvailable");
        Identity identity = getIdentityWithFeature(FeatureManager.FEATURE_ANDROID);
        // Unlike hasAndroidPlatform, this check ignores expiry, so an identity with expired
        // features still counts as having the platform.
        if (identity == null) {
            String carrierFeature = getCarrierFeature(DeviceHelper.getMNC());
            LogHelper.d(TAG, "carrierFeature: " + carrierFeature);
            if (!TextUtils.isEmpty(carrierFeature)) {
                identity = getIdentityWithFeature(carrierFeature);
            }
            if (identity == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * @return true if the user's credentials give MLB.TV (linear video) access but not At Bat's own features
     */
    public boolean isCredentialsLinearOnly() {
        // This is true when TV access passes through the mobile TV feature while the At Bat
        // feature or platform access is lacking.
        return isFeatureAndroidTvAccessAvailable() && !isAndroidFeatureAvailable(FEATURE_ATBAT);
    }

    public boolean isFeatureAndroidTvAccessAvailable() {
        // Basic TV only counts together with At Bat plus platform access, while the mobile TV
        // feature needs platform access alone.
        if ((isFeatureAvailable(FEATURE_MOBILETV_ANDROID) && isAndroidPlatformAvailable())
                || (isFeatureAvailable(FEATURE_TVBASIC) && isAndroidFeatureAvailable(FEATURE_ATBAT))) {
            return true;
        }
        return false;

    }

    /**
     * Checks to see if the user has a feature
     *
     * @param subscriptionCode - what feature to check for
     * @return true if available, false if not.
     */
    public boolean isFeatureAvailable(String subscriptionCode) {
        LogHelper.d(TAG, "isfeature available: looking for feature: " + subscriptionCode);

        if (hasDefaultFeature(subscriptionCode)) {
            return true;
        }


        // Expiry is not checked here, unlike hasFeature.
        Identity identity = getIdentityWithFeature(subscriptionCode);

        return identity != null;
    }

    public boolean isFeatureContextEnhanced(String feature_context) {
        boolean enhanced = false;
        String[] enhanced_feature_contexts = getEnhancedGameFeatureContexts();

        for (int i = 0; i < enhanced_feature_contexts.length; i++) {
            if (enhanced_feature_contexts[i].equals(feature_context)) {
                enhanced = true;
                break;
            }
        }
        return enhanced;
    }

    public boolean isLiteUser() {
        return !isAndroidFeatureAvailable(FeatureManager.FEATURE_ATBAT);
    }

    public boolean isResponsiveGamedayEnabled() {

        GamedayApplication app = GamedayApplication.getInstance();
        Context context = app.getApplicationContext();

        // The resource must be exactly "true", compared case-sensitively. Both the build resource
        // and the cached extras flag must allow it before the feature is checked.
        if (!"true".equals(context.getString(R.string.has_responsive_gameday))) {
            return false;
        }

        if (!ExtrasHelper.isResponsiveGamedayEnabled(context)) {
            return false;
        }
        return isAndroidFeatureAvailable(FeatureManager.FEATURE_GAMEDAY);
    }

    /**
     * Different types of user entitlement. Special messages will show up based on this type
     */
    public enum UserEntitlementType {
        BASIC,
        ATBAT_BASIC,
        MLBTV_BASIC,
        MLBTV_PREMIUM

    }

}
