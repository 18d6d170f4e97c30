package com.brivovex.mobile.android.gameday.util;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.models.GamedayGameModel;

import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * Orders the games of a scoreboard: games of favorite teams first, then by game type
 * (exhibition, spring, regular season, postseason rounds, all-star), then regular season and
 * spring games still to be played or in progress before those that are over, and otherwise
 * in the order of the scoreboard.
 */
public class GamedayGameModelComparator implements Comparator<GamedayGameModel> {

    /**
     * Identity map: a game's feed position is found by the instance passed in, not by equals. If
     * the same instance appears twice, the later index is kept.
     */
    private final Map<GamedayGameModel, Integer> feedPositions = new IdentityHashMap<>();
    private final List<String> favoriteTeamIds;
    private final LocalDate currentDate;

    /**
     * @param games           the games in the order of the scoreboard
     * @param favoriteTeamIds the ids of the user's favorite teams
     * @param currentDate     the day the scoreboard is shown for
     */
    public GamedayGameModelComparator(List<GamedayGameModel> games, String[] favoriteTeamIds, LocalDate currentDate) {
        for (int i = 0; i < games.size(); i++) {
            feedPositions.put(games.get(i), i);
        }
        // The array must not be null. The list is backed by it, so later changes to the array show
        // up in the ordering.
        this.favoriteTeamIds = Arrays.asList(favoriteTeamIds);
        this.currentDate = currentDate;
    }

    @Override
    public int compare(GamedayGameModel first, GamedayGameModel second) {
        final GameFlags firstFlags = first.getGameFlags();
        final GameFlags secondFlags = second.getGameFlags();

        final boolean firstFavorite = hasFavoriteTeam(firstFlags);
        final boolean secondFavorite = hasFavoriteTeam(secondFlags);
        if (firstFavorite != secondFavorite) {
            return firstFavorite ? -1 : 1;
        }

        final String firstType = firstFlags.getGameType();
        final String secondType = secondFlags.getGameType();
        // Ranks are small and non-negative, so the subtraction cannot overflow.
        final int typeOrder = getTypeRank(firstType) - getTypeRank(secondType);
        if (typeOrder != 0) {
            return typeOrder;
        }

        // The types are equal at this point, so checking the first game's type covers both.
        if (GamedayUtility.REGULARSEASON_TYPE.equals(firstType) || GamedayUtility.SPRING_TYPE.equals(firstType)) {
            final boolean firstInProgress = isInProgress(firstFlags);
            final boolean secondInProgress = isInProgress(secondFlags);
            if (firstInProgress != secondInProgress) {
                return firstInProgress ? -1 : 1;
            }
        }

        // Games not in the scoreboard list all get the same position. They sort after the listed
        // games and compare equal to each other.
        return getFeedPosition(first) - getFeedPosition(second);
    }

    private boolean hasFavoriteTeam(GameFlags flags) {
        return favoriteTeamIds.contains(flags.getHomeTeamId()) || favoriteTeamIds.contains(flags.getAwayTeamId());
    }

    private static int getTypeRank(String gameType) {
        final int rank = Arrays.asList(GamedayUtility.gametypeorder).indexOf(gameType);
        // An unknown or null game type ranks after every known type.
        return rank < 0 ? GamedayUtility.gametypeorder.length : rank;
    }

    /**
     * A game is in progress if it is live, not over yet, or on the current day unless it was suspended.
     */
    private boolean isInProgress(GameFlags flags) {
        final boolean suspended = flags.isGameSuspendedAbsolute();
        // This is false without a current date or a game date. A suspended game does not count
        // just for being on the current day, but the other flags can still make it count.
        final boolean onCurrentDate = currentDate != null && flags.getDate() != null
                && DateUtil.getScoreboardDate(flags.getDate()).toLocalDate().equals(currentDate) && !suspended;
        return flags.isGameActiveAbsolute() || flags.beforeGameEnd() || flags.beforeGameProgress()
                || flags.isGameWarmup() || onCurrentDate;
    }

    private int getFeedPosition(GamedayGameModel model) {
        final Integer position = feedPositions.get(model);
        return position == null ? feedPositions.size() : position;
    }
}
