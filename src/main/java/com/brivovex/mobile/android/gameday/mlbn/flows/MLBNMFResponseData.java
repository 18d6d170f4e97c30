/*
 * Holds the media request's response: the stream URL, auth and blackout status, a session id and
 * ticket taken from a nested JSON object, and a Bundle of string tracking attributes. Instances
 * are built from the service JSON or rebuilt from a Parcel, and the Parcel read order mirrors
 * writeToParcel field for field.
 */
package com.brivovex.mobile.android.gameday.mlbn.flows;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MLBNMFResponseData implements Parcelable {
    /**
     * Android uses this creator to rebuild instances from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MLBNMFResponseData> CREATOR = new Parcelable.Creator<MLBNMFResponseData>() {
        @Override
        public MLBNMFResponseData createFromParcel(Parcel in) {
            return new MLBNMFResponseData(in);
        }

        @Override
        public MLBNMFResponseData[] newArray(int size) {
            return new MLBNMFResponseData[size];
        }
    };

	String mediaUrl;
	String authStatus;
	String blackoutStatus;
	String sessionId;
	String ticket;

	Bundle convivaAttributes;

	/**
	 * Fields must be read in exactly the order writeToParcel writes them, which is five strings
	 * and then the bundle.
	 */
	protected MLBNMFResponseData(Parcel in) {

		mediaUrl = in.readString();
		authStatus = in.readString();
		blackoutStatus = in.readString();
		sessionId = in.readString();
		ticket = in.readString();

		convivaAttributes = in.readBundle();
	}

	@Override
	public int describeContents() {
        return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mediaUrl);
		dest.writeString(authStatus);
		dest.writeString(blackoutStatus);
		dest.writeString(sessionId);
		dest.writeString(ticket);
		dest.writeBundle(convivaAttributes);
	}

    public MLBNMFResponseData(JSONObject jsonDataObject) {
		// org.json optString returns an empty string for a missing key, so absent top-level fields
		// become "" rather than null.
		mediaUrl = jsonDataObject.optString("mediaURL");
		authStatus = jsonDataObject.optString("authStatus");
		blackoutStatus = jsonDataObject.optString("blackoutStatus");

		JSONObject irdetoParametersJson = jsonDataObject.optJSONObject("irdetoParameters");
		// If the nested object is absent, sessionId and ticket keep their null default instead of
		// becoming "".
		if (irdetoParametersJson != null) {
			sessionId = irdetoParametersJson.optString("SessionId");
			ticket = irdetoParametersJson.optString("Ticket");

		}

		JSONObject convivaAttributesJson = jsonDataObject.optJSONObject("convivaAttributes");

		// This always yields a non-null Bundle, which is empty when the attributes object is
		// missing, so getConvivaTrackingMap can call keySet safely.
		convivaAttributes = getConvivaTrackingBundle(convivaAttributesJson);
		
	}

    private Bundle getConvivaTrackingBundle(JSONObject tags) {
        Bundle codecTags = new Bundle();
        if (tags != null) {
            Iterator<?> keys = tags.keys();
            String key;

            while (keys.hasNext()) {
                key = (String) keys.next();
                // Each value is stored as a string, so a JSON number 5 becomes "5".
                codecTags.putString(key, tags.optString(key, ""));
            }
        }

        return codecTags;
    }

	/**
	 * Copies the bundle into a new HashMap, so changes to the map do not touch this object's
	 * attributes.
	 */
	public Map<String, String> getConvivaTrackingMap() {
		Map<String, String> codecTags = new HashMap<>();
		Set<String> keys = convivaAttributes.keySet();
		for (String key : keys) {
			codecTags.put(key, convivaAttributes.getString(key, ""));
		}

		return codecTags;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getTicket() {
		return ticket;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
