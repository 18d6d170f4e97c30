package com.brivovex.mobile.android.gameday.news.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A postseason series that has a news index of its own, as the postseason team list ("newsIndexes.newsIndex")
 * describes it. Each value is an element of its own, its text under "__text__".
 */
public class SeriesModel {
    /**
     * Each value is an object holding its text under this key.
     */
    private static final String TEXT = "__text__";

    public String seriesName;
    public String seriesType;
    public String seriesUrl;
    public String encodedVideoSearchTag;
    private final List<String> newsFeeds = new ArrayList<>();

    public SeriesModel(JSONObject json) {
        seriesName = text(json, "seriesName");
        seriesType = text(json, "seriesType");
        seriesUrl = text(json, "seriesUrl");
        encodedVideoSearchTag = text(json, "encodedVideoSearchTag");

        JSONObject feeds = json.optJSONObject("newsFeeds");
        if (feeds != null) {
            // A single feed comes as one element and several come as an array, so both are
            // handled.
            Object feed = feeds.opt("newsFeed");
            if (feed instanceof JSONArray) {
                JSONArray feedArray = (JSONArray) feed;
                for (int i = 0; i < feedArray.length(); i++) {
                    addFeed(feedArray.opt(i));
                }
            } else {
                addFeed(feed);
            }
        }
    }

    /**
     * Takes either an element with "__text__" or a plain value. A missing key gives null.
     */
    private static String text(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof JSONObject) {
            return ((JSONObject) value).optString(TEXT, null);
        }
        // A plain value is taken as its text, so a number becomes its decimal digits.
        return value != null ? value.toString() : null;
    }

    private void addFeed(Object feed) {
        String url = feed instanceof JSONObject ? ((JSONObject) feed).optString(TEXT, null) : (feed != null ? feed.toString() : null);
        // Feeds with no url, or an empty one, are dropped.
        if (url != null && url.length() > 0) {
            newsFeeds.add(url);
        }
    }

    /**
     * @return the urls of the series' news feeds; empty if it has none
     */
    public List<String> getNewsFeeds() {
        return newsFeeds;
    }
}
