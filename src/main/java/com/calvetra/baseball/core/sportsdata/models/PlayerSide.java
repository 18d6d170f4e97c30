/*
 * Parcelable pair of a side code and its description. Both are written as strings in that order,
 * and the Parcel constructor reads them back in the same order, so the two sequences must change
 * together.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A side a player bats or pitches from.
 */
public class PlayerSide implements Parcelable {
    private String code;

    private String description;

    protected PlayerSide(Parcel in) {
        // Read order must match the write order: code, then description.
        code = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(description);
    }

    public static final Creator<PlayerSide> CREATOR = new Creator<PlayerSide>() {
        @Override
        public PlayerSide createFromParcel(Parcel in) {
            return new PlayerSide(in);
        }

        @Override
        public PlayerSide[] newArray(int size) {
            return new PlayerSide[size];
        }
    };
}
