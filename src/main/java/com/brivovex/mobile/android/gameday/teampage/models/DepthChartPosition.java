package com.brivovex.mobile.android.gameday.teampage.models;

import com.brivovex.mobile.android.gameday.models.DepthChartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a depth chart (a position, or the starting pitchers, the bullpen...) with its players in order.
 * Long groups show their first players until they are expanded; {@link #expandLabel} is the label of the
 * expand control, empty when the group shows all its players anyway.
 */
public class DepthChartPosition {
    /**
     * A collapsed group shows 3 players. With 5, it shows 3 and hides 2.
     */
    public static final int COLLAPSED_PLAYER_COUNT = 3;

    private final String name;
    private final List<DepthChartModel> players = new ArrayList<>();
    public String expandLabel;
    public boolean expanded;

    public DepthChartPosition(String name) {
        this.name = name;
    }

    public void addPlayer(DepthChartModel player) {
        players.add(player);
    }

    /**
     * @return how many players are not shown while the group is collapsed
     */
    public int getHiddenCount() {
        // This never goes below zero: a group of 2 hides 0.
        return Math.max(0, players.size() - COLLAPSED_PLAYER_COUNT);
    }

    public String getName() {
        return name;
    }

    public List<DepthChartModel> getPlayers() {
        return players;
    }

    /**
     * @return the players shown: all once expanded, otherwise the first ones
     */
    public List<DepthChartModel> getVisiblePlayers() {
        // A group of at most 3 shows the whole list whether expanded or not.
        if (expanded || players.size() <= COLLAPSED_PLAYER_COUNT) {
            return players;
        }
        // The sublist is a view of players. Adding a player afterwards makes a held sublist fail
        // on its next use.
        return players.subList(0, COLLAPSED_PLAYER_COUNT);
    }
}
