/*
 * One game from a schedule response as Gson reads it. Its status, teams, venue, content, line
 * score and decisions are nested as Parcelables. The Parcel constructor and writeToParcel share
 * one field order in which season comes before gameDate, unlike the declaration order, so both
 * must change together. gameDate travels as a string, written with DateTime.toString and read back
 * with DateTime.parse. getGameState turns the nested status into a GameState that
 * GameStateComparator can rank.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class ScheduleGame implements Parcelable {

    @SerializedName("gamePk")
    private int gamePk;

    private String link;

    @SerializedName("gameType")
    private String gameType;

    /**
     * Filled by the DateTimeTypeAdapter registered in SportsDataModule.
     */
    @SerializedName("gameDate")
    private DateTime gameDate;

    private String season;

    private Status status;

    private Teams teams;

    private Venue venue;

    private Content content;

    private LineScore linescore;

    private Decisions decisions;

    protected ScheduleGame(Parcel in) {
        gamePk = in.readInt();
        link = in.readString();
        gameType = in.readString();
        season = in.readString();
        // Parses the ISO-8601 text that writeToParcel wrote and keeps the zone offset that the
        // string carries.
        gameDate = DateTime.parse(in.readString());
        status = in.readParcelable(Status.class.getClassLoader());
        teams = in.readParcelable(Teams.class.getClassLoader());
        venue = in.readParcelable(Venue.class.getClassLoader());
        content = in.readParcelable(Content.class.getClassLoader());
        linescore = in.readParcelable(LineScore.class.getClassLoader());
        decisions = in.readParcelable(Decisions.class.getClassLoader());
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gamePk);
        dest.writeString(link);
        dest.writeString(gameType);
        dest.writeString(season);
        // toString gives the ISO-8601 form that the Parcel constructor parses back, placed between
        // season and status in the stream.
        dest.writeString(gameDate.toString());
        dest.writeParcelable(status, flags);
        dest.writeParcelable(teams, flags);
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(linescore, flags);
        dest.writeParcelable(decisions, flags);
    }

    public static final Parcelable.Creator<ScheduleGame> CREATOR = new Parcelable.Creator<ScheduleGame>() {
        @Override
        public ScheduleGame createFromParcel(Parcel in) {
            return new ScheduleGame(in);
        }

        @Override
        public ScheduleGame[] newArray(int size) {
            return new ScheduleGame[size];
        }
    };

    /**
     * Reads through teams, so it assumes teams was set by Gson or by the Parcel.
     */
    @Nullable
    public TeamWrapper getAwayTeamWrapper() {
        return this.teams.getAway();
    }

    public Content getContent() {
        return this.content;
    }

    /**
     * May be null. getScoreboard is the call that asks the server to include decisions, through
     * hydrate=decisions.
     */
    @Nullable
    public Decisions getDecisions() {
        return this.decisions;
    }

    public DateTime getGameDate() {
        return this.gameDate;
    }

    public int getGamePk() {
        return this.gamePk;
    }

    /**
     * Falls back to UNKNOWN when the game has no status object. Otherwise, the state comes from
     * the nested Status.
     */
    public GameState getGameState() {
        return status != null ? status.getStatusCode() : GameState.UNKNOWN;
    }

    public String getGameType() {
        return this.gameType;
    }

    @Nullable
    public TeamWrapper getHomeTeamWrapper() {
        return this.teams.getHome();
    }

    public String getLink() {
        return link;
    }

    public String getSeason() {
        return season;
    }

    public Status getStatus() {
        return status;
    }

    public Teams getTeams() {
        return teams;
    }

    public Venue getVenue() {
        return venue;
    }
}
