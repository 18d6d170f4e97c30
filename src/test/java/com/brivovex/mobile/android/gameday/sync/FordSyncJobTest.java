/*
 * Runs the SYNC job end to end under Robolectric. The clock is fixed, a config that enables SYNC
 * is saved, and a Bluetooth connection from a device named SYNC is broadcast. The started link
 * service is then built and its listener pulled out by reflection, and HMI changes, voice commands
 * and button presses are fed to that listener. Results are read from the requests the proxy
 * records as sent, the paths recorded by the host, and the activities started. connectCar relies
 * on the config and Bluetooth state that startWithSync sets up, so it must run after it.
 */
package com.brivovex.mobile.android.gameday.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.data.PlaybackScenario;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.ford.syncV4.proxy.RPCRequest;
import com.ford.syncV4.proxy.SyncProxyALM;
import com.ford.syncV4.proxy.rpc.AddCommand;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSet;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.OnHMIStatus;
import com.ford.syncV4.proxy.rpc.Show;
import com.ford.syncV4.proxy.rpc.enums.ButtonName;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Ford SYNC: a car's SYNC unit connecting over Bluetooth starts the link service and its proxy; the head unit
 * showing the app in full builds the menus, voice commands and choice sets from the day's scoreboard (served from
 * localhost) and puts up the lock screen; a team's voice command plays that team's radio feed of its game.
 */
@RunWith(RobolectricTestRunner.class)
public class FordSyncJobTest {

