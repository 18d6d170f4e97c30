/*
 * Parses a user-verified media response and carries it through Parcels: the first verified event,
 * the determined location, partner session info, session key, and the status code and message.
 * getMediaPlaybackResponse follows the event to its first content and that content's media item to
 * decide what to play, giving either the item's URL or one of two blackout marks. Fields read from
 * JSON stay null, or zero for the status code, when their key is absent.
 */
package com.brivovex.mobile.android.lib.media.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovex.mobile.android.lib.media.data.MediaFrameworkStatus;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserVerifiedMediaResponse implements Parcelable, Serializable {
    /** Playback URL of media blacked out where the user is (national, team, regional or non-US blackout). */
    public static final String GBLACKOUT = "GBLACKOUT";
    /** Playback URL of media blacked out for a reason the media framework does not name. */
    public static final String VBLACKOUT = "VBLACKOUT";

    private UserVerifiedEvent userVerifiedEvent;
    private DeterminedLocation determinedLocation;
    private PartnerSessionInfo partnerSessionInfo;
    private String sessionKey;
    /**
     * Stays 0 when "status_code" is absent.
     */
    private int statusCode;
    private String statusMessage;

    public static final Creator<UserVerifiedMediaResponse> CREATOR = new Creator<UserVerifiedMediaResponse>() {
        @Override
        public UserVerifiedMediaResponse createFromParcel(Parcel in) {
            return new UserVerifiedMediaResponse(in);
        }

        @Override
        public UserVerifiedMediaResponse[] newArray(int size) {
            return new UserVerifiedMediaResponse[size];
        }
    };

    public UserVerifiedMediaResponse(JSONObject jsonObject) {

        // A null object is refused with IllegalArgumentException before any field is read.
        if(jsonObject == null){
            throw new IllegalArgumentException("Data does not exist");
        }

        // Only the first event of the array is kept. A missing array, an empty array or a first
        // element that is not an object leaves the event null.
        if(jsonObject.has("user_verified_event")){
            JSONArray events = jsonObject.optJSONArray("user_verified_event");
            JSONObject event = events != null ? events.optJSONObject(0) : null;
            if(event != null){
                this.userVerifiedEvent = new UserVerifiedEvent(event);
            }
        }

        if(jsonObject.has("determined_location")){
            this.determinedLocation = new DeterminedLocation(jsonObject.optJSONObject("determined_location"));
        }

        if(jsonObject.has("partner_session_info")){
            this.partnerSessionInfo = new PartnerSessionInfo(jsonObject.optJSONObject("partner_session_info"));
        }

        if(jsonObject.has("session_key")){
            this.sessionKey = jsonObject.optString("session_key");
        }

        if(jsonObject.has("status_code")){
            this.statusCode = jsonObject.optInt("status_code");
        }

        if(jsonObject.has("status_message")){
            this.statusMessage = jsonObject.optString("status_message");
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: the three nested Parcelables, then session
     * key, status code and status message. Null nested objects come back as null.
     */
    private UserVerifiedMediaResponse(Parcel in) {
        userVerifiedEvent = in.readParcelable(UserVerifiedEvent.class.getClassLoader());
        determinedLocation = in.readParcelable(DeterminedLocation.class.getClassLoader());
        partnerSessionInfo = in.readParcelable(PartnerSessionInfo.class.getClassLoader());
        sessionKey = in.readString();
        statusCode = in.readInt();
        statusMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userVerifiedEvent, 0);
        dest.writeParcelable(determinedLocation, 0);
        dest.writeParcelable(partnerSessionInfo, 0);
        dest.writeString(sessionKey);
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
    }

    public DeterminedLocation getDeterminedLocation() {
        return determinedLocation;
    }

    public PartnerSessionInfo getPartnerSessionInfo() {
        return partnerSessionInfo;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public UserVerifiedEvent getUserVerifiedEvent() {
        return userVerifiedEvent;
    }

    /**
     * @return what to play for the first content of the event: its URL, or a blackout mark
     */
    public MediaPlaybackResponse getMediaPlaybackResponse() {
        // Each step tolerates null, so a missing event, an empty content list or a content without
        // a media item all end in a response with a null URL.
        UserVerifiedContent content = userVerifiedEvent != null ? userVerifiedEvent.getUserVerifiedContent() : null;
        UserVerifiedMediaItem mediaItem = content != null ? content.getUserVerifiedMediaItem() : null;
        if (mediaItem == null) {
            return new MediaPlaybackResponse(null);
        }
        MediaFrameworkStatus.BlackoutStatus blackoutStatus = mediaItem.getBlackoutStatus();
        // A null blackout status, which can come from unparceling a -1 ordinal, is treated like
        // NOT_BLACKED_OUT and returns the media item's URL.
        if (blackoutStatus == null || blackoutStatus == MediaFrameworkStatus.BlackoutStatus.NOT_BLACKED_OUT) {
            return new MediaPlaybackResponse(mediaItem.getUrl());
        }
        // UNKNOWN maps to VBLACKOUT, and every other blackout value maps to GBLACKOUT. For
        // example, a status parsed from the blackedOutStatus array that is neither NOT_BLACKED_OUT
        // nor UNKNOWN yields "GBLACKOUT" in place of the URL.
        return new MediaPlaybackResponse(blackoutStatus == MediaFrameworkStatus.BlackoutStatus.UNKNOWN ? VBLACKOUT : GBLACKOUT);
    }

}
