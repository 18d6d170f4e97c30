/*
 * Fills a scoreboard grid with one reusable cell per game, choosing how each cell looks from the
 * game's flags: suspended, not yet started, finished, or in progress. update() sorts the incoming
 * games with a comparator that is given the favorite team ids and the date, keeps that list, moves
 * the shared calendar to the date and tells the view to redraw; getView then reads the kept list
 * by position. The calendar is shared by every cell: it decides whether team records are blanked
 * and whether a suspended game resumes on the shown day. The hide-score preference is read each
 * time a cell is drawn and can hide every score view after the cell is filled.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.models.BasePitcherModel;
import com.brivovex.mobile.android.gameday.models.BatterModel;
import com.brivovex.mobile.android.gameday.models.GamedayGameModel;
import com.brivovex.mobile.android.gameday.models.PitcherModel;
import com.brivovex.mobile.android.gameday.models.ProbablePitcherModel;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.GamedayGameModelComparator;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import junit.framework.Assert;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class ScoreboardGridAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until the first update. update replaces it with the
     * caller's own list after sorting that list in place.
     */
    private List<GamedayGameModel> gameData = new ArrayList<GamedayGameModel>();
    private Set<String> favTeamIdSet;
    private final OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;
    private final PreferencesWrapper preferencesWrapper;
    /**
     * One calendar per adapter. Only update changes its date, and only when given a non-null date;
     * getView reads it for record hiding and the same-day resume check.
     */
    private ScoreboardCalendar scoreboardCalendar = new ScoreboardCalendarFactory().create();

    public ScoreboardGridAdapter(OverrideStrings overrideStrings, TeamHelper teamHelper, PreferencesWrapper preferencesWrapper) {
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
        this.preferencesWrapper = preferencesWrapper;
    }

    /**
     * Builds the status line for a game that has not started. The base is the override string with
     * the TBD id or the start time in the pattern "h:mm a z". The flags are then tried in a fixed
     * order and the first match wins. Ceremony and delayed start keep the time and add a suffix.
     * Warmup and forfeit replace it with a label, and postponed and cancelled replace it with a
     * label plus ": " and the reason. If the time renders as 7:05 PM EDT and the start is delayed,
     * the result is "7:05 PM EDT - " followed by the delay string.
     */
    @SuppressLint("StringFormatInvalid")
    private String getPreGameStatus(GameFlags gameFlags) {
        String formattedStatus;
        if (gameFlags.isTbd()) {
            formattedStatus = overrideStrings.getString(2131231460);
        } else {
            formattedStatus = gameFlags.getDisplayStartTime("h:mm a z");
        }

        if (gameFlags.isGameCeremony()) {
            String ceremonyText = overrideStrings.getString(2131231450);
            // The time stays in front: "7:05 PM EDT - " followed by the ceremony text.
            formattedStatus = String.format("%s - " + ceremonyText, formattedStatus);
        } else if (gameFlags.isGameWarmup()) {
            formattedStatus = overrideStrings.getString(2131231462);
        } else if (gameFlags.isGamePostPoned()) {
            // The time is dropped here. The label, ": " and the reason from the flags make up the
            // whole status.
            formattedStatus = String.format(overrideStrings.getString(2131231457) + ": %s", gameFlags.getReason());
        } else if (gameFlags.isGameCancelled()) {
            formattedStatus = String.format(overrideStrings.getString(2131231449) + ": %s", gameFlags.getReason());
        } else if (gameFlags.isGameForfeit()) {
            formattedStatus = overrideStrings.getString(2131231455);
        } else if (gameFlags.isGameDelayedStart()) {
            formattedStatus = String.format("%s - " + overrideStrings.getString(2131231453), formattedStatus);
        } else if (!gameFlags.isAwayTeamSplitSquad() && !gameFlags.isHomeTeamSplitSquad()) {
            // isGame2 replaces the time with the game-two label. isGame2WithoutTimeCheck keeps the
            // time after that label, as the label followed by " - 7:05 PM EDT".
            if (gameFlags.isGame2()) {
                formattedStatus = overrideStrings.getString(2131231456);
            } else if (gameFlags.isGame2WithoutTimeCheck()){
            	formattedStatus = String.format(overrideStrings.getString(2131231456) + " - %s", formattedStatus);
            } else if (gameFlags.isTbd()) {
            	formattedStatus = overrideStrings.getString(2131231460);
            }
        }

        return formattedStatus;
    }

    @Override
    public int getCount() {
        return gameData.size();
    }

    @Override
    public Object getItem(int position) {
        return gameData.get(position);
    }

    /**
     * The id is just the position, so ids do not follow a game when update reorders the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Draws one cell. A recycled view is cleared of scores and the favorite star before it is
     * filled. One branch is then picked in this order: suspended, pre-game, after the end, and
     * otherwise in progress. The hide-score preference is applied last, whichever branch ran.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is created only when there is none to recycle. The cast below expects every
        // recycled view to be one this method created.
        if (convertView == null) {
            convertView = new ScoreboardGridItemView(parent.getContext());
        }

        ScoreboardGridItemView item = (ScoreboardGridItemView) convertView;
        // Recycled cells still hold the previous game's values, so the score views are reset
        // before any branch fills them.
        item.resetAllScoresViews();

        GamedayGameModel gameModel = gameData.get(position);
        GameFlags gameFlags = gameModel.getGameFlags();
        Resources resources = parent.getResources();

        item.setGameFlags(gameFlags);
        item.setGamedayId(gameFlags.getGameId());
        item.resetFavStar();

        // Away Team Info
        String awayTeamId = gameFlags.getAwayTeamId();
        String awayTeamName = gameFlags.getAwayTeamName();
        String awayTeamWins = gameFlags.getAwayTeamWins();
        String awayTeamLosses = gameFlags.getAwayTeamLosses();
        // The default logo drawable is kept when ImageHelper returns null for the team's sports
        // code and lower-cased file code.
        Drawable awayLogo = resources.getDrawable(2130838327);

        String awayTeamFileCode = gameFlags.getAwayTeamFileCode();

        Drawable newAwayTeamLogo = ImageHelper.getTeamLogoWhiteSmall(gameFlags.getAwayTeamSportsCode(), awayTeamFileCode.toLowerCase());
        if (newAwayTeamLogo != null) {
            awayLogo = newAwayTeamLogo;
        }

        // Home Team Info
        String homeTeamId = gameFlags.getHomeTeamId();
        String homeTeamName = gameFlags.getHomeTeamName();
        String homeTeamWins = gameFlags.getHomeTeamWins();
        String homeTeamLosses = gameFlags.getHomeTeamLosses();
        Drawable homeLogo = resources.getDrawable(2130838327);
        String homeTeamFileCode = gameFlags.getHomeTeamFileCode();
        String homeTeamSportsCode = gameFlags.getHomeTeamSportsCode();

        // Depending on the calendar's current date, all four win and loss values are set to null
        // before they reach the cell, so no record is shown.
        if (GamedayUtility.shouldNotShowTeamRecordsBasedOnDate(scoreboardCalendar.getCalendar())) {
            awayTeamLosses = null;
            homeTeamLosses = null;
            homeTeamWins = null;
            awayTeamWins = null;
        }

        Drawable newHomeTeamLogo = ImageHelper.getTeamLogoWhiteSmall(homeTeamSportsCode, homeTeamFileCode.toLowerCase());
        if (newHomeTeamLogo != null) {
            homeLogo = newHomeTeamLogo;
        }

        // Set common away and home info
        item.setAwayTeamInfo(awayLogo, awayTeamName, awayTeamWins, awayTeamLosses, awayTeamId,
                gameFlags.isAwayTeamSplitSquad());
        item.setHomeTeamInfo(homeLogo, homeTeamName, homeTeamWins, homeTeamLosses, homeTeamId,
                gameFlags.isHomeTeamSplitSquad());

        // If the Game is Suspended Do NOT use the Gameflags Progression
        if (gameFlags.isGameSuspended()) {
            // Set game totals
            String awayRuns = gameFlags.getAwayTeamRuns();
            String awayHits = gameFlags.getAwayTeamHits();
            String awayErrors = gameFlags.getAwayTeamErrors();
            String homeRuns = gameFlags.getHomeTeamRuns();
            String homeHits = gameFlags.getHomeTeamHits();
            String homeErrors = gameFlags.getHomeTeamErrors();
            item.setAwayTeamGameTotals(awayRuns, awayHits, awayErrors);
            item.setHomeTeamGameTotals(homeRuns, homeHits, homeErrors);
            item.setSpecialGameIndicator(gameFlags.setSpecialGameIndicator());
            // The resume date is compared with the calendar's date using
            // DateUtil.areSameDayOfMonth. If either date is null, the game counts as not resuming
            // today.
            DateTime resumeDateTime = gameFlags.getResumeDate();
            LocalDate localDate = scoreboardCalendar.getCalendar();
            boolean instantOfSameDay = false;
            if (localDate != null && resumeDateTime != null && DateUtil.areSameDayOfMonth(resumeDateTime.toLocalDate(), localDate)) {
                instantOfSameDay = true;
            }

            // Same-day resume: the status is the start time (or the TBD string) followed by " - "
            // and the suspended label, e.g. "1:10 PM EDT - " and the label.
            if (instantOfSameDay) {
                // Items for ResumeSameDay
                String statusValue;
                if (gameFlags.isTbd()) {
                    statusValue = overrideStrings.getString(2131231460);
                } else {
                    statusValue = gameFlags.getDisplayStartTime("h:mm a z");
                }
                String textValue = overrideStrings.getString(2131231459);
                statusValue = statusValue + " - " + textValue;

                item.setGameStatus(statusValue);
                ProbablePitcherModel homeTeamProbablePitcher = gameFlags
                        .getHomeTeamProbablePitcher();
                ProbablePitcherModel awayTeamProbablePitcher = gameFlags
                        .getAwayTeamProbablePitcher();
                // This branch checks the roster display name, while the pre-game branch checks the
                // last name. A pitcher counts only if the value is non-null and non-empty.
                boolean hasAwayTeamProbablePitcher = awayTeamProbablePitcher != null
                        && awayTeamProbablePitcher.getNameDisplayRoster() != null
                        && awayTeamProbablePitcher.getNameDisplayRoster().length() > 0;
                boolean hasHomeTeamProbablePitcher = homeTeamProbablePitcher != null
                        && homeTeamProbablePitcher.getNameDisplayRoster() != null
                        && homeTeamProbablePitcher.getNameDisplayRoster().length() > 0;

                // Both probable pitchers are needed. If either one is missing, neither line is set
                // and the label with the original date is shown instead.
                if (hasAwayTeamProbablePitcher && hasHomeTeamProbablePitcher) {
                    item.setAwayTeamProbablePitcherLine(gameFlags.getAwayTeamAbbreviation(),
                            awayTeamProbablePitcher);
                    item.setHomeTeamProbablePitcherLine(gameFlags.getHomeTeamAbbreviation(),
                            homeTeamProbablePitcher);
                } else {
                    item.setGameResumedFromLabel(gameFlags.getOriginalDate().toLocalDate());
                }
            } else {
                // Items for !ResumeSameDay
                String statusValue;
                // With hide-score on, only the suspended label is shown, so the inning is not
                // revealed. Otherwise, if getInningString() returns "7", the status is the label
                // followed by "/7".
                if (preferencesWrapper.isHideScoreEnabled()) {
                    statusValue = overrideStrings.getString(2131231459);
                } else {
                    statusValue = String.format("%s/%s",
                            overrideStrings.getString(2131231459),
                            gameFlags.getInningString());
                }
                item.setGameStatus(statusValue);
                item.hideBasepad();
                // If the resume date is known, a resumed-on label is shown. Otherwise the player
                // statistics area is hidden.
                if (resumeDateTime != null) {
                    // We know the Date game resumes.
                    item.setGameResumedOnLabel(resumeDateTime.toLocalDate());
                } else {
                    item.hidePlayerStatistics();
                }
            }
        } else if (!gameFlags.isGameWarmup() && gameFlags.beforeGameProgress()) {
            // Reached when the game is not suspended, not in warmup, and beforeGameProgress() is
            // true. Null totals clear any runs, hits and errors left from a recycled cell.
            item.setGameStatus(getPreGameStatus(gameFlags));

            item.hideBasepad();
            item.setAwayTeamGameTotals(null, null, null);
            item.setHomeTeamGameTotals(null, null, null);

            item.hideSpecialGameIndicator(true);

            // Probable pitchers are shown only for games that are neither spring training nor
            // forfeited. Otherwise the statistics area is hidden.
            if (!gameFlags.isSpringTraining() && !gameFlags.isGameForfeit()) {
                ProbablePitcherModel awayTeamProbablePitcher = gameFlags
                        .getAwayTeamProbablePitcher();
                ProbablePitcherModel homeTeamProbablePitcher = gameFlags
                        .getHomeTeamProbablePitcher();

                // Check to see if we have any probable info
                boolean hasAwayTeamProbablePitcher = awayTeamProbablePitcher != null
                        && awayTeamProbablePitcher.getLastName() != null
                        && awayTeamProbablePitcher.getLastName().length() > 0;
                // A probable pitcher counts only with a non-empty last name. Without one, the line
                // shows TBD with the team abbreviation. The exception is a postseason game whose
                // away team name is exactly "TBD", where the line is hidden.
                if (hasAwayTeamProbablePitcher) {
                    item.setAwayTeamProbablePitcherLine(gameFlags.getAwayTeamAbbreviation(),
                            awayTeamProbablePitcher);
                } else {
                    // Hide the line while a postseason team is still TBD
                    if (gameFlags.isPostSeasonGame()
                            && ("TBD".equals(awayTeamName))) {
                        item.hideAwayTeamProbablePitcherLine();
                    } else {
                        item.setAwayTeamProbablePitcherLineAsTbd(gameFlags.getAwayTeamAbbreviation());
                    }
                }

                boolean hasHomeTeamProbablePitcher = homeTeamProbablePitcher != null
                        && homeTeamProbablePitcher.getLastName() != null
                        && homeTeamProbablePitcher.getLastName().length() > 0;
                // Same rule as for the away side, using the home team name.
                if (hasHomeTeamProbablePitcher) {
                    item.setHomeTeamProbablePitcherLine(gameFlags.getHomeTeamAbbreviation(),
                            homeTeamProbablePitcher);
                } else {
                    // Hide the line while a postseason team is still TBD
                    if (gameFlags.isPostSeasonGame()
                            && ("TBD".equals(homeTeamName))) {
                        item.hideHomeTeamProbablePitcherLine();
                    } else {
                        item.setHomeTeamProbablePitcherLineAsTbd(gameFlags.getHomeTeamAbbreviation());
                    }
                }

                // The pre-game, final and in-progress branches each set the save line's visibility
                // themselves, so a recycled cell's earlier state is overwritten.
                item.hideSavePitcherLine();
                item.showPlayerStatistics();
            } else {
                // hide it for a Spring Training or forfeited Game
                item.hidePlayerStatistics();
            }
        } else
        // After the game end
        if (!gameFlags.isGameWarmup() && !gameFlags.beforeGameEnd()) {
            // Reached when the game is not in warmup and beforeGameEnd() is false. Only when
            // gameEnd() is true is the cell filled here. If it is false, the cell keeps just the
            // reset and the team info already set above.
            if (gameFlags.gameEnd()) {
                String inningString;
                // The inning count is added only when showNumberOfInnings() is true and hide-score
                // is off. With an inning string of "10", the status is the final label followed by
                // "/10".
                if (gameFlags.showNumberOfInnings() && !preferencesWrapper.isHideScoreEnabled()) {
                    inningString = String.format("%s/%s", overrideStrings.getString(2131231454),
                            gameFlags.getInningString());
                } else {
                    inningString = overrideStrings.getString(2131231454);
                }
                item.setGameStatus(inningString);

                String awayRuns = gameFlags.getAwayTeamRuns();
                String awayHits = gameFlags.getAwayTeamHits();
                String awayErrors = gameFlags.getAwayTeamErrors();
                String homeRuns = gameFlags.getHomeTeamRuns();
                String homeHits = gameFlags.getHomeTeamHits();
                String homeErrors = gameFlags.getHomeTeamErrors();
                item.setAwayTeamGameTotals(awayRuns, awayHits, awayErrors);
                item.setHomeTeamGameTotals(homeRuns, homeHits, homeErrors);
                item.setSpecialGameIndicator(gameFlags.setSpecialGameIndicator());

                // If game is final - show final winner/loser
                BasePitcherModel winningPitcher = gameFlags.getWinningPitcher();
                BasePitcherModel losingPitcher = gameFlags.getLosingPitcher();
                BasePitcherModel savePitcher = gameFlags.getSavePitcher();

                // The winning and losing lines need a non-empty last name, otherwise they show NA.
                // The save line is set and shown only when a save pitcher has a last name, and
                // hidden otherwise.
                boolean hasWinnerInfo = winningPitcher != null
                        && winningPitcher.getLastName() != null
                        && winningPitcher.getLastName().length() > 0;
                if (hasWinnerInfo) {
                    item.setWinningPitcherLine(winningPitcher.getFirstName(), winningPitcher
                            .getLastName(), winningPitcher.getWins(), winningPitcher.getLosses(),
                            winningPitcher.getEra());
                } else {
                    item.setWinningPitcherLineAsNA();
                }

                boolean hasLoserInfo = losingPitcher != null
                        && losingPitcher.getLastName() != null
                        && losingPitcher.getLastName().length() > 0;
                if (hasLoserInfo) {
                    item.setLosingPitcherLine(losingPitcher.getFirstName(), losingPitcher
                            .getLastName(), losingPitcher.getWins(), losingPitcher.getLosses(),
                            losingPitcher.getEra());
                } else {
                    item.setLosingPitcherLineAsNA();
                }

                boolean hasSaveInfo = savePitcher != null && savePitcher.getLastName() != null
                        && savePitcher.getLastName().length() > 0;
                if (hasSaveInfo) {
                    item.setSavePitcherLine(savePitcher.getFirstName(),
                            savePitcher.getLastName(), savePitcher.getSaves());
                    item.showSavePitcherLine();
                } else {
                    item.hideSavePitcherLine();
                }
                item.showPlayerStatistics();
                // A finished game has no runners or count, so the base pad is hidden.
                item.hideBasepad();
            }
        } else {
            // Game Started

            // Set Game Status
            String inningState = gameFlags.getInningState();
            String inningString = gameFlags.getInningString();
            // The base message is the inning state, a space and the inning string, e.g. "Top 5"
            // when the state is "Top" and the inning is "5". The first matching flag below adds a
            // " - " suffix. Warmup games reach this branch because both earlier branches exclude
            // warmup, and here the warmup text replaces the whole message. That happens only if no
            // ceremony, challenge or review flag matched first.
            String msg = inningState + " " + inningString;

            if (gameFlags.isGameCeremony()) {
                String ceremonyReason = gameFlags.getReason();
                msg = msg + " - " + ceremonyReason;
            } else if (gameFlags.isManagerChallenge()) {
                String challengeLabel = overrideStrings.getString(2131231451);
                String challengeTeam = gameFlags.getChallengeTeam();
                // TextUtils.isEmpty treats null and "" alike. With a team the text is the team, a
                // space and the challenge label; otherwise it is the label alone.
                String challengeText = !TextUtils.isEmpty(challengeTeam) ? String.format(
                        "%s %s", challengeTeam, challengeLabel) : challengeLabel;
                msg = msg + " - " + challengeText;
            } else if (gameFlags.isUmpireReview()) {
                String reviewText = overrideStrings.getString(2131231461);
                msg = msg + " - " + reviewText;
            } else if (gameFlags.isGameWarmup()) {
                String warmupText = overrideStrings.getString(2131231462);
                msg = warmupText + "";
            } else if (gameFlags.isGameDelayed()) {
                String delayedText = overrideStrings.getString(2131231453);
                msg = msg + " - " + delayedText;
            } else if (gameFlags.isGameReplay()) {
                String replayText = overrideStrings.getString(2131231458);
                msg = msg + " - " + replayText;
            }

            item.setGameStatus(msg);

            // Set away/home teams stats
            String awayRuns = gameFlags.getAwayTeamRuns();
            String awayHits = gameFlags.getAwayTeamHits();
            String awayErrors = gameFlags.getAwayTeamErrors();
            String homeRuns = gameFlags.getHomeTeamRuns();
            String homeHits = gameFlags.getHomeTeamHits();
            String homeErrors = gameFlags.getHomeTeamErrors();
            item.setAwayTeamGameTotals(awayRuns, awayHits, awayErrors);
            item.setHomeTeamGameTotals(homeRuns, homeHits, homeErrors);
            item.setSpecialGameIndicator(gameFlags.setSpecialGameIndicator());

            // Set Other stats

            // Basepad
            int numFouls = gameFlags.getFoulBalls();
            int numStrikes = gameFlags.getStrikes();
            int numOuts = gameFlags.getOuts();

            // The runner status, foul balls, strikes and outs from the flags fill the base pad,
            // which is then made visible.
            item.setBasepadInfo(gameFlags.getRunnersOnBaseStatus(), numFouls, numStrikes, numOuts);
            item.showBasepad();

            // Current Pitcher and Batter
            PitcherModel currentPitcher = gameFlags.getCurrentPitcher();
            BatterModel currentBatter = gameFlags.getCurrentBatter();

            // The current pitcher and batter lines need a non-empty last name. If it is missing,
            // each line is set to TBD instead.
            boolean hasPitcherInfo = currentPitcher != null && currentPitcher.getLastName() != null
                    && currentPitcher.getLastName().length() > 0;
            if (hasPitcherInfo) {
                item.setCurrentPitcherLine(currentPitcher.getFirstName(), currentPitcher
                        .getLastName(), currentPitcher.getWins(), currentPitcher.getLosses(),
                        currentPitcher.getEra());
            } else {
                item.setCurrentPitcherLineAsTbd();
            }

            boolean hasBatterInfo = currentBatter != null && currentBatter.getLastName() != null
                    && currentBatter.getLastName().length() > 0;
            if (hasBatterInfo) {
                item.setCurrentBatterLine(currentBatter.getFirstName(), currentBatter
                        .getLastName(), currentBatter.getHits(), currentBatter.getAtBats(),
                        currentBatter.getBattingAverage());
            } else {
                item.setCurrentBatterLineAsTbd();
            }

            item.hideSavePitcherLine();
            item.showPlayerStatistics();
        }

        // This runs after whichever branch filled the cell, so hide-score hides totals that were
        // just set.
        if (preferencesWrapper.isHideScoreEnabled()) {
            item.hideAllScoresViews();
        }

        return item;
    }

    /**
     * Reads the application-wide look-in playback scenario once and returns true at the first game
     * whose flags report a live look-in feed for it. It returns false for an empty list.
     */
    public boolean hasLiveLookIns() {
        if (null != gameData) {
            String liveDateTime = GamedayApplication.getInstance().getLookinPlaybackScenario();
            for (GamedayGameModel gameModel : gameData) {
                if (gameModel.getGameFlags().hasLiveLookinFeed(liveDateTime)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Assert.assertTrue throws if the list is null. favTeamIdSet must be non-null, since its size
     * is read at once. Collections.sort reorders the caller's list in place, and the adapter then
     * keeps that same list, not a copy. A null date leaves the calendar on its earlier date.
     * notifyDataSetChanged comes last so the grid redraws with both the new list and the new date.
     */
    public void update(List<GamedayGameModel> newGameData, Set<String> favTeamIdSet,
            LocalDate date) {
        Assert.assertTrue(newGameData != null);

        String[] favTeamIdArray = new String[favTeamIdSet.size()];
        favTeamIdSet.toArray(favTeamIdArray);

        Collections.sort(newGameData, new GamedayGameModelComparator(newGameData, favTeamIdArray, date));
        gameData = newGameData;
        this.favTeamIdSet = favTeamIdSet;
        if (date != null) {
            scoreboardCalendar.setDate(date);
        }
        notifyDataSetChanged();
    }
}
