package com.calvetra.baseball.core.teams;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import timber.log.Timber;

/**
 * Helper for holding favorite/followed team data for the app.
 */
public class DefaultTeamManager implements PreferredTeamManager, TeamManager {
    /**
     * Index returned for teams outside a list. It is far above any real position, so comparators
     * see it as a large number.
     */
    private static final int INVALID_INDEX = 100;
    private static final String PREF_KEY_FAVORITETEAM_SET = "prefKeyFavoriteTeamSet";
    private static final String PREF_KEY_FOLLOWEDTEAM_SET = "prefKeyFollowedTeamSet";

    private SharedPreferences sharedPreferences;
    private TeamList teamList;
    private HashMap<String, Team> teamMap;


    /**
     * Ordered sets: iteration follows insertion order, which defines the favorite and followed
     * ordering and the indexes below.
     */
    private LinkedHashSet<String> favoriteTeamIdSet;
    private LinkedHashSet<String> followedTeamIdSet;


    public DefaultTeamManager(@NonNull TeamList teamList, SharedPreferences sharedPreferences) {
        this.teamList = teamList;
        this.sharedPreferences = sharedPreferences;

        // These empty sets are replaced by loadPreferredTeams on the next line.
        favoriteTeamIdSet = new LinkedHashSet<>();
        followedTeamIdSet = new LinkedHashSet<>();
        loadPreferredTeams();

        // Must run before any getTeamByTeamId call, because that reads teamMap directly.
        loadTeamMap();
    }

    /**
     * Adds a team to the list of preferred teams.
     *
     * @param team     Team to be added.
     * @param favorite If true, add to favorites.
     */
    @Override
    public void addPreferredTeam(Team team, boolean favorite) {
        // Already added, nothing to do.
        if (isPreferredTeam(team)) {
            return;
        }

        // Favorite and followed are exclusive through this method. A preferred team is never
        // re-added, so switching its kind needs removePreferredTeam first.
        if (favorite) {
            favoriteTeamIdSet.add(team.getTeamId());
        } else {
            followedTeamIdSet.add(team.getTeamId());
        }

        save();
    }

    /**
     * Removes a team from the list of preferred teams.
     *
     * @param team Team to be removed.
     */
    @Override
    public void removePreferredTeam(Team team) {
        // Removes only from favorites when the id is in both sets. The followed entry then stays.
        if (isFavorite(team)) {
            favoriteTeamIdSet.remove(team.getTeamId());
        } else if (isFollowed(team)) {
            followedTeamIdSet.remove(team.getTeamId());
        }

        // Saves even when nothing was removed.
        save();
    }

    @VisibleForTesting
    void save() {
        String[] favoriteIdArray = new String[favoriteTeamIdSet.size()];
        favoriteTeamIdSet.toArray(favoriteIdArray);

        String[] followedIdArray = new String[followedTeamIdSet.size()];
        followedTeamIdSet.toArray(followedIdArray);

        Gson gson = new Gson();
        // Serialized as a JSON array in insertion order, so the ordering survives reload.
        String favoriteJson = gson.toJson(favoriteTeamIdSet);
        sharedPreferences.edit().putString(PREF_KEY_FAVORITETEAM_SET, favoriteJson).apply();

        String followedJson = gson.toJson(followedTeamIdSet);
        // Each list is a separate edit with apply(), so the two writes are committed independently
        // and asynchronously.
        sharedPreferences.edit().putString(PREF_KEY_FOLLOWEDTEAM_SET, followedJson).apply();
    }

    /**
     * Clears the list of all favorites.
     */
    @Override
    public void clearAllFavorites() {
        favoriteTeamIdSet.clear();
        save();
    }

    /**
     * Clears the list of all followed teams.
     */
    @Override
    public void clearAllFollowed() {
        followedTeamIdSet.clear();
        save();
    }

