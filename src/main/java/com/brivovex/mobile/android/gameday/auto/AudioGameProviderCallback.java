package com.brivovex.mobile.android.gameday.auto;

import android.media.browse.MediaBrowser;

import java.util.List;

/**
 * Told when the day's games with audio were fetched.
 */
public interface AudioGameProviderCallback {

    /**
     * @param audioGames one browsable item per game with audio; empty if none could be had
     */
    void gameProviderCallback(List<MediaBrowser.MediaItem> audioGames);
}
