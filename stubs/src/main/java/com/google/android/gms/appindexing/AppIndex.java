// Stand-in for App Indexing's AppIndex (play-services-appindexing is not served at 8.4.0): the API to add
// to a GoogleApiClient, and AppIndexApi, which keeps the actions each connected client has started and
// not yet ended.
package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The real App Indexing API sends started and ended actions to Google Play services. This stub
 * instead keeps started actions in memory for each client and answers every start and end at once
 * with an immediate result.
 */
public final class AppIndex {
    private static final Api.zzc<IndexClient> CLIENT_KEY = new Api.zzc<IndexClient>();

    private static final Api.zza<IndexClient, Api.ApiOptions.NoOptions> CLIENT_BUILDER =
            new Api.zza<IndexClient, Api.ApiOptions.NoOptions>() {
                @Override
                public IndexClient zza(Context context, Looper looper, zzf clientSettings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new IndexClient(looper);
                }
            };

    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<Api.ApiOptions.NoOptions>("AppIndex.API", CLIENT_BUILDER, CLIENT_KEY);

    public static final AppIndexApi AppIndexApi = new IndexApi();

    private AppIndex() {
    }

    /** Keeps, per client, the actions started and not yet ended. */
    private static final class IndexApi implements AppIndexApi {
        private final Map<GoogleApiClient, List<Action>> started = new WeakHashMap<GoogleApiClient, List<Action>>();

        @Override
        public synchronized PendingResult<Status> start(GoogleApiClient apiClient, Action action) {
            if (!apiClient.isConnected()) {
                return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
            }
            List<Action> actions = started.get(apiClient);
            if (actions == null) {
                actions = new ArrayList<Action>();
                started.put(apiClient, actions);
            }
            actions.add(action);
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
        }

        @Override
        public synchronized PendingResult<Status> end(GoogleApiClient apiClient, Action action) {
            if (!apiClient.isConnected()) {
                return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
            }
            List<Action> actions = started.get(apiClient);
            boolean ended = actions != null && actions.remove(action);
            return PendingResults.immediatePendingResult(
                    new Status(ended ? CommonStatusCodes.SUCCESS : CommonStatusCodes.ERROR, ended ? null : "Action was not started"));
        }
    }

    /** The client GoogleApiClient connects for this API: the index lives on the device, no sign-in is needed. */
    private static final class IndexClient implements Api.zzb {
        private final Handler handler;
        private boolean connected;

        IndexClient(Looper looper) {
            handler = new Handler(looper);
        }

        /**
         * The context, client settings and callbacks are ignored, and the client binds to no
         * Google Play services service, unlike the real App Indexing client; connecting only posts
         * a success to the client's looper.
         */
        @Override
        public void zza(final GoogleApiClient.zza progressCallbacks) {
            // the client takes the report of the connection on its own handler thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    progressCallbacks.zza(new ConnectionResult(ConnectionResult.SUCCESS));
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
            // asked only of clients that need sign-in: this one has no remote service to fetch
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            throw new UnsupportedOperationException("App Indexing has no sign-in");
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            writer.append(prefix).append("AppIndex connected=").println(connected);
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