    /**
     * Clears both lists of preferred teams.
     */
    @Override
    public void clearAllPreferred() {
        favoriteTeamIdSet.clear();
        followedTeamIdSet.clear();

        save();
    }

    /**
     * @return An ordered list of favorite teams.
     */
    @Override
    public List<Team> getAllFavoriteTeams() {
        // Ids with no team in teamMap are skipped, so the result can be shorter than the id set.
        List<Team> teamList = new ArrayList<>();
        for (String id : favoriteTeamIdSet) {
            Team team = getTeamByTeamId(id);
            if (team != null) {
                teamList.add(team);
            }
        }

        return teamList;
    }

    /**
     * @return An ordered list of followed teams.
     */
    @Override
    public List<Team> getAllFollowedTeams() {
        List<Team> teamList = new ArrayList<>();
        for (String id : followedTeamIdSet) {
            Team team = getTeamByTeamId(id);
            if (team != null) {
                teamList.add(team);
            }
        }

        return teamList;
    }

    /**
     * @return A list of all user preferred teams.
     */
    @Override
    public List<Team> getAllPreferredTeams() {
        // Favorites come first, then followed teams, each in its own stored order.
        List<Team> teamList = new ArrayList<>();
        teamList.addAll(getAllFavoriteTeams());
        teamList.addAll(getAllFollowedTeams());
        return teamList;
    }

    /**
     * Get a list of all teams.
     * @return  All allstar and regular season teams.
     */
    @Override
    public List<Team> getAllTeams() {
        // Regular teams come before allstar teams. The code lookup and teamMap both depend on that
        // order.
        List<Team> allTeams = new ArrayList<>();
        allTeams.addAll(teamList.getTeams());
        allTeams.addAll(teamList.getAllstarTeams());
        return allTeams;
    }

    /**
     * @return A list of Allstar teams.
     */
    @Override
    public List<Team> getAllstarTeams() {
        return teamList.getAllstarTeams();
    }

    /**
     * Get the index of the team in the list of favorite teams. Useful for sorting.
     *
     * @param team Team whose index is to be found.
     * @return Found index (zero or greater), or INVALID_INDEX if the Team is not in favorites.
     */
    @Override
    public int getFavoriteIndex(Team team) {
        return getFavoriteIndex(team.getTeamId());
    }

