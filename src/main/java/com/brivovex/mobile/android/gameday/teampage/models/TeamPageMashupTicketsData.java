/*
 * Holds ticket details for one game, read from JSON: the away team's id and name, the game's pk,
 * its start time and time zone on the home side, and a tickets link. Every value is kept as a
 * string, and the setters replace fields without validation.
 */
package com.brivovex.mobile.android.gameday.teampage.models;

import org.json.JSONObject;

public class TeamPageMashupTicketsData {
    private String awayTeamId;
    private String awayTeamName;
    private String gamePk;
    private String gameTimeHome;
    private String ticketsUrl;
    private String timeZone;

    /**
     * optString yields an empty string for any absent key, so after construction no field is null.
     * The JSON keys differ from the field names; for example, the link comes from "tlink" and the
     * time zone from "time_zone_home".
     */
    public TeamPageMashupTicketsData(JSONObject ob) {
        this.awayTeamId = ob.optString("away_team_id");
        this.awayTeamName = ob.optString("away_name_team");
        this.gameTimeHome = ob.optString("game_time_home");
        this.timeZone = ob.optString("time_zone_home");
        this.ticketsUrl = ob.optString("tlink");
        this.gamePk = ob.optString("game_pk");
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getGamePk() {
        return gamePk;
    }

    public String getGameTimeHome() {
        return gameTimeHome;
    }

    public String getTicketsUrl() {
        return ticketsUrl;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public void setGamePk(String gamePk) {
        this.gamePk = gamePk;
    }

    public void setGameTimeHome(String gameTimeHome) {
        this.gameTimeHome = gameTimeHome;
    }

    public void setTicketsUrl(String ticketsUrl) {
        this.ticketsUrl = ticketsUrl;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
