/*
 * Parcelable ballpark with an int id, a name and a link. Fields are written in that order, and the
 * Parcel constructor reads them back in the same order.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ballpark of a game.
 */
public class Venue implements Parcelable {
    private int id;

    private String name;

    private String link;

    protected Venue(Parcel in) {
        // Read order must mirror writeToParcel: id, then name, then link.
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

    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
}
