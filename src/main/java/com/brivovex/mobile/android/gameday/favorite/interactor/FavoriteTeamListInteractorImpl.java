/*
 * Reads every team through a new TeamsParser, drops the parser's first entry, and splits the rest
 * by each team's favorite flag. Favorites are sorted by the position TeamHelper holds for each id,
 * and the others by name ignoring case. Both lists reach the listener in one onTeamListLoaded call
 * on the caller's thread. A RuntimeException from the parser goes to onTeamListError instead, and
 * nothing else is reported.
 */
package com.brivovex.mobile.android.gameday.favorite.interactor;

import android.content.Context;

import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Splits the enabled teams into the user's favorites, in the order the user gave them, and the other teams, by
 * name.
 */
public class FavoriteTeamListInteractorImpl implements FavoriteTeamListInteractor {

    private final Context context;
    private final TeamHelper teamHelper;

    public FavoriteTeamListInteractorImpl(Context context, TeamHelper teamHelper) {
        this.context = context;
        this.teamHelper = teamHelper;
    }

    @Override
    public void fetchTeamList(OnTeamListLoadedListener listener) {
        List<TeamModel> teams;
        try {
            // A new parser on each call, so every fetch reads the teams again; a failure here ends
            // the fetch before any list is built.
            teams = new TeamsParser(context, teamHelper).generateTeamModels();
        } catch (RuntimeException e) {
            listener.onTeamListError(e);
            return;
        }
        // the first entry is MLB itself, which can't be a favorite
        teams.remove(0);

        List<TeamModel> favoriteTeams = new ArrayList<>();
        List<TeamModel> otherTeams = new ArrayList<>();
        for (TeamModel team : teams) {
            if (team._isFavoriteTeam) {
                favoriteTeams.add(team);
            } else {
                otherTeams.add(team);
            }
        }
        Collections.sort(favoriteTeams, new Comparator<TeamModel>() {
            @Override
            public int compare(TeamModel left, TeamModel right) {
                // Ascending by stored position: a team at position 2 sorts before one at position
                // 5, since 2 - 5 is negative.
                return teamHelper.getFavoriteTeamPosition(left._teamId) - teamHelper.getFavoriteTeamPosition(right._teamId);
            }
        });
        Collections.sort(otherTeams, new Comparator<TeamModel>() {
            @Override
            public int compare(TeamModel left, TeamModel right) {
                // Ignoring case, so names that differ only in capitals sort together instead of
                // all upper-case names first.
                return left._teamName.compareToIgnoreCase(right._teamName);
            }
        });
        listener.onTeamListLoaded(favoriteTeams, otherTeams);
    }
}
