/*
 * Line-score model for a game, parceled for Android. It holds the current inning and its state, a
 * list of innings and the team figures. The inning state and half are kept as the raw strings from
 * the JSON, not as InningState values.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LineScore implements Parcelable {

    @SerializedName("currentInning")
    private int currentInning;

    @SerializedName("currentInningOrdinal")
    private String currentInningOrdinal;

    @SerializedName("inningState")
    private String inningState;

    @SerializedName("inningHalf")
    private String inningHalf;

    private List<Inning> innings;

    /**
     * The team figures are read and written as a nested Parcelable.
     */
    private LineScoreTeams teams;

    protected LineScore(Parcel in) {
        currentInning = in.readInt();
        currentInningOrdinal = in.readString();
        inningState = in.readString();
        inningHalf = in.readString();
        // readList fills an existing list, so the list must be created first. A null or empty list
        // written by writeToParcel comes back as an empty list.
        innings = new ArrayList<Inning>();
        // Inning's class loader lets each element be rebuilt through Inning.CREATOR.
        in.readList(innings, Inning.class.getClassLoader());
        teams = in.readParcelable(LineScoreTeams.class.getClassLoader());
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentInning);
        dest.writeString(currentInningOrdinal);
        dest.writeString(inningState);
        dest.writeString(inningHalf);
        // writeList tags each Inning as a Parcelable value, and readList depends on that tag.
        dest.writeList(innings);
        dest.writeParcelable(teams, flags);
    }

    public static final Parcelable.Creator<LineScore> CREATOR = new Parcelable.Creator<LineScore>() {
        @Override
        public LineScore createFromParcel(Parcel in) {
            return new LineScore(in);
        }

        @Override
        public LineScore[] newArray(int size) {
            return new LineScore[size];
        }
    };
}
