package com.brivovex.mobile.android.gameday.sync;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;

/**
 * One audio feed of a game as it is offered on SYNC, with the place of the game in the day's games and of the feed
 * among the game's feeds. A game without playable audio has one such feed without audio.
 */
public class FordSyncFeed {

    /**
     * gameIndex is the game's place in the day's games and feedIndex the feed's place among that
     * game's feeds. A game without audio still gets one entry, with a null feed.
     */
    private final GameFlags game;
    private final AudioFeed audioFeed;
    private final int gameIndex;
    private final int feedIndex;

    public FordSyncFeed(GameFlags game, AudioFeed audioFeed, int gameIndex, int feedIndex) {
        this.game = game;
        this.audioFeed = audioFeed;
        this.gameIndex = gameIndex;
        this.feedIndex = feedIndex;
    }

    public GameFlags getGame() {
        return game;
    }

    /**
     * @return the audio feed, or null if the game has no playable audio
     */
    public AudioFeed getAudioFeed() {
        return audioFeed;
    }

    public int getGameIndex() {
        return gameIndex;
    }

    public int getFeedIndex() {
        return feedIndex;
    }

    @Override
    public String toString() {
        // The station is read only when there is a feed, so a game without audio prints
        // station=null.
        return "FordSyncFeed{game=" + game.getGameId() + ", station="
                + (audioFeed != null ? audioFeed.getStation() : null) + ", gameIndex=" + gameIndex
                + ", feedIndex=" + feedIndex + '}';
    }
}
