package com.brivovex.mobile.android.gameday.gameday;

import android.support.annotation.Nullable;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

public abstract class BaseGameFlags {

    public static final String TBD_GAME_TIME_FLAG = "3:33";

    protected final OverrideStrings overrideStrings;


    /**
     * Whether pitch data is available, based on the gameday_sw flag.
     */
    public boolean hasPitchData() {
        if ("E".equals(game.optString("gameday_sw"))
                || "Y".equals(game.optString("gameday_sw"))
                || "P".equals(game.optString("gameday_sw"))) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the game has pitch data or has ended
     */
    public boolean showGameView() {
        if (hasPitchData() || gameEnd()) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the game view should not be shown
     */
    public boolean disableGameView() {
        if (!showGameView()) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the game is in progress, delayed, suspended or under replay review
     */
    public boolean beforeGameEnd() {
        if (isGameInProgress() || isGameDelayed() || isGameSuspended() || isGameReplay()) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the game has ended in any of its final states
     */
    public boolean gameEnd() {
        if (isGameCompletedEarly() || isGameOver() || isGameFinal()
                || isGameOverTieBreaker() || isGameFinalTied()
                || isGameFinalTieBreaker()) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the game is in pregame, warmup, in progress, delayed or under replay review
     */
    public boolean isGamePlayActive() {
        if (isGamePregame() || isGameWarmup() || isGameInProgress() || isGameDelayedStart() || isGameDelayed() || isGameReplay()) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the game has ended, was postponed, cancelled or forfeited
     */
    public boolean isGamePlayOver(){
        if (gameEnd() || isGamePostPoned() || isGameCancelled() || isGameForfeit()) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the game has not started yet or will not be played
     */
    public boolean beforeGameProgress(){
        if (isGameWarmup() || isGameDelayedStart() || isGameScheduled()
        		|| isGamePregame() || isGamePostPoned() 
        		|| isGameCancelled() || isGameForfeit()) {
            return true;
        }
        return false;
    }


    public String getLoc() {
        return loc;
    }

    public abstract String getTime();

    public abstract int getOuts();

    public abstract String getTopInningString();

    public abstract String getInningString();

    public abstract String getReason();

    public abstract boolean hasReason();

    public abstract boolean isHomeWinner();

    public abstract boolean isAwayWinner();

    public abstract boolean isTied();

    public abstract boolean mayHaveMedia();

    public String getGameId() {
        return gameId;
    }


    protected EZJSONObject game;

    protected String gameId;
    protected String loc;
    protected String reason;
    protected String time;

    protected String status;
    protected String statusIndicator;

    // gives you the actual game type of the GameDetails
    protected String gameType;


    public EZJSONObject getGame() {
        return game;
    }

    public boolean showNumberOfInnings() {
        final String innings = getInningString();
        if (innings == null || "".equals(innings)) {
            return false;
        } else {
            final int inningsNum = Integer.parseInt(innings);
            if (inningsNum < 9 || inningsNum > 9) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the status indicator marks a ceremony (PY or IY).
     */
    public boolean isGameCeremony() {
        if (statusIndicator.equals("PY") || statusIndicator.equals("IY")) {
            return true;
        }

        return false;
    }

    /**
     * Whether the game has been cancelled.
     */
    public boolean isGameCancelled() {
        return status.equals("Cancelled");
    }


    /**
     * Whether the game is a delayed game or not.
     */
    public boolean isGameDelayed() {
        return status.equals("Delayed");
    }

    /**
     * Whether the game is delayed start or not.
     */
    public boolean isGameDelayedStart() {
        return status.equals("Delayed Start");
    }

    /**
     * Whether the game is completed early or not.
     */
    public boolean isGameCompletedEarly() {
        return status.equals("Completed Early");
    }

    /**
     * Whether the game is final or not, based on the status indicator.
     */
    public boolean isGameFinal() {
        return statusIndicator.equals("F");
    }

    /**
     * Whether the game is final tied or not.
     */
    public boolean isGameFinalTied() {
        return statusIndicator.equals("FT");
    }

    /**
     * Whether the game is final after a tiebreaker.
     */
    public boolean isGameFinalTieBreaker() {
        return statusIndicator.equals("FW");
    }

    /**
     * Whether the game was forfeited.
     */
    public boolean isGameForfeit() {
        return status.equals("Forfeit");
    }

    /**
     * Whether the game in question is currently in progress.
     */
    public boolean isGameInProgress() {
        return statusIndicator.equals("I");
    }

    /**
     * Whether the game has ended or not. Not quite the same as Final.
     */
    public boolean isGameOver() {
        return status.equals("Game Over");
    }

    /**
     * Whether the game is over after a tiebreaker, based on the OW status indicator.
     */
    public boolean isGameOverTieBreaker() {
        return statusIndicator.equals("OW");
    }

    /**
     * Whether the game is in pregame.
     */
    public boolean isGamePregame() {
        return statusIndicator.equals("P");
    }

    /**
     * Whether the game has been postponed.
     */
    public boolean isGamePostPoned() {
        return status.equals("Postponed");
    }

    /**
     * Whether the game is under replay review (IH, manager challenge or umpire review).
     */
    public boolean isGameReplay() {
        return statusIndicator.equals("IH") || isManagerChallenge() || isUmpireReview();
    }

    /**
     * Whether the game is scheduled to begin or not.
     */
    public boolean isGameScheduled() {
        return statusIndicator.equals("S");
    }

    /**
     * Whether the game has been suspended or not.
     */
    public boolean isGameSuspended() {
        return status.equals("Suspended");
    }

    /**
     * Whether the game is warming up.
     */
    public boolean isGameWarmup() {
        return status.equals("Warmup");
    }

    public boolean isTbd() {
        return getTime().contains(TBD_GAME_TIME_FLAG);
    }

    public boolean isGame2() {
        if (getTime().contains(TBD_GAME_TIME_FLAG) && gameId.endsWith("_2")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isGame2WithoutTimeCheck(){
        return gameId.endsWith("_2");
    }


    /**
     * String to translated string for game details reasons
     */
    protected String getTranslatedReason(String reason) {
        if ("Appeal Upheld".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_appeal_upheld);
        } else if ("Ceremony".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_ceremony);
        } else if ("Cold".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_cold);
        } else if ("Darkness".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_darkness);
        } else if ("Delayed".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_delayed);
        } else if ("Ejection".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_ejection);
        } else if ("Emergency".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_emergency);
        } else if ("Fog".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_fog);
        } else if ("Grounds".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_grounds);
        } else if ("Ineligible".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_ineligible);
        } else if ("Lightning".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_lightning);
        } else if ("Lineup".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_lineup);
        } else if ("Mercy".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_mercy);
        } else if ("Power".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_power);
        } else if ("Rain".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_rain);
        } else if ("Refusal".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_refusal);
        } else if ("Rule".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_rule);
        } else if ("Snow".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_snow);
        } else if ("Tiebreaker".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_tiebreaker);
        } else if ("Tied".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_tied);
        } else if ("Tragedy".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_tragedy);
        } else if ("Unplayable".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_unplayable);
        } else if ("Venue".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_venue);
        } else if ("Weather".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_weather);
        } else if ("Inclement weather".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_weather);
        } else if ("Wind".equalsIgnoreCase(reason)) {
            return overrideStrings.getString(R.string.ballgame_game_details_reason_wind);
        }

        return reason;
    }

    protected boolean topInningFlagged() {
        final String topInning = getTopInningString();
        if (topInning == null) {
            return false;
        }
        return topInning.equals("Y");
    }


    public boolean isInningTop() {
        if (topInningFlagged() && getOuts() < 3) {
            return true;
        }
        return false;
    }

    public boolean isInningBottom() {
        if (!topInningFlagged() && getOuts() < 3) {
            return true;
        }
        return false;
    }

    public boolean isInningMid() {
        if (topInningFlagged() && getOuts() == 3) {
            return true;
        }
        return false;
    }

    public boolean isInningEnd() {
        if (!topInningFlagged() && getOuts() == 3) {
            return true;
        }
        return false;
    }

    public boolean isManagerChallenge() {
        return statusIndicator.startsWith("M");
    }

    public boolean isUmpireReview() {
        return statusIndicator.startsWith("N");
    }

    public boolean isTieBreaker() {
        return ((game != null) && ("Y".equalsIgnoreCase(game.optString("tiebreaker_sw")) ));
    }

    public String getChallengeTeam() {
        return game.pathString("status.challenge_team_abbrev");
    }

    protected String getDisplayStartTimeFormat() {
        return "yyyyMMdd h:mm a";
    }

    @Nullable
    public String getDisplayStartTime(String locale) {
        return getDisplayTime(locale, getTime());
    }

    @Nullable
    protected String getDisplayTime(final String locale, final String start) {
        final boolean hasLocale = (locale != null && locale.length() > 0);
        final boolean hasStart = (start != null && start.length() > 0);
        String displayStartTime = null;

        if (hasLocale && hasStart) {
            displayStartTime = DateUtil.getDisplayTime(start,
                    getDisplayStartTimeFormat(), locale);
        }
        return displayStartTime;
    }

    public boolean isPostSeasonGame() {
        return "L".equals(gameType) || "D".equals(gameType)
                || "W".equals(gameType) || "F".equals(gameType);
    }

    public boolean isSpringTraining() {
        if ("S".equals(gameType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if the away team is listed as a split squad team.
     */
    public boolean isAwayTeamSplitSquad() {
        return "y".equalsIgnoreCase(game.optString("away_split_squad"));
    }

    /**
     * Returns true if the home team is listed as a split squad team.
     */
    public boolean isHomeTeamSplitSquad() {
        return "y".equalsIgnoreCase(game.optString("home_split_squad"));
    }

    public BaseGameFlags(OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

}
