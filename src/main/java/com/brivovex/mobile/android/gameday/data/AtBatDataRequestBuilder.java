/*
 * Builds a DataRequest through the shared DataRequestBuilder. When the environment configuration
 * reports a beta build, it also attaches a Cookie request property that flags beta access. Any
 * exception along the way is logged and turns into a null result.
 */
package com.brivovex.mobile.android.gameday.data;

import android.content.Context;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

public class AtBatDataRequestBuilder {

	private static final String TAG = "AtBatDataRequestBuilder";
	
	/**
	 * Delegates with a null base URL, so DataRequestBuilder receives the URL as given.
	 */
	public static DataRequest request(String url) {
		return request(url, null);
	}
	
	public static DataRequest request(String url, String baseUrl) {
		try {
			DataRequest request = DataRequestBuilder.request(url, baseUrl);
			
			Context context = ContextProvider.getContext();
			EnvironmentConfiguration envConfig = new EnvironmentConfiguration(context);

			// Only beta environments get the extra property. Other builds keep whatever request
			// properties DataRequestBuilder set.
			if (envConfig.isBeta()) {
				Map<String, String> requestProps = new HashMap<String, String>();
				requestProps.put("Cookie", "betaaccess=true; domain=.mlb.com");
				request.setConnRequestPropertyParamsMap(requestProps);
			}
			
			return request;
		} catch (Exception e) {
			LogHelper.e(TAG, "can't create request", e);
		}
		
		// This is reached only after an exception, so callers must check for null.
		return null;
	}
	
}
