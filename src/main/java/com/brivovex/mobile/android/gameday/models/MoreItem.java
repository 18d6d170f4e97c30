/*
 * Reads one JSON object into a fixed item. The type string becomes an enum, plain strings and
 * flags are read with defaults, and three comma-separated strings become trimmed lists. Every
 * field is final and set once in the constructor, and no method of the class changes them
 * afterwards.
 */
package com.brivovex.mobile.android.gameday.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One entry of the "more" section config: a link or an app promotion, with the devices, markets and users it is
 * meant for.
 */
public class MoreItem {

    public enum MoreItemType {
        LINK("link"),
        APP_PROMO("appPromo"),
        INVALID("");

        private final String value;

        MoreItemType(String value) {
            this.value = value;
        }

        /**
         * Matches the config string ignoring case, so "APPPROMO" gives APP_PROMO. INVALID is
         * skipped in the loop, so an empty string, a null or any unlisted value falls through to
         * INVALID instead of matching its empty value.
         */
        public static MoreItemType from(String value) {
            for (MoreItemType type : values()) {
                if (type != INVALID && type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return INVALID;
        }
    }

    private final MoreItemType type;
    private final String name;
    private final String url;
    private final String intent;
    private final String storeUrlGoogle;
    private final String storeUrlAmazon;
    private final boolean googleConfig;
    private final boolean amazonConfig;
    private final boolean liteConfig;
    private final boolean paidConfig;
    private final boolean phoneConfig;
    private final boolean tabletConfig;
    private final List<String> osVersionList;
    private final List<String> appVersionList;
    private final List<String> reqEntitlementList;

    /**
     * A missing key reads as an empty string and a missing flag as false, so an item with no
     * "google" key is not marked for that store. A missing version or entitlement key gives an
     * empty list.
     */
    public MoreItem(JSONObject json) {
        type = MoreItemType.from(json.optString("type"));
        name = json.optString("name");
        url = json.optString("url");
        intent = json.optString("intent");
        storeUrlGoogle = json.optString("googleStoreUrl");
        storeUrlAmazon = json.optString("amazonStoreUrl");
        googleConfig = json.optBoolean("google", false);
        amazonConfig = json.optBoolean("amazon", false);
        liteConfig = json.optBoolean("lite", false);
        paidConfig = json.optBoolean("paid", false);
        phoneConfig = json.optBoolean("phone", false);
        tabletConfig = json.optBoolean("tablet", false);
        osVersionList = split(json.optString("osVersion"));
        appVersionList = split(json.optString("appVersion"));
        reqEntitlementList = split(json.optString("entitlement"));
    }

    /**
     * Splits on commas and drops pieces that are blank after trimming: " 4.4, ,5.0 " gives ["4.4",
     * "5.0"], and "" gives an empty list. The value must not be null; optString supplies an empty
     * string for a missing key.
     */
    private static List<String> split(String value) {
        List<String> values = new ArrayList<String>();
        for (String v : value.split(",")) {
            if (!TextUtils.isEmpty(v.trim())) {
                values.add(v.trim());
            }
        }
        return values;
    }

    public MoreItemType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIntent() {
        return intent;
    }

    public String getStoreUrlGoogle() {
        return storeUrlGoogle;
    }

    public String getStoreUrlAmazon() {
        return storeUrlAmazon;
    }

    public boolean isGoogleConfig() {
        return googleConfig;
    }

    public boolean isAmazonConfig() {
        return amazonConfig;
    }

    public boolean isLiteConfig() {
        return liteConfig;
    }

    public boolean isPaidConfig() {
        return paidConfig;
    }

    public boolean isPhoneConfig() {
        return phoneConfig;
    }

    public boolean isTabletConfig() {
        return tabletConfig;
    }

    /**
     * Returns the item's own list rather than a copy, so anything a caller does to it also changes
     * this item; the same holds for the other two list getters.
     */
    public List<String> getOsVersionList() {
        return osVersionList;
    }

    public List<String> getAppVersionList() {
        return appVersionList;
    }

    public List<String> getReqEntitlementList() {
        return reqEntitlementList;
    }
}
