/*
 * Parcelable pair of home and away LineScoreTeam values. Each side is written as a nested
 * parcelable. The constructor reads the sides back in the same order, home first and away second,
 * using LineScoreTeam's class loader.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Runs, hits and errors of both teams of a line score.
 */
public class LineScoreTeams implements Parcelable {
    private LineScoreTeam home;

    private LineScoreTeam away;

    protected LineScoreTeams(Parcel in) {
        // Must mirror writeToParcel: home before away, or the two teams swap after unparcelling.
        home = in.readParcelable(LineScoreTeam.class.getClassLoader());
        away = in.readParcelable(LineScoreTeam.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null sides are allowed, since writeParcelable records null and readParcelable returns
        // it.
        dest.writeParcelable(home, flags);
        dest.writeParcelable(away, flags);
    }

    public static final Creator<LineScoreTeams> CREATOR = new Creator<LineScoreTeams>() {
        @Override
        public LineScoreTeams createFromParcel(Parcel in) {
            return new LineScoreTeams(in);
        }

        @Override
        public LineScoreTeams[] newArray(int size) {
            return new LineScoreTeams[size];
        }
    };
}
