/*
 * Holds the regular and all-star team lists. Gson reads the all-star list from the key
 * allstar_teams, and the object is parcelled as two typed lists, regular first, with the parcel
 * constructor reading them back in that order.
 */
package com.calvetra.baseball.core.teams;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TeamList implements Parcelable {
    private List<Team> teams;

    @SerializedName("allstar_teams")
    private List<Team> allstarTeams;

    /**
     * Starting with empty lists lets callers such as DefaultTeamManager.getAllTeams call addAll on
     * a new TeamList without null checks.
     */
    public TeamList() {
        teams = new ArrayList<>();
        allstarTeams = new ArrayList<>();
    }

    protected TeamList(Parcel in) {
        teams = in.createTypedArrayList(Team.CREATOR);
        allstarTeams = in.createTypedArrayList(Team.CREATOR);
    }

    /**
     * Returns the stored list itself, so any change made through it changes this TeamList.
     */
    public List<Team> getAllstarTeams() {
        return allstarTeams;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public void setAllstarTeams(List<Team> allstarTeams) {
        this.allstarTeams = allstarTeams;
    }

    /**
     * Only replaces the reference. DefaultTeamManager keeps its own map of teams by id, so its
     * load must run again before lookups by id see the new list.
     */
    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(teams);
        dest.writeTypedList(allstarTeams);
    }

    public static final Creator<TeamList> CREATOR = new Creator<TeamList>() {
        @Override
        public TeamList createFromParcel(Parcel in) {
            return new TeamList(in);
        }

        @Override
        public TeamList[] newArray(int size) {
            return new TeamList[size];
        }
    };
}
