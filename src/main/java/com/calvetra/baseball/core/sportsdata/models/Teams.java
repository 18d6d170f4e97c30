/*
 * Groups the away and home TeamWrapper of a game and moves them through a Parcel, away first and
 * then home.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Teams implements Parcelable {
    private TeamWrapper away;
    private TeamWrapper home;

    protected Teams(Parcel in) {
        // Away must be read before home to match writeToParcel. Because a parcel is read in
        // sequence, swapping the two lines would silently exchange the sides.
        away = in.readParcelable(Teams.class.getClassLoader());
        home = in.readParcelable(Teams.class.getClassLoader());
    }

    public TeamWrapper getAway() {
        return away;
    }

    public TeamWrapper getHome() {
        return home;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(away, flags);
        dest.writeParcelable(home, flags);
    }

    public static final Creator<Teams> CREATOR = new Creator<Teams>() {
        @Override
        public Teams createFromParcel(Parcel in) {
            return new Teams(in);
        }

        @Override
        public Teams[] newArray(int size) {
            return new Teams[size];
        }
    };
}
