/*
 * Parcelable team from the schedule with an int id, a name and a link. Fields go into the parcel
 * in that order, and the Parcel constructor must read them in the same order.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team as the schedule names it.
 */
public class Team implements Parcelable {
    private int id;

    private String name;

    private String link;

    protected Team(Parcel in) {
        // The int comes first, matching writeToParcel, and is followed by the two strings in their
        // written order.
        id = in.readInt();
        name = in.readString();
        link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(link);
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
