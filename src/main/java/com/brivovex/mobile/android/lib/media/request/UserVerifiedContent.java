/*
 * Turns one content entry of a verified event into an object holding its id, type, first media
 * item, first tracking entry and domain attributes, and carries it through Parcels. The JSON
 * constructor builds the nested objects, and the Parcel constructor restores them in the order
 * writeToParcel writes them.
 */
package com.brivovex.mobile.android.lib.media.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserVerifiedContent implements Parcelable, Serializable {

    private String contentId;
    private String type;
    private String guid;
    private UserVerifiedMediaItem userVerifiedMediaItem;
    private DomainAttributes domainAttributes;
    private Tracking tracking;

    public static final Creator<UserVerifiedContent> CREATOR = new Creator<UserVerifiedContent>() {
        @Override
        public UserVerifiedContent createFromParcel(Parcel in) {
            return new UserVerifiedContent(in);
        }

        @Override
        public UserVerifiedContent[] newArray(int size) {
            return new UserVerifiedContent[size];
        }
    };

    /**
     * optString yields the empty string, not null, when "content_id" or "type" is absent.
     */
    public UserVerifiedContent(JSONObject jsonObject){
        this.contentId = jsonObject.optString("content_id");
        this.type = jsonObject.optString("type");

        // Only the first element of the media item array and of the tracking array is used. An
        // absent or empty array leaves that field null.
        JSONArray userVerifiedMediaItemArray = jsonObject.optJSONArray("user_verified_media_item");
        if(userVerifiedMediaItemArray != null && userVerifiedMediaItemArray.length() > 0) {
            this.userVerifiedMediaItem = new UserVerifiedMediaItem(userVerifiedMediaItemArray.optJSONObject(0));
        }

        JSONArray trackingArray = jsonObject.optJSONArray("tracking");
        if(trackingArray != null && trackingArray.length() > 0) {
            this.tracking = new Tracking(trackingArray.optJSONObject(0));
        }

        // Unlike the two arrays above, the whole domain attributes array is passed to
        // DomainAttributes.
        JSONArray domainAttributesArray = jsonObject.optJSONArray("domain_specific_attributes");
        if(domainAttributesArray != null && domainAttributesArray.length() > 0){
            this.domainAttributes = new DomainAttributes(domainAttributesArray);
        }
    }

    /**
     * The three nested objects must be read in the order writeToParcel writes them: media item,
     * then tracking, then domain attributes. Each class loader lets the Parcel rebuild that nested
     * type.
     */
    private UserVerifiedContent(Parcel in) {
        contentId = in.readString();
        type = in.readString();
        userVerifiedMediaItem = in.readParcelable(UserVerifiedMediaItem.class.getClassLoader());
        tracking = in.readParcelable(Tracking.class.getClassLoader());
        domainAttributes = in.readParcelable(DomainAttributes.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(type);
        // A null nested object is written as a null marker, and readParcelable restores it as
        // null.
        dest.writeParcelable(userVerifiedMediaItem, 0);
        dest.writeParcelable(tracking, 0);
        dest.writeParcelable(domainAttributes, 0);
    }

    public String getContentId() {
        return contentId;
    }

    public DomainAttributes getDomainAttributes() {
        return domainAttributes;
    }

    public Tracking getTracking() {
        return tracking;
    }

    public String getType() {
        return type;
    }

    public UserVerifiedMediaItem getUserVerifiedMediaItem() {
        return userVerifiedMediaItem;
    }
}
