package com.brivovex.mobile.android.gameday.scoreboard;

/**
 * A view of a game that can hide its scores, for users who don't want to see them.
 */
public interface HideScoresInterface {

    /**
     * Hides every view that tells the score of the game.
     */
    void hideAllScoresViews();

    /**
     * Shows the score views again, before the view is filled with another game.
     */
    void resetAllScoresViews();
}
