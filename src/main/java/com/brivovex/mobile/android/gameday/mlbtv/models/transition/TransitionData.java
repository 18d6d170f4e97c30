/*
 * Parcelable carrier for the choices made before video playback starts: the chosen feed or live
 * look-in feed, the program guide, game flags, team ids and the media models. Callers build it
 * with chained setters, each of which returns this. Android rebuilds it on the far side through
 * CREATOR and the Parcel constructor, which must read fields in exactly the order writeToParcel
 * writes them. Two checks are derived rather than stored: a live look-in request means a look-in
 * feed is set, and broadcaster auth is required when the auth flag is non-empty.
 */
package com.brivovex.mobile.android.gameday.mlbtv.models.transition;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.gameday.ElectronicProgramGuide;
import com.brivovex.mobile.android.gameday.gameday.LiveLookinFeed;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataClipModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataEndModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataEventModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataGameModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataStatusModel;

public class TransitionData implements Parcelable {

    /**
     * Coverage association codes of the home and away teams' feeds in the media framework's catalog.
     */
    public static final String homeFeedRequest = "HOME";
    public static final String awayFeedRequest = "AWAY";

    /**
     * Android uses this to rebuild instances from a Parcel, and to allocate typed arrays of the
     * requested size whose slots start out null.
     */
    public static final Parcelable.Creator<TransitionData> CREATOR =
        new Parcelable.Creator<TransitionData>() {
            @Override
            public TransitionData createFromParcel(Parcel parcel) {
                return new TransitionData(parcel);
            }

            @Override
            public TransitionData[] newArray(int size) {
                return new TransitionData[size];
            }
        };

    private boolean isFlowFromActionMenu;
    private VideoFeed selectedFeed;
    private LiveLookinFeed selectedLiveLookinFeed;
    private ElectronicProgramGuide electronicProgramGuide;
    private boolean freeGame;
    private boolean enhancedGame;
    private String broadcasterAuthFlag;
    private String homeTeamId;
    private String awayTeamId;
    private boolean isMultiAngleFeed;
    /**
     * Defaults to true for instances made with the no-arg constructor, while an instance read from
     * a Parcel takes whatever value was written.
     */
    private boolean determineTeamForPP = true;
    private MediaDataClipModel clipModel;
    private MediaDataEndModel endModel;
    private MediaDataEventModel eventModel;
    private MediaDataGameModel gameModel;
    private MediaDataStatusModel statusModel;

    public TransitionData() {
    }

    /**
     * Reads must follow writeToParcel field for field in the same order and with the same types,
     * or every later field is misread. A new field has to go at the same position in both methods.
     * Booleans travel as bytes, and any nonzero byte reads as true.
     */
    protected TransitionData(Parcel in) {
        isFlowFromActionMenu = in.readByte() != 0;
        // Each nested Parcelable is read with its own class's loader so the Parcel can instantiate
        // it, and a null that was written comes back as null.
        selectedFeed = in.readParcelable(VideoFeed.class.getClassLoader());
        selectedLiveLookinFeed = in.readParcelable(LiveLookinFeed.class.getClassLoader());
        electronicProgramGuide = in.readParcelable(ElectronicProgramGuide.class.getClassLoader());
        freeGame = in.readByte() != 0;
        enhancedGame = in.readByte() != 0;
        broadcasterAuthFlag = in.readString();
        homeTeamId = in.readString();
        awayTeamId = in.readString();
        isMultiAngleFeed = in.readByte() != 0;
        determineTeamForPP = in.readByte() != 0;
        // The five models are read as serialized objects and cast back, so the value at each
        // position must be of the cast type or a ClassCastException is thrown.
        clipModel = (MediaDataClipModel) in.readSerializable();
        endModel = (MediaDataEndModel) in.readSerializable();
        eventModel = (MediaDataEventModel) in.readSerializable();
        gameModel = (MediaDataGameModel) in.readSerializable();
        statusModel = (MediaDataStatusModel) in.readSerializable();
    }

    public TransitionData setIsFlowFromActionMenu(boolean isFlowFromActionMenu) {
        this.isFlowFromActionMenu = isFlowFromActionMenu;
        return this;
    }

    public TransitionData setSelectedFeed(VideoFeed selectedFeed) {
        this.selectedFeed = selectedFeed;
        return this;
    }

    public TransitionData setSelectedLiveLookinFeed(LiveLookinFeed selectedLiveLookinFeed) {
        this.selectedLiveLookinFeed = selectedLiveLookinFeed;
        return this;
    }

