/*
 * Holds what a video player needs to start a feed: the chosen feed, its title and media URL,
 * language, archive and caption flags, a program guide, an address and two time codes. It
 * implements Parcelable so the whole model can be passed between Android components. writeToParcel
 * and the Parcel constructor must handle the fields in the same order. The content id, station and
 * perspective getters read through to selectedFeed, so they need a feed set first.
 */
package com.brivovex.mobile.android.gameday.video.models;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.brivovex.mobile.android.gameday.gameday.ElectronicProgramGuide;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;

public class AtBatVideoPlayerModel implements Parcelable {

    private Address address;
    private String title;
    private VideoFeed selectedFeed;
    private String preferredLanguage;
    private String mediaUrl;
    /**
     * Both flags default to false, so a model built by either public constructor reports a live
     * feed with captions off until set.
     */
    private boolean isArchive = false;
    private boolean captionSetting = false;
    private ElectronicProgramGuide electronicProgramGuide;

    private String startTimeCode;
    private String dateTimeCode;

    /**
     * Leaves selectedFeed null, so getContentId, getSelectedStation and getSelectedFeedPerspective
     * throw NullPointerException until setSelectedFeed is called.
     */
    public AtBatVideoPlayerModel() {}

    public AtBatVideoPlayerModel(@NonNull VideoFeed videoFeed, @NonNull String title, @NonNull String videoUrl) {
        selectedFeed = videoFeed;
        this.title = title;
        this.mediaUrl = videoUrl;
    }

    public String getContentId() {
        return selectedFeed.getContentId();
    }

    public String getSelectedStation() {
        return selectedFeed.getStation();
    }

    /**
     * Returns the enum constant's declared name, not any display text.
     */
    public String getSelectedFeedPerspective() {
        return selectedFeed.getPerspective().name();
    }

    public Address getAddress() {

        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoFeed getSelectedFeed() {
        return selectedFeed;
    }

    public void setSelectedFeed(VideoFeed selectedFeed) {
        this.selectedFeed = selectedFeed;
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public boolean isArchive() {
        return isArchive;
    }

    public void setArchive(boolean isArchive) {
        this.isArchive = isArchive;
    }

    public String getStartTimeCode() {
        return startTimeCode;
    }

    public void setStartTimeCode(String startTimeCode) {
        this.startTimeCode = startTimeCode;
    }

    public String getDateTimeCode() {
        return dateTimeCode;
    }

    public void setDateTimeCode(String dateTimeCode) {
        this.dateTimeCode = dateTimeCode;
    }

    public boolean isCaptionSetting() {
        return captionSetting;
    }

    public void setCaptionSetting(boolean captionsOn) {
        this.captionSetting = captionsOn;
    }

    public ElectronicProgramGuide getElectronicProgramGuide() {
        return electronicProgramGuide;
    }

    public void setElectronicProgramGuide(ElectronicProgramGuide electronicProgramGuide) {
        this.electronicProgramGuide = electronicProgramGuide;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position only, so this order must match the constructor below
        // exactly; moving one field on one side shifts every later read onto the wrong field.
        dest.writeString(this.mediaUrl);
        dest.writeParcelable(this.selectedFeed, flags);
        dest.writeString(this.title);
        dest.writeString(this.preferredLanguage);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isArchive ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.startTimeCode);
        dest.writeString(this.dateTimeCode);
        dest.writeByte(this.captionSetting ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.electronicProgramGuide, flags);
    }

    protected AtBatVideoPlayerModel(Parcel in) {
        this.mediaUrl = in.readString();
        // Each nested Parcelable is read with its own class's loader so its CREATOR can be found
        // while unmarshalling.
        this.selectedFeed = in.readParcelable(VideoFeed.class.getClassLoader());
        this.title = in.readString();
        this.preferredLanguage = in.readString();
        this.isArchive = in.readByte() != 0;
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.startTimeCode = in.readString();
        this.dateTimeCode = in.readString();
        this.captionSetting = in.readByte() != 0;
        this.electronicProgramGuide = in.readParcelable(ElectronicProgramGuide.class.getClassLoader());
    }

    /**
     * Android finds this field by its exact name CREATOR when rebuilding the model from a Parcel.
     */
    public static final Creator<AtBatVideoPlayerModel> CREATOR = new Creator<AtBatVideoPlayerModel>() {
        @Override
        public AtBatVideoPlayerModel createFromParcel(Parcel source) {
            return new AtBatVideoPlayerModel(source);
        }

        @Override
        public AtBatVideoPlayerModel[] newArray(int size) {
            // The array comes back filled with nulls; callers fill the slots.
            return new AtBatVideoPlayerModel[size];
        }
    };
}
