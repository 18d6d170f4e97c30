/*
 * Holds one team's runs, hits and errors, as used for each side of an Inning. Gson fills the
 * fields by name, and they are parceled as three ints in that order.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LineScoreTeam implements Parcelable {

    private int runs;
    private int hits;
    private int errors;

    /**
     * All three fields are ints, so reading them in a different order from writeToParcel would
     * swap the counts without any error.
     */
    protected LineScoreTeam(Parcel in) {
        runs = in.readInt();
        hits = in.readInt();
        errors = in.readInt();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(runs);
        dest.writeInt(hits);
        dest.writeInt(errors);
    }

    public static final Parcelable.Creator<LineScoreTeam> CREATOR = new Parcelable.Creator<LineScoreTeam>() {
        @Override
        public LineScoreTeam createFromParcel(Parcel in) {
            return new LineScoreTeam(in);
        }

        @Override
        public LineScoreTeam[] newArray(int size) {
            return new LineScoreTeam[size];
        }
    };
}
