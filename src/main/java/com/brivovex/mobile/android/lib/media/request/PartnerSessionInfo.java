package com.brivovex.mobile.android.lib.media.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Session values the media framework hands over for a partner's player.
 */
public class PartnerSessionInfo implements Parcelable, Serializable {

    private HashMap<String, String> values = new HashMap<>();

    public static final Creator<PartnerSessionInfo> CREATOR = new Creator<PartnerSessionInfo>() {
        @Override
        public PartnerSessionInfo createFromParcel(Parcel in) {
            return new PartnerSessionInfo(in);
        }

        @Override
        public PartnerSessionInfo[] newArray(int size) {
            return new PartnerSessionInfo[size];
        }
    };

    public PartnerSessionInfo(JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value is kept as a string, so numbers and nested objects arrive in text form.
            // A repeated key cannot occur in one JSONObject.
            values.put(key, jsonObject.optString(key));
        }
    }

    private PartnerSessionInfo(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            values.put(in.readString(), in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a count followed by key and value pairs. The Parcel constructor reads in the
        // same order, so the two must change together.
        dest.writeInt(values.size());
        for (String key : values.keySet()) {
            dest.writeString(key);
            dest.writeString(values.get(key));
        }
    }

    /**
     * @param key the name of a session value, e.g. the one {@link MFRequestData#getPartnerSessionInfoKey()} names
     * @return the value, null if the session info has none
     */
    public String getValue(String key) {
        return values.get(key);
    }
}
