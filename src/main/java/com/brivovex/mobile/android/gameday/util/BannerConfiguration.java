/*
 * Each lookup re-reads the cached banner JSON into BannerModel objects and walks them in cached
 * order, returning the first one that passes every check in fits. The checks cover screen name,
 * store market, phone or tablet form, the user's features and entitlements from FeatureManager,
 * app and OS version sets, and finally team and view id from the caller's targeting map. Cache
 * order therefore decides which of several matching banners wins. Nothing is kept between calls,
 * so a refreshed cache takes effect on the next lookup.
 */
package com.brivovex.mobile.android.gameday.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.advertising.views.BannerView;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.BannerModel;
import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Feature;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks, from the cached banner config, the banner meant for a place on a screen, this device and this user.
 */
final class BannerConfiguration {
    private static final String TAG = BannerConfiguration.class.getSimpleName();
    /**
     * Feature that must be available for a banner marked paid-only.
     */
    private static final String FEATURE_ATBAT_PURCHASED = "mobile.atBatPurchased";
    /**
     * Targeting-map key whose value is compared, ignoring case, with a banner's view id.
     */
    private static final String KEY_VIEW_ID = "viewId";

    private final Context context;
    private final FeatureManager featureManager;
    private final PlatformChecker platformChecker;

    BannerConfiguration(Context context, FeatureManager featureManager, PlatformChecker platformChecker) {
        this.context = context;
        this.featureManager = featureManager;
        this.platformChecker = platformChecker;
    }

    /**
     * @param screen                the place on the screen
     * @param targetingParameters   the screen's targeting values (team, view id)
     * @param includeSponsorBanners false to leave out the banners of sponsors, which are picked by sponsor feature
     * @return the first banner that fits, or null
     */
    BannerModel getBannerModel(String screen, Map<String, String> targetingParameters, boolean includeSponsorBanners) {
        // Sponsor banners are those with a non-empty sponsor feature name; when excluded, they are
        // skipped before fits runs.
        for (BannerModel banner : getBanners()) {
            if (!includeSponsorBanners && !TextUtils.isEmpty(banner.getSponsorFeatureName())) {
                continue;
            }
            if (fits(banner, screen, targetingParameters)) {
                return banner;
            }
        }
        return null;
    }

    /**
     * @return the first banner of the given sponsor feature that fits, or null
     */
    BannerModel getBannerModelBySponsor(String screen, String sponsorFeatureName, Map<String, String> targetingParameters) {
        for (BannerModel banner : getBanners()) {
            // sponsorFeatureName must not be null; case is ignored, and a banner with no sponsor
            // name never matches because equalsIgnoreCase(null) is false.
            if (sponsorFeatureName.equalsIgnoreCase(banner.getSponsorFeatureName()) && fits(banner, screen, targetingParameters)) {
                return banner;
            }
        }
        return null;
    }

    private List<BannerModel> getBanners() {
        List<BannerModel> banners = new ArrayList<BannerModel>();
        // A null cache gives an empty list, so lookups return null rather than fail; entries that
        // are not JSON objects are dropped.
        JSONArray jsonBanners = BannerUtil.getCachedBanners(context);
        if (jsonBanners != null) {
            for (int i = 0; i < jsonBanners.length(); i++) {
                JSONObject jsonBanner = jsonBanners.optJSONObject(i);
                if (jsonBanner != null) {
                    banners.add(new BannerModel(jsonBanner));
                }
            }
        }
        return banners;
    }

    private boolean fits(BannerModel banner, String screen, Map<String, String> targetingParameters) {
        // A null screen matches nothing; screen names compare ignoring case.
        if (screen == null || !screen.equalsIgnoreCase(banner.getScreen())) {
            return false;
        }
        if (!fitsMarket(banner)) {
            return false;
        }
        // Tablets need the tablet flag and other devices the phone flag; a banner with neither
        // flag is never shown.
        if (platformChecker.isTablet() ? !banner.isTabletBanner() : !banner.isPhoneBanner()) {
            return false;
        }
        if (banner.isLiteOnly() && !featureManager.isLiteUser()) {
            return false;
        }
        if (banner.isPaidOnly() && !featureManager.isFeatureAvailable(FEATURE_ATBAT_PURCHASED)) {
            return false;
        }
        if (banner.isMlbTvOnly() && !featureManager.isFeatureAndroidTvAccessAvailable()) {
            return false;
        }
        // An empty or null version set accepts any version; otherwise the exact version name must
        // be listed, e.g. the set {"5.1"} rejects version name "5.1.0".
        if (!isEmptyOrContains(banner.getAppVersion(), GamedayApplication.getInstance().getVersionName())) {
            return false;
        }
        if (!isEmptyOrContains(banner.getOsVersionSet(), Build.VERSION.RELEASE)) {
            return false;
        }
        // Every listed entitlement must be available; one missing feature rejects the banner.
        if (banner.getEntitlementList() != null) {
            for (Feature feature : banner.getEntitlementList()) {
                if (!featureManager.isFeatureAvailable(feature.getName())) {
                    return false;
                }
            }
        }
        if (!featureManager.hasSponsorAccessFeaturesAvailable(banner.getSponsorAccessFeatures())) {
            return false;
        }
        String team = targetingParameters != null ? targetingParameters.get(BannerView.KEY_TEAM) : null;
        Set<String> teamCodes = banner.getTeamCodes();
        // Once team codes are set, the caller must supply a team that matches one of them ignoring
        // case, and a map without a team rejects the banner; a null or empty set accepts any team.
        if (teamCodes != null && !teamCodes.isEmpty() && (team == null || !containsIgnoreCase(teamCodes, team))) {
            return false;
        }
        String viewId = targetingParameters != null ? targetingParameters.get(KEY_VIEW_ID) : null;
        // A banner without a view id fits any view, even when no viewId is given; otherwise the
        // ids must match ignoring case, and a null viewId fails.
        return TextUtils.isEmpty(banner.getViewId()) || banner.getViewId().equalsIgnoreCase(viewId);
    }

    private boolean fitsMarket(BannerModel banner) {
        // A banner flagged for both platforms fits without reading the market resource.
        if (banner.isAndroidPlatform() && banner.isAmazonPlatform()) {
            return true;
        }
        MarketType market;
        try {
            // The market comes from the androidMarket string resource; a value MarketType cannot
            // parse makes every single-platform banner miss, with a warning logged on each check.
            market = MarketType.fromString(context.getString(R.string.androidMarket));
        } catch (IllegalArgumentException e) {
            LogHelper.w(TAG, "Unknown market; no banners");
            return false;
        }
        // Any market other than AMAZON counts as the Android market.
        return market == MarketType.AMAZON ? banner.isAmazonPlatform() : banner.isAndroidPlatform();
    }

    /**
     * Exact, case-sensitive match, unlike containsIgnoreCase below.
     */
    private static boolean isEmptyOrContains(Set<String> values, String value) {
        return values == null || values.isEmpty() || values.contains(value);
    }

    private static boolean containsIgnoreCase(Set<String> values, String value) {
        for (String v : values) {
            if (v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
