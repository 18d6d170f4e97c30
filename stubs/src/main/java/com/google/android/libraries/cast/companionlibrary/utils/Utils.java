// Stand-in for the Cast Companion Library's Utils (not served): time formatting for the controls, and the
// Bundle form in which a MediaInfo travels to the cast controller screen.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.os.Bundle;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Converts a MediaInfo to a Bundle under fixed keys and back again, so bundleToMediaInfo rebuilds
 * what mediaInfoToBundle wrote, and both give null for null. Metadata travels here as its media
 * type plus getString of each key. The library's bundle also carries the metadata's image URLs.
 */
public final class Utils {
    private static final String KEY_CONTENT_ID = "content-id";
    private static final String KEY_CONTENT_TYPE = "content-type";
    private static final String KEY_STREAM_TYPE = "stream-type";
    private static final String KEY_STREAM_DURATION = "stream-duration";
    private static final String KEY_CUSTOM_DATA = "custom-data";
    private static final String KEY_METADATA = "metadata";
    private static final String KEY_MEDIA_TYPE = "media-type";

    private Utils() {
    }

    /**
     * @return the time as h:mm:ss, or m:ss under an hour
     */
    public static String formatMillis(int millisec) {
        int seconds = millisec / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public static Bundle mediaInfoToBundle(MediaInfo info) {
        if (info == null) {
            return null;
        }
        Bundle wrapper = new Bundle();
        wrapper.putString(KEY_CONTENT_ID, info.getContentId());
        wrapper.putString(KEY_CONTENT_TYPE, info.getContentType());
        wrapper.putInt(KEY_STREAM_TYPE, info.getStreamType());
        wrapper.putLong(KEY_STREAM_DURATION, info.getStreamDuration());
        if (info.getCustomData() != null) {
            wrapper.putString(KEY_CUSTOM_DATA, info.getCustomData().toString());
        }
        MediaMetadata metadata = info.getMetadata();
        if (metadata != null) {
            Bundle fields = new Bundle();
            fields.putInt(KEY_MEDIA_TYPE, metadata.getMediaType());
            for (String key : metadata.keySet()) {
                fields.putString(key, metadata.getString(key));
            }
            wrapper.putBundle(KEY_METADATA, fields);
        }
        return wrapper;
    }

    public static MediaInfo bundleToMediaInfo(Bundle wrapper) {
        if (wrapper == null) {
            return null;
        }
        MediaInfo.Builder builder = new MediaInfo.Builder(wrapper.getString(KEY_CONTENT_ID))
                .setContentType(wrapper.getString(KEY_CONTENT_TYPE))
                .setStreamType(wrapper.getInt(KEY_STREAM_TYPE))
                .setStreamDuration(wrapper.getLong(KEY_STREAM_DURATION));
        String customData = wrapper.getString(KEY_CUSTOM_DATA);
        if (customData != null) {
            try {
                builder.setCustomData(new JSONObject(customData));
            } catch (JSONException e) {
                throw new IllegalArgumentException("Custom data is not a JSON object: " + customData, e);
            }
        }
        Bundle fields = wrapper.getBundle(KEY_METADATA);
        if (fields != null) {
            MediaMetadata metadata = new MediaMetadata(fields.getInt(KEY_MEDIA_TYPE));
            for (String key : fields.keySet()) {
                if (!KEY_MEDIA_TYPE.equals(key)) {
                    metadata.putString(key, fields.getString(key));
                }
            }
            builder.setMetadata(metadata);
        }
        return builder.build();
    }
}
