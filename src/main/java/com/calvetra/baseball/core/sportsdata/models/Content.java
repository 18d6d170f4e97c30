/*
 * Parcelable holder of one content link string. Only the Parcel constructor is shown, so new
 * instances come from CREATOR or from reflection-based deserialisation.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Link to the content of a game.
 */
public class Content implements Parcelable {
    private String link;

    protected Content(Parcel in) {
        // The link is the only value in the parcel, written and read as a single string.
        link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
