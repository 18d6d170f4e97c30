package com.brivovex.mobile.android.gameday.models;

import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A player of a team's depth chart, as the depth chart feed gives it.
 */
public class DepthChartModel implements Serializable {
    /**
     * Kept fixed so that serialized players still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 4719342278129583531L;
    /**
     * Compared with the status code ignoring case, so "a" counts as active too.
     */
    private static final String STATUS_ACTIVE = "A";

    /**
     * Gson fills these fields from the feed's keys; a key the feed leaves out leaves its field
     * null.
     */
    @SerializedName("player_id")
    private String playerId;

    @SerializedName("player")
    private String player;

    @SerializedName("team_id")
    private String teamId;

    @SerializedName("jersey_number")
    private String jerseyNumber;

    @SerializedName("position")
    private String position;

    /**
     * Only statusCode decides isAvailable. The status text is just handed out by getStatus.
     */
    @SerializedName("status_code")
    private String statusCode;

    @SerializedName("status")
    private String status;

    @SerializedName("note")
    private String note;

    public String getJerseyNumber() {
        return jerseyNumber;
    }

    public String getNote() {
        return note;
    }

    public String getPlayer() {
        return player;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * @return the group of the depth chart the player is listed in, e.g. "Starting Pitchers"
     */
    public String getPosition() {
        return position;
    }

    /**
     * @return why the player is unavailable, e.g. "15-day DL"
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the player's team
     */
    public TeamModel getTeam() {
        // The team is looked up through the injector on each call rather than stored, so only the
        // team id is part of the serialized state.
        return DaggerInjector.getInstance().getComponent().getTeamHelper().getTeamModelByTeamId(teamId);
    }

    public String getTeamId() {
        return teamId;
    }

    public boolean hasNote() {
        return !TextUtils.isEmpty(note);
    }

    /**
     * @return true unless the feed lists the player with a status other than active
     */
    public boolean isAvailable() {
        // A missing or empty status code counts as available, so a feed without status codes never
        // marks anyone unavailable.
        return TextUtils.isEmpty(statusCode) || STATUS_ACTIVE.equalsIgnoreCase(statusCode);
    }
}
