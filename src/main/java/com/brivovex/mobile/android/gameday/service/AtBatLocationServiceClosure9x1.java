package com.brivovex.mobile.android.gameday.service;

import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

/**
 * Callback of the request sending a certified location to the server.
 */
class AtBatLocationServiceClosure9x1 extends OnResponse {
	private static final String TAG = "AtBatLocationService";

	final AtBatLocationServiceClosure9 callback;

	AtBatLocationServiceClosure9x1(AtBatLocationServiceClosure9 callback) {
		this.callback = callback;
	}

	@Override
	public void success(Object response, Map<?, ?> params) {
		LogHelper.d(TAG, "certified location sent after " + callback.tries + " tries");
	}

	@Override
	public void failure(Exception e, Map<?, ?> params) {
		LogHelper.e(TAG, "unable to send the certified location", e);
	}
}
