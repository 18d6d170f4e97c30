package com.brivovex.mobile.android.uicomponents.controller;

/**
 * A feed the {@link VideoControllerView} lists in its feed chooser.
 */
public interface VideoFeed {

	/**
	 * @return the name shown for the feed, e.g. its station
	 */
	String getName();

	/**
	 * @return the drawable shown beside the name, 0 for none
	 */
	int getResourceId();

	/**
	 * @return true if the feed is a recording, which can be paused and sought; false for a live feed
	 */
	boolean isArchive();

	/**
	 * @return what the feed carries
	 */
	Payload getPayload();

	/**
	 * What a feed carries: its media feed type (e.g. HOME, AWAY, NATIONAL), which names
	 * the feed in place of {@link VideoFeed#getName()} when it is set.
	 */
	class Payload {
		/**
		 * Null until set. While it is null, the feed is named by getName() instead.
		 */
		private String mediaFeedType;

		public String getMediaFeedType() {
			return mediaFeedType;
		}

		public void setMediaFeedType(String mediaFeedType) {
			this.mediaFeedType = mediaFeedType;
		}
	}
}
