/*
 * Holds one news article parsed from JSON: a headline, a content id, the article's mobile XML URL
 * and a map of image variants keyed by size. getImageUrl picks a thumbnail from that map and
 * resolves it through TeamPageMashupData, which also builds the map.
 */
package com.brivovex.mobile.android.gameday.teampage.models;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TeamPageMashupNews {
    /**
     * Size keys into imageMap; getImageUrl tries the smaller LOW_THUMBNAIL first.
     */
    private static final String HI_THUMBNAIL = "960x540";
    private static final String LOW_THUMBNAIL = "640x360";

    private String articleUrl;
    private String contentId;
    private String headline;
    private Map<String, String> imageMap;

    private NewsType type;

    /**
     * Leaves type null; only the JSON constructor or setType gives it a value.
     */
    public TeamPageMashupNews() {
        imageMap = new HashMap<String, String>();
        headline = "";
        contentId = "";
        articleUrl = "";
    }

    /**
     * Every JSON-built item is tagged ARTICLE, whatever the payload contains.
     */
    public TeamPageMashupNews(JSONObject ob) {
        imageMap = TeamPageMashupData.buildJSONMap(ob.optJSONObject("images"));
        headline = ob.optString("headline");
        contentId = ob.optString("contentId");
        articleUrl = ob.optString("mobile-xml-url");
        type = NewsType.ARTICLE;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public String getHeadline() {
        return headline;
    }

    public Map<String, String> getImageMap() {
        return imageMap;
    }

    public String getImageUrl() {
        String imageUrl;

        imageUrl = imageMap.get(LOW_THUMBNAIL);

        // TextUtils.isEmpty treats both a missing key (null) and an empty value as absent, so
        // either case falls back.
        if(TextUtils.isEmpty(imageUrl)) {
            imageUrl = imageMap.get(HI_THUMBNAIL);  //low res not avail, fall back to high res
        }

        return TeamPageMashupData.getFullImageUrl(imageUrl);
    }

    public NewsType getType() {
        return type;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setImageMap(Map<String, String> imageMap) {
        this.imageMap = imageMap;
    }

    public void setType(NewsType type) {
        this.type = type;
    }
}
