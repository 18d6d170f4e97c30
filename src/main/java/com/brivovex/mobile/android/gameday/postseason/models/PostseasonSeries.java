package com.brivovex.mobile.android.gameday.postseason.models;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.PostseasonLookupGameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.joda.time.LocalDate;

/**
 * Series sort by their configuration's bracket position. The configuration must be set before
 * sorting, before getPosition or getSeriesNumId, and before getCurrentGame.
 */
public class PostseasonSeries implements Comparable<PostseasonSeries> {

    private static final String TAG = "PostSeasonSeriesModel";
    private static final String WARNING_NO_MATCHING_TEAM_CODE_FOUND = "Neither the away nor the home team codes matched the given team code, skipping this game.";
    private PostseasonSeriesConfiguration _seriesConfiguration;
    private List<PostseasonGame> _seriesGames = new ArrayList<>();

    /**
     * Null games fail the assertion here, so the loops below dereference entries without checks.
     */
    public void addGame(PostseasonGame game) {
        Assert.assertTrue(game != null);
        _seriesGames.add(game);
    }

    @Override
    public int compareTo(PostseasonSeries postseasonSeries) {
        if (postseasonSeries == null) {
            return 1;
        } else {
            PostseasonSeriesConfiguration lhsConfiguration = getSeriesConfiguration();
            PostseasonSeriesConfiguration rhsConfiguration = postseasonSeries.getSeriesConfiguration();

            // The identity check returns 0 for the same configuration instance, including when
            // both are null.
            if (lhsConfiguration == rhsConfiguration) {
                return 0;
            } else {
                return lhsConfiguration.compareTo(rhsConfiguration);
            }
        }
    }

    /**
     * The current game is chosen in this order: the game whose id matches the configuration's game
     * id; else the first game in list order dated today; else the first game. Returns null only
     * when the series has no games.
     */
    @Nullable
    public PostseasonGame getCurrentGame() {
        int gamePosition = getGamePosition(getSeriesConfiguration().getGameId());

        PostseasonGame game;

        if (gamePosition > -1 && gamePosition < _seriesGames.size()) {
            game = getGameModel(gamePosition);
        } else {

            /*
             If we don't have a game to display as the "current" one, find whatever's playing today;
             if there isn't one, display the first game in the series.
             */
            game = null;
            final LocalDate today = new ScoreboardCalendarFactory().create().getCalendar();

            for (PostseasonGame g : _seriesGames) {
                final GameFlags scoreboardGame = g.getScoreboardGame();

                if (scoreboardGame != null) {
                    // A game's scoreboard date is checked before its lookup date; either one
                    // matching today selects that game.
                    final LocalDate gameDate = scoreboardGame.getDate().toLocalDate();

                    if (DateUtil.areSameDay(today, gameDate)) {
                        game = g;
                        break;
                    }
                }

                final PostseasonLookupGameFlags postseasonGame = g.getPostseasonGame();

                if (postseasonGame != null) {
                    final LocalDate gameDate = postseasonGame.getDate().toLocalDate();

                    if (DateUtil.areSameDay(today, gameDate)) {
                        game = g;
                        break;
                    }
                }
            }

            if (game == null && _seriesGames.size() > 0) {

                //No game scheduled for today; just go with the first game in the series
                game = _seriesGames.get(0);
            }
        }
        return game;
    }

    /**
     * @return the number of games in this series
     */
    public int getGameCount() {
        return _seriesGames.size();
    }

    public PostseasonGame getGameModel(int index) {
        return _seriesGames.get(index);
    }

    /**
     * Returns the position of the game with the given gameId in the list of games.
     *
     * @param gameId - the gameId for the game whose position is requested
     * @return the position or -1 if it's not in the list
     */
    public int getGamePosition(String gameId) {
        int index = -1;

        // A null or empty id returns -1 without scanning. The match ignores case, and the first
        // match wins.
        if (!TextUtils.isEmpty(gameId)) {

            for (int i=0; i<_seriesGames.size(); i++) {
                PostseasonGame g = _seriesGames.get(i);

                if (g.getPostseasonGame().getGameId().equalsIgnoreCase(gameId)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public int getPosition() {
        return _seriesConfiguration.getPosition();
    }

    public PostseasonSeriesConfiguration getSeriesConfiguration() {
        return _seriesConfiguration;
    }

    public PostseasonSeriesNumId getSeriesNumId() {
        return _seriesConfiguration.getSeriesNumId();
    }

    /**
     * Provide the number of wins a team has in a series.
     *
     * @param teamCode - the team in question
     * @return the number of wins that team has in a series
     */
    public int getTeamSeriesWins(String teamCode) {
        Assert.assertTrue(teamCode != null && teamCode.length() > 0);

        int teamWins = 0;

        // Each game counts at most once, because an away win is tested before a home win. Any game
        // this team did not win logs the warning.
        for (PostseasonGame series : _seriesGames) {
            final PostseasonLookupGameFlags postseasonGame = series.getPostseasonGame();

            if (teamCode.equalsIgnoreCase(postseasonGame.getAwayTeamCode()) && postseasonGame.isAwayWinner()) {
                teamWins++;
            } else if (teamCode.equalsIgnoreCase(postseasonGame.getHomeTeamCode()) && postseasonGame.isHomeWinner()) {
                teamWins++;
            } else {
                LogHelper.w(TAG, WARNING_NO_MATCHING_TEAM_CODE_FOUND);
            }
        }
        return teamWins;
    }

    /**
     * Returns true as soon as any game's lookup entry reports isNecessary.
     */
    public boolean hasIfNecessaryGames() {

        for (PostseasonGame game : _seriesGames) {
            if (game.getPostseasonGame().isNecessary()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The index must be in 0..getGameCount()-1, otherwise the list throws.
     */
    public boolean inSpoilerMode(int index) {
        return _seriesGames.get(index).inSpoilerMode();
    }

    /**
     * Null is refused, so once set the configuration stays non-null.
     */
    public void setSeriesConfiguration(PostseasonSeriesConfiguration seriesConfiguration) {
        if (seriesConfiguration == null) {
            throw new IllegalArgumentException("The series configuration to set must not be null!");
        } else {
            _seriesConfiguration = seriesConfiguration;
        }
    }
}
