/*
 * Team of the teams list holding a string id and a string code. It can be built directly, filled
 * by Gson from the teamId and teamCode keys, or rebuilt from a parcel. Parcelling writes id then
 * code, and the Parcel constructor reads them in that order.
 */
package com.calvetra.baseball.core.teams;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A team of the teams list.
 */
public class Team implements Parcelable {

    /**
     * Stored as a string, unlike the int id of the schedule's team model.
     */
    @SerializedName("teamId")
    private String teamId;

    @SerializedName("teamCode")
    private String teamCode;

    public Team(String teamId, String teamCode) {
        this.teamId = teamId;
        this.teamCode = teamCode;
    }

    protected Team(Parcel in) {
        // Reads id before code, matching writeToParcel; swapping them would exchange the two
        // values.
        teamId = in.readString();
        teamCode = in.readString();
    }

    public String getTeamCode() {
        return teamCode;
    }

    public String getTeamId() {
        return teamId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teamId);
        dest.writeString(teamCode);
    }

    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
