/*
 * Builds one news story from a feed JSON object, or rebuilds it from a Parcel, and exposes it
 * through the INewsModel getters and plain setters. The JSON constructor fills fields section by
 * section, and each section has its own catch. A bad section therefore leaves the earlier fields
 * set and its own fields at their defaults. Image URLs are picked by screen density, and the first
 * related video with a supported playback supplies the video fields and can replace the image.
 * writeToParcel and the Parcel constructor must use the same field order.
 */
package com.brivovex.mobile.android.gameday.news.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.data.PlaybackScenario;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.HtmlHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsItemModel implements INewsModel {

    /**
     * Android calls this to rebuild an instance from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<NewsItemModel> CREATOR = new Parcelable.Creator<NewsItemModel>() {
        public NewsItemModel createFromParcel(Parcel source) {
            return new NewsItemModel(source);
        }

        public NewsItemModel[] newArray(int size) {
            return new NewsItemModel[size];
        }
    };
    /**
     * Keys of the Serializable entries inside the bundles written by writeToParcel.
     */
    private static final String BUNDLE_NEWS_TOKENS = "bundleNewsTokens";
    private static final String BUNDLE_NEWS_ITEM_PHOTOS = "bundleNewsItemPhotos";
    private static final String ITEM_TAGS = "itemTags";
    private static final String BREAKING = "breaking";
    private static final String TAG = NewsItemModel.class.getSimpleName();
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String ASPECT_RATIO = "aspectRatio";
    private static final String THUMBNAILS = "thumbnails";
    /**
     * Size keys under a photo's "cuts" object and a video's "thumbnails" object;
     * deserializeImageUrl picks one of them by screen density.
     */
    private static final String MEDIUM = "960x540";
    private static final String LARGE = "1280x720";
    private static final String SMALL = "640x360";
    private static final String SRC = "src";

    private String title;
    private String displayDate;
    private String imageUrl;
    private String thumbnailUrl;
    private String imageCaption;
    private String byline;
    private String subheading;
    private String contentId;
    private String body;
    private String blurb;
    private String videoCid;
    private String videoDuration;
    private boolean videoUrlSharable;
    /**
     * These maps start empty, so the JSON constructor can add to them, and a section that fails
     * leaves them empty rather than null.
     */
    private Map<String, String> mediaUrlMap = new HashMap<>();
    private boolean isBreakingNews;
    private String gid;
    private String tagline;
    private String shareUrl;
    private String disclaimer;
    private String type;
    private String mobileUrl;
    private Map<String, NewsItemPhoto> newsItemPhotoMap = new HashMap<>();
    private Map<String, NewsToken> tokenIdToToken = new HashMap<>();

    public NewsItemModel() {
    }

    /**
     * The sections run in order: date, text fields, mobile URL, body, photos and the breaking
     * flag, related video, share URL, tokens. The video section runs after the photo section, so a
     * video thumbnail overwrites the photo's imageUrl.
     */
    public NewsItemModel(JSONObject jsonObject, OverrideStrings resources) {
        try {
            // Fall back to userDate when no timestamp is present
            String publishDate = jsonObject.optString("timestamp");
            // optString returns an empty string for a missing key, so the emptiness check is what
            // triggers the userDate fallback.
            if(TextUtils.isEmpty(publishDate)) {
                publishDate = jsonObject.optString("userDate");
            }
            // The fallback string resource is passed to DateUtil; if the call throws, displayDate
            // is left null.
            displayDate = DateUtil.getDisplayTime(publishDate, "yyyy-MM-dd'T'HH:mm:ssZ", resources.getString(R.string.news_item_fallback_display_date));
        } catch (Exception e) {
            LogHelper.w(TAG, e);
            displayDate = null;
        }

        // An item with no type is treated as "article", which matches neither special type below,
        // so its mobileUrl stays unset.
        type = jsonObject.optString("type", "article");
        contentId = jsonObject.optString("contentId");
        title = jsonObject.optString("headline");
        subheading = jsonObject.optString("subhead");
        byline = jsonObject.optString("byline");
        tagline = jsonObject.optString("tagline");
        blurb = jsonObject.optString("blurb");

        // Relative paths are put into a domain format string. For example, a mobile-url of
        // "news/x" becomes the mlb_format_domain template filled with "news/x", while a value
        // containing "http" is kept as is.
        if (TYPE_SHORT_CONTENT.equalsIgnoreCase(type)) {
            String mobileUrl = jsonObject.optString("mobile-url");
            if (!TextUtils.isEmpty(mobileUrl)) {
                this.mobileUrl = NewsItemModelDeserializer.containsHttp(mobileUrl) ? mobileUrl : String.format(resources.getString(R.string.mlb_format_domain), mobileUrl);
            }
        } else if (TYPE_BLOG_CONTENT.equalsIgnoreCase(type)) {
            String url = jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                this.mobileUrl = NewsItemModelDeserializer.containsHttp(url) ? url : String.format(resources.getString(R.string.format_mlb_blog_domain), url);
            }
        }

        body = jsonObject.optString("body");
        if (body != null) {
            // Links in the body HTML are disabled before it is stored.
            body = HtmlHelper.disableLinks(body);
        }
        // For short and blog content the body is replaced by the blurb and the subheading is
        // cleared, so the link-disabled body above is discarded for these types.
        if (TYPE_SHORT_CONTENT.equalsIgnoreCase(type) || TYPE_BLOG_CONTENT.equalsIgnoreCase(type)) {
            body = jsonObject.optString("blurb");
            subheading = "";
        }
        disclaimer = jsonObject.optString("approval");

        try {
            // If photos, its first element or cuts is missing, a NullPointerException reaches the
            // catch below. That skips every line in this block, including the breaking flag, which
            // is parsed only here.
            JSONObject cut = jsonObject.optJSONArray("photos").optJSONObject(0).optJSONObject("cuts");
            // The main image is put into the domain template. The thumbnail is sanitized instead
            // and uses the smaller 270x154, 320x180 and 480x270 cuts.
            imageUrl = String.format(resources.getString(R.string.mlb_format_domain), deserializeImageUrl(cut, SMALL, MEDIUM, LARGE));
            thumbnailUrl = NewsItemModelDeserializer.sanitizeNewsImageUrl(deserializeImageUrl(cut, "270x154", "320x180", "480x270"));
            newsItemPhotoMap = deserializeNewsItemPhotoMap(cut);
            isBreakingNews = deserializeBreaking(jsonObject.getJSONObject(ITEM_TAGS));
        } catch (Exception e) { // In case of any JSON parse errors, let's continue to get the video data
        }

        // Take the first related video with a supported playback; its thumbnail replaces the photo url
        try {
            // getJSONArray throws a JSONException when "related-media" is absent, which sends
            // control to the reset in the catch below.
            JSONArray relatedMedia = jsonObject.getJSONArray("related-media");
            Set<String> acceptablePlaybacks = PlaybackScenario.getPlaybacksForVOD(GamedayApplication.getInstance());
            for (int i = 0; i < relatedMedia.length(); i++) {
                JSONObject videoJson = relatedMedia.optJSONObject(i);
                JSONObject mediaUrls = videoJson.optJSONObject("media-urls");

                // Every acceptable playback present on this item is added to mediaUrlMap. If a
                // media-urls object is missing, has() throws a NullPointerException, which clears
                // the video fields below.
                boolean hasMediaUrl = false;
                for (String playback : acceptablePlaybacks) {
                    if (mediaUrls.has(playback)) {
                        JSONObject media = mediaUrls.getJSONObject(playback);
                        mediaUrlMap.put(playback, media.optString(SRC));
                        hasMediaUrl = true;
                    }
                }

                // Only an item with at least one supported playback supplies the video fields.
                if (hasMediaUrl) {
                    videoCid = videoJson.optString("contentId");
                    videoDuration = videoJson.optString("duration");
                    gid = videoJson.optString("guid");

                    try {
                        JSONArray mmtax = videoJson.optJSONObject(ITEM_TAGS).optJSONArray("mmtax");
                        // Any tag equal to "shareable", ignoring case, sets the flag. A missing
                        // itemTags or mmtax throws and leaves it false.
                        videoUrlSharable = false;
                        for (int j = 0; j < mmtax.length(); j++) {
                            if (CONST_SHARABLE.equalsIgnoreCase(mmtax.getString(j))) {
                                videoUrlSharable = true;
                            }
                        }
                    } catch (Exception jsonException) { // No big deal; it's just shareable. Default to false.
                        videoUrlSharable = false;
                    }

                    try {
                        // The caption is set before the thumbnail lookup, so it survives if that
                        // lookup throws.
                        imageCaption = videoJson.optString("headline");
                        JSONObject thumbnails = videoJson.getJSONObject(THUMBNAILS);
                        // This raw thumbnail URL replaces the formatted photo URL and is not put
                        // into the domain template.
                        imageUrl = thumbnails.getJSONObject(MEDIUM).optString(SRC);

                        // Thumbnails fill the photo map only when the photos section produced no
                        // sizes.
                        if (newsItemPhotoMap.size() == 0) {
                            newsItemPhotoMap = deserializeNewsItemPhotoMap(videoJson.getJSONObject(THUMBNAILS));
                        }
                    } catch(Exception e) {
                    }
                    // Stops at the first item with a supported playback, so later items never add
                    // to mediaUrlMap.
                    break;
                }
            }
        } catch (JSONException e) {
            LogHelper.w(TAG, e);
            // Only the id, media map and gid are reset here; videoDuration, caption and imageUrl
            // keep any value already set before the exception.
            videoCid = null;
            mediaUrlMap = new HashMap<>();
            gid = null;
        } catch (NullPointerException npe) {
            LogHelper.w(TAG, npe);
            videoCid = null;
            mediaUrlMap = new HashMap<>();
            gid = null;
        }

        // Share URLs can potentially be relative
        try {
            String sharedUrl = jsonObject.optString("shared-url");
            if (!TextUtils.isEmpty(sharedUrl)) {
                // A relative share URL is trimmed and put into the domain template. The template
                // comes from the application instance rather than from the resources argument.
                this.shareUrl = ((sharedUrl.contains("http") || sharedUrl.contains("https")) ? sharedUrl : String.format(GamedayApplication.getInstance().getString(R.string.mlb_format_domain), sharedUrl.trim()));
            } else {
                LogHelper.w(TAG, "shared-url does not exist. Fallback to url");
                // "url" is used when "shared-url" is absent or empty; an absolute value is kept
                // and a relative one is formatted the same way.
                String sharedUrlFallback = jsonObject.optString("url");
                if (sharedUrlFallback != null && (sharedUrlFallback.contains("http") || sharedUrlFallback.contains("https"))) {
                    this.shareUrl = sharedUrlFallback;
                } else if (!TextUtils.isEmpty(sharedUrlFallback)) {
                    this.shareUrl = String.format(GamedayApplication.getInstance().getString(R.string.mlb_format_domain), sharedUrlFallback.trim());
                }
            }
        } catch (Exception e) {
            LogHelper.w(TAG, e);
            this.shareUrl = null;
        }

        try {
            // optJSONObject returns null when "token-data" is absent, and the loop then throws
            // into the empty catch, leaving the token map empty.
            JSONObject tokenData = jsonObject.optJSONObject("token-data");
            for (Iterator<String> keyIterator = tokenData.keys(); keyIterator.hasNext(); ) {
                NewsToken token = new NewsToken(tokenData.optJSONObject(keyIterator.next()));
                // Tokens are keyed by their guid rather than by their JSON key, so two tokens with
                // the same guid keep only the later one.
                tokenIdToToken.put(token.getGuid(), token);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true if any tag under "breaking" is recognized as breaking news. A missing array or
     * any other failure is logged and gives false.
     */
    private boolean deserializeBreaking(JSONObject itemTags) {
        boolean isBreaking = false;
        try {
            JSONArray breakingTags = itemTags.getJSONArray(BREAKING);
            for (int i = 0; i < breakingTags.length(); i++) {
                if (NewsItemModelDeserializer.isBreakingNewsItem(breakingTags.getString(i))) {
                    isBreaking = true;
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
            isBreaking = false;
        }

        return isBreaking;
    }

    /**
     * Picks the cut key by density bucket and returns that cut's "src". For example, 420 dpi
     * selects medium, which is 960x540 for the main image and 320x180 for the thumbnail. 560
     * selects large, and any unlisted density such as 240 selects small. A missing cut throws a
     * NullPointerException to the caller's catch.
     */
    private String deserializeImageUrl(JSONObject cut, String small, String medium, String large) {
        int screenDensityDPI = UIUtil.getScreenDensityDPI();
        switch (screenDensityDPI) {
            case 320:
            case 360:
            case 400:
            case 420:
                return cut.optJSONObject(medium).optString(SRC);
            case 480:
            case 560:
            case 640:
                return cut.optJSONObject(large).optString(SRC);
            default:
                return cut.optJSONObject(small).optString(SRC);
        }
    }

    /**
     * Returns null for a null object; a missing width or height becomes 0 through optInt.
     */
    private NewsItemPhoto deserializeNewsItemPhoto(JSONObject photoJson) {
        if (photoJson == null) {
            return null;
        }

        NewsItemPhoto photo = new NewsItemPhoto();
        photo.setAspectRatio(photoJson.optString(ASPECT_RATIO));
        photo.setHeight(photoJson.optInt(HEIGHT));
        photo.setWidth(photoJson.optInt(WIDTH));
        photo.setSrc(NewsItemModelDeserializer.sanitizeNewsImageUrl(photoJson.optString(SRC)));

        return photo;
    }

    /**
     * getJSONObject throws on the first missing size, and the map keeps only the sizes added
     * before it. For example, if 480x270 is absent the map holds just 1280x720, 960x540 and
     * 640x360.
     */
    private Map<String, NewsItemPhoto> deserializeNewsItemPhotoMap(JSONObject cut) {
        Map<String, NewsItemPhoto> photoMap = new HashMap<>();
        try {
            photoMap.put(LARGE, deserializeNewsItemPhoto(cut.getJSONObject(LARGE)));
            photoMap.put(MEDIUM, deserializeNewsItemPhoto(cut.getJSONObject(MEDIUM)));
            photoMap.put(SMALL, deserializeNewsItemPhoto(cut.getJSONObject(SMALL)));
            photoMap.put("480x270", deserializeNewsItemPhoto(cut.getJSONObject("480x270")));
            photoMap.put("320x180", deserializeNewsItemPhoto(cut.getJSONObject("320x180")));
            photoMap.put("270x154", deserializeNewsItemPhoto(cut.getJSONObject("270x154")));
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }

        return photoMap;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored on the other, or later fields read the wrong data.
     */
    protected NewsItemModel(Parcel parcel) {
        title = parcel.readString();
        displayDate = parcel.readString();
        imageUrl = parcel.readString();
        thumbnailUrl = parcel.readString();
        imageCaption = parcel.readString();
        byline = parcel.readString();
        subheading = parcel.readString();
        contentId = parcel.readString();
        body = parcel.readString();
        blurb = parcel.readString();
        videoCid = parcel.readString();
        videoDuration = parcel.readString();
        // Booleans travel as single bytes, with any nonzero value read as true.
        videoUrlSharable = parcel.readByte() != 0;
        isBreakingNews = parcel.readByte() != 0;
        gid = parcel.readString();
        tagline = parcel.readString();
        shareUrl = parcel.readString();
        disclaimer = parcel.readString();
        type = parcel.readString();
        mobileUrl = parcel.readString();

        // Class loaders are passed so the bundles can restore the photo and token objects.
        Bundle photoBundle = parcel.readBundle(NewsItemPhoto.class.getClassLoader());
        newsItemPhotoMap = (Map<String, NewsItemPhoto>) photoBundle.getSerializable(BUNDLE_NEWS_ITEM_PHOTOS);

        Bundle tokenBundle = parcel.readBundle(NewsToken.class.getClassLoader());
        tokenIdToToken = (Map<String, NewsToken>) tokenBundle.getSerializable(BUNDLE_NEWS_TOKENS);

        // The string entries are copied into the field's initial empty map.
        Bundle mediaUrlBundle = parcel.readBundle();
        for(String key : mediaUrlBundle.keySet()) {
            mediaUrlMap.put(key, (String) mediaUrlBundle.get(key));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDisplayDate() {
        return displayDate;
    }

    @Override
    public String getByline() {
        return byline;
    }

    @Override
    public String getSubheading() {
        return subheading;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    /**
     * @return the id the article is known by, its content id
     */
    @Override
    public String getId() {
        return contentId;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public Map<String, String> getMediaUrlMap() {
        return mediaUrlMap;
    }

    @Override
    public String getVideoCid() {
        return videoCid;
    }

    @Override
    public String getVideoDuration() {
        return videoDuration;
    }

    @Override
    public boolean isVideoUrlShareable() {
        return videoUrlSharable;
    }

    @Override
    public String getGID() {
        return gid;
    }

    @Override
    public boolean isBreaking() {
        return isBreakingNews;
    }

    @Override
    public String getTagline() {
        return tagline;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageCaption() {
        return imageCaption;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public String getBlurb() {
        return blurb;
    }

    @Override
    public String getDisclaimerText() {
        return disclaimer;
    }

    @Override
    public String getShareUrl() {
        // Callers get an empty string rather than null when no share URL was found.
        if (!TextUtils.isEmpty(shareUrl)) {
            return shareUrl;
        }
        return "";
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    @Override
    public String getType() {
        return type;
    }

    public Map<String, NewsItemPhoto> getNewsItemPhotoMap() {
        return newsItemPhotoMap;
    }

    @Override
    public Map<String, NewsToken> getTokens() {
        return tokenIdToToken;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public void setByline(String byline) {
        this.byline = byline;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setIsBreakingNews(boolean isBreakingNews) {
        this.isBreakingNews = isBreakingNews;
    }

    public void setVideoUrlSharable(boolean videoUrlSharable) {
        this.videoUrlSharable = videoUrlSharable;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoCid(String videoCid) {
        this.videoCid = videoCid;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setImageCaption(String imageCaption) {
        this.imageCaption = imageCaption;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setNewsItemPhotoMap(Map<String, NewsItemPhoto> newsItemPhotoMap) {
        this.newsItemPhotoMap = newsItemPhotoMap;
    }

    public void setTokenIdToToken(Map<String, NewsToken> tokenIdToToken) {
        this.tokenIdToToken = tokenIdToToken;
    }

    public void setMediaUrlMap(Map<String, String> mediaUrlMap) {
        this.mediaUrlMap = mediaUrlMap;
    }

    @Override
    public String toString() {
        // Lists every field, including the maps, as one string.
        return "NewsItemModel{" +
                "title='" + title + '\'' +
                ", displayDate='" + displayDate + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", imageCaption='" + imageCaption + '\'' +
                ", byline='" + byline + '\'' +
                ", subheading='" + subheading + '\'' +
                ", contentId='" + contentId + '\'' +
                ", body='" + body + '\'' +
                ", blurb='" + blurb + '\'' +
                ", videoCid='" + videoCid + '\'' +
                ", videoDuration='" + videoDuration + '\'' +
                ", videoUrlSharable=" + videoUrlSharable +
                ", mediaUrlMap=" + mediaUrlMap +
                ", isBreakingNews=" + isBreakingNews +
                ", gid='" + gid + '\'' +
                ", tagline='" + tagline + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", disclaimer='" + disclaimer + '\'' +
                ", type='" + type + '\'' +
                ", mobileUrl='" + mobileUrl + '\'' +
                ", newsItemPhotoMap=" + newsItemPhotoMap +
                ", tokenIdToToken=" + tokenIdToToken +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(displayDate);
        dest.writeString(imageUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(imageCaption);
        dest.writeString(byline);
        dest.writeString(subheading);
        dest.writeString(contentId);
        dest.writeString(body);
        dest.writeString(blurb);
        dest.writeString(videoCid);
        dest.writeString(videoDuration);
        dest.writeByte((byte) (videoUrlSharable ? 1 : 0));
        dest.writeByte((byte) (isBreakingNews ? 1 : 0));
        dest.writeString(gid);
        dest.writeString(tagline);
        dest.writeString(shareUrl);
        dest.writeString(disclaimer);
        dest.writeString(type);
        dest.writeString(mobileUrl);

        Bundle photoBundle = new Bundle();
        // The casts require both maps to be HashMap instances. The constructors always create
        // HashMaps, but a map passed in through a setter must be one too, or the cast throws.
        photoBundle.putSerializable(BUNDLE_NEWS_ITEM_PHOTOS, (HashMap<String, NewsItemPhoto>) newsItemPhotoMap);
        dest.writeBundle(photoBundle);

        Bundle tokenBundle = new Bundle();
        tokenBundle.putSerializable(BUNDLE_NEWS_TOKENS, (HashMap<String, NewsToken>) tokenIdToToken);
        dest.writeBundle(tokenBundle);

        Bundle mediaUrlMapBundle = new Bundle();
        // Each media URL is written as a separate string entry; the Parcel constructor reads them
        // back by key.
        for(String key : mediaUrlMap.keySet()) {
            mediaUrlMapBundle.putString(key, mediaUrlMap.get(key));
        }
        dest.writeBundle(mediaUrlMapBundle);
    }
}
