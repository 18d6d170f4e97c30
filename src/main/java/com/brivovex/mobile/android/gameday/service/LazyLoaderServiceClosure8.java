package com.brivovex.mobile.android.gameday.service;

import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

/**
 * Class to handle the callback from lazy loading the ranges data.
 */
class LazyLoaderServiceClosure8 extends OnResponse {
	final LazyLoaderService outer;

	LazyLoaderServiceClosure8(final LazyLoaderService service) {
		outer = service;
	}

	@Override
	public void failure(Exception ex, Map responseMap) {
		LogHelper.e(LazyLoaderService.TAG, "error lazy loading ranges", ex);
	}

	@Override
	public void success(Object s, Map responseMap) {
		LogHelper.d(LazyLoaderService.TAG, "successful retrieving and saving ranges...");
	}
}
