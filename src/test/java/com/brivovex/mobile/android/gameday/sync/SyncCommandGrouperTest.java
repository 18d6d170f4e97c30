/*
 * Checks SyncCommandGrouper through the grouper of a started RecordingSyncProxyListener. A named
 * group collects commands and choice sets and sends them only on pushCommands. An OnCommand or a
 * PerformInteraction choice is then routed by id back to the listener registered for it. Both
 * listeners here append to one received list, so each test can check exactly which key or data
 * arrived. Creating a group under a name already in use deletes from SYNC whatever the old group
 * had pushed and forgets its ids.
 */
package com.brivovex.mobile.android.gameday.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ford.syncV4.proxy.RPCRequest;
import com.ford.syncV4.proxy.RPCRequestFactory;
import com.ford.syncV4.proxy.rpc.AddCommand;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSet;
import com.ford.syncV4.proxy.rpc.DeleteCommand;
import com.ford.syncV4.proxy.rpc.DeleteInteractionChoiceSet;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.PerformInteraction;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncCommandGrouperTest {

    private RecordingSyncProxyListener proxyListener;
    /**
     * Shared by both listeners; command keys and choice data land here in arrival order.
     */
    private final List<Object> received = new ArrayList<Object>();

    private final SyncCommandGrouper.CommandListener commandListener = new SyncCommandGrouper.CommandListener() {
        @Override
        public void onCommand(Object key) {
            received.add(key);
        }
    };

    private final SyncCommandGrouper.ChoiceSetListener choiceListener = new SyncCommandGrouper.ChoiceSetListener() {
        @Override
        public void onChoice(SyncChoiceDataModel choice) {
            received.add(choice.getData());
        }
    };

    @Before
    public void setUp() {
        proxyListener = new RecordingSyncProxyListener();
        // start must run before each test because the grouper, and the proxy whose sent requests
        // are read, exist only after it.
        proxyListener.start();
    }

    private static AddCommand command(String name) {
        Vector<String> vrCommands = new Vector<String>();
        vrCommands.add(name);
        // Every command is built with command id 0 and its name as its single voice command.
        // Distinct ids after the push therefore show that the grouper assigned them.
        return RPCRequestFactory.buildAddCommand(0, name, vrCommands, 0);
    }

    private static SyncChoiceDataModel choice(String name, Object data) {
        Choice choice = new Choice();
        choice.setMenuName(name);
        // Wraps a Choice with the data the choice listener should receive; the choice id is left
        // unset here.
        return new SyncChoiceDataModel(choice, data);
    }

    private static OnCommand onCommand(Integer cmdId) {
        OnCommand command = new OnCommand();
        command.setCmdID(cmdId);
        return command;
    }

    private static PerformInteractionResponse picked(Integer choiceId) {
        PerformInteractionResponse response = new PerformInteractionResponse();
        response.setChoiceID(choiceId);
        return response;
    }

    private List<RPCRequest> sent() {
        return proxyListener.getProxy().getSentRequests();
    }

    @Test
    public void aSpokenCommandReachesTheListenerWithItsKey() {
        SyncCommandGrouper.SyncCommandGroup group = proxyListener.getGrouper().createGroup("basic");
        AddCommand games = command("List Games");
        AddCommand teams = command("List Teams");
        group.addCommand(games, "games", commandListener);
        group.addCommand(teams, "teams", commandListener);
        // Adding to a group sends nothing; the requests wait for pushCommands.
        assertTrue(sent().isEmpty());

        group.pushCommands();

        assertEquals(2, sent().size());
        assertNotEquals(games.getCmdID(), teams.getCmdID());
        proxyListener.onOnCommand(onCommand(teams.getCmdID()));
        // An id the group never assigned reaches no listener, so only the teams key is received.
        proxyListener.onOnCommand(onCommand(999));
        assertEquals(1, received.size());
        assertEquals("teams", received.get(0));
    }

    @Test
    public void aChoiceMadeReachesTheListenerOfItsChoiceSet() {
        SyncCommandGrouper.SyncCommandGroup group = proxyListener.getGrouper().createGroup("teams");
        List<Choice> choices = new ArrayList<Choice>();
        choices.add(choice("Mets", "NYM"));
        choices.add(choice("Cubs", "CHC"));
        // The PerformInteraction below refers to set 200. On the push, the set is sent first and
        // the interaction second.
        group.buildChoiceSetCommand(200, choices, choiceListener);
        PerformInteraction interaction = RPCRequestFactory.buildPerformInteraction("Say a team", "Teams", 200, 1);
        group.addCommand(interaction);
        group.pushCommands();

        CreateInteractionChoiceSet choiceSet = (CreateInteractionChoiceSet) sent().get(0);
        assertEquals(Integer.valueOf(200), choiceSet.getInteractionChoiceSetID());
        assertEquals("Cubs", choiceSet.getChoiceSet().get(1).getMenuName());
        // This is an identity check: the grouper sends the very request object it was given.
        assertTrue(sent().get(1) == interaction);

        proxyListener.onPerformInteractionResponse(picked(choiceSet.getChoiceSet().get(1).getChoiceID()));
        // A response without a choice id is ignored rather than matched to a listener.
        proxyListener.onPerformInteractionResponse(picked(null));
        assertEquals(1, received.size());
        assertEquals("CHC", received.get(0));
    }

    @Test
    public void creatingAGroupAgainRemovesTheOldGroupFromSync() {
        SyncCommandGrouper grouper = proxyListener.getGrouper();
        SyncCommandGrouper.SyncCommandGroup group = grouper.createGroup("games");
        AddCommand old = command("Mets at Cubs");
        group.addCommand(old, "old", commandListener);
        List<Choice> choices = new ArrayList<Choice>();
        choices.add(choice("Mets at Cubs", "game"));
        group.buildChoiceSetCommand(100, choices, choiceListener);
        group.pushCommands();
        // The choice id is read from the Choice object after the push and is kept to test the
        // lookup once the group is replaced.
        Integer oldChoiceId = choices.get(0).getChoiceID();

        // Recreating "games" sends a DeleteCommand for the pushed command and a
        // DeleteInteractionChoiceSet for set 100. These follow the two original requests, making
        // four in all.
        grouper.createGroup("games");

        List<RPCRequest> requests = sent();
        assertEquals(4, requests.size());
        assertEquals(old.getCmdID(), ((DeleteCommand) requests.get(2)).getCmdID());
        assertEquals(Integer.valueOf(100), ((DeleteInteractionChoiceSet) requests.get(3)).getInteractionChoiceSetID());
        // The grouper's own lookups return false for the old ids, and nothing reaches the
        // listeners.
        assertFalse(grouper.onCommand(old.getCmdID()));
        assertFalse(grouper.onChoice(oldChoiceId));
        assertTrue(received.isEmpty());
    }

    @Test
    public void commandsNotYetSentAreNotDeleted() {
        SyncCommandGrouper grouper = proxyListener.getGrouper();
        // This command is added to the group but never pushed.
        grouper.createGroup("games").addCommand(command("Mets at Cubs"), "old", commandListener);

        // Replacing the group therefore has nothing to delete, and the new empty group pushes
        // nothing.
        grouper.createGroup("games").pushCommands();

        assertTrue(sent().isEmpty());
    }
}
