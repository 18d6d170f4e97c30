/*
 * Orders queued fetch tasks by their priority field, with a smaller number first.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Comparator;

public class DataFetcherXPriorityComparator implements Comparator {

	@Override
    public int compare(Object object1, Object object2) {
		
		LogHelper.d("DataFetcherX", "object1 class...." + object1.getClass().getName());
		LogHelper.d("DataFetcherX", "object2 class...." + object2.getClass().getName());
		
		DataFetcherXPriorityFutureTask one = (DataFetcherXPriorityFutureTask)object1;
		DataFetcherXPriorityFutureTask two = (DataFetcherXPriorityFutureTask)object2;
		int onePri = one.priority*10;
		int twoPri = two.priority*10;
		// Priorities 2 and 5 give 20 - 50 = -30, so the first sorts ahead. Equal priorities return
		// 1, never 0, and submittime is not consulted.
		return (onePri-twoPri==0?1:onePri-twoPri);
	}

}
