/*
 * Parses the "conviva" object of a content item's tracking JSON into the nested Conviva holder and
 * carries it through a Parcel or Java serialization; without that object getConviva returns null.
 * Conviva keeps asset_name and every member of "attributes" as strings.
 */
package com.brivovex.mobile.android.lib.media.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tracking data the media framework sends with a content item.
 */
public class Tracking implements Parcelable, Serializable {

    private Conviva conviva;

    public static final Creator<Tracking> CREATOR = new Creator<Tracking>() {
        @Override
        public Tracking createFromParcel(Parcel in) {
            return new Tracking(in);
        }

        @Override
        public Tracking[] newArray(int size) {
            return new Tracking[size];
        }
    };

    public Tracking(JSONObject jsonObject) {
        // optJSONObject gives null when the key is missing or holds no object, which leaves
        // conviva null.
        JSONObject convivaObject = jsonObject.optJSONObject("conviva");
        if (convivaObject != null) {
            this.conviva = new Conviva(convivaObject);
        }
    }

    private Tracking(Parcel in) {
        // Conviva's class loader lets the parcel find its CREATOR; a null written by
        // writeParcelable reads back as null.
        conviva = in.readParcelable(Conviva.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(conviva, 0);
    }

    public Conviva getConviva() {
        return conviva;
    }

    /**
     * Asset name and custom attributes for the Conviva session of the content.
     */
    public static class Conviva implements Parcelable, Serializable {

        private String assetName;
        private HashMap<String, String> attributes = new HashMap<>();

        public static final Creator<Conviva> CREATOR = new Creator<Conviva>() {
            @Override
            public Conviva createFromParcel(Parcel in) {
                return new Conviva(in);
            }

            @Override
            public Conviva[] newArray(int size) {
                return new Conviva[size];
            }
        };

        public Conviva(JSONObject jsonObject) {
            // optString gives "" when asset_name is absent.
            this.assetName = jsonObject.optString("asset_name");
            JSONObject attributesObject = jsonObject.optJSONObject("attributes");
            if (attributesObject != null) {
                Iterator<String> keys = attributesObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns non-string values into their text, so {"n": 3} is kept as
                    // "3" and a nested object as its JSON text.
                    attributes.put(key, attributesObject.optString(key));
                }
            }
        }

        private Conviva(Parcel in) {
            assetName = in.readString();
            // Same order as writeToParcel: asset name, then the count, then that many key/value
            // pairs.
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
            dest.writeString(assetName);
            dest.writeInt(attributes.size());
            for (String key : attributes.keySet()) {
                dest.writeString(key);
                dest.writeString(attributes.get(key));
            }
        }

        public String getAssetName() {
            return assetName;
        }

        /**
         * Returns the backing map itself, so changes made through it show in later calls and in
         * parcels written afterwards.
         */
        public Map<String, String> getAttributes() {
            return attributes;
        }
    }
}
