/*
 * Tracks the teams a user marks as favorites or as followed, as two separate ordered groups. It
 * answers membership and position queries either by Team or by id. In DefaultTeamManager, adding a
 * team already in either group does nothing, and asking for the index of a team outside a group
 * returns 100.
 */
package com.calvetra.baseball.core.teams;

import java.util.List;

public interface PreferredTeamManager {

    void addPreferredTeam(Team team, boolean favorite);

    void removePreferredTeam(Team team);

    void clearAllFavorites();
    void clearAllFollowed();
    void clearAllPreferred();

    List<Team> getAllFavoriteTeams();
    List<Team> getAllFollowedTeams();
    List<Team> getAllPreferredTeams();

    int getFavoriteIndex(Team team);
    int getFavoriteIndex(String teamId);

    int getFollowedIndex(Team team);
    int getFollowedIndex(String teamId);

    boolean isFavorite(Team team);
    boolean isFavorite(String teamId);

    boolean isFollowed(Team team);
    boolean isFollowed(String teamId);

    boolean isPreferredTeam(Team team);
    boolean isPreferredTeam(String teamId);
}
