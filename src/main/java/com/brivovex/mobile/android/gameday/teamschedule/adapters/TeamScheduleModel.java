/*
 * Wraps one game row of schedule JSON and derives display text for the team identified by
 * selectedTeamId. The raw getters read named keys and let any exception from
 * EZJSONObject.getString reach the caller. The date methods parse game_time_et as Eastern time and
 * format it per screen. The score methods combine the raw scores with LookupGameFlags, built once
 * from the same row. isSelectedTeamAwayTeam and isSelectedTeamHomeTeam compare selectedTeamId with
 * the row's team ids case-insensitively and return false when the id is null or the read fails.
 */
package com.brivovex.mobile.android.gameday.teamschedule.adapters;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TeamScheduleModel {

	String gameId;
	String homeTeamCode;
	String awayTeamCode;
	String date;
	String homeScore;
	String awayScore;
	String venueName;

	EZJSONObject row;
	String selectedTeamId;
	String homeTeamImageUrl;
	String awayTeamImageUrl;
	/**
	 * Built once in the constructor from the row and override strings, so later changes to
	 * selectedTeamId do not affect it.
	 */
	private LookupGameFlags _gameFlags;

	public TeamScheduleModel(EZJSONObject baseball, String selectedTeamId, OverrideStrings overrideStrings) {
		this.row = baseball;
		this.selectedTeamId = selectedTeamId;
		this._gameFlags = new LookupGameFlags(row, overrideStrings);
	}

    /**
     * Score with the winning team first, or the tied label when the game is tied
     */
    public String getASGGridScore(OverrideStrings overrideStrings) {
        String team = "";
        String highScore = "";
        String lowScore = "";
        // The winner's runs come first. For example, a home win at 5 to 3 gives the home
        // abbreviation followed by " 5-3". A tie gives the tied label, then home runs and away
        // runs. When no flag is set the result is just " -".
        if(getGameFlags().isHomeWinner()){
            team = getGameFlags().getHomeTeamAbbreviation();
            highScore = getGameFlags().getHomeTeamRuns();
            lowScore = getGameFlags().getAwayTeamRuns();
        }  else if (getGameFlags().isAwayWinner()) {
            team = getGameFlags().getAwayTeamAbbreviation();
            highScore = getGameFlags().getAwayTeamRuns();
            lowScore = getGameFlags().getHomeTeamRuns();
        } else if (getGameFlags().isTied()){
            team = overrideStrings.getString(R.string.tied_label);
            highScore = getGameFlags().getHomeTeamRuns();
            lowScore = getGameFlags().getAwayTeamRuns();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(team).append(" ").append(highScore).append("-").append(lowScore);
        return builder.toString();
    }

	public String getAwayScore() throws Exception {
		return row.getString("away_score");
	}

	public String getAwayTeamCode() throws Exception {
		return row.getString("away_team_abbrev");
	}
	
	public String getAwayTeamFileCode() throws Exception {
		return row.getString("away_team_file_code");
	}

    /**
     * this method parses the date in et, in yyyy-MM-dd'T'HH:mm:ss format, to datetime
     * @return game date in et
     * @throws Exception
     */
	public DateTime getDate() throws Exception {
		String dateString = row.getString("game_time_et");
		// The pattern has no zone, so the DateUtil formatter supplies it. A missing key or text
		// that does not match throws to the caller.
		return DateUtil.getEasternTimeDateFormat("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(dateString);
	}

	/**
	 * return the date in the display format taken from the strings
	 * @throws Exception
	 */
	public String getDateInDisplayFormat(OverrideStrings overrideStrings) throws Exception {
          return DateUtil.getDisplayTime(getDate(), overrideStrings.getString(R.string.dateFormat));
	}

	/** Returns the game date in d format
	 */
	public String getDayOfMonth() throws Exception {
		// "d" gives the day without padding, such as "7".
		return DateUtil.getDisplayTime(getDate(), "d");
	}

    public String getDayOfWeek() throws Exception {
        // "E" gives the short weekday name for the default locale.
        return DateUtil.getDisplayTime(getDate(), "E");
	}

	public LookupGameFlags getGameFlags(){
		return this._gameFlags;
	}

	public String getGameId() throws Exception {
		return row.getString("game_id");
	}

	public String getGridScore(OverrideStrings overrideStrings) {
		// This label is returned unchanged unless the game has ended and both scores parse.
		String tiedScoreText = overrideStrings.getString(R.string.postponed_label);
		String score;
		String resultOfGame;
		try {
            if(getGameFlags().gameEnd()) {
                String homeScore = getHomeScore();
                String awayScore = getAwayScore();
                int selectedTeamScoreValue;
                int opponentScoreValue;
                // Orders the score from the selected team's side. If that team is away with away
                // "5" and home "2", the result is the winner label followed by " 5-2".
                if(isSelectedTeamAwayTeam()) {
                    selectedTeamScoreValue =  Integer.parseInt(awayScore);
                    opponentScoreValue = Integer.parseInt(homeScore);
                } else {
                    selectedTeamScoreValue = Integer.parseInt(homeScore);
                    opponentScoreValue = Integer.parseInt(awayScore);
                }
                if (selectedTeamScoreValue < opponentScoreValue) {
                    resultOfGame = overrideStrings.getString(R.string.loser_label) + " ";
                } else if (selectedTeamScoreValue > opponentScoreValue) {
                    resultOfGame = overrideStrings.getString(R.string.winner_label) + " ";
                } else {
                    resultOfGame = overrideStrings.getString(R.string.tied_label) + " ";
                }
                tiedScoreText = resultOfGame + Integer.toString(selectedTeamScoreValue) + "-" + Integer.toString(opponentScoreValue);
            } 
		} catch (Throwable e) {
			// If the score is not in the json for any reason, or any type of parsing exceptions,
			// don't let it break the UX
			LogHelper.d(this.getClass().getName(), e.getClass().getName() + e.getMessage());
		}
		// Also reached after the catch, where a missing or non-numeric score leaves the initial
		// label in place.
		score = tiedScoreText;
		return score;
	}

    public String getGridTime(OverrideStrings overrideStrings) throws Exception {
        // Reinterpreted in New York time so the check below compares Eastern wall-clock values.
        DateTime dateTime = new DateTime(getDate(), DateTimeZone.forID("America/New_York"));
        // Exactly 3:33 Eastern yields the TBD label instead of a time.
        if (dateTime.getHourOfDay() == 3 && dateTime.getMinuteOfHour() == 33) {
            return overrideStrings.getString(R.string.tbd_label);
        } else {
            // Converted to the device's zone. A 19:05 New York start shows "6:05 PM" on a device
            // set to Chicago time.
            return DateUtil.getDisplayTime(dateTime.withZone(DateTimeZone.getDefault()), "h:mm a");
        }
    }

	public String getHomeScore() throws Exception {
		return row.getString("home_score");
	}

	public String getHomeTeamCode() throws Exception {
		return row.getString("home_team_abbrev");
	}
	
	public String getHomeTeamFileCode() throws Exception {
		return row.getString("home_team_file_code");
	}

    public String getSelectedTeamId() {
        return selectedTeamId;
    }

    /**
     * Returns the game time in et, or the tbd label when the time is not set
     * @throws Exception
     */
    public String getShortDate(OverrideStrings overrideStrings) throws Exception {
        DateTime dateTime = new DateTime(getDate(), DateTimeZone.forID("America/New_York"));
        if (dateTime.getHourOfDay() == 3 && dateTime.getMinuteOfHour() == 33) {
            return overrideStrings.getString(R.string.tbd_label);
        } else {
            // Unlike getGridTime, this keeps Eastern time and appends the zone name through "z".
            return DateUtil.getDisplayTime(dateTime, "h:mm a z");
        }
    }

    public String getVenueName() throws Exception {
        return row.getString("venue");
	}

	/**
	 * Is the selected team of this cell the away team?
	 * @return if the selected team is the away team
	 */
	public boolean isSelectedTeamAwayTeam() {
		try {
			boolean awayTeamCheck = false;
			// A null selectedTeamId gives false without reading the row. Both checks can be false
			// when neither team id matches.
			if (selectedTeamId != null) {
				awayTeamCheck = selectedTeamId.equalsIgnoreCase(row.getString("away_team_id"));
			}
			return awayTeamCheck;
		} catch (Exception e) {
			LogHelper.e("TeamScheduleListAdapter", "Error while check for home team:" + e);
			LogHelper.e("TeamScheduleListAdapter", "Setting awayteamcheck to false");
			// A failed read is logged and counts as not the away team, so getGridScore then treats
			// the selected team as home.
			return false;
		}
	}

	public boolean isSelectedTeamHomeTeam() {
		try {
			boolean homeTeamCheck = false;
			if (selectedTeamId != null) {
				// Same comparison as the away check, against home_team_id.
				homeTeamCheck = selectedTeamId.equalsIgnoreCase(row.getString("home_team_id"));
			}
			return homeTeamCheck;

		} catch (Exception e) {
			LogHelper.e("TeamScheduleListAdapter", "Error while check for home team:" + e);
			LogHelper.e("TeamScheduleListAdapter", "Setting hometeamcheck to false");
			return false;
        }
    }

	public String optGamePk() {
		// Uses the opt variant, so it does not throw when the key is missing. The tickets URL in
		// TeamScheduleActivity appends its result.
		return row.optString("game_pk");
	}

	public void setSelectedTeamId(String selectedTeamId) {
		// Only the home and away checks and getGridScore see this change, since the game flags
		// were built earlier.
		this.selectedTeamId = selectedTeamId;
	}
}
