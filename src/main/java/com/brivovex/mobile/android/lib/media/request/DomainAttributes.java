/*
 * Keeps the name/value pairs from the framework's JSON array in a map keyed by name and carries
 * them through a Parcel or Java serialization; getCoverageAssociation reads one key and turns its
 * absence into an empty string.
 */
package com.brivovex.mobile.android.lib.media.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Name/value attributes the media framework attaches to a content item,
 * e.g. which team's coverage it is.
 */
public class DomainAttributes implements Parcelable, Serializable {

    private static final String KEY_COVERAGE_ASSOCIATION = "coverage_association";

    private HashMap<String, String> attributes = new HashMap<>();

    public static final Creator<DomainAttributes> CREATOR = new Creator<DomainAttributes>() {
        @Override
        public DomainAttributes createFromParcel(Parcel in) {
            return new DomainAttributes(in);
        }

        @Override
        public DomainAttributes[] newArray(int size) {
            return new DomainAttributes[size];
        }
    };

    /**
     * Entries that are not objects or lack "name" are skipped, a missing "value" becomes ""
     * through optString, and a repeated name keeps its last value; e.g. [{"name":"k","value":"x"},
     * 5, {"name":"k"}] gives one entry, k to "".
     */
    public DomainAttributes(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject attribute = jsonArray.optJSONObject(i);
            if (attribute != null && attribute.has("name")) {
                attributes.put(attribute.optString("name"), attribute.optString("value"));
            }
        }
    }

    /**
     * Reads a count and then that many name/value pairs, the same order writeToParcel writes them
     * in.
     */
    private DomainAttributes(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            attributes.put(in.readString(), in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(attributes.size());
        for (String name : attributes.keySet()) {
            dest.writeString(name);
            dest.writeString(attributes.get(name));
        }
    }

    /**
     * @return the coverage association code (the team whose broadcast this is), empty if none
     */
    public String getCoverageAssociation() {
        String coverageAssociation = attributes.get(KEY_COVERAGE_ASSOCIATION);
        // Empty rather than null, so callers can compare the result without a null check.
        return coverageAssociation != null ? coverageAssociation : "";
    }
}
