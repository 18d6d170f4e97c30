package com.brivovex.mobile.android.gameday.sync;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.SyncProxyALM;
import com.ford.syncV4.proxy.interfaces.IProxyListenerALM;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.OnHMIStatus;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.PutFileResponse;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;

/**
 * The link of an app to SYNC: builds the proxy, keeps the commands sent in a {@link SyncCommandGrouper} and hands
 * the head unit's commands and choices to it. The first time the app comes to the head unit's screen its icon is put
 * there and its session starts ({@link #onConnect()}); the lock screen is up while the app is on that screen.
 */
public abstract class AbstractSyncProxyListener implements IProxyListenerALM {

    protected static final String TAG = "SYNC_ProxyListener";

    private SyncProxyALM proxy;
    private SyncCommandGrouper grouper;
    private boolean connected = false;

    /**
     * @return the app's name on SYNC
     */
    public abstract String getProxyName();

    /**
     * Starts the app's session, the first time the app is on the head unit's screen.
     */
    public abstract void onConnect();

    /**
     * Ends the app's session, before the link is closed.
     */
    public abstract void onStop();

    public abstract void putAppIconOnSync();

    public abstract void setAppIcon();

    public abstract void showLockScreen();

    public abstract void clearLockScreen();

    public SyncProxyALM getProxy() {
        return proxy;
    }

    public SyncCommandGrouper getGrouper() {
        return grouper;
    }

    /**
     * Opens the link to SYNC, unless it is open.
     */
    public void start() {
        // Calling start while a link is open keeps the same proxy and grouper.
        if (proxy != null) {
            return;
        }
        try {
            proxy = new SyncProxyALM(this, getProxyName());
            grouper = new SyncCommandGrouper(proxy);
            // Cleared so that the first HMI_FULL of this new link puts the icon up and calls
            // onConnect again.
            connected = false;
        } catch (SyncException e) {
            // The proxy stays null, so start can be tried again, and commands are dropped until
            // then.
            LogHelper.e(TAG, "Failed to create the SYNC proxy", e);
        }
    }

    /**
     * Ends the session and closes the link to SYNC.
     */
    public void stop() {
        if (proxy == null) {
            return;
        }
        // Runs before dispose, while the proxy can still send.
        onStop();
        try {
            proxy.dispose();
        } catch (SyncException e) {
            LogHelper.w(TAG, "Failed to dispose the SYNC proxy", e);
        }
        // Cleared even when dispose fails, so a later start always builds a new proxy.
        proxy = null;
        grouper = null;
        connected = false;
        clearLockScreen();
    }

    @Override
    public void onOnHMIStatus(OnHMIStatus notification) {
        HMILevel level = notification.getHmiLevel();
        LogHelper.d(TAG, "HMI status " + level);
        if (level == HMILevel.HMI_FULL || level == HMILevel.HMI_LIMITED) {
            showLockScreen();
            // HMI_LIMITED only shows the lock screen. Only the first HMI_FULL after start runs the
            // icon upload and onConnect, once per link.
            if (level == HMILevel.HMI_FULL && !connected) {
                connected = true;
                putAppIconOnSync();
                onConnect();
            }
        } else {
            clearLockScreen();
        }
    }

    @Override
    public void onOnCommand(OnCommand notification) {
        // The grouper is null before start and after stop, and commands that arrive then are
        // dropped.
        if (grouper != null) {
            grouper.onCommand(notification.getCmdID());
        }
    }

    @Override
    public void onPerformInteractionResponse(PerformInteractionResponse response) {
        // A response without a choice ID is not passed on.
        if (grouper != null && response.getChoiceID() != null) {
            grouper.onChoice(response.getChoiceID());
        }
    }

    @Override
    public void onPutFileResponse(PutFileResponse response) {
        // Runs for every PutFileResponse, whatever file it answers and whether it succeeded.
        setAppIcon();
    }
}
