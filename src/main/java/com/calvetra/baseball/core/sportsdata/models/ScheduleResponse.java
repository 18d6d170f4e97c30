/*
 * Top-level body returned by both SportsDataApi calls: counts of items, events and games, plus a
 * list of SportsDate entries. It extends SportsDataResponse, whose parcel data comes first: the
 * Parcel constructor calls super(in) before reading its own fields, to match writeToParcel calling
 * super before writing. hasDates lets callers test for an empty schedule without a separate null
 * check.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScheduleResponse extends SportsDataResponse implements Parcelable {

    /**
     * The three totals come straight from the JSON keys of the same names.
     */
    @SerializedName("totalItems")
    private int totalItems;

    @SerializedName("totalEvents")
    private int totalEvents;

    @SerializedName("totalGames")
    private int totalGames;

    @SerializedName("dates")
    private List<SportsDate> sportsDates;

    protected ScheduleResponse(Parcel in) {
        // Must run first so the parent's fields are read from the start of the parcel, as
        // writeToParcel writes them.
        super(in);
        totalItems = in.readInt();
        totalEvents = in.readInt();
        totalGames = in.readInt();
        // readList needs an existing list. A null or empty list that was written comes back as an
        // empty list.
        sportsDates = new ArrayList<SportsDate>();
        in.readList(sportsDates, SportsDate.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first. Moving this line would misalign every read in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(totalItems);
        dest.writeInt(totalEvents);
        dest.writeInt(totalGames);
        dest.writeList(sportsDates);
    }

    public static final Parcelable.Creator<ScheduleResponse> CREATOR = new Parcelable.Creator<ScheduleResponse>() {
        @Override
        public ScheduleResponse createFromParcel(Parcel in) {
            return new ScheduleResponse(in);
        }

        @Override
        public ScheduleResponse[] newArray(int size) {
            return new ScheduleResponse[size];
        }
    };

    /**
     * Returns null when the JSON had no dates key, because Gson leaves the field unset. Check
     * hasDates first.
     */
    public List<SportsDate> getDates() {
        return sportsDates;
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

    /**
     * True only for a non-null, non-empty list. For example, a response with no dates key, or with
     * an empty dates array, returns false.
     */
    public boolean hasDates() {
        return this.sportsDates != null && !this.sportsDates.isEmpty();
    }
}
