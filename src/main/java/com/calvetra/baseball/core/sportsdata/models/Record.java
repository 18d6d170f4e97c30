/*
 * Parcelable win-loss record made of two int counts and a percentage kept as a string. Fields are
 * written in the order wins, losses, pct, and the Parcel constructor reads them back in the same
 * order.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team's win-loss record.
 */
public class Record implements Parcelable {
    private int wins;

    private int losses;

    private String pct;

    protected Record(Parcel in) {
        // Order must match writeToParcel exactly. Swapping the two int reads would exchange wins
        // and losses without any error.
        wins = in.readInt();
        losses = in.readInt();
        pct = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(wins);
        dest.writeInt(losses);
        dest.writeString(pct);
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };
}