    /**
     * Get the index of the team in the list of favorite teams. Useful for sorting.
     *
     * @param teamId The ID of the team whose index is to be found.
     * @return Found index (zero or greater), or INVALID_INDEX if the Team is not in favorites.
     */
    @Override
    public int getFavoriteIndex(String teamId) {
        // Position counts only ids that resolve to a team. Favorites [a, x, b] with x unknown give
        // b index 1, not 2.
        int index = INVALID_INDEX;
        if (favoriteTeamIdSet.contains(teamId)) {
            List<Team> favoriteTeams = getAllFavoriteTeams();
            for (int i = 0; i < favoriteTeams.size(); i++) {
                if (teamId.equals(favoriteTeams.get(i).getTeamId())) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Get the index of the team in the list of followed teams. Useful for sorting.
     *
     * @param team Team whose index is to be found.
     * @return Found index (zero or greater), or INVALID_INDEX if the Team is not in followed.
     */
    @Override
    public int getFollowedIndex(Team team) {
        return getFollowedIndex(team.getTeamId());
    }

    /**
     * Get the index of the team in the list of followed teams. Useful for sorting.
     *
     * @param teamId The ID of the team whose index is to be found.
     * @return Found index (zero or greater), or INVALID_INDEX if the Team is not in followed.
     */
    @Override
    public int getFollowedIndex(String teamId) {
        int index = INVALID_INDEX;
        if (followedTeamIdSet.contains(teamId)) {
            List<Team> followedTeams = getAllFollowedTeams();
            for (int i = 0; i < followedTeams.size(); i++) {
                if (teamId.equals(followedTeams.get(i).getTeamId())) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    @Override
    public List<Team> getRegularTeams() {
        return teamList.getTeams();
    }

    /**
     * @param teamCode The team's unique team code or team abbreviation.
     * @return The team found, or null.
     */
    @Nullable
    @Override
    public Team getTeamByTeamCode(@NonNull String teamCode) {
        // Returns the first match, so a regular team wins over an allstar team with the same code.
        List<Team> allTeams = getAllTeams();
        for (Team team : allTeams) {
            if (teamCode.equals(team.getTeamCode())) {
                return team;
            }
        }

        return null;
    }

    /**
     * @param teamId The team's unique team id.
     * @return The team found, or null.
     */
    @Nullable
    @Override
    public Team getTeamByTeamId(@NonNull String teamId) {
        // Returns null for unknown ids and for ids dropped after a load().
        return teamMap.get(teamId);
    }

    /**
     * Checks if the given Team is a favorite.
     *
     * @param team Team to check for.
     * @return True if the Team is a favorite.
     */
    @Override
    public boolean isFavorite(@NonNull Team team) {
        return isFavorite(team.getTeamId());
    }

    /**
     * Checks if the given Team is a favorite.
     *
     * @param teamId The Team id to check for.
     * @return True if the Team is a favorite.
     */
    @Override
    public boolean isFavorite(String teamId) {
        return favoriteTeamIdSet.contains(teamId);
    }

    /**
     * Checks if the given Team is followed.
     *
     * @param team Team to check for.
     * @return True if the Team is followed.
     */
    @Override
    public boolean isFollowed(@NonNull Team team) {
        return isFollowed(team.getTeamId());
    }

    /**
     * Checks if the given Team is followed.
     *
     * @param teamId Team id to check for.
     * @return True if the Team is followed.
     */
    @Override
    public boolean isFollowed(String teamId) {
        return followedTeamIdSet.contains(teamId);
    }

    /**
     * @param team Team to check for.
     * @return True if the Team is in this list of preferred teams.
     */
    @Override
    public boolean isPreferredTeam(@NonNull Team team) {
        return isPreferredTeam(team.getTeamId());
    }

    /**
     * @param teamId Team id to check for.
     * @return True if the Team is in this list of preferred teams.
     */
    @Override
    public boolean isPreferredTeam(String teamId) {
        return isFavorite(teamId) || isFollowed(teamId);
    }

    /**
     * Replaces the team source and rebuilds teamMap. Preferred id sets are kept, and ids that no
     * longer resolve drop out of the team lists.
     */
    @Override
    public void load(@NonNull TeamList teamList) {
        Timber.i("Loading teams", teamList.getTeams().size());
        this.teamList = teamList;

        loadTeamMap();
    }

    /**
     * Load preferred teams from Shared Preferences.
     */
    @VisibleForTesting
    void loadPreferredTeams() {
        // A missing key falls back to an empty JSON array, which Gson turns into an empty set.
        String favoriteTeamSetJson = sharedPreferences.getString(PREF_KEY_FAVORITETEAM_SET, "[]");
        String followedTeamSetJson = sharedPreferences.getString(PREF_KEY_FOLLOWEDTEAM_SET, "[]");

        Gson gson = new Gson();
        // Deserialized as LinkedHashSet to keep the saved ordering.
        favoriteTeamIdSet = gson.fromJson(favoriteTeamSetJson, new TypeToken<LinkedHashSet<String>>() {
        }.getType());
        followedTeamIdSet = gson.fromJson(followedTeamSetJson, new TypeToken<LinkedHashSet<String>>() {
        }.getType());
    }

    /**
     * Rebuilds the map from scratch on every call.
     */
    @VisibleForTesting
    void loadTeamMap() {
        List<Team> teams = getAllTeams();

        teamMap = new HashMap<>();
        for (Team team : teams) {
            // On duplicate ids the later team wins, so an allstar entry replaces a regular team
            // with the same id.
            teamMap.put(team.getTeamId(), team);
        }
    }

}
