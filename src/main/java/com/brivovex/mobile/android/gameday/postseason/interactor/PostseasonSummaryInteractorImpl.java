/*
 * Binds to PostseasonSyncService as soon as it is constructed and relays its data to a
 * PostseasonSyncServiceListener. The expected order is preparePostseasonDataSync, then startSync,
 * then stopSync. startSync starts active updates, at once or when the binding completes, and
 * registers receivers for the update and failure broadcasts. stopSync removes the receivers and
 * stops updates. The connection callback, the receivers and these methods share the bound service
 * reference, the deferred-start flag and the listener.
 */
package com.brivovex.mobile.android.gameday.postseason.interactor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonSyncServiceListener;
import com.brivovex.mobile.android.gameday.service.LocalBinder;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

/**
 * Implementation to handle initiating requests for data from {@link PostseasonSyncService}.
 */
public class PostseasonSummaryInteractorImpl implements PostseasonSummaryInteractor {
    private static final String TAG = PostseasonSummaryInteractorImpl.class.getSimpleName();
    /**
     * Set when startSync runs before the service is bound, so the connection callback can start
     * the sync once the service arrives.
     */
    private boolean syncOnConnect = false;
    private ServiceConnection postseasonSyncServiceConnection;
    Context context;

    BroadcastReceiver postseasonDataFailureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            LogHelper.d(TAG, "Postseason data failure");
            if (syncServiceListener != null)
                syncServiceListener.onPostseasonSyncDataFailed();
        }
    };
    BroadcastReceiver postseasonDataUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // An update is passed on only when both a listener and a bound service exist, since
            // the listener receives the service itself.
            if (syncServiceListener != null && postseasonSyncService != null)
                syncServiceListener.onPostseasonSyncDataReceived(postseasonSyncService);
        }
    };

    PostseasonSyncService postseasonSyncService;
    PostseasonSyncServiceListener syncServiceListener;

    @Inject
    public PostseasonSummaryInteractorImpl(final Application context) {
        this.postseasonSyncServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LogHelper.d(TAG, "PostseasonSyncService connected");
                // Binding completes asynchronously; until this runs postseasonSyncService is null
                // and startSync defers.
                postseasonSyncService = ((LocalBinder<PostseasonSyncService>) service).getService();
                // start a sync requested before the service was bound
                if (syncOnConnect) {
                    // Clearing the flag first means a later reconnect does not start updates again
                    // unless startSync is called again.
                    syncOnConnect = false;
                    kickOffSyncService();
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
                // Nulling the reference makes refresh and stopSync skip the service instead of
                // calling a disconnected one.
                postseasonSyncService = null;
            }
        };
        this.context = context;
        // bind to service
        Intent gamePkServiceIntent = new Intent(context, PostseasonSyncService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(gamePkServiceIntent, postseasonSyncServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void startSync() {
        if (postseasonSyncService != null)
            kickOffSyncService();
        else
            syncOnConnect = true;

        String failString = context.getString(R.string.intent_action_postseason_get_data_failure);
        String receivedString = context.getString(R.string.intent_action_postseason_updated);
        // Receivers are registered whether the sync starts now or is deferred, so broadcasts sent
        // after a delayed start are still caught.
        context.registerReceiver(postseasonDataFailureReceiver, new IntentFilter(failString));
        context.registerReceiver(postseasonDataUpdateReceiver, new IntentFilter(receivedString));
    }

    @Override
    public void stopSync() {
        // Must follow startSync, because Android throws when unregistering receivers that were
        // never registered.
        context.unregisterReceiver(postseasonDataFailureReceiver);
        context.unregisterReceiver(postseasonDataUpdateReceiver);
        if (postseasonSyncService != null)
            postseasonSyncService.stopActiveUpdates();
    }

    /**
     * Callers must have checked that the service is bound. After starting updates, data the
     * service already holds is delivered at once instead of waiting for the next update broadcast.
     */
    private void kickOffSyncService() {
        postseasonSyncService.startActiveUpdates();
        // if we have data call listener directly
        if (postseasonSyncService.isPostseasonDataAvailable() && syncServiceListener != null)
            syncServiceListener.onPostseasonSyncDataReceived(postseasonSyncService);
    }

    @Override
    public void preparePostseasonDataSync(final PostseasonSyncServiceListener syncServiceListener) {
        // Set this before startSync, or data already available at start is not delivered directly.
        this.syncServiceListener = syncServiceListener;
    }

    /**
     * Refresh data if service is bound
     */
    @Override
    public void refresh() {
        if (postseasonSyncService != null) {
            postseasonSyncService.sync();
        }
    }
}
