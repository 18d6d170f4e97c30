package com.brivovex.mobile.android.lib.calvetra_services.data;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * This is a default builder that handles the general case for building out a {@link DataRequest} object.
 * @deprecated use {@link DataRequestFactory} instead.
 *
 */
@Deprecated
public class DataRequestBuilder {
	private static final String TAG = "DataRequestBuilder";
	
	/**
	 * This method builds out a {@link DataRequest} object from the data source name specified.
	 * 
	 * @param dataSourceName
	 * @return a constructed data source
	 */
	public static DataRequest request(String dataSourceName){
		return request(dataSourceName, null);
	}
	
	/**
	 * This method builds out a {@link DataRequest} object from the data source name specified.
	 * 
	 * @param dataSourceName
	 * @return a constructed data source
	 */
	public static DataRequest request(String dataSourceName, String version){
		// Any failure from the factory is logged and rethrown unchecked, so callers never have to
		// handle a checked exception.
		try {
			return DataRequestFactory.getDataRequest(dataSourceName, version);
		} catch (Exception e) {
			LogHelper.e(TAG, "can't create request", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * This method builds out a {@link DataRequest} object for a request type of a data source whose
	 * url ends with the format given.
	 *
	 * @param dataSourceName
	 * @param requestType
	 * @param format
	 * @return a constructed data source
	 */
	public static DataRequest request(String dataSourceName, String requestType, String format){
		// The source name is joined with an underscore, and format is appended to that source's
		// url. For example, "scores", "daily", ".json" looks up "scores_daily" and adds ".json" to
		// the end of its url.
		DataRequest request = request(dataSourceName + "_" + requestType);
		return request.setUrl(request.getUrl() + format);
	}

}
