package com.brivovex.mobile.android.gameday.chromecast;

import android.graphics.Bitmap;

import com.google.android.libraries.cast.companionlibrary.cast.player.OnVideoCastControllerListener;

import org.json.JSONObject;

/**
 * The cast controller screen as its {@link MLBVideoCastControllerFragment} drives it: what the receiver plays and
 * how far, and the controls that fit it.
 */
public interface MLBVideoCastController {

    /**
     * @param state one of the MediaStatus.PLAYER_STATE_ values
     */
    void setPlaybackStatus(int state);

    /**
     * Both in milliseconds. While the user drags, they are the seek bar's progress and max.
     */
    void updateSeekbar(int position, int duration);

    void setImage(Bitmap bitmap);

    void setLine1(String text);

    void setLine2(String text);

    void setTitle(String text);

    void setSubTitle(String text);

    /**
     * @param streamType one of the MediaInfo.STREAM_TYPE_ values
     */
    void setStreamType(int streamType);

    void adjustControllersForLiveStream(boolean isLive);

    /**
     * Enabled only while the receiver is playing or paused.
     */
    void updateControllersStatus(boolean enabled);

    void showLoading(boolean visible);

    void setClosedCaption(boolean enabled);

    void setClosedCaptionState(int visibilityPolicy);

    void setNextPreviousVisibilityPolicy(int visibilityPolicy);

    void onQueueItemsUpdated(int queueLength, int position);

    /**
     * Shows the feeds and the feed playing given in the media's custom data.
     */
    void updateCustomUI(JSONObject customData);

    void setOnVideoCastControllerChangedListener(OnVideoCastControllerListener listener);

    /**
     * Called when the cast connection is gone or a media cannot be loaded.
     */
    void closeActivity();
}
