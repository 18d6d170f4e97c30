/*
 * Contract for starting and ending App Indexing of an Action, where both calls return a Play
 * services pending status result.
 */
package com.brivovex.mobile.android.gameday.deeplink;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface AppIndexDispatcherGeneric
{
    public PendingResult<Status> startAppIndexDispatch(Action action);
    public PendingResult<Status> stopAppIndexDispatch();
}
