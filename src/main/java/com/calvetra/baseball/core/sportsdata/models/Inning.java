/*
 * One inning row of a line score: its number, its ordinal label, and the home and away figures as
 * LineScoreTeam values. It exposes no getters.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Inning implements Parcelable {

    private int num;

    /**
     * Only ordinalNum carries a SerializedName. Gson matches num, home and away by field name.
     */
    @SerializedName("ordinalNum")
    private String ordinalNum;

    private LineScoreTeam home;

    private LineScoreTeam away;

    /**
     * The field order here must mirror writeToParcel: num, ordinalNum, home, away.
     */
    protected Inning(Parcel in) {
        num = in.readInt();
        ordinalNum = in.readString();
        home = in.readParcelable(LineScoreTeam.class.getClassLoader());
        away = in.readParcelable(LineScoreTeam.class.getClassLoader());
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
        dest.writeString(ordinalNum);
        dest.writeParcelable(home, flags);
        dest.writeParcelable(away, flags);
    }

    public static final Parcelable.Creator<Inning> CREATOR = new Parcelable.Creator<Inning>() {
        @Override
        public Inning createFromParcel(Parcel in) {
            return new Inning(in);
        }

        @Override
        public Inning[] newArray(int size) {
            return new Inning[size];
        }
    };
}
