/*
 * Turns highlight feed JSON into HighlightModel objects. parse walks each object of the
 * videos.video array, while parseSingleHighlight treats the feed root itself as the video, and
 * both hand each video to parseVideo. parseVideo fills the model's fields directly, picks
 * thumbnails by type names read from string resources, keys playback URLs by scenario and decides
 * shareability from the keywords. The Context is used only to read those resource strings.
 */
package com.brivovex.mobile.android.gameday.videos.models;

import android.content.Context;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the highlight feeds: the lists (editorial highlights, a team's video index, a game's highlights), which hold
 * their videos under videos.video, and the single video feed, whose root is the video itself.
 */
public class HighlightModelParser implements HighlightParser {

    private static final String LIST_PATH = "videos.video";

    @Override
    public List<HighlightModel> parse(EZJSONObject json, Context context) {
        List<HighlightModel> models = new ArrayList<>();
        // Entries of the array that are not JSON objects are skipped, so the list can be shorter
        // than the array, and an empty array gives an empty list.
        JSONArray videos = json.pathArray(LIST_PATH);

        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.optJSONObject(i);
            if (video != null) {
                models.add(parseVideo(video, context));
            }
        }
        return models;
    }

    /**
     * @return the video of a single video feed, or null if the feed holds no video
     */
    public HighlightModel parseSingleHighlight(EZJSONObject json, Context context) {
        // An absent id and an empty id both count as no video here, so such a feed gives null
        // rather than a model with blank fields.
        if (json == null || TextUtils.isEmpty(json.optString("id"))) {
            return null;
        }
        // The EZJSONObject is passed on as a plain JSONObject, so a single video is read by the
        // same rules as a list entry.
        return parseVideo(json, context);
    }

    private HighlightModel parseVideo(JSONObject json, Context context) {
        HighlightModel model = new HighlightModel();

        model.id = json.optString("id");
        model.headline = json.optString("headline");
        model.bigblurb = json.optString("bigblurb");
        model.duration = json.optString("duration");
        model.topPlay = json.optBoolean("top_play");

        String dateText = json.optString("date");
        if (!TextUtils.isEmpty(dateText)) {
            try {
                // DateTime.parse reads ISO 8601 text; any other form throws
                // IllegalArgumentException, and date then stays null.
                model.date = DateTime.parse(dateText);
            } catch (IllegalArgumentException e) {
                // leave the date unset when it can't be parsed
            }
        }

        JSONArray thumbs = json.optJSONArray("thumbnails");
        if (thumbs != null) {
            Map<String, String> thumbMap = new HashMap<>();
            for (int i = 0; i < thumbs.length(); i++) {
                JSONObject thumb = thumbs.optJSONObject(i);
                if (thumb != null) {
                    // Thumbnails are keyed by their type, so when two share a type the later src
                    // replaces the earlier one.
                    thumbMap.put(thumb.optString("type"), thumb.optString("src"));
                }
            }
            // Types other than the three named by these resources are dropped; a size the feed
            // lacks leaves its field null, which getThumbnail passes over to the next smaller
            // size.
            model.highResThumb = thumbMap.get(context.getString(R.string.videos_thumbHi));
            model.mediumResThumb = thumbMap.get(context.getString(R.string.videos_thumbMed));
            model.lowResThumb = thumbMap.get(context.getString(R.string.videos_thumbLo));
        }

        Map<String, String> mediaUrlMap = new HashMap<>();
        JSONArray playbacks = json.optJSONArray("playbacks");
        if (playbacks != null) {
            for (int i = 0; i < playbacks.length(); i++) {
                JSONObject playback = playbacks.optJSONObject(i);
                // Playbacks without a URL are left out, so every value in the map is non-empty; a
                // repeated scenario keeps the last URL.
                if (playback != null && !TextUtils.isEmpty(playback.optString("url"))) {
                    mediaUrlMap.put(playback.optString("scenario"), playback.optString("url"));
                }
            }
        }
        // The model always gets a map, which is empty when the feed has no playbacks.
        model.setMediaUrlMap(mediaUrlMap);

        boolean shareable = false;
        JSONArray keywords = json.optJSONArray("keywords");
        if (keywords != null) {
            for (int i = 0; i < keywords.length(); i++) {
                JSONObject keyword = keywords.optJSONObject(i);
                if (keyword == null) {
                    continue;
                }
                String type = keyword.optString("type");
                String value = keyword.optString("value");

                // The loop ends at the first deciding keyword, so order matters. With [game_id
                // 123, mmtax shareable] the video gets gameId 123 and is not shareable; with the
                // two swapped it is shareable and gameId stays unset. Keywords of other types, and
                // mmtax ones with other values, are passed over.
                if ("mmtax".equals(type) || "mmtax_key".equals(type)) {
                    if ("shareable".equals(value)) {
                        shareable = true;
                        break;
                    }
                } else if ("game_id".equals(type)) {
                    // a game's highlight is not shared
                    model.gameId = value;
                    shareable = false;
                    break;
                }
            }
        }
        model.shareable = shareable;

        return model;
    }
}
