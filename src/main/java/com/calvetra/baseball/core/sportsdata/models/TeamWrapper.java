/*
 * Pairs a team with its score and league record for one side of a game. Gson parses it under the
 * keys leagueRecord, score and team, and it is parcelled for Android components.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TeamWrapper implements Parcelable {
    @SerializedName("leagueRecord")
    private Record leagueRecord;

    @SerializedName("score")
    private int score;

    private Team team;

    protected TeamWrapper(Parcel in) {
        // The reads go leagueRecord, then score, then team, mirroring writeToParcel. Swapping any
        // two steps would misread the parcel, since the values are taken strictly in sequence.
        leagueRecord = in.readParcelable(Record.class.getClassLoader());
        score = in.readInt();
        team = in.readParcelable(Team.class.getClassLoader());
    }

    public Record getLeagueRecord() {
        return leagueRecord;
    }

    public int getScore() {
        return score;
    }

    public Team getTeam() {
        return team;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passing flags through gives the nested Record and Team the same write flags as this
        // object.
        dest.writeParcelable(leagueRecord, flags);
        dest.writeInt(score);
        dest.writeParcelable(team, flags);
    }

    public static final Creator<TeamWrapper> CREATOR = new Creator<TeamWrapper>() {
        @Override
        public TeamWrapper createFromParcel(Parcel in) {
            return new TeamWrapper(in);
        }

        @Override
        public TeamWrapper[] newArray(int size) {
            return new TeamWrapper[size];
        }
    };
}
