/*
 * Parcelable holder of an event name. The name is the only field, and it is written and read as
 * one string through CREATOR and the Parcel constructor.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A non-game event of a date.
 */
public class Event implements Parcelable {
    private String name;

    protected Event(Parcel in) {
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
