/*
 * Callbacks an ad controller uses to report the request outcome and the start of an ad.
 */
package com.brivovex.mobile.android.gameday.videoads;

public interface AdControllerListener {
	public void onAdRequestCompleted();

	public void onAdRequestFailed();

	public void onAdStarted();
}
