/*
 * Orders teams by the followed index that a PreferredTeamManager reports for each. With
 * DefaultTeamManager, teams that are not followed get index 100 and so sort first.
 */
package com.calvetra.baseball.core.teams;

import java.util.Comparator;

/**
 * Sorts teams based on their place in a followed list.
 */

public class FollowedTeamComparator implements Comparator<Team> {
    private PreferredTeamManager preferredTeamManager;

    public FollowedTeamComparator(PreferredTeamManager preferredTeamManager) {
        this.preferredTeamManager = preferredTeamManager;
    }

    public int compare(Team a, Team b) {

        int i = preferredTeamManager.getFollowedIndex(a);
        int j = preferredTeamManager.getFollowedIndex(b);

        // Returns j minus i, so higher indices come first. For indices 1 and 3 the result is
        // (1-3)*-1 = 2, which places the index-3 team ahead.
        return (i - j) * -1;

    }
}
