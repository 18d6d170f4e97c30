package com.brivovex.mobile.android.gameday.gameday;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brivovex.mobile.android.gameday.features.FeatureManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is a parcelable class that represents the ElectronicProgramGuide and its associated VideoFeeds on any given
 * game.
 *
 * Some games will have multiple perspectives on the same game-- one with the home team VideoFeed, the other with the
 * away team VideoFeed, and other possibilities.
 */
public class ElectronicProgramGuide implements Parcelable{

    private Map<String, VideoFeed> videoFeedMap;
    private boolean liveLookinGame;

    public ElectronicProgramGuide(){
        videoFeedMap = new HashMap<>();
    }

    private VideoFeed getFeedWithInternationalContext(FeatureManager featureManager){
        String[] validInternationalFeaturesContexts = featureManager.getInternationalFeatureContexts();

        for (VideoFeed videoFeed : videoFeedMap.values()) {
            if (videoFeed.hasFeatureContextInArray(validInternationalFeaturesContexts)){
                return videoFeed;
            }
        }
        return null;
    }

    private VideoFeed getFeedWithNationalContext(FeatureManager featureManager){
        String[] validNationalFeatureContexts = featureManager.getNationalFeatureContexts();

        for (VideoFeed videoFeed : videoFeedMap.values()) {
            if (videoFeed.hasFeatureContextInArray(validNationalFeatureContexts)){
                return videoFeed;
            }
        }
        return null;
    }

    @Nullable
    private VideoFeed getFeedWithPerspective(MediaPerspective perspective) {
        for (VideoFeed videoFeed : videoFeedMap.values()) {
            if (videoFeed.getPerspective() == perspective) {
                return videoFeed;
            }
        }
        return null;
    }