    @After
    public void resetTime() {
        // Returns Joda time to the system clock so the fixed instant from startWithSync does not
        // leak into other tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * The day (2016-09-28, one game: Cubs at Pirates, in progress, with both radio feeds) and an extras config that
     * turns SYNC on; the phone's Bluetooth is on.
     */
    static AppHost startWithSync() throws Exception {
        // The fixed instant picks the day whose scoreboard is requested, so the expected
        // scoreboard path and the in-progress game depend on it.
        DateTimeUtils.setCurrentMillisFixed(
                new DateTime(2016, 9, 28, 20, 15, DateTimeZone.forID("America/New_York")).getMillis());
        AppHost host = AppHost.start();
        // The config JSON turns the SYNC extra on and names one audio playback scenario. It is
        // saved through the config request so later reads find it.
        GamedayApplication.getInstance().getConfigManager().getAppConfigDataRequest().save(new EZJSONObject(
                "{\"extras\": {\"fordSync\": {\"enabled\": {\"__text__\": \"true\"}}, \"playbackScenarios\": "
                        + "[{\"playbackScenario\": [{\"name\": \"audioPlaybackHLSTS\", \"__text__\": \"AUDIO_FMS_32K\"}]}]}}"),
                host.app);
        // the playback scenarios are read from the config once a process: this one starts with the config above
        Field scenarios = PlaybackScenario.class.getDeclaredField("_playbackScenarios");
        scenarios.setAccessible(true);
        scenarios.set(null, null);
        // Cached data from earlier tests is dropped, so responses are fetched again rather than
        // served from the cache.
        DataCacher.getInstance().clearCache();
        BluetoothAdapter.getDefaultAdapter().enable();
        return host;
    }

    /** The car's SYNC connects: the receiver asks for the link service, which the system then starts. */
    static FordSyncProxyListener connectCar(AppHost host) throws Exception {
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(car).setName("SYNC");
        host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        // Settling lets the broadcast be delivered before the queue of started services is read.
        host.settle();
        Intent start = shadowOf(host.app).getNextStartedService();
        assertEquals(FordSyncLinkService.class.getName(), start.getComponent().getClassName());
        // Robolectric records a started service but does not run it, so the test builds the
        // service from the same intent and runs its create and start command itself.
        FordSyncLinkService service = Robolectric.buildService(FordSyncLinkService.class, start).create()
                .startCommand(0, 1).get();
        // The listener is a private field of the service and is read by reflection so the test can
        // drive it directly.
        Field field = FordSyncLinkService.class.getDeclaredField("fordSyncProxyListener");
        field.setAccessible(true);
        return (FordSyncProxyListener) field.get(service);
    }

    static void hmi(FordSyncProxyListener listener, HMILevel level) {
        OnHMIStatus status = new OnHMIStatus();
        status.setHmiLevel(level);
        listener.onOnHMIStatus(status);
    }

    /**
     * Turns each Show request into "main field 1 | main field 2" and skips every other request
     * type, so the text sent to the screen can be compared as a list of strings.
     */
    static List<String> shows(List<RPCRequest> requests) {
        List<String> shows = new ArrayList<String>();
        for (RPCRequest request : requests) {
            if (request instanceof Show) {
                shows.add(((Show) request).getMainField1() + " | " + ((Show) request).getMainField2());
            }
        }
        return shows;
    }

    /**
     * Returns the id of the first AddCommand with the given menu name and fails the test if none
     * was sent. An OnCommand from the head unit must carry this id.
     */
    static Integer commandId(SyncProxyALM proxy, String menuName) {
        for (RPCRequest request : proxy.getSentRequests()) {
            if (request instanceof AddCommand && menuName.equals(((AddCommand) request).getMenuName())) {
                return ((AddCommand) request).getCmdID();
            }
        }
        throw new AssertionError("no command " + menuName);
    }

    /**
     * Finds a choice by menu name within the CreateInteractionChoiceSet sent under the given set
     * id, and fails the test if none matches.
     */
    static Choice choice(SyncProxyALM proxy, int choiceSetId, String menuName) {
        for (RPCRequest request : proxy.getSentRequests()) {
            if (request instanceof CreateInteractionChoiceSet
                    && ((CreateInteractionChoiceSet) request).getInteractionChoiceSetID() == choiceSetId) {
                for (Choice choice : ((CreateInteractionChoiceSet) request).getChoiceSet()) {
                    if (menuName.equals(choice.getMenuName())) {
                        return choice;
                    }
                }
            }
        }
        throw new AssertionError("no choice " + menuName);
    }

    @Test
    public void theCarConnectsBuildsTheMenusAndATeamCommandPlaysItsRadioFeed() throws Exception {
        AppHost host = startWithSync();
        FordSyncProxyListener listener = connectCar(host);
        SyncProxyALM proxy = listener.getProxy();

        hmi(listener, HMILevel.HMI_FULL);
        // Settling lets the scoreboard load and the menus be built from it before anything is
        // checked.
        host.settle();

        Intent lockScreen = shadowOf(host.app).getNextStartedActivity();
        assertEquals(FordSyncLockScreenActivity.class.getName(), lockScreen.getComponent().getClassName());
        assertTrue(host.paths().contains("scoreboard/2016/09/28.xml"));
        // These two calls are made only for their check: each throws if that command was never
        // sent.
        commandId(proxy, "List Games");
        commandId(proxy, "List Teams");
        // Games are expected in choice set 100, labelled with away and home abbreviations, and
        // teams in set 200 under their full names.
        assertEquals("CHC @ PIT", choice(proxy, 100, "CHC @ PIT").getMenuName());
        choice(proxy, 200, "Pittsburgh Pirates");
        List<String> shows = shows(proxy.getSentRequests());
        assertEquals("Say List Games | or a Team Name", shows.get(shows.size() - 1));

        // The lock screen is opened so the test can later see that leaving full HMI finishes it.
        Activity lock = host.open(lockScreen);
        // The requests sent so far are counted so that only those caused by the voice command are
        // compared.
        int sent = proxy.getSentRequests().size();
        OnCommand pirates = new OnCommand();
        // A team's voice command is looked up by the team's full name, and the head unit reports
        // it back by that command id.
        pirates.setCmdID(commandId(proxy, "Pittsburgh Pirates"));
        listener.onOnCommand(pirates);
        host.settle();

        // the Pirates' home radio is asked of the media framework, which refuses it without a signed-in user
        assertEquals(java.util.Arrays.asList("CHC @ PIT Top 5 3-1 | Home - KDKA",
                "CHC @ PIT Top 5 3-1 | Home - KDKA - Loading", "CHC @ PIT Top 5 3-1 | Home - KDKA - Not Authorized"),
                shows(proxy.getSentRequests().subList(sent, proxy.getSentRequests().size())));
        // A request to the media framework path shows that the feed was actually requested, not
        // just shown on screen.
        assertTrue(host.paths().contains("media/framework"));

        // the app leaves the head unit's screen: the lock screen goes
        hmi(listener, HMILevel.HMI_NONE);
        assertTrue(lock.isFinishing());
        host.stop();
    }

    @Test
    public void seekingToTheNextGameBeforeAnyGameWasChosenPlaysNothing() throws Exception {
        AppHost host = startWithSync();
        FordSyncProxyListener listener = connectCar(host);
        SyncProxyALM proxy = listener.getProxy();
        hmi(listener, HMILevel.HMI_FULL);
        host.settle();

        // The count taken before the button press isolates the requests the press causes.
        int sent = proxy.getSentRequests().size();
        OnButtonPress seekRight = new OnButtonPress();
        seekRight.setButtonName(ButtonName.SEEKRIGHT);
        // SEEKRIGHT asks for the next game; with no game chosen yet, it must send no Show at all.
        listener.onOnButtonPress(seekRight);
        host.settle();

        assertEquals(Collections.emptyList(), shows(proxy.getSentRequests().subList(sent, proxy.getSentRequests().size())));
        host.stop();
    }
}
