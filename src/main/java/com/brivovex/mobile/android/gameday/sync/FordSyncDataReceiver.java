/*
 * Callback for a feed load: dataFailed reports failure, and dataIsReady delivers general feeds,
 * per-team feed lists and game flags.
 */
package com.brivovex.mobile.android.gameday.sync;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;

import java.util.ArrayList;
import java.util.List;

interface FordSyncDataReceiver {
	public void dataFailed();
	public void dataIsReady(ArrayList<FordSyncFeed> feedList, ArrayList<ArrayList<FordSyncFeed>> teamFeedList, List<GameFlags> gameFlagsList);
}
