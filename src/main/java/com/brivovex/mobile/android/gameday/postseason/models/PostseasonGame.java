/*
 * Pairs the postseason lookup record for one game with an optional scoreboard record for the same
 * game, and adds a mutable spoiler flag that starts false. getGameForGameDay prefers the
 * scoreboard record.
 */
package com.brivovex.mobile.android.gameday.postseason.models;

import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.PostseasonLookupGameFlags;

public class PostseasonGame {

    private PostseasonLookupGameFlags _postseasonGame;

    private GameFlags _scoreboardGame;

    private boolean _inSpoilerMode = false;

    public PostseasonGame(PostseasonLookupGameFlags postseasonGame, GameFlags scoreboardGame) {

        _postseasonGame = postseasonGame;
        _scoreboardGame = scoreboardGame;
    }

    /**
     * Falls back to the lookup record whenever the scoreboard one is null, so the result is null
     * only when both are null.
     */
    public BaseGameFlags getGameForGameDay() {
        if (_scoreboardGame != null) {
            return _scoreboardGame;
        }
        return _postseasonGame;
    }

    public PostseasonLookupGameFlags getPostseasonGame() {
        return _postseasonGame;
    }

    public GameFlags getScoreboardGame() {
        return _scoreboardGame;
    }

    public boolean inSpoilerMode() {
        return _inSpoilerMode;
    }

    public void setSpoilerMode(boolean inSpoilerMode) {
        _inSpoilerMode = inSpoilerMode;
    }
}
