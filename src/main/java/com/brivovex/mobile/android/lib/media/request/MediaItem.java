/*
 * Builds a media item's type, state, playback scenario and two requirement flags from a JSON
 * object, and carries them across Android Parcels. Only keys present in the JSON are copied, so
 * absent ones leave the field null or false.
 */
package com.brivovex.mobile.android.lib.media.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class MediaItem implements Parcelable, Serializable {

    private String type;
    private String state;
    private boolean loginRequired;
    private boolean authRequired;
    private String playbackScenario;

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    /**
     * Each has() check keeps a missing key from changing the default, so a missing "state" stays
     * null rather than becoming the empty string optString would give. A null jsonObject throws
     * NullPointerException on the first has() call.
     */
    public MediaItem(JSONObject jsonObject){
        if(jsonObject.has("type")){
            this.type = jsonObject.optString("type");
        }
        if(jsonObject.has("state")){
            this.state = jsonObject.optString("state");
        }
        if(jsonObject.has("login-required")){
            this.loginRequired = jsonObject.optBoolean("login-required");
        }
        if(jsonObject.has("auth-required")){
            this.authRequired = jsonObject.optBoolean("auth-required");
        }
        if(jsonObject.has("playback-scenario")){
            this.playbackScenario = jsonObject.optString("playback-scenario");
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each boolean comes back
     * from a single byte, and any nonzero byte means true.
     */
    private MediaItem(Parcel in) {
        type = in.readString();
        state = in.readString();
        loginRequired = in.readByte() != 0;
        authRequired = in.readByte() != 0;
        playbackScenario = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(state);
        dest.writeByte((byte) (loginRequired ? 1 : 0));
        dest.writeByte((byte) (authRequired ? 1 : 0));
        dest.writeString(playbackScenario);
    }

    public String getPlaybackScenario() {
        return playbackScenario;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }


}
