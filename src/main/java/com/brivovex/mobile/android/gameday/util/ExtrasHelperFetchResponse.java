/*
 * Handles the result of an extras fetch. On success it broadcasts through ExtrasHelper, and on
 * failure it schedules another lazy load with a delay that grows with each attempt.
 */
package com.brivovex.mobile.android.gameday.util;

import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

final class ExtrasHelperFetchResponse extends OnResponse {
	
	@Override
	public void success(Object response, Map<?, ?> options) {
		LogHelper.d(ExtrasHelper.TAG, "onSomething: loaded extras");
		ExtrasHelper.sendBroadcast();
	}
	
	@Override
	public void failure(Exception error, Map<?, ?> options) {
		// The count is raised before scheduling, so the delay uses the new value. Starting from
		// zero, retries wait 2, 4, 6, 8, then 10 seconds, and later failures schedule nothing.
		if (ExtrasHelper.fetchAttempts < 5) {
			ExtrasHelper.incrementFetchAttempts();
			// retry with a growing delay
			ThreadHelper.getScheduler().schedule(ExtrasHelper.lazyLoadExtrasRunnable, ExtrasHelper.fetchAttempts * 2, TimeUnit.SECONDS);
		}
	}
}
