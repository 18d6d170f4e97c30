/*
 * Reports the result of an extras load started by an ExtrasHelperOverloadRunnable: both outcomes
 * are logged and toasted through the runnable's handler, naming its overloaded URL, and only
 * success sends ExtrasHelper's broadcast.
 */
package com.brivovex.mobile.android.gameday.util;

import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

/**
 * Callback of the extras loaded from an overloaded URL: tells the user how it went and, on success, the app.
 */
final class ExtrasHelperOverloadResponse extends OnResponse {

	/**
	 * Supplies the handler used for toasts and the URL named in messages.
	 */
	final ExtrasHelperOverloadRunnable overload;

	ExtrasHelperOverloadResponse(ExtrasHelperOverloadRunnable overload) {
		this.overload = overload;
	}

	@Override
	public void success(Object response, Map<?, ?> options) {
		LogHelper.d(ExtrasHelper.TAG, "loaded extras from " + overload.overloadedUrlFromFactory);
		ExtrasHelper.toast(overload.handler, "Extras refreshed from " + overload.overloadedUrlFromFactory);
		ExtrasHelper.sendBroadcast();
	}

	@Override
	public void failure(Exception error, Map<?, ?> options) {
		// No broadcast goes out on failure, so nothing else is notified.
		LogHelper.e(ExtrasHelper.TAG, "unable to load extras from " + overload.overloadedUrlFromFactory, error);
		ExtrasHelper.toast(overload.handler, "Unable to refresh extras from " + overload.overloadedUrlFromFactory);
	}
}
