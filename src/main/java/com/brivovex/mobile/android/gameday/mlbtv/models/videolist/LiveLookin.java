package com.brivovex.mobile.android.gameday.mlbtv.models.videolist;

import com.brivovex.mobile.android.gameday.gameday.LiveLookinFeed;

/**
 * The live look-in row under a game of the MLB.TV list: the game it belongs to and the look-in feed to play.
 */
public class LiveLookin {

    private final MlbTvVideo mlbTvVideo;
    private final LiveLookinFeed liveLookinFeed;

    /**
     * The game is kept so the child click listener, which gets only this object, can tell whose
     * look-in was chosen.
     */
    public LiveLookin(MlbTvVideo mlbTvVideo, LiveLookinFeed liveLookinFeed) {
        this.mlbTvVideo = mlbTvVideo;
        this.liveLookinFeed = liveLookinFeed;
    }

    public MlbTvVideo getMlbTvVideo() {
        return mlbTvVideo;
    }

    public LiveLookinFeed getLiveLookinFeed() {
        return liveLookinFeed;
    }
}
