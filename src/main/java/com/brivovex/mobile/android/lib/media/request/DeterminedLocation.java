/*
 * Holds a postal code and a country code parsed from a location JSON object, and can be passed
 * between Android components as a Parcelable or serialized.
 */
package com.brivovex.mobile.android.lib.media.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Data about determined location.
 */
public class DeterminedLocation implements Parcelable, Serializable {

    String postalCode;
    String countryCode;

    /**
     * Reads the fields in the same order writeToParcel writes them, so the two methods must change
     * together.
     */
    private DeterminedLocation(Parcel in) {
        postalCode = in.readString();
        countryCode = in.readString();
    }

    public DeterminedLocation(JSONObject locationData) {
        // Prefers the hyphenated key and falls back to the underscore key when the hyphenated one
        // is missing or empty; when neither is present, optString yields an empty string.
        postalCode = !TextUtils.isEmpty(locationData.optString("postal-code")) ? locationData.optString("postal-code") : locationData.optString("postal_code");
        countryCode = !TextUtils.isEmpty(locationData.optString("country-code")) ? locationData.optString("country-code") : locationData.optString("country_code");
    }

    public static final Parcelable.Creator<DeterminedLocation> CREATOR = new Parcelable.Creator<DeterminedLocation>() {
        public DeterminedLocation createFromParcel(Parcel in) {
            return new DeterminedLocation(in);
        }

        public DeterminedLocation[] newArray(int size) {
            return new DeterminedLocation[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        int desc = 0;
        return desc;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(postalCode);
        out.writeString(countryCode);
    }

}
