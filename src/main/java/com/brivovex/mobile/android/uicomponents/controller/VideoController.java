package com.brivovex.mobile.android.uicomponents.controller;

import java.util.List;

/**
 * the VideoController is an interface asking for action to perform when
 * play, pause ,stop, on attached, and on stream change are called.
 */
public interface VideoController {

	/**
	 * Playback callbacks. BaseVideoController leaves them empty for implementations that need no
	 * action.
	 */
	void onPlay();

	void onPause();

	void onStop();

	void onAttached();

	/**
	 *
	 * @return List of {@link com.brivovex.mobile.android.uicomponents.controller.VideoFeed}
	 * containing all feed associated with the current video playing
	 */
	List<VideoFeed> getAllVideoFeeds();

	/**
	 *
	 * @return the duration of the video
	 */
	int getDuration();

	/**
	 *
	 * @return the current time that the video is playing
	 */
	int getCurrentPosition();

	/**
	 * Reports whether a seek is in progress, alongside onSeek. BaseVideoController always returns
	 * false.
	 */
	boolean isSeeking();

	/**
	 * Whether closed captions are available. onCC switches them on or off.
	 */
	boolean hasCC();

	void onCC(boolean enable);

	void onSeek(int progress);

	void onFeed(VideoFeed feed);

	/**
	 * @return true if share controls should be displayed
	 */
	boolean enableShare();

	/**
	 * Pairs with enableShare. BaseVideoController disables sharing and leaves this empty.
	 */
	void onShare();

    /**
     * calling milliseconds before hiding the full screen of the videoController
     * returning 0 ensures that the videoController will be sticky and ignore full screen actions
     */
    int getFullscreenDelayMillis();

    /**
     * calling milliseconds before hiding the full screen of the videoController after
     * changing audio track
     * returning 0 ensures that the videoController will be sticky and ignore full screen actions
     */
    int getFullscreenDelayMillisAfterAudioChange();

	/**
	 * if true will show the duration on the videoview controller
	 */
    boolean showDuration();

	/**
	 * if true will show the current progress time on the videoview controller
	 */
	boolean showCurrentProgressTime();
}
