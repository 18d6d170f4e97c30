package com.brivovex.mobile.android.gameday.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The games of a day's scoreboard, in its order, found by their gameday id.
 */
public class GamesCollection {

    /**
     * Insertion order keeps the scoreboard's order. A game whose id is already present replaces
     * the earlier one but keeps its place.
     */
    private final Map<String, GameModel> games = new LinkedHashMap<>();

    public void add(GameModel game) {
        games.put(game.getGameId(), game);
    }

    /**
     * @return the game with the gameday id, null if the scoreboard has none
     */
    public GameModel get(String gameId) {
        return games.get(gameId);
    }

    public List<GameModel> getGames() {
        // Returns a copy, so callers can change the list without touching the collection.
        return new ArrayList<>(games.values());
    }

    public int size() {
        return games.size();
    }
}
