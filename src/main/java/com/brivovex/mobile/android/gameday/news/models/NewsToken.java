package com.brivovex.mobile.android.gameday.news.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A token of an article: a marked-up piece of its body (a player, a link or a video) that the article page lets
 * the user open. The article's "token-data" holds one per token, under the token's guid.
 */
public class NewsToken implements Serializable {
    /**
     * Fixed so that serialized tokens stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private static final String GUID = "tokenGUID";
    private static final String TYPE = "type";
    private static final String ID = "id";
    private static final String HREF = "href";
    private static final String MOBILE_HREF = "href-mobile";
    private static final String HEADLINE = "headline";
    private static final String DURATION = "duration";
    private static final String CONTENT_ID = "contentId";
    private static final String THUMBNAILS = "thumbnails";
    /**
     * The preferred thumbnail cut; when it is missing, the first cut the JSON object lists is
     * used.
     */
    private static final String PREVIEW_CUT = "640x360";
    private static final String MEDIA_URLS = "media-urls";
    private static final String ITEM_TAGS = "itemTags";
    private static final String MMTAX = "mmtax";
    private static final String SRC = "src";
    private static final String SHAREABLE = "shareable";

    /**
     * What a token stands for, by the "type" the feed gives it.
     */
    public enum TokenType {
        PLAYER_CARD("player"),
        HYPER_LINK("hyperlink"),
        VIDEO("video"),
        /**
         * OTHER is skipped when matching, so it is only ever the fallback for a type that is
         * missing or unknown.
         */
        OTHER("");

        private final String feedType;

        TokenType(String feedType) {
            this.feedType = feedType;
        }

        static TokenType fromFeedType(String type) {
            for (TokenType tokenType : values()) {
                if (tokenType != OTHER && tokenType.feedType.equalsIgnoreCase(type)) {
                    return tokenType;
                }
            }
            return OTHER;
        }
    }

    private String guid;
    private TokenType type;
    private String id;
    private String href;
    private String mobileHref;
    private String headline;
    private String duration;
    private String videoId;
    private String previewImage;
    private boolean sharable;
    /**
     * A HashMap so the token stays Serializable; getMediaUrlMap returns this same map.
     */
    private HashMap<String, String> mediaUrlMap = new HashMap<>();

    public NewsToken(JSONObject json) {
        // The null fallback leaves missing keys null rather than empty.
        guid = json.optString(GUID, null);
        // A missing type reads as empty and becomes OTHER.
        type = TokenType.fromFeedType(json.optString(TYPE));
        id = json.optString(ID, null);
        href = json.optString(HREF, null);
        // Falls back to href, so this is null only when both links are missing.
        mobileHref = json.optString(MOBILE_HREF, href);
        headline = json.optString(HEADLINE, null);
        duration = json.optString(DURATION, null);
        videoId = json.optString(CONTENT_ID, null);

        JSONObject thumbnails = json.optJSONObject(THUMBNAILS);
        if (thumbnails != null) {
            JSONObject cut = thumbnails.optJSONObject(PREVIEW_CUT);
            if (cut == null) {
                Iterator<String> cuts = thumbnails.keys();
                // A token whose thumbnails hold no cuts, or whose chosen cut is not an object,
                // gets no preview image.
                cut = cuts.hasNext() ? thumbnails.optJSONObject(cuts.next()) : null;
            }
            if (cut != null) {
                previewImage = cut.optString(SRC, null);
            }
        }

        JSONObject mediaUrls = json.optJSONObject(MEDIA_URLS);
        if (mediaUrls != null) {
            // Each key is a playback scenario. Entries that are not objects or have no "src" are
            // skipped.
            for (Iterator<String> playbacks = mediaUrls.keys(); playbacks.hasNext(); ) {
                String playback = playbacks.next();
                JSONObject media = mediaUrls.optJSONObject(playback);
                if (media != null && media.has(SRC)) {
                    mediaUrlMap.put(playback, media.optString(SRC));
                }
            }
        }

        JSONObject itemTags = json.optJSONObject(ITEM_TAGS);
        JSONArray mmtax = itemTags != null ? itemTags.optJSONArray(MMTAX) : null;
        if (mmtax != null) {
            for (int i = 0; i < mmtax.length(); i++) {
                // One "shareable" tag, in any case, is enough. With no itemTags or mmtax the token
                // stays unsharable.
                if (SHAREABLE.equalsIgnoreCase(mmtax.optString(i))) {
                    sharable = true;
                }
            }
        }
    }

    public String getGuid() {
        return guid;
    }

    public TokenType getType() {
        return type;
    }

    /**
     * @return the id of what the token names, e.g. the player's id of a player token
     */
    public String getId() {
        return id;
    }

    public String getHref() {
        return href;
    }

    /**
     * @return the link for phones and tablets, the plain link when the token has none of its own
     */
    public String getMobileHref() {
        return mobileHref;
    }

    public String getHeadline() {
        return headline;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * @return the content id of a video token
     */
    public String getVideoId() {
        return videoId;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public boolean isSharable() {
        return sharable;
    }

    /**
     * @return the video's stream urls by playback scenario
     */
    public Map<String, String> getMediaUrlMap() {
        return mediaUrlMap;
    }

    @Override
    public String toString() {
        return "NewsToken{guid='" + guid + "', type=" + type + ", id='" + id + "', href='" + href + "'}";
    }
}
