/*
 * Holds one drawer item as plain mutable fields filled through setters. The action starts as
 * UNKNOWN, so an item whose action is never set reads as unknown rather than null.
 */
package com.brivovex.mobile.android.gameday.models;

/**
 * One item of a navigation extras section, as configured under extras.navigation.
 */
public class NavigationExtrasItemModel {

    /**
     * What the drawer does when the item is picked.
     */
    public enum Action {
        WEBVIEW("webview"),
        BROWSER("browser"),
        POSTSEASON("postseason"),
        UNKNOWN("");

        private final String value;

        Action(String value) {
            this.value = value;
        }

        /**
         * Matches ignoring case and skips UNKNOWN in the loop, so "WebView" gives WEBVIEW, while
         * an empty string, a null or any unlisted value gives UNKNOWN.
         */
        public static Action from(String value) {
            for (Action action : values()) {
                if (action != UNKNOWN && action.value.equalsIgnoreCase(value)) {
                    return action;
                }
            }
            return UNKNOWN;
        }
    }

    private String title;
    private Action action = Action.UNKNOWN;
    private String iconUrl;
    private String url;
    private String market;
    /**
     * Kept as the string it was set to; nothing in this class parses or compares it.
     */
    private String maxSDKVersion;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMaxSDKVersion() {
        return maxSDKVersion;
    }

    public void setMaxSDKVersion(String maxSDKVersion) {
        this.maxSDKVersion = maxSDKVersion;
    }
}
