package com.brivovex.mobile.android.lib.calvetra_services.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lists of content a data response holds, by the name of their data source.
 */
public class DataResponse {

	private final Map<String, List<?>> contentLists;

	public DataResponse(Map<String, ? extends List<?>> contentLists) {
		// Copied, so later changes to the caller's map don't alter the response. The lists
		// themselves are shared, not copied.
		this.contentLists = new HashMap<String, List<?>>(contentLists);
	}

	/**
	 * @return the content list of the named source, or null if the response holds none
	 */
	public List<?> getContentList(String name) {
		return contentLists.get(name);
	}
}