    public void addVideoFeed(@NonNull VideoFeed videoFeed){
        if (!videoFeedMap.containsKey(videoFeed.getContentId())){
            videoFeedMap.put(videoFeed.getContentId(), videoFeed);
        } else {
            VideoFeed existingVideoFeed = videoFeedMap.get(videoFeed.getContentId());
            existingVideoFeed.getPlaybackScenerioSet().addAll(videoFeed.getPlaybackScenerioSet());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<VideoFeed> getAllFeeds(){
        return new ArrayList<VideoFeed>(videoFeedMap.values());
    }

    public List<VideoFeed> getAllPlayableFeeds(){
        List<VideoFeed> playableFeeds = new ArrayList<VideoFeed>();
        for (VideoFeed videoFeed : videoFeedMap.values()) {
            if (videoFeed.getMediaState() == MediaState.MEDIA_ARCHIVE || videoFeed.getMediaState() == MediaState.MEDIA_ON){
                playableFeeds.add(videoFeed);
            }
        }
        Collections.sort(playableFeeds);
        return playableFeeds;
    }

    /**
     * Gets away video feed if there is one
     * @return away video feed, or null if none returned
     */
    @Nullable
    public VideoFeed getAwayVideoFeed() {
        return getFeedWithPerspective(MediaPerspective.AWAY);
    }

    public String getCalendarEventId(){
        String calendarEventId = "";

        List<VideoFeed> allFeeds = getAllFeeds();
        if (allFeeds.size() > 0){
            VideoFeed video = allFeeds.get(0);
            calendarEventId = video.getCalendarEventId();
        }
        return calendarEventId;
    }

    /**
     * Fetches all game feeds that are to be displayed in the feed spinner.
     * @param isMultiAngle Show the multi-angle feeds only
     * @return sorted list of feeds for spinner
     */
    public List<VideoFeed> getFeedsForSpinner(boolean isMultiAngle){

        List<VideoFeed> spinnerFeeds = new ArrayList<VideoFeed>();

        for (VideoFeed videoFeed : videoFeedMap.values()) {
            MediaState mediaState = videoFeed.getMediaState();

            boolean isGame = (mediaState == MediaState.MEDIA_ARCHIVE || mediaState == MediaState.MEDIA_ON);
            boolean multiMatches = isMultiAngle==videoFeed.isMultiAngle();
            if (isGame && multiMatches){
                spinnerFeeds.add(videoFeed);
            }

        }

        Collections.sort(spinnerFeeds);
        return spinnerFeeds;
    }

    /**
     * Gets home video feed if there is one
     * @return home video feed, or null if none returned
     */
    @Nullable
    public VideoFeed getHomeVideoFeed() {
        return getFeedWithPerspective(MediaPerspective.HOME);
    }

    /**
     * Gets international video feed if there is one
     * @return international video feed
     */
    @Nullable
    public VideoFeed getInternationalVideoFeed(FeatureManager featureManager) {
        return getFeedWithInternationalContext(featureManager);
    }

    /**
     * Gets national video feed if there is one
     * @return national video feed
     */
    @Nullable
    public VideoFeed getNationalVideoFeed(FeatureManager featureManager){
        return getFeedWithNationalContext(featureManager);
    }

    public Map<String, VideoFeed> getVideoFeedMap() {
        return videoFeedMap;
    }

    /**
     * Tells us if this game has a feed tagged as an enhanced game.
     * @return true if there is an enhanced VideoFeed, false otherwise
     */
    public boolean hasEnhancedFeed(FeatureManager featureManager){
        String[] enhancedFeatureScenarios = featureManager.getEnhancedGameFeatureContexts();
        for (VideoFeed videoFeed : videoFeedMap.values()) {
            if (videoFeed.hasFeatureContextInArray(enhancedFeatureScenarios)){
                return true;
            }
        }
        return false;
    }

    /**
     * Tells us if this game has a feed tagged as a free game.
     * @return true if there is a free game VideoFeed, false otherwise
     */
    public boolean hasFreeGameFeed(FeatureManager featureManager){
        String[] freeGameFeatureScenarios = featureManager.getFreeGameFeatureContexts();
        for (VideoFeed videoFeed : videoFeedMap.values()) {
            boolean freeTagIsAssociated = videoFeed.hasFeatureContextInArray(freeGameFeatureScenarios);
            if (freeTagIsAssociated){
                return true;
            }
        }
        return false;
    }

    /**
     * Whether we have any valid multi-angle feeds.
     * @return true if we have at least one valid multi-angle feed, false otherwise
     */
    public boolean hasMultiAngleFeeds(){
        if (getFeedsForSpinner(true).size() > 0){
            return true;
        }
        return false;
    }

    /**
     * Returns true if we have any playable feeds
     * @return true if the collection is not empty, false otherwise
     */
    public boolean hasPlayableFeeds(){
        if (getAllPlayableFeeds().size() > 0){
            return true;
        }
        return false;
    }

    /**
     * @return Whether or not the game has any archive feeds enabled.
     */
    public boolean isArchiveGame(){
        for (VideoFeed videoFeed : videoFeedMap.values()) {
            MediaState state = videoFeed.getMediaState();
            if (state == MediaState.MEDIA_ARCHIVE){
                return true;
            }
        }
        return false;
    }

    /**
     * @return Whether the game is offered as a live look-in
     */
    public boolean isLiveLookinGame() {
        return liveLookinGame;
    }

    /**
     * @return Whether or not the game has any live feeds available
     */
    public boolean isLiveGame(){
        for (VideoFeed videoFeed : videoFeedMap.values()) {
            MediaState state = videoFeed.getMediaState();
            if (state == MediaState.MEDIA_ON){
                return true;
            }
        }
        return false;
    }

    public void setLiveLookinGame(boolean liveLookinGame) {
        this.liveLookinGame = liveLookinGame;
    }

    protected ElectronicProgramGuide(Parcel in){
        videoFeedMap = new HashMap<>();
        Bundle partialMap = in.readBundle(getClass().getClassLoader());
        partialMap.setClassLoader(VideoFeed.class.getClassLoader());
        Set<String> keys = partialMap.keySet();
        for (String key : keys) {
            VideoFeed videoFeed = partialMap.getParcelable(key);
            videoFeedMap.put(key, videoFeed);
        }
        liveLookinGame = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle partialMap = new Bundle();
        for (String key : videoFeedMap.keySet()) {
            partialMap.putParcelable(key, videoFeedMap.get(key));
        }
        dest.writeBundle(partialMap);
        dest.writeInt(liveLookinGame ? 1 : 0);
    }

    public static final Creator<ElectronicProgramGuide> CREATOR = (Creator<ElectronicProgramGuide>) new Creator() {
        public ElectronicProgramGuide createFromParcel(Parcel in) {
            return new ElectronicProgramGuide(in);
        }

        public ElectronicProgramGuide[] newArray(int size) {
            return new ElectronicProgramGuide[size];
        }
    };
}