    public TransitionData setBroadcasterAuthFlag(String broadcasterAuthFlag) {
        this.broadcasterAuthFlag = broadcasterAuthFlag;
        return this;
    }

    public TransitionData setElectronicProgramGuide(@NonNull ElectronicProgramGuide electronicProgramGuide) {
        this.electronicProgramGuide = electronicProgramGuide;
        return this;
    }

    public TransitionData setFreeGame(boolean freeGame) {
        this.freeGame = freeGame;
        return this;
    }

    public TransitionData setEnhancedGame(boolean enhancedGame) {
        this.enhancedGame = enhancedGame;
        return this;
    }

    public TransitionData setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
        return this;
    }

    public TransitionData setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
        return this;
    }

    public TransitionData setMultiAngleFeed(boolean isMultiAngleFeed) {
        this.isMultiAngleFeed = isMultiAngleFeed;
        return this;
    }

    /**
     * @param determineTeamForPP whether the team of the preroll is still to be worked out from the feed
     */
    public TransitionData setDetermineTeamForPP(boolean determineTeamForPP) {
        this.determineTeamForPP = determineTeamForPP;
        return this;
    }

    public TransitionData setClipModel(MediaDataClipModel clipModel) {
        this.clipModel = clipModel;
        return this;
    }

    public TransitionData setEndModel(MediaDataEndModel endModel) {
        this.endModel = endModel;
        return this;
    }

    public TransitionData setEventModel(MediaDataEventModel eventModel) {
        this.eventModel = eventModel;
        return this;
    }

    public TransitionData setGameModel(MediaDataGameModel gameModel) {
        this.gameModel = gameModel;
        return this;
    }

    public TransitionData setStatusModel(MediaDataStatusModel statusModel) {
        this.statusModel = statusModel;
        return this;
    }


    public boolean isFlowFromActionMenu() { return isFlowFromActionMenu; }

    @Nullable
    public VideoFeed getSelectedFeed() {
        return selectedFeed;
    }

    @Nullable
    public LiveLookinFeed getSelectedLiveLookinFeed() {
        return selectedLiveLookinFeed;
    }

    /**
     * Only the look-in feed decides this, whatever selectedFeed holds, so clearing the look-in
     * feed to null turns the request back into a normal one.
     */
    public boolean isLiveLookinRequest() {
        return selectedLiveLookinFeed != null;
    }

    public String getBroadcasterAuthFlag() {
        return broadcasterAuthFlag;
    }

    /**
     * TextUtils.isEmpty is true for null and for length zero, so both mean no auth. Any other
     * text, even "false", makes this return true.
     */
    public boolean isBroadcasterAuthRequired() {
        return !TextUtils.isEmpty(broadcasterAuthFlag);
    }

    @NonNull
    public ElectronicProgramGuide getElectronicProgramGuide() {
        return electronicProgramGuide;
    }

    public boolean isFreeGame() {
        return freeGame;
    }

    public boolean isEnhancedGame() {
        return enhancedGame;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public MediaDataClipModel getClipModel() {
        return clipModel;
    }

    public boolean isMultiAngleFeed(){
        return isMultiAngleFeed;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 bytes, and the order of the writes below mirrors the
        // Parcel constructor exactly.
        dest.writeByte((byte) (isFlowFromActionMenu ? 1 : 0));
        // The flags are passed on unchanged, so the nested Parcelables see the same write context
        // as this object.
        dest.writeParcelable(selectedFeed, flags);
        dest.writeParcelable(selectedLiveLookinFeed, flags);
        dest.writeParcelable(electronicProgramGuide, flags);
        dest.writeByte((byte) (freeGame ? 1 : 0));
        dest.writeByte((byte) (enhancedGame ? 1 : 0));
        dest.writeString(broadcasterAuthFlag);
        dest.writeString(homeTeamId);
        dest.writeString(awayTeamId);
        dest.writeByte((byte) (isMultiAngleFeed ? 1 : 0));
        dest.writeByte((byte) (determineTeamForPP ? 1 : 0));
        // The models use Java serialization rather than Parcelable, so they are read back with
        // readSerializable in the same order.
        dest.writeSerializable(clipModel);
        dest.writeSerializable(endModel);
        dest.writeSerializable(eventModel);
        dest.writeSerializable(gameModel);
        dest.writeSerializable(statusModel);
    }

}
