/*
 * Gives access to the regular and all-star teams and looks teams up by code or id. Load replaces
 * the team data.
 */
package com.calvetra.baseball.core.teams;

import java.util.List;

public interface TeamManager {
    List<Team> getAllTeams();

    List<Team> getAllstarTeams();

    List<Team> getRegularTeams();

    Team getTeamByTeamCode(String teamCode);

    Team getTeamByTeamId(String teamId);

    void load(TeamList teamList);
}
