/*
 * Builds a banner model from one banner JSON object and rejects null with
 * IllegalArgumentException. The constructor reads display fields, device and platform flags, ad
 * sizes and identifiers. It then splits comma-separated strings into sets of app versions, OS
 * versions, OS filters and team codes, and into Feature lists for entitlement and access.
 * getBackgroundColor and getImageUrl compute their result on each call. sectionName and
 * trackingString are set only through setters.
 */
package com.brivovex.mobile.android.gameday.models;

import android.graphics.Color;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Feature;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class BannerModel {

    /**
     * Format string taking the unparsable color value; getBackgroundColor logs it when parsing
     * fails.
     */
    private static final String ERROR_FAILED_TO_PARSE_BACKGROUND_COLOR = "Failed to parse background color value %s, will return transparent background color.";
    private static final String TAG = BannerModel.class.getSimpleName();
    private boolean animate;
    private boolean isAmazonPlatform;
    private boolean isAndroidPlatform;
    private boolean isCloseable;
    private boolean isLiteOnly;
    private boolean isMlbTvOnly;
    private boolean isPaidOnly;
    private boolean isPhoneBanner;
    private boolean isTabletBanner;
    private boolean requiresAuthentication;
    /**
     * Seconds read from "admarvelExpiryTimeInSec"; 0 when the key is absent or not a number.
     */
    private int expiryTime;
    private Set<String> appVersionSet;
    private Set<String> osVersions;
    private Set<String> osFilter;
    private Set<String> teamCodes;
    private String admarvelId;
    private String admarvelSubsectionId;
    private String backgroundColor;
    private String calendarEventId;
    private String contentId;
    private String href;
    private String id;
    private String imageUrl;
    private String longImageUrl;
    private String mlbTarget;
    private String screen;
    private String sectionId;
    private String sectionName;
    private String sizeHeight;
    private String sizeWidth;
    private String sponsorFeatureName;
    private String title;
    private String trackingString;
    private String type;
    /**
     * Null when "accessFeature" is absent or empty; otherwise one Feature per comma-separated
     * piece.
     */
    private List<Feature> accessList;
    /**
     * Built by parseEntitlement; an empty list, not null, when "entitlement" is absent.
     */
    private List<Feature> entitlementList;
    private String viewId;
    /**
     * Reads every key with an opt method, so absent keys fall back to defaults instead of
     * throwing; the null check must come first because every read dereferences banner.
     */
    public BannerModel(final JSONObject banner) {
        super();
        if (banner != null) {
            href = banner.optString("link");
            // An absent id becomes "0" rather than the empty string.
            id = banner.optString("id", "0");

            imageUrl = banner.optString("image", "");

            isCloseable = banner.optBoolean("closable", false);

            isMlbTvOnly = banner.optBoolean("mlbtv", false);

            isPaidOnly = banner.optBoolean("paid", false);

            isLiteOnly = banner.optBoolean("lite", false);

            longImageUrl = banner.optString("longimage");

            screen = banner.optString("screen");

            sponsorFeatureName = banner.optString("sponsor");

            title = banner.optString("title", "");

            type = banner.optString("type");

            backgroundColor = banner.optString("backgroundColor");

            viewId = banner.optString("viewid", "");

            animate = banner.optBoolean("animate", false);

            // Phone and tablet default to true, so a banner without these keys counts as both a
            // phone and a tablet banner, while the platform flags below default to false.
            isPhoneBanner = banner.optBoolean("phone", true);

            isTabletBanner = banner.optBoolean("tablet", true);

            isAndroidPlatform = banner.optBoolean("android", false);

            isAmazonPlatform = banner.optBoolean("amazon", false);

            // Absent AdMarvel sizes read as ""; the dfp reads below use them as fallbacks, so
            // adMarvelWidth "320" with dfpWidth "300" yields "300", and with no dfpWidth it stays
            // "320".
            sizeWidth = banner.optString("adMarvelWidth");

            sizeHeight = banner.optString("adMarvelHeight");

            // dfp sizes override the admarvel ones when present
            sizeWidth = banner.optString("dfpWidth", sizeWidth);
            sizeHeight = banner.optString("dfpHeight", sizeHeight);

            admarvelId = banner.optString("adMarvelId", "");
            sectionId = banner.optString("adMarvelSectionId");
            admarvelSubsectionId = banner.optString("adMarvelSubsectionId");
            expiryTime = banner.optInt("admarvelExpiryTimeInSec");
            // An absent target becomes "0".
            mlbTarget = banner.optString("adMarvelMLBTarget", "0");

            // The parsers run after the scalar reads; optString without a default still returns ""
            // for an absent key, so split always has a string to work on.
            parseAppVersions(banner.optString("appVersion"));

            parseOSVersion(banner.optString("osVersions"));

            parseOSFilter(banner.optString("osFilter"));

            parseEntitlement(banner.optString("entitlement", ""));

            parseTeams(banner.optString("team", ""));

            contentId = banner.optString("contentID");

            calendarEventId = banner.optString("calendarEventID");
            requiresAuthentication = banner.optBoolean("requiresAuthentication", false);
            // accessFeatureString is null for an absent or empty value, which leaves accessList
            // null rather than empty; the other lists and sets are always created.
            String accessFeatureString;
            if (TextUtils.isEmpty(banner.optString("accessFeature"))) {
                accessFeatureString = null;
            } else {
                accessFeatureString = banner.optString("accessFeature");
            }
            // Every comma-separated piece becomes one Feature, in order: "a,b" gives two entries.
            String[] accessFeatureArray = accessFeatureString == null ? null : accessFeatureString.split(",");
            if (accessFeatureArray == null) {
                accessList = null;
            } else {
                accessList = new ArrayList<>();
                for (String featureString : accessFeatureArray) {
                    accessList.add(new Feature(featureString));
                }
            }
        } else {
            throw new IllegalArgumentException(
                    "You must include a valid JSONObject to construct this object.");
        }

    }

    public boolean animate() {
        return animate;
    }

    public String getAdmarvelId() {
        return admarvelId;
    }

    public String getAdmarvelSubsectionId() {
        return admarvelSubsectionId;
    }

    /**
     * This returns the banner's versions parsed from the "appVersion" JSON tag.
     *
     * @return The set of versions; empty if the tag was empty.
     */
    public Set<String> getAppVersion() {
        return appVersionSet;
    }

    /**
     * Starts from fully transparent and replaces it only when the stored string is non-empty and
     * Color.parseColor accepts it. For example, "#FF0000" gives opaque red, while "#12" throws
     * inside parseColor, is logged, and transparent is returned. The string is parsed again on
     * every call.
     */
    public int getBackgroundColor() {
        int color = Color.parseColor("#00000000");
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                color = Color.parseColor(backgroundColor);
            } catch (Exception e) {
                LogHelper.e(TAG, String.format(ERROR_FAILED_TO_PARSE_BACKGROUND_COLOR, backgroundColor),
                        e);
            }
        }
        return color;
    }

    public String getCalendarEventId() {
        return calendarEventId;
    }

    public String getContentId() {
        return contentId;
    }

    public List<Feature> getEntitlementList() {
        return entitlementList;
    }

    /**
     * This returns the expiry time of the banner image.
     */
    public int getExpiryTime() {
        return expiryTime;
    }

    public String getHref() {
        return href;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        // The long image is used only when the application reports an odd aspect ratio and
        // "longimage" was non-empty; an absent key reads as "", so such banners fall back to
        // imageUrl.
        if (GamedayApplication.getInstance().isOddAspectRatio() && (longImageUrl != null
                && longImageUrl.length() > 0)) {
            return longImageUrl;
        } else {
            return imageUrl;
        }
    }

    public String getMlbTarget() {
        return mlbTarget;
    }

    public Set<String> getOsFilter() {
        return osFilter;
    }

    public Set<String> getOsVersionSet() {
        return osVersions;
    }

    /**
     * @return The "screen" value from the model.
     */
    public String getScreen() {
        return screen;
    }

    /**
     * Public method to return the Admarvel section ID.
     *
     * @return the section ID
     */
    public String getSectionId() {
        return sectionId;
    }

    /**
     * sectionName is never read from JSON, so this returns null until setSectionName is called.
     */
    public String getSectionName() {
        return sectionName;
    }

    public String getSizeHeight() {
        return sizeHeight;
    }

    public String getSizeWidth() {
        return sizeWidth;
    }

    /**
     * Returns null when the banner had no "accessFeature" value, so callers must check before
     * iterating.
     */
    public List<Feature> getSponsorAccessFeatures() {
        return accessList;
    }

    public String getSponsorFeatureName() {
        return sponsorFeatureName;
    }

    public Set<String> getTeamCodes() {
        return teamCodes;
    }

    public String getTitle() {
        return title;
    }

    /**
     * trackingString is never read from JSON, so this returns null until setTrackingString is
     * called.
     */
    public String getTrackingString() {
        return trackingString;
    }

    public String getType() {
        return type;
    }

    public String getViewId() {
        return viewId;
    }

    public boolean isAmazonPlatform() {
        return isAmazonPlatform;
    }

    public boolean isAndroidPlatform() {
        return isAndroidPlatform;
    }

    public boolean isCloseable() {
        return isCloseable;
    }

    public boolean isLiteOnly() {
        return isLiteOnly;
    }

    public boolean isMlbTvOnly() {
        return isMlbTvOnly;
    }

    /**
     * @return The value which was in the "paid" field.
     */
    public boolean isPaidOnly() {
        return isPaidOnly;
    }

    /**
     * This returns whether we should show the banner if we are on a phone or not.
     */
    public boolean isPhoneBanner() {
        // Also true when the JSON had no "phone" key.
        return isPhoneBanner;
    }

    public boolean isRequireAuthentication() {
        return requiresAuthentication;
    }

    /**
     * This returns whether we should show the banner if we are on a tablet or
     * not.
     */
    public boolean isTabletBanner() {
        // Also true when the JSON had no "tablet" key.
        return isTabletBanner;
    }

    public void setAdmarvelId(String admarvelBannerId) {
        this.admarvelId = admarvelBannerId;
    }

    /**
     * This sets the Admarvel subsection ID.
     */
    public void setAdmarvelSubsectionId(String subsectionId) {
        this.admarvelSubsectionId = subsectionId;
    }

    public void setAmazonPlatform(boolean isAmazonPlatform) {
        this.isAmazonPlatform = isAmazonPlatform;
    }

    public void setAndroidPlatform(boolean isAndroidPlatform) {
        this.isAndroidPlatform = isAndroidPlatform;
    }

    public void setAppVersion(Set<String> appVersionSet) {
        this.appVersionSet = appVersionSet;
    }

    public void setCalendarEventId(String calendarEventId) {
        this.calendarEventId = calendarEventId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Replaces the list parseEntitlement built with the argument as given; it may be null
     * afterwards.
     */
    public void setEntitlementList(List<Feature> entitlementList) {
        this.entitlementList = entitlementList;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setOsFilter(Set<String> osFilter) {
        this.osFilter = osFilter;
    }

    public void setOsVersionSet(Set<String> osVersionSet) {
        this.osVersions = osVersionSet;
    }

    public void setPaidOnly(boolean isPaidOnly) {
        this.isPaidOnly = isPaidOnly;
    }

    /**
     * This sets the flag stating we should show the banner on a Phone.
     */
    public void setPhoneBanner(boolean isPhoneBanner) {
        this.isPhoneBanner = isPhoneBanner;
    }

    public void setRequiresAuthentication(boolean requiresAuthentication) {

        this.requiresAuthentication = requiresAuthentication;

    }

    public void setSectionId(String sectionId) {
        // Ignored; the section ID is only taken from the JSON.
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSizeHeight(String sizeHeight) {
        // Ignored; the height is only taken from the JSON.
    }

    public void setSizeWidth(String sizeWidth) {
        // Ignored; the width is only taken from the JSON.
    }

    /**
     * This sets the flag stating we should show the banner on a Tablet.
     */
    public void setTabletBanner(boolean isTabletBanner) {
        this.isTabletBanner = isTabletBanner;
    }

    public void setTeamCodes(Set<String> teamCodes) {
        this.teamCodes = teamCodes;
    }

    public void setTrackingString(String trackingString) {
        this.trackingString = trackingString;
    }

    /**
     * Splits on commas and keeps non-empty pieces untrimmed in a new set; duplicates collapse and
     * order is lost, e.g. "5.1,5.2,5.1" gives {"5.1", "5.2"}.
     */
    private void parseAppVersions(String appVersion) {
        final String[] _values = appVersion.split(",");
        appVersionSet = new HashSet<>();
        for (int i = 0; i < _values.length; i++) {
            final String v = _values[i];
            try {
                if (!TextUtils.isEmpty(v)) {
                    appVersionSet.add(v);
                }
            } catch (final Exception e) {
                LogHelper.w(TAG, "Error parsing appVersion from extras");
            }
        }
    }

    /**
     * Unlike the set parsers, builds a list of Feature objects, so listed order is kept and a
     * repeated name yields two entries. If building one Feature fails, the failure is logged, that
     * piece is left out and the rest are kept.
     */
    private void parseEntitlement(String entitlement) {
        final String[] _values = entitlement.split(",");
        entitlementList = new ArrayList<>();
        for (int i = 0; i < _values.length; i++) {
            final String v = _values[i];
            try {
                if (!TextUtils.isEmpty(v)) {
                    Feature feature = new Feature(v);
                    entitlementList.add(feature);
                }
            } catch (final Exception e) {
                LogHelper.w(TAG, "Error parsing entitlement from extras");
            }
        }
    }

    /**
     * Uses this.osFilter because the String parameter shadows the field.
     */
    private void parseOSFilter(String osFilter) {
        final String[] _values = osFilter.split(",");
        this.osFilter = new HashSet<>();
        for (int i = 0; i < _values.length; i++) {
            final String v = _values[i];
            try {
                if (!TextUtils.isEmpty(v)) {
                    this.osFilter.add(v);
                }
            } catch (final Exception e) {
                LogHelper.w(TAG, "Error parsing osfilter from extras");
            }
        }
    }

    /**
     * Same splitting as parseAppVersions, filling osVersions from the "osVersions" value.
     */
    private void parseOSVersion(String appVersion) {
        final String[] _values = appVersion.split(",");
        osVersions = new HashSet<>();
        for (int i = 0; i < _values.length; i++) {
            final String v = _values[i];
            try {
                if (!TextUtils.isEmpty(v)) {
                    osVersions.add(v);
                }
            } catch (final Exception e) {
                LogHelper.w(TAG, "Error parsing osVersions from extras");
            }
        }
    }

    /**
     * Same splitting for team codes; an absent "team" key was read as "", which gives an empty
     * set.
     */
    private void parseTeams(String teams) {
        final String[] _values = teams.split(",");
        teamCodes = new HashSet<>();
        for (int i = 0; i < _values.length; i++) {
            final String v = _values[i];
            try {
                if (!TextUtils.isEmpty(v)) {
                    teamCodes.add(v);
                }
            } catch (final Exception e) {
                LogHelper.w(TAG, "Error parsing teams from extras");
            }
        }
    }

}
