// Stand-in for App Indexing's AppIndexApi (play-services-appindexing is not served at 8.4.0): reports the
// start and end of a user's action to the index through a connected GoogleApiClient.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface AppIndexApi {
    PendingResult<Status> start(GoogleApiClient apiClient, Action action);

    PendingResult<Status> end(GoogleApiClient apiClient, Action action);
}
