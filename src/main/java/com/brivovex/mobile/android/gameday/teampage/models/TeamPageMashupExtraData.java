/*
 * Parses one JSON extra item into a mutable holder: a type tag mapped onto ExtraType, two store
 * links, an Android package and intent string, a title, a URL, an icon map and an external-webview
 * flag. The JSON constructor is the only code that reads JSON; the setters only overwrite fields
 * afterwards. Icon lookups go through TeamPageMashupData, which both builds the icon map and turns
 * a stored image value into a full URL.
 */
package com.brivovex.mobile.android.gameday.teampage.models;

import java.util.Map;

import org.json.JSONObject;

public class TeamPageMashupExtraData {

    public enum ExtraType {
        APPLICATION_PROMO("application-promo"),
        ARTICLE("article"),
        VIDEO("video"),
        BLOG_CONTENT("blog-content"),
        SHORT_CONTENT("short-content"),
        INVALID("invalid");

        String key;
        ExtraType(String key) {
            this.key = key;
        }

        /**
         * Compares each constant's key against the input, so a null, unknown or missing tag yields
         * INVALID instead of throwing; for example "video" gives VIDEO and "podcast" gives
         * INVALID.
         */
        public static ExtraType from(String key)
        {
            if (ARTICLE.key.equals(key)) {
                return ARTICLE;
            } else if (APPLICATION_PROMO.key.equals(key)) {
                return APPLICATION_PROMO;
            } else if (VIDEO.key.equals(key)) {
                return VIDEO;
            } else if (BLOG_CONTENT.key.equals(key)) {
                return BLOG_CONTENT;
            } else if (SHORT_CONTENT.key.equals(key)) {
                return SHORT_CONTENT;
            } else return INVALID;
        }
    }

    private ExtraType type;
    private Map<String,String> iconMap;
    private boolean showInBrowser;
    private String googleStoreUrl;
    private String amazonStoreUrl;
    private String intentString;
    private String packageName;
    private String title;
    private String url;

    /**
     * optString returns an empty string for an absent key, so every string field is non-null after
     * construction, even when the item omits it.
     */
    public TeamPageMashupExtraData(JSONObject ob) {
        this.type = TeamPageMashupExtraData.ExtraType.from(ob.optString("type"));
        this.iconMap = TeamPageMashupData.buildJSONMap(ob.optJSONObject("images"));
        this.googleStoreUrl = ob.optString("storeURLAndroid");
        this.amazonStoreUrl = ob.optString("storeURLAmazon");
        this.packageName = ob.optString("package");
        this.intentString = ob.optString("intent");
        this.title = ob.optString("title");
        this.url = ob.optString("URL");
        // Defaults to false when "externalWebview" is absent, so showInBrowser() is false unless
        // the item sets the flag.
        this.showInBrowser = ob.optBoolean("externalWebview",false);
    }

    public String getAmazonStoreUrl() {
        return amazonStoreUrl;
    }

    public String getGoogleStoreUrl() {
        return googleStoreUrl;
    }

    /**
     * Looks the key up in the icon map and hands the raw value, which is null when the key is
     * absent, to getFullImageUrl to build the URL.
     */
    public String getIconUrl(String key) {
        return TeamPageMashupData.getFullImageUrl(iconMap.get(key));
    }

    public String getIntentString() {
        return intentString;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public ExtraType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAmazonStoreUrl(String amazonStoreUrl) {
        this.amazonStoreUrl = amazonStoreUrl;
    }

    public void setGoogleStoreUrl(String googleStoreUrl) {
        this.googleStoreUrl = googleStoreUrl;
    }

    public void setIntentString(String intentString) {
        this.intentString = intentString;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setShowInBrowser(boolean showInBrowser) {
        this.showInBrowser = showInBrowser;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(ExtraType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reports the flag read from "externalWebview", or the last value given to setShowInBrowser.
     */
    public boolean showInBrowser() {
        return showInBrowser;
    }
}
