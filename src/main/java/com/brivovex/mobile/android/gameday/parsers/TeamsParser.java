package com.brivovex.mobile.android.gameday.parsers;

import android.content.Context;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list of teams the team pickers show: MLB itself first, then every enabled team, each marked as a
 * favorite or not as the user's favorites stand now.
 */
public class TeamsParser {
    private static final String DEFAULT_COLOR = "#000000";

    /**
     * The two leagues of MLB.
     */
    public enum League {
        AMERICAN,
        NATIONAL
    }

    private final Context context;
    private final TeamHelper teamHelper;

    public TeamsParser(Context context, TeamHelper teamHelper) {
        this.context = context;
        this.teamHelper = teamHelper;
    }

    /**
     * @return a new list: the MLB entry, then the enabled teams in the order of the teams list
     */
    public List<TeamModel> generateTeamModels() {
        TeamModel[] teams = teamHelper.getTeamModels();
        // One more than the teams, for the MLB entry.
        List<TeamModel> teamModels = new ArrayList<TeamModel>(teams.length + 1);

        String mlbName = context.getString(R.string.teams_mlb_name);
        // The MLB entry carries MLB_CLUB_ID where a team carries its ids, uses black for both
        // colors, and is never a favorite.
        teamModels.add(new TeamModel(mlbName, "", TeamModel.MLB_CLUB_ID, TeamModel.MLB_CLUB_ID, TeamModel.MLB_CLUB_ID,
                mlbName, DEFAULT_COLOR, DEFAULT_COLOR, "", "", "", TeamModel.MLB_CLUB_ID, TeamHelper.INVALID_ID, "", false));

        for (TeamModel team : teams) {
            // The favorite flag is set again on every call, so it follows the favorites as they
            // stand now.
            team._isFavoriteTeam = teamHelper.isFavoriteTeam(team._teamId);
            teamModels.add(team);
        }
        return teamModels;
    }
}
