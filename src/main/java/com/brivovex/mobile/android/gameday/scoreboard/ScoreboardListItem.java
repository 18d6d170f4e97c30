package com.brivovex.mobile.android.gameday.scoreboard;

import java.io.Serializable;

/**
 * A game of the scoreboard list, as its overflow menu needs it: the game and its matchup.
 */
public class ScoreboardListItem implements Serializable {

    /**
     * A fixed version: changing the fields stops items serialized earlier from being read.
     */
    private static final long serialVersionUID = 1L;

    private final String gameId;
    private final String awayTeamName;
    private final String homeTeamName;

    public ScoreboardListItem(String gameId, String awayTeamName, String homeTeamName) {
        this.gameId = gameId;
        this.awayTeamName = awayTeamName;
        this.homeTeamName = homeTeamName;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * @return the matchup, "away @ home"
     */
    public String getTitle() {
        // For example "Away @ Home". A null name prints as "null".
        return awayTeamName + " @ " + homeTeamName;
    }
}
