/*
 * Sorts GameState values by looking each one up in a priority map and subtracting the two ranks,
 * so a state with a lower rank comes first. The no-argument constructor fills in the default
 * ranking. The other constructor uses the caller's map as given, and that map then decides the
 * order.
 */
package com.calvetra.baseball.core.sportsdata;

import com.calvetra.baseball.core.sportsdata.models.GameState;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines what sort order GameStates should be in.
 */
public class GameStateComparator implements Comparator<GameState> {

    private Map<GameState, Integer> gameStatePriorityMap;

    public GameStateComparator() {
        gameStatePriorityMap = new HashMap<>();
        gameStatePriorityMap.put(GameState.LIVE, 1);
        gameStatePriorityMap.put(GameState.WARMUP, 2);
        gameStatePriorityMap.put(GameState.SCHEDULED, 3);
        gameStatePriorityMap.put(GameState.FINAL, 4);
        gameStatePriorityMap.put(GameState.UNKNOWN, 5);
    }

    public GameStateComparator(Map<GameState, Integer> gameStatePriorityMap) {
        this.gameStatePriorityMap = gameStatePriorityMap;
    }

    @Override
    public int compare(GameState gameState1, GameState gameState2) {
        // With the default map, compare(LIVE, FINAL) is 1 - 4 = -3, so LIVE sorts ahead of FINAL.
        return gameStatePriorityMap.get(gameState1) - gameStatePriorityMap.get(gameState2);
    }
}
