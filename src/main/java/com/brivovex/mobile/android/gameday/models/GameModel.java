package com.brivovex.mobile.android.gameday.models;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

/**
 * A game of a day's scoreboard, as the scoreboard gives it.
 */
public class GameModel {

    /**
     * The raw scoreboard entry is kept, and the getters read from it on each call.
     */
    private final EZJSONObject game;

    public GameModel(EZJSONObject game) {
        this.game = game;
    }

    public EZJSONObject getGame() {
        return game;
    }

    /**
     * @return the gameday id of the game, e.g. 2016_04_03_nynmlb_kcamlb_1
     */
    public String getGameId() {
        return game.optString("gameday");
    }

    /**
     * @return whether the game is one of a doubleheader (traditional or split)
     */
    public boolean isDoubleHeader() {
        // A missing switch reads as empty and means no doubleheader. "Y" and "S" match in either
        // case.
        final String doubleHeader = game.optString("double_header_sw");
        return "Y".equalsIgnoreCase(doubleHeader) || "S".equalsIgnoreCase(doubleHeader);
    }
}
