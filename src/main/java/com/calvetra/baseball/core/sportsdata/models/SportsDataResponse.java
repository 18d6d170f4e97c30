package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SportsDataResponse implements Parcelable {
    private String copyright;

    protected SportsDataResponse(Parcel in) {
        copyright = in.readString();
    }

    public String getCopyright() {
        return copyright;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel holds just the one string, so this must stay in step with the constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(copyright);
    }

    public static final Creator<SportsDataResponse> CREATOR = new Creator<SportsDataResponse>() {
        @Override
        public SportsDataResponse createFromParcel(Parcel in) {
            return new SportsDataResponse(in);
        }

        @Override
        public SportsDataResponse[] newArray(int size) {
            return new SportsDataResponse[size];
        }
    };
}
