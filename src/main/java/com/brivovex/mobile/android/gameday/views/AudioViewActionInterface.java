package com.brivovex.mobile.android.gameday.views;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;

/**
 * Told by {@link AudioPlayerView} what the user did with its controls.
 */
public interface AudioViewActionInterface {

    /**
     * The play button was pressed.
     */
    void playSelected();

    /**
     * The stop button was pressed.
     */
    void stopSelected();

    /**
     * The button switching to the other kind of audio stream was pressed.
     */
    void switchAudioFeedSelected();

    /**
     * The button of another feed of the game was pressed.
     *
     * @param flags the game
     * @param feed  the feed to play
     */
    void altFeedSelected(GameFlags flags, AudioFeed feed);
}
