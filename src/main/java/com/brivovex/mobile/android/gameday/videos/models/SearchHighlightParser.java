/*
 * Converts a search response into highlight models, one for each element of the
 * results.mediaContent array, kept in array order. parse walks that array and hands each element
 * to parseInternal. parseInternal copies the scalar fields, parses the creation time with Joda,
 * and pulls thumbnails, playback URLs and sharing data out of nested arrays. Thumbnail types are
 * matched against string resources and playback scenarios against the VOD set from
 * PlaybackScenario, so the Context supplies both lookups. Nothing is kept between calls.
 */
package com.brivovex.mobile.android.gameday.videos.models;

import android.content.Context;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.data.PlaybackScenario;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHighlightParser implements HighlightParser {

    /**
     * Reads the __text__ member of a nested object and passes null through, so a missing section
     * leaves the model field null.
     */
    private String getText(JSONObject obj) {
        if (obj != null) {
            return obj.optString("__text__");
        } else {
            return null;
        }
    }

    private HighlightModel parseInternal(EZJSONObject json, Context context) {
        HighlightModel model = new HighlightModel();

        model.id = json.optString("contentId");
        String timeText = json.optString("dateTimeCreated");
        model.viewId = json.optString("view_id");
        model.duration = json.optString("duration");
        model.bigblurb = getText(json.optJSONObject("bigBlurb"));
        model.headline = getText(json.optJSONObject("title"));
        model.topPlay = json.optBoolean("top-play");

        try {
            model.date = DateTime.parse(timeText);
        } catch (Exception ex) {
            // leave the date unset when it can't be parsed
        }

        JSONArray thumbs = json.pathArray("thumbnails.src");
        String HIGH = context.getString(R.string.videos_thumbHi);
        String MED = context.getString(R.string.videos_thumbMed);
        String LOW = context.getResources().getString(R.string.videos_thumbLo);

        if (thumbs != null) {
            // Keyed by type, so if two thumbnails share a type the later one wins; types matching
            // none of the three resources are ignored.
            final Map<String, JSONObject> thumbMap = new HashMap<>();

            for (int i = 0; i < thumbs.length(); i++) {
                JSONObject thumb = thumbs.optJSONObject(i);
                thumbMap.put(thumb.optString("type"), thumb);
            }

            model.highResThumb = getText(thumbMap.get(HIGH));
            model.mediumResThumb = getText(thumbMap.get(MED));
            model.lowResThumb = getText(thumbMap.get(LOW));

        }

        JSONArray playbacks = json.pathArray("playbacks.location");
        Map<String, String> mediaUrlMap = new HashMap<>();
        Set<String> vodScenarios = PlaybackScenario.getPlaybacksForVOD(context);

        if (playbacks != null) {
            for (int i = 0; i < playbacks.length(); i++) {
                JSONObject playback = playbacks.optJSONObject(i);
                String id = playback.optString("scenario");

                // Only scenarios in the VOD set are kept, each mapped to its URL text; a repeated
                // scenario overwrites the earlier entry.
                if (vodScenarios.contains(id)) {
                    mediaUrlMap.put(id, getText(playback));
                }
            }
        }

        model.setMediaUrlMap(mediaUrlMap);

        boolean shareable = false;
        JSONArray tags = json.pathArray("keywords.keyword");

        // The first deciding keyword ends the scan. A shareable mmtax or mmtax_key tag sets
        // shareable true. A game_id tag stores the id and leaves shareable false. For example,
        // tags [game_id 123, mmtax shareable] give gameId 123 and not shareable. The reverse order
        // gives shareable and no gameId.
        if (tags != null) {
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.optJSONObject(i);
                String type = tag.optString("type");
                String text = getText(tag);

                if ("mmtax".equals(type) || "mmtax_key".equals(type)) {
                    if ("shareable".equals(text)) {
                        shareable = true;
                        break;
                    }
                } else if ("game_id".equals(type)) {
                    model.gameId = text;
                    shareable = false;
                    break;
                }
            }
        }

        model.shareable = shareable;

        return model;
    }

    @Override
    public List<HighlightModel> parse(EZJSONObject json, Context context) {
        JSONArray jsonArr = json.pathArray("results.mediaContent");

        List<HighlightModel> models = new ArrayList<>();

        for (int i = 0; i < jsonArr.length(); i++) {
            models.add(parseInternal(new EZJSONObject(jsonArr.optJSONObject(i)), context));
        }

        return models;
    }
}
