package com.brivovex.mobile.android.gameday.mlbtv.models.videolist;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * One game of the MLB.TV list: the game, its playable feeds and whether its row is expanded to show them.
 * A game with a live look-in is also listed a second time as a live look-in entry.
 */
public class MlbTvVideo {

    private GameFlags game;
    private String gameId;
    /**
     * Starts as an empty list, but the setter accepts null, which getChildItems skips.
     */
    private List<VideoFeed> videoFeedList = new ArrayList<VideoFeed>();
    /**
     * When set, the expanded row shows the look-in instead of any feeds.
     */
    private boolean isLiveLookinGame;
    /**
     * Kept on the model rather than the view, so a recycled row is bound with the right expanded
     * state.
     */
    private boolean expanded;

    public GameFlags getGame() {
        return game;
    }

    public void setGame(GameFlags game) {
        this.game = game;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public List<VideoFeed> getVideoFeedList() {
        return videoFeedList;
    }

    public void setVideoFeedList(List<VideoFeed> videoFeedList) {
        this.videoFeedList = videoFeedList;
    }

    public boolean isLiveLookinGame() {
        return isLiveLookinGame;
    }

    public void setIsLiveLookinGame(boolean isLiveLookinGame) {
        this.isLiveLookinGame = isLiveLookinGame;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
