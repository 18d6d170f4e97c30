/*
 * Carries one date's schedule: the date string, the item, event and game counts, and the lists of
 * games and events. Gson fills it from JSON, and it travels between Android components as a
 * Parcelable. The parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, because parcel values carry no names.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * SportsDate holds game and event data for a given date.
 */
public class SportsDate implements Parcelable {
    private String date;

    @SerializedName("totalItems")
    private int totalItems;

    @SerializedName("totalEvents")
    private int totalEvents;

    @SuppressWarnings("unused")
    @SerializedName("totalGames")
    private int totalGames;

    /**
     * With no SerializedName, Gson matches this field to the JSON key by its field name, and the
     * same holds for date and events.
     */
    private List<ScheduleGame> games;

    @SuppressWarnings("unused")
    private List<Event> events;

    protected SportsDate(Parcel in) {
        date = in.readString();
        totalItems = in.readInt();
        totalEvents = in.readInt();
        totalGames = in.readInt();
        // Each list is created empty before readList, because readList appends into the list it is
        // given rather than allocating one. Each element is rebuilt with the class loader of its
        // element type.
        games = new ArrayList<>();
        in.readList(this.games, ScheduleGame.class.getClassLoader());
        events = new ArrayList<>();
        in.readList(this.events, Event.class.getClassLoader());
    }

    public String getDate() {
        return date;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<ScheduleGame> getGames() {
        return games;
    }

    public int getTotalEvents() {
        return totalEvents;
    }

    public int getTotalGames() {
        return totalGames;
    }

    public int getTotalItems() {
        return totalItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeInt(totalItems);
        dest.writeInt(totalEvents);
        dest.writeInt(totalGames);
        dest.writeList(games);
        dest.writeList(events);
    }

    public static final Creator<SportsDate> CREATOR = new Creator<SportsDate>() {
        @Override
        public SportsDate createFromParcel(Parcel in) {
            return new SportsDate(in);
        }

        @Override
        public SportsDate[] newArray(int size) {
            return new SportsDate[size];
        }
    };
}
