/*
 * Groups a game's winner, loser and save entries, each a Decision that may be null, and parcels
 * them in winner, loser, save order. The setters let callers replace any of the three after Gson
 * has filled them.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Decisions implements Parcelable {

    private Decision winner;

    private Decision loser;

    private Decision save;

    /**
     * Reads in the same order that writeToParcel writes. Because all three fields share one type,
     * swapping two lines would quietly swap winner and loser.
     */
    protected Decisions(Parcel in) {
        winner = in.readParcelable(Decision.class.getClassLoader());
        loser = in.readParcelable(Decision.class.getClassLoader());
        save = in.readParcelable(Decision.class.getClassLoader());
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(winner, flags);
        dest.writeParcelable(loser, flags);
        dest.writeParcelable(save, flags);
    }

    /**
     * Static factory that Android requires to unmarshal Parcelables.
     */
    public static final Parcelable.Creator<Decisions> CREATOR = new Parcelable.Creator<Decisions>() {
        @Override
        public Decisions createFromParcel(Parcel in) {
            return new Decisions(in);
        }

        @Override
        public Decisions[] newArray(int size) {
            return new Decisions[size];
        }
    };

    public Decision getLoser() {
        return loser;
    }

    public Decision getSave() {
        return save;
    }

    public Decision getWinner() {
        return winner;
    }

    public void setLoser(Decision loser) {
        this.loser = loser;
    }

    public void setSave(Decision save) {
        this.save = save;
    }

    public void setWinner(Decision winner) {
        this.winner = winner;
    }
}
