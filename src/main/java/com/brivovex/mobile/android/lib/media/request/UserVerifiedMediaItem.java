/*
 * Parses a media item's playback URL, auth status and blackout status from JSON, wraps its inner
 * "media_item" object as a MediaItem, and carries all four through Parcels. Auth and blackout
 * status start as UNKNOWN_STATUS and NOT_BLACKED_OUT before parsing replaces them.
 */
package com.brivovex.mobile.android.lib.media.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovex.mobile.android.lib.media.data.MediaFrameworkStatus;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserVerifiedMediaItem implements Parcelable, Serializable {

    MediaItem mediaItem;
    private String url;
    private MediaFrameworkStatus.AuthStatus authStatus = MediaFrameworkStatus.AuthStatus.UNKNOWN_STATUS;
    private MediaFrameworkStatus.BlackoutStatus blackoutStatus = MediaFrameworkStatus.BlackoutStatus.NOT_BLACKED_OUT;

    public static final Creator<UserVerifiedMediaItem> CREATOR = new Creator<UserVerifiedMediaItem>() {
        @Override
        public UserVerifiedMediaItem createFromParcel(Parcel in) {
            return new UserVerifiedMediaItem(in);
        }

        @Override
        public UserVerifiedMediaItem[] newArray(int size) {
            return new UserVerifiedMediaItem[size];
        }
    };

    public UserVerifiedMediaItem(JSONObject jsonObject){
       mediaItem = new MediaItem(jsonObject.optJSONObject("media_item"));
        this.url = jsonObject.optString("url");
        // Both status strings are mapped through the from method of their enum. "url" becomes the
        // empty string when it is absent.
        this.authStatus = MediaFrameworkStatus.AuthStatus.from(jsonObject.optString("auth_status"));
        this.blackoutStatus = MediaFrameworkStatus.BlackoutStatus.from(jsonObject.optString("blackout_status"));
        // When "blackout_status" is an object rather than a plain string, optString returns its
        // JSON text. In that case, if that first result is not NOT_BLACKED_OUT, the first string
        // of the object's "blackedOutStatus" array replaces it.
        if(MediaFrameworkStatus.BlackoutStatus.NOT_BLACKED_OUT != blackoutStatus
                && jsonObject.optJSONObject("blackout_status") != null ){
            JSONArray bsArray = jsonObject.optJSONObject("blackout_status").optJSONArray("blackedOutStatus");
            if(bsArray != null && bsArray.length() > 0){
                this.blackoutStatus = MediaFrameworkStatus.BlackoutStatus.from(bsArray.optString(0));
            }
        }
    }

    /**
     * Enums travel as ordinals, with -1 standing for null, so restoring them depends on AuthStatus
     * and BlackoutStatus having the same declared order on both ends. Fields are read in write
     * order, with the media item last.
     */
    private UserVerifiedMediaItem(Parcel in) {
        url = in.readString();
        int authStatusOrdinal = in.readInt();
        authStatus = authStatusOrdinal == -1 ? null : MediaFrameworkStatus.AuthStatus.values()[authStatusOrdinal];
        int blackoutStatusOrdinal = in.readInt();
        blackoutStatus = blackoutStatusOrdinal == -1 ? null : MediaFrameworkStatus.BlackoutStatus.values()[blackoutStatusOrdinal];
        mediaItem = in.readParcelable(MediaItem.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(authStatus == null ? -1 : authStatus.ordinal());
        dest.writeInt(blackoutStatus == null ? -1 : blackoutStatus.ordinal());
        dest.writeParcelable(mediaItem, 0);
    }

    public MediaFrameworkStatus.AuthStatus getAuthStatus() {
        return authStatus;
    }

    public MediaFrameworkStatus.BlackoutStatus getBlackoutStatus() {
        return blackoutStatus;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public String getUrl() {
        return url;
    }
}
