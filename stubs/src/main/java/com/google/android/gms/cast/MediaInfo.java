// Stand-in for Google Cast's MediaInfo (play-services-cast is not served at 8.4.0): a media item to load on
// a cast receiver, made with its Builder.
package com.google.android.gms.cast;

import android.text.TextUtils;

import org.json.JSONObject;

public final class MediaInfo {
    public static final int STREAM_TYPE_INVALID = -1;
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private String contentType;
    private int streamType = STREAM_TYPE_INVALID;
    private long streamDuration;
    private MediaMetadata metadata;
    private JSONObject customData;

    MediaInfo(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            throw new IllegalArgumentException("content ID cannot be empty");
        }
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public int getStreamType() {
        return streamType;
    }

    public long getStreamDuration() {
        return streamDuration;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public static class Builder {
        private final MediaInfo mediaInfo;

        public Builder(String contentId) {
            mediaInfo = new MediaInfo(contentId);
        }

        public Builder setContentType(String contentType) {
            mediaInfo.contentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            mediaInfo.streamType = streamType;
            return this;
        }

        public Builder setStreamDuration(long duration) {
            mediaInfo.streamDuration = duration;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mediaInfo.metadata = metadata;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            mediaInfo.customData = customData;
            return this;
        }

        public MediaInfo build() {
            // Only the stream type is checked here, so a builder whose setStreamType was never
            // called fails with the default -1. The real Cast build() also rejects a missing
            // content type, which this stub lets through.
            if (mediaInfo.streamType < STREAM_TYPE_NONE || mediaInfo.streamType > STREAM_TYPE_LIVE) {
                throw new IllegalArgumentException("invalid stream type: " + mediaInfo.streamType);
            }
            return mediaInfo;
        }
    }
}
