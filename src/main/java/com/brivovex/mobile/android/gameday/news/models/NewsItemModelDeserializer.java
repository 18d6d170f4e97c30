/*
 * Turns news item JSON into NewsItemModel objects along two paths: Gson calls deserialize on a
 * parsed tree, while getNewsListFromJSON passes org.json objects to the NewsItemModel constructor
 * and wraps the result in a NewsList. deserialize copies the text fields, picks image and
 * thumbnail URLs from the first photo's cuts by screen density, and builds the photo map and
 * breaking flag. It then takes video data from the first related media item that offers a VOD
 * playback, and resolves a share URL. Relative URLs are completed with format strings. The
 * OverrideStrings given at construction supply the date pattern and the URL formats used in
 * deserialize; the static helpers read the application instance's strings instead.
 */
package com.brivovex.mobile.android.gameday.news.models;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.data.PlaybackScenario;
import com.brivovex.mobile.android.gameday.util.HtmlHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItemModelDeserializer implements JsonDeserializer<NewsItemModel> {
    public static final String MMTAX = "mmtax";
    /**
     * Built once from lowercase tags; isBreakingNewsItem lowercases its input before checking
     * membership, so callers must not expect case-sensitive matching.
     */
    public static final Set<String> SET_BREAKING_NEWS_TAGS = createBreakingNewsTagsSet();
    public static final String SHARED_URL = "shared-url";
    private static final String ASPECT_RATIO = "aspectRatio";
    private static final String BLURB = "blurb";
    private static final String BODY = "body";
    private static final String BREAKING = "breaking";
    private static final String BYLINE = "byline";
    private static final String CONTENT_ID = "contentId";
    private static final String CUTS = "cuts";
    private static final String DURATION = "duration";
    private static final String GUID = "guid";
    private static final String HEADLINE = "headline";
    private static final String HEIGHT = "height";
    private static final String ITEM_TAGS = "itemTags";
    private static final String LARGE = "960x540";
    private static final String MEDIA_URLS = "media-urls";
    private static final String MEDIUM = "640x360";
    private static final String MOBILE_URL = "mobile-url";
    private static final String PHOTOS = "photos";
    private static final String RELATED_MEDIA = "related-media";
    private static final String SMALL = "480x270";
    private static final String SRC = "src";
    private static final String SUB_HEAD = "subhead";
    private static final String TAG = NewsItemModelDeserializer.class.getSimpleName();
    private static final String TAGLINE = "tagline";
    private static final String THUMBNAILS = "thumbnails";
    private static final String TIMESTAMP = "timestamp";
    private static final String TOKEN_DATA = "token-data";
    private static final String USER_DATE = "userDate";
    private static final String WIDTH = "width";
    private static final String URL = "url";
    private static final String TYPE = "type";
    private static final String APPROVAL = "approval";
    private static final String ARTICLE = "article";
    private OverrideStrings overrideStrings;
    private DateTimeFormatter dateTimeFormatter;

    /**
     * The date formatter is built here once from an override string, so every deserialize call
     * prints dates with the same pattern; a malformed pattern fails in this constructor, not
     * during parsing.
     */
    public NewsItemModelDeserializer(OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
        dateTimeFormatter = DateTimeFormat.forPattern(overrideStrings.getString(R.string.format_news_article_item_timestamp));
    }

    private static Set<String> createBreakingNewsTagsSet() {
        Set<String> set = new HashSet<>();
        set.add("mlb_alert");
        set.add("team_alert");
        set.add("global_alert");
        return Collections.unmodifiableSet(set);
    }

    /**
     * Returns true if any entry of itemTags' breaking array is a breaking tag, for example
     * "Team_Alert". The loop does not stop at the first match. A null itemTags, a missing breaking
     * array or a non-string entry throws inside the try, is logged, and yields false, or true if a
     * match came before the failure.
     */
    private boolean deserializeBreaking(JsonObject itemTags) {
        boolean breakingFound = false;
        try {
            JsonArray breakingTagsJson = itemTags.getAsJsonArray(BREAKING);

            for (int i = 0; i < breakingTagsJson.size(); i++) {
                if (isBreakingNewsItem(breakingTagsJson.get(i).getAsString())) {
                    breakingFound = true;
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
        return breakingFound;
    }

    /**
     * Maps the screen density to one of three cut keys. Densities 320 to 420 use the medium key,
     * 480 to 640 use the large key, and any other value, such as 240 or 440, falls to the small
     * key. The chosen cut must exist and carry a src, otherwise the call throws.
     */
    public static String deserializeImageUrl(JsonObject cuts, String smallImageKey, String mediumImageKey, String largeImageKey) {
        int screenDensityDPI = UIUtil.getScreenDensityDPI();
        switch (screenDensityDPI) {
            case 320:
            case 360:
            case 400:
            case 420:
                return cuts.getAsJsonObject(mediumImageKey).get(NewsItemModelDeserializer.SRC).getAsString();

            case 480:
            case 560:
            case 640:
                return cuts.getAsJsonObject(largeImageKey).get(NewsItemModelDeserializer.SRC).getAsString();

            default:
                return cuts.getAsJsonObject(smallImageKey).get(NewsItemModelDeserializer.SRC).getAsString();
        }
    }

    /**
     * A null cut gives null, so a missing size becomes a null entry rather than an error. A
     * present cut must have aspectRatio, height, width and src, and the src is completed by
     * sanitizeNewsImageUrl.
     */
    private NewsItemPhoto deserializeNewsItemPhoto(JsonObject newsItemPhotoJson) {
        if (newsItemPhotoJson == null) {
            return null;
        }
        NewsItemPhoto newsItemPhoto = new NewsItemPhoto();
        newsItemPhoto.setAspectRatio(newsItemPhotoJson.get(NewsItemModelDeserializer.ASPECT_RATIO).getAsString());
        newsItemPhoto.setHeight(newsItemPhotoJson.get(NewsItemModelDeserializer.HEIGHT).getAsInt());
        newsItemPhoto.setWidth(newsItemPhotoJson.get(NewsItemModelDeserializer.WIDTH).getAsInt());
        newsItemPhoto.setSrc(sanitizeNewsImageUrl(newsItemPhotoJson.get(NewsItemModelDeserializer.SRC).getAsString()));
        return newsItemPhoto;
    }

    private List<NewsItemPhoto> deserializeNewsItemPhotoList(JsonObject cutsJSON) {
        List<NewsItemPhoto> newsItemPhotoList = new ArrayList<NewsItemPhoto>();
        newsItemPhotoList.add(deserializeNewsItemPhoto(cutsJSON.get("1280x720").getAsJsonObject()));
        newsItemPhotoList.add(deserializeNewsItemPhoto(cutsJSON.get("960x540").getAsJsonObject()));
        newsItemPhotoList.add(deserializeNewsItemPhoto(cutsJSON.get("640x360").getAsJsonObject()));
        newsItemPhotoList.add(deserializeNewsItemPhoto(cutsJSON.get("480x270").getAsJsonObject()));
        newsItemPhotoList.add(deserializeNewsItemPhoto(cutsJSON.get("320x180").getAsJsonObject()));
        return newsItemPhotoList;
    }

    /**
     * Entries are added in order inside one try. A cut whose fields are incomplete stops the
     * remaining sizes from being added, and the map returned holds only the entries put before the
     * failure. A missing size key gives a null value rather than an exception.
     */
    private Map<String, NewsItemPhoto> deserializeNewsItemPhotoMap(JsonObject cutsJSON) {
        Map<String, NewsItemPhoto> newsItemPhotoMap = new HashMap<>();
        try {
            newsItemPhotoMap.put("1280x720"
                    , deserializeNewsItemPhoto(cutsJSON.getAsJsonObject("1280x720")));
            newsItemPhotoMap.put("960x540"
                    , deserializeNewsItemPhoto(cutsJSON.getAsJsonObject("960x540")));
            newsItemPhotoMap.put("640x360"
                    , deserializeNewsItemPhoto(cutsJSON.getAsJsonObject("640x360")));
            newsItemPhotoMap.put("480x270"
                    , deserializeNewsItemPhoto(cutsJSON.getAsJsonObject("480x270")));
            newsItemPhotoMap.put("320x180"
                    , deserializeNewsItemPhoto(cutsJSON.getAsJsonObject("320x180")));
            newsItemPhotoMap.put("270x154"
                    , deserializeNewsItemPhoto(cutsJSON.getAsJsonObject("270x154")));
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }

        return newsItemPhotoMap;
    }

    /**
     * Null or empty input gives null. A value containing "http" is returned unchanged. Anything
     * else is trimmed and placed into the application's middleware URL format. Unlike
     * sanitizeNewsImageUrl, the value is trimmed first.
     */
    public static String getSharedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (containsHttp(url)) {
                return url;
            } else {
                return String.format(GamedayApplication.getInstance().getString(R.string.format_url_data_middleware), url.trim());
            }

        }
        return null;
    }

    /**
     * A null tag throws here; deserializeBreaking's try block absorbs that case.
     */
    public static boolean isBreakingNewsItem(String tag) {
        return SET_BREAKING_NEWS_TAGS.contains(tag.toLowerCase());
    }

    /**
     * Returns boolean based on whether a url string contains HTTP or HTTPS
     *
     * @param url the url string to compare
     * @return whether or not the string contains one of the above
     */
    public static boolean containsHttp(@NonNull String url) {
        return url.contains("http") || url.contains("https");
    }

    /**
     * Prefixes news image urls that do not contain 'http' using the data middleware url format.
     *
     * @param url the url string to modify
     * @return the modified or un-modified url
     */
    public static String sanitizeNewsImageUrl(String url) {
        // Null or empty input is returned as is, so callers may still get null back.
        if (!TextUtils.isEmpty(url) && !containsHttp(url)) {
            return String.format(GamedayApplication.getInstance().getString(R.string.format_url_data_middleware), url);
        } else {
            return url;
        }
    }

    @Override
    public NewsItemModel deserialize(JsonElement json, java.lang.reflect.Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
        NewsItemModel newsItemModel = new NewsItemModel();
        JsonObject jsonObject = json.getAsJsonObject();

        // Default to article when no item type is given
        String type = jsonObject.has(TYPE) ? jsonObject.get(TYPE).getAsString() : null;
        if (TextUtils.isEmpty(type)) {
            type = ARTICLE;
        }
        newsItemModel.setType(type);

        // The timestamp key must be present, because only an empty value triggers the userDate
        // fallback. DateTime.parse expects an ISO-style string, and the result is reprinted with
        // the configured pattern.
        String timeStamp = jsonObject.get(TIMESTAMP).getAsString();
        if (TextUtils.isEmpty(timeStamp)) {
            timeStamp = jsonObject.get(USER_DATE).getAsString();
        }
        newsItemModel.setDisplayDate(dateTimeFormatter.print(DateTime.parse(timeStamp)));
        newsItemModel.setContentId(jsonObject.get(CONTENT_ID).getAsString());
        newsItemModel.setTitle(jsonObject.get(HEADLINE).getAsString());
        newsItemModel.setSubheading(jsonObject.get(SUB_HEAD).getAsString());
        newsItemModel.setByline(jsonObject.get(BYLINE).getAsString());
        newsItemModel.setTagline(jsonObject.get(TAGLINE).getAsString());
        newsItemModel.setBlurb(jsonObject.get(BLURB).getAsString());

        // Only short-content and blog-content items get a mobile URL. Each reads a different key
        // and completes relative values with a different format string, and other types leave the
        // mobile URL unset.
        if ("short-content".equalsIgnoreCase(newsItemModel.getType())) {
            String url = jsonObject.get(NewsItemModelDeserializer.MOBILE_URL).getAsString();
            if (!TextUtils.isEmpty(url)) {
                if (containsHttp(url)) {
                    newsItemModel.setMobileUrl(url);
                } else {
                    newsItemModel.setMobileUrl(String.format(overrideStrings.getString(R.string.format_url_data_middleware), url));
                }
            }
        } else if ("blog-content".equalsIgnoreCase(newsItemModel.getType())) {
            String url = jsonObject.get(NewsItemModelDeserializer.URL).getAsString();
            if (!TextUtils.isEmpty(url)) {
                if (containsHttp(url)) {
                    newsItemModel.setMobileUrl(url);
                } else {
                    newsItemModel.setMobileUrl(String.format(overrideStrings.getString(R.string.format_blogtcg_url), url));
                }
            }
        }

        // Short and blog items reuse the blurb as their body. Other types keep the server body
        // with its links disabled, and an empty body leaves the body unset.
        if ("short-content".equalsIgnoreCase(newsItemModel.getType()) || "blog-content".equalsIgnoreCase(newsItemModel.getType())) {
            newsItemModel.setBody(newsItemModel.getBlurb());
        } else {
            String body = jsonObject.get(BODY).getAsString();
            if (!TextUtils.isEmpty(body)) {
                newsItemModel.setBody(HtmlHelper.disableLinks(body));
            }
        }

        newsItemModel.setDisclaimer(jsonObject.get(APPROVAL).getAsString());

        // The token-data object is handed back to the Gson context as a map of TokenData values,
        // and the result is stored as the token-id map.
        Type tokenDataType = new TypeToken<Map<String, TokenData>>() {
        }.getType();
        newsItemModel.setTokenIdToToken((Map<String, NewsToken>) context.deserialize(jsonObject.get(TOKEN_DATA), tokenDataType));

        // photos
        JsonArray photos = jsonObject.getAsJsonArray(PHOTOS);
        // Only the first photo's cuts are read. An empty photos array or a missing cuts object
        // throws out of deserialize.
        JsonObject cutsJSON = photos.get(0).getAsJsonObject().getAsJsonObject(CUTS);
        String smallImageUrl = deserializeImageUrl(cutsJSON, SMALL, MEDIUM, LARGE);
        smallImageUrl = sanitizeNewsImageUrl(smallImageUrl);
        newsItemModel.setImageUrl(smallImageUrl);
        // The thumbnail uses a smaller ladder than the main image: 270x154, 320x180 or 480x270 by
        // the same density bands.
        newsItemModel.setThumbnailUrl(sanitizeNewsImageUrl(deserializeImageUrl(cutsJSON, "270x154", "320x180", SMALL)));

        newsItemModel.setNewsItemPhotoMap(deserializeNewsItemPhotoMap(cutsJSON));

        newsItemModel.setIsBreakingNews(deserializeBreaking(jsonObject.getAsJsonObject(ITEM_TAGS)));

        JsonArray relatedMedia = jsonObject.getAsJsonArray(RELATED_MEDIA);

        // The playback ids supported for VOD decide which media-urls keys count as video. The loop
        // ends at the first related item that has at least one of them, so later items are never
        // read.
        Set<String> videoPlaybacks = PlaybackScenario.getPlaybacksForVOD(GamedayApplication.getInstance());
        Map<String, String> mediaUrls = new HashMap<>();
        for (int i = 0; i < relatedMedia.size(); i++) {
            JsonObject mediaItem = relatedMedia.get(i).getAsJsonObject();
            boolean foundVideo = false;

            JsonObject mediaUrlsObj = mediaItem.getAsJsonObject(NewsItemModelDeserializer.MEDIA_URLS);

            // Every supported id present on this item is recorded, so mediaUrls can hold several
            // sources for one video.
            for (String videoPlaybackId : videoPlaybacks) {
                if (mediaUrlsObj.has(videoPlaybackId)) {
                    mediaUrls.put(videoPlaybackId, mediaUrlsObj.getAsJsonObject(videoPlaybackId).get(NewsItemModelDeserializer.SRC).getAsString());
                    foundVideo = true;
                }
            }

            if (!foundVideo) {
                continue;
            }

            //set video urls in news item model with both low, med high cut protocols
            newsItemModel.setMediaUrlMap(mediaUrls);
            newsItemModel.setVideoCid(mediaItem.get(NewsItemModelDeserializer.CONTENT_ID).getAsString());
            newsItemModel.setVideoDuration(mediaItem.get(NewsItemModelDeserializer.DURATION).getAsString());

            newsItemModel.setGid(mediaItem.get(NewsItemModelDeserializer.GUID).getAsString());

            try {
                // The item is shareable if any mmtax tag equals "shareable", ignoring case.
                // Missing itemTags or mmtax throw inside the try, and the flag is set to false.
                JsonArray mmtaxList = mediaItem.getAsJsonObject(NewsItemModelDeserializer.ITEM_TAGS).getAsJsonArray(NewsItemModelDeserializer.MMTAX);

                for (int j = 0; j < mmtaxList.size(); j++) {
                    String mmtaxContent = mmtaxList.get(j).getAsString();
                    if ("shareable".equalsIgnoreCase(mmtaxContent)) {
                        newsItemModel.setVideoUrlSharable(true);
                    }
                }

            } catch (Exception e) {
                newsItemModel.setVideoUrlSharable(false);
            }

            newsItemModel.setImageCaption(mediaItem.get(NewsItemModelDeserializer.HEADLINE).getAsString());
            // This replaces the image URL taken from the photo cuts with the video thumbnail's
            // 960x540 src, which is stored without sanitizing.
            newsItemModel.setImageUrl(mediaItem.getAsJsonObject(NewsItemModelDeserializer.THUMBNAILS).getAsJsonObject(NewsItemModelDeserializer.LARGE).get(NewsItemModelDeserializer.SRC).getAsString());
            // The thumbnails stand in for the photo map only when the cuts gave no entries at all,
            // for example when the first size failed to parse.
            if (newsItemModel.getNewsItemPhotoMap().size() == 0) {
                newsItemModel.setNewsItemPhotoMap(deserializeNewsItemPhotoMap(mediaItem.getAsJsonObject(NewsItemModelDeserializer.THUMBNAILS)));
            }
            break;
        }

        // An empty or missing shared-url falls back to the url key, which must then exist. If both
        // resolve to empty, no share URL is set.
        String sharedUrl = jsonObject.has(NewsItemModelDeserializer.SHARED_URL) ? getSharedUrl(jsonObject.get(NewsItemModelDeserializer.SHARED_URL).getAsString()) : null;
        if (!TextUtils.isEmpty(sharedUrl)) {
            newsItemModel.setShareUrl(sharedUrl);
        } else {
            LogHelper.w(TAG, "shared-url does not exist. Fallback to url");
            sharedUrl = getSharedUrl(jsonObject.get(NewsItemModelDeserializer.URL).getAsString());
            if (!TextUtils.isEmpty(sharedUrl)) {
                newsItemModel.setShareUrl(sharedUrl);
            }
        }

        return newsItemModel;
    }

    /**
     * Works on org.json objects rather than Gson trees and builds each model through the
     * NewsItemModel constructor, not through deserialize. A missing or empty "list" gives an empty
     * list, and an element that is not an object is passed as null.
     */
    public List<NewsItemModel> getNewsItemModelsFromJSON(JSONObject json) {
        List<NewsItemModel> models = new ArrayList<NewsItemModel>();
        JSONArray list = json.optJSONArray("list");

        if (list != null && list.length() > 0) {
            for (int i = 0; i < list.length(); i++) {
                models.add(new NewsItemModel(list.optJSONObject(i), overrideStrings));
            }
        }

        return models;
    }

    public NewsList getNewsListFromJSON(JSONObject json) {
        NewsList model = new NewsList();
        model.setNewsItemModels(this.getNewsItemModelsFromJSON(json));
        return model;
    }

}
