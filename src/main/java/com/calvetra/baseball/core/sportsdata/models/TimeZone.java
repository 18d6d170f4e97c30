/*
 * Wraps a time zone id string from sports data and makes it Parcelable. The single string written
 * by writeToParcel is the one the parcel constructor reads back.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeZone implements Parcelable {
    private String id;

    protected TimeZone(Parcel in) {
        id = in.readString();
    }

    /**
     * Returns the id as received, with no validation or conversion.
     */
    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public static final Creator<TimeZone> CREATOR = new Creator<TimeZone>() {
        @Override
        public TimeZone createFromParcel(Parcel in) {
            return new TimeZone(in);
        }

        @Override
        public TimeZone[] newArray(int size) {
            return new TimeZone[size];
        }
    };
}
