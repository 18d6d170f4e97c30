package com.brivovex.mobile.android.uicomponents.controller;

import java.util.Collections;
import java.util.List;

/**
 * Base VideoController with default implementations that can be extended to
 * implement more specific functionalities. Override getAllVideoFeed, getDuration,
 * isSeeking and getCurrentPosition only if they are used. onCC, onFeed, and onSeek
 * are optional too.
 */
public class BaseVideoController implements VideoController {

	/**
	 * All callbacks in this class are empty, so a subclass overrides only what it uses.
	 */
	@Override
	public void onPlay() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onAttached() {
	}

	@Override
	public List<VideoFeed> getAllVideoFeeds() {
		// Empty immutable list; callers must not add to it.
		return Collections.emptyList();
	}

	@Override
	public int getDuration() {
		// -1 means the duration is not known, so callers must handle a negative value.
		return -1;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public boolean isSeeking() {
		// Always false, and onSeek does nothing, so a seeking subclass must override both.
		return false;
	}

	@Override
	public boolean hasCC() {
		// With hasCC false and onCC empty, captions need both overridden.
		return false;
	}

	@Override
	public void onCC(boolean enable) {
	}

	@Override
	public void onSeek(int progress) {
	}

	@Override
	public void onFeed(VideoFeed feed) {
	}

	/**
	 * @return true if share controls should be displayed
	 */
	@Override
	public boolean enableShare() {
		// Share controls are off and onShare is empty unless both are overridden.
		return false;
	}

	@Override
	public void onShare() {
	}

    /**
     * calling milliseconds before hiding the full screen of the videoController
     * returning 0 ensures that the videoController will be sticky and ignore full screen actions
     */
    @Override
    public int getFullscreenDelayMillis() { return 5000; }

    /**
     * calling milliseconds before hiding the full screen of the videoController after
     * changing audio track
     * returning 0 ensures that the videoController will be sticky and ignore full screen actions
     */
    @Override
    public int getFullscreenDelayMillisAfterAudioChange() { return 1000; }

	@Override
    public boolean showDuration() {
		// Duration and progress-time labels stay hidden unless these are overridden.
		return false;
	}

	@Override
	public boolean showCurrentProgressTime() {
		return false;
	}
}
