/*
 * Drives a RecordingSyncProxyListener through HMI status changes and start/stop calls, then checks
 * the order of the session events it records. The lock screen follows whether the head unit shows
 * the app in full or limited. The icon upload and the session connect happen only on the first
 * full state. Stopping clears the proxy and the grouper, so a later start begins a new session.
 */
package com.brivovex.mobile.android.gameday.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ford.syncV4.proxy.SyncProxyALM;
import com.ford.syncV4.proxy.rpc.OnHMIStatus;
import com.ford.syncV4.proxy.rpc.PutFile;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractSyncProxyListenerTest {

    /**
     * Wraps an HMI level in the OnHMIStatus notification the listener receives from the head unit.
     */
    private static OnHMIStatus status(HMILevel level) {
        OnHMIStatus status = new OnHMIStatus();
        status.setHmiLevel(level);
        return status;
    }

    @Test
    public void theSessionStartsTheFirstTimeTheAppIsInFullOnTheHeadUnit() {
        RecordingSyncProxyListener listener = new RecordingSyncProxyListener();
        listener.start();
        // Starting the link alone records nothing; events come only from status notifications.
        assertTrue(listener.events.isEmpty());

        // The sequence is FULL, BACKGROUND, FULL. The first FULL shows the lock screen, uploads
        // and sets the icon, and connects. BACKGROUND clears the lock screen. The second FULL only
        // shows it again, with no second connect.
        listener.onOnHMIStatus(status(HMILevel.HMI_FULL));
        listener.onOnHMIStatus(status(HMILevel.HMI_BACKGROUND));
        listener.onOnHMIStatus(status(HMILevel.HMI_FULL));

        // the icon is set once the head unit has the file; the session starts once
        assertEquals(Arrays.asList("showLockScreen", "putAppIcon", "setAppIcon", "connect",
                "clearLockScreen", "showLockScreen"), listener.events);
        // The first request sent through the proxy is the PutFile from putAppIconOnSync, so the
        // icon upload comes before any other request.
        assertTrue(listener.getProxy().getSentRequests().get(0) instanceof PutFile);
    }

    @Test
    public void aLimitedAppShowsTheLockScreenWithoutStartingTheSession() {
        RecordingSyncProxyListener listener = new RecordingSyncProxyListener();
        listener.start();

        // LIMITED brings up the lock screen but does not start the session; NONE then clears it,
        // and no connect is recorded.
        listener.onOnHMIStatus(status(HMILevel.HMI_LIMITED));
        listener.onOnHMIStatus(status(HMILevel.HMI_NONE));

        assertEquals(Arrays.asList("showLockScreen", "clearLockScreen"), listener.events);
    }

    @Test
    public void startingTwiceKeepsTheLinkAndStoppingClosesIt() {
        RecordingSyncProxyListener listener = new RecordingSyncProxyListener();
        listener.start();
        SyncProxyALM proxy = listener.getProxy();
        listener.start();
        // A second start keeps the same proxy instead of opening another link.
        assertSame(proxy, listener.getProxy());

        listener.stop();
        // The second stop must record nothing more: the events hold just one stop and one
        // lock-screen clear.
        listener.stop();

        assertNull(listener.getProxy());
        assertNull(listener.getGrouper());
        assertEquals(Arrays.asList("stop", "clearLockScreen"), listener.events);

        // a new link starts a new session
        listener.start();
        // Restarting creates a fresh grouper, and the next FULL connects again, so the
        // once-per-session rule resets with each link.
        assertNotNull(listener.getGrouper());
        listener.onOnHMIStatus(status(HMILevel.HMI_FULL));
        assertTrue(listener.events.contains("connect"));
    }
}
