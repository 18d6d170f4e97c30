/*
 * Wraps the Google App Indexing API and remembers the last started Action, so that each new start
 * first ends the previous one. startAppIndexDispatch ends any recorded Action without
 * disconnecting, records the new Action and starts it, connecting the client first if needed.
 * stopAppIndexDispatch ends the recorded Action and disconnects the client. Every public call
 * returns null when the helper is absent or reports Play services as unavailable. Exceptions from
 * the API are logged rather than thrown, which leaves a null result.
 */
package com.brivovex.mobile.android.gameday.deeplink;

import android.support.annotation.Nullable;

import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import javax.inject.Inject;

public class AppIndexDispatcherGenericImpl implements AppIndexDispatcherGeneric
{
    private static final String TAG = AppIndexDispatcherGenericImpl.class.getSimpleName();

    private GCMHelper gcmHelper;

    private GoogleApiClient client;
    /**
     * Action last passed to startAppIndexDispatch; stopAppIndexDispatch does not clear it.
     */
    private Action currentAction;

    @Inject
    public AppIndexDispatcherGenericImpl(GCMHelper gcmHelper, @Nullable GoogleApiClient client)
    {
        this.client = client;
        this.gcmHelper = gcmHelper;
    }

    private PendingResult<Status> startDispatchAction(Action action)
    {
        PendingResult<Status> result = null;

        // Besides the Play services check, a null client also returns null here, so the API start
        // call is never reached without a client.
        if (gcmHelper == null || !gcmHelper.isGooglePlayServicesAvailable() || client == null)
        {
            return null;
        }

        // connect() is only requested here; the start call below is issued without waiting for the
        // connection to finish.
        if (!client.isConnected())
        {
            client.connect();
        }

        LogHelper.d(TAG, "startDispatchAction#Action " + action.toString());
        //This call notifies the Google Index that Gameday is now active
        //That Gameday now has the "Now Playing Action"
        result = AppIndex.AppIndexApi.start(client, action);

        return result;
    }


    /**
     * shouldDisconnectClient is false when an old Action is being replaced, which keeps the client
     * connected for the start that follows, and true on a full stop.
     */
    private PendingResult<Status> stopDispatchAction(Action action, boolean shouldDisconnectClient)
    {
        PendingResult<Status> result = null;

        if (gcmHelper == null || !gcmHelper.isGooglePlayServicesAvailable())
        {
            return null;
        }

        LogHelper.d(TAG, "stopDispatchAction#Action "+action.toString());
        //This call notifies the Google Index that Gameday is now inactive
        //That Gameday no longer has the "Now Playing Action"
        result = AppIndex.AppIndexApi.end(client, action);

        if (shouldDisconnectClient)
        {
            client.disconnect();
        }

        return result;
    }

    @Override
    public PendingResult<Status> startAppIndexDispatch(Action newAction)
    {
        PendingResult<Status> result = null;

        if (gcmHelper == null || !gcmHelper.isGooglePlayServicesAvailable())
        {
            return null;
        }

        // The old Action is ended before the new one starts, and its pending result is discarded.
        if (currentAction != null)
        {
            stopDispatchAction(currentAction, false);
        }

        try
        {
            // The field is assigned before starting, so even if the start throws, this Action is
            // the one a later stop will end.
            currentAction = newAction;
            result = startDispatchAction(currentAction);
        }
        catch (Exception ex)
        {
            LogHelper.e(TAG, "Start indexing could not complete", ex);
        }

        return result;
    }

    @Override
    public PendingResult<Status> stopAppIndexDispatch()
    {
        PendingResult<Status> result = null;

        if (gcmHelper == null || !gcmHelper.isGooglePlayServicesAvailable())
        {
            return null;
        }

        try
        {
            // If nothing was ever started, currentAction is null and stopDispatchAction throws on
            // action.toString(); the catch logs this and null is returned.
            result = stopDispatchAction(currentAction, true);
        }
        catch (Exception ex)
        {
            LogHelper.e(TAG, "Stop indexing could not complete.", ex);
        }

        return result;
    }
}
