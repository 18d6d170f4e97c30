/*
 * Holds an event id and the list of verified contents parsed from its "user_verified_content"
 * array, and carries both through Parcels. Callers that need a single content get the first entry,
 * or null when the list is empty.
 */
package com.brivovex.mobile.android.lib.media.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserVerifiedEvent implements Parcelable, Serializable {

    private String eventId;
    private List<UserVerifiedContent> userVerifiedContentList;

    public static final Creator<UserVerifiedEvent> CREATOR = new Creator<UserVerifiedEvent>() {
        @Override
        public UserVerifiedEvent createFromParcel(Parcel in) {
            return new UserVerifiedEvent(in);
        }

        @Override
        public UserVerifiedEvent[] newArray(int size) {
            return new UserVerifiedEvent[size];
        }
    };

    /**
     * The list is created before parsing, so it is empty, never null, when the array is missing or
     * empty. Each array element becomes one UserVerifiedContent, kept in array order.
     */
    public UserVerifiedEvent(JSONObject jsonObject){
        this.eventId = jsonObject.optString("event_id");
        this.userVerifiedContentList = new ArrayList<>();
        JSONArray userVerifiedContentArray = jsonObject.optJSONArray("user_verified_content");
        if(userVerifiedContentArray != null && userVerifiedContentArray.length() > 0){
            for(int i =0; i < userVerifiedContentArray.length(); i++){
                UserVerifiedContent userVerifiedContent = new UserVerifiedContent(userVerifiedContentArray.optJSONObject(i));
                this.userVerifiedContentList.add(userVerifiedContent);
            }
        }
    }

    /**
     * readList fills the new list with the entries writeList wrote, using the UserVerifiedContent
     * class loader to rebuild each Parcelable.
     */
    private UserVerifiedEvent(Parcel in) {
        eventId = in.readString();
        userVerifiedContentList = new ArrayList<>();
        in.readList(userVerifiedContentList, UserVerifiedContent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeList(userVerifiedContentList);
    }

    public String getEventId() {
        return eventId;
    }

    @Nullable
    public UserVerifiedContent getUserVerifiedContent() {
        // For a list of three contents, this returns the one parsed from index 0.
        if(userVerifiedContentList.size() > 0){
            return userVerifiedContentList.get(0);
        }
        return null;
    }


    /**
     * Returns the live list, so any change the caller makes shows up in this event.
     */
    public List<UserVerifiedContent> getUserVerifiedContentList() {
        return userVerifiedContentList;
    }
}
