/*
 * A mutable VideoFeed whose name is its station. A new feed has a null station, icon 0 and archive
 * false, so it starts live and with no icon.
 */
package com.brivovex.mobile.android.uicomponents.controller;

/**
 * A plain {@link VideoFeed}: a station name and an icon. It is live unless marked archived.
 */
public class BaseVideoFeed implements VideoFeed {

	private String station;
	private int resourceId;
	private boolean archive;
	/**
	 * Each feed has one Payload, made with the feed and never replaced, so callers set its media
	 * feed type in place.
	 */
	private final Payload payload = new Payload();

	@Override
	public String getName() {
		return station;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	@Override
	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public boolean isArchive() {
		return archive;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}

	@Override
	public Payload getPayload() {
		return payload;
	}

	@Override
	public String toString() {
		// Gives an empty string, not null, when no station is set.
		return station != null ? station : "";
	}
}
