/*
 * Orders teams by the favorite index that a PreferredTeamManager reports for each. With
 * DefaultTeamManager, non-favorites get index 100 and so sort first.
 */
package com.calvetra.baseball.core.teams;

import java.util.Comparator;

/**
 * Sorts teams based on their place in a favorite list.
 */

public class FavoriteTeamComparator implements Comparator<Team> {
    private PreferredTeamManager preferredTeamManager;

    public FavoriteTeamComparator(PreferredTeamManager preferredTeamManager) {
        this.preferredTeamManager = preferredTeamManager;
    }

    public int compare(Team a, Team b) {

        int i = preferredTeamManager.getFavoriteIndex(a);
        int j = preferredTeamManager.getFavoriteIndex(b);

        // Returns j minus i, so higher indices come first. For indices 0 and 2 the result is
        // (0-2)*-1 = 2, which places the index-2 team ahead.
        return (i - j) * -1;

    }
}
