/*
 * Pairs a GameFlags instance, fixed at construction, with a spoiler-mode switch that starts off
 * and can be toggled through setSpoilerMode.
 */
package com.brivovex.mobile.android.gameday.models;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;

public class GamedayGameModel {

    private GameFlags _gameFlags;
    private boolean _inSpoilerMode;

    public GamedayGameModel(GameFlags gameFlags) {
        _gameFlags = gameFlags;
        _inSpoilerMode = false;
    }

    public GameFlags getGameFlags() {
        return _gameFlags;
    }

    public boolean inSpoilerMode() {
        return _inSpoilerMode;
    }

    public void setSpoilerMode(boolean mode) {
        _inSpoilerMode = mode;
    }

}
