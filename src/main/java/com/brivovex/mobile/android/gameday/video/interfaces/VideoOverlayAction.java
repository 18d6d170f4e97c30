/*
 * Declares four operations an overlay calls: stop, captions, rating.
 */
package com.brivovex.mobile.android.gameday.video.interfaces;

public interface VideoOverlayAction {
    public void stopVideo();
    public boolean toggleCaptions();
    public void promptForPlaybackRating();
    public boolean getCaptionSetting();
}
