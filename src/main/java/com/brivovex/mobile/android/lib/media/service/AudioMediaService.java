package com.brivovex.mobile.android.lib.media.service;

import android.app.Service;

/**
 * Base class of audio services that stream audio in the background
 * 
 * Subclasses manage the audio playback of audio streams
 * 
 */
public abstract class AudioMediaService extends Service {

    /**
     * Command and status intent actions. Action strings must match exactly, so changing a value
     * stops delivery to any filter registered on the old one.
     */
    public static final String MLB_AUDIO_INTENT = "com.brivovex.mobile.android.gameday.audio.audioservicecommand";
    public static final String MLB_AUDIO_STATUS = "com.brivovex.mobile.android.gameday.audio.audioservicestatus";
    
    /** caller id */    
    public static final String CALLER_ID = "mlbatbat";

    /**
     * Action strings of the stock music player's command and play-state broadcasts.
     */
    public static final String ANDROID_DEFAULT_MUSIC_INTENT = "com.android.music.musicservicecommand";    
    public static final String ANDROID_DEFAULT_MUSIC_PLAYBACK = "com.android.music.playstatechanged";
    
    
    /**
     * Vendor equivalents of the two actions above.
     */
    public static final String HTC_MUSIC_INTENT = "com.htc.music.musicservicecommand";
    public static final String HTC_MUSIC_PLAYBACK = "com.htc.music.playstatechanged";

    /**
     * Get this latest text to be displayed on audio play
     * @return the text to display
     */
	public abstract String getLatestEventInfoText();

	/**
	 * returns whether or not the media player is asynch preparing
	 */
	public abstract boolean isBuffering();

	/**
	 * returns currentstatus of the application retrying or not retrying
	 */
	public abstract boolean isRetrying();

	/**
	 * checking to see if the audio is playing
	 */
	public abstract boolean isPlaying();

	/**
	 * returns curremt status code
	 */
	public abstract int getStatusCode();

	/**
     * Stop and release the player
     */
	public abstract void stopAndReleasePlayer();

	/**
	 * removing the notification send notification of similar kind
	 */
	public abstract void removeNotification();
}
