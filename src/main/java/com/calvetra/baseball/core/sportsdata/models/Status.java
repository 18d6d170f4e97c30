/*
 * Game status pairing a GameState with a detailed state text. Gson fills both through the
 * serialized names. For parcelling, the state travels as the string from getStatusCode and is
 * rebuilt with GameState.from, with null carried through as a null string.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The status of a game.
 */
public class Status implements Parcelable {

    @SerializedName("statusCode")
    private GameState statusCode;

    @SerializedName("detailedState")
    private String detailedState;

    protected Status(Parcel in) {
        String code = in.readString();
        // A null string means no state was written, so GameState.from is only called for a real
        // code.
        statusCode = code != null ? GameState.from(code) : null;
        detailedState = in.readString();
    }

    public GameState getStatusCode() {
        return statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is parcelled as its status code string, the same form GameState.from reads
        // back.
        dest.writeString(statusCode != null ? statusCode.getStatusCode() : null);
        dest.writeString(detailedState);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
