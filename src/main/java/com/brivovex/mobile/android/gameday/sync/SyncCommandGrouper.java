package com.brivovex.mobile.android.gameday.sync;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.RPCRequest;
import com.ford.syncV4.proxy.SyncProxyALM;
import com.ford.syncV4.proxy.rpc.AddCommand;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSet;
import com.ford.syncV4.proxy.rpc.DeleteCommand;
import com.ford.syncV4.proxy.rpc.DeleteInteractionChoiceSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps the commands, choice sets and interactions sent to SYNC in named groups. It gives each command and choice
 * the id SYNC knows it by and hands the head unit's answers (a voice command spoken or a menu entry picked, a choice
 * made) to the listener they were added with. Creating a group again first removes the old group's commands and
 * choice sets from SYNC.
 */
public class SyncCommandGrouper {

    private static final String TAG = "SYNC_CommandGrouper";

    /**
     * Correlation ids of the requests made here start above those the proxy listener counts from 1.
     */
    private static final int FIRST_CORRELATION_ID = 10000;

    /**
     * Told when the driver speaks or picks a command.
     */
    public interface CommandListener {
        void onCommand(Object key);
    }

    /**
     * Told when the driver makes a choice of a choice set.
     */
    public interface ChoiceSetListener {
        void onChoice(SyncChoiceDataModel choice);
    }

    private final SyncProxyALM proxy;
    /**
     * Command and choice ids are keys shared by all groups. Each id maps to what it was added with
     * and is dropped when its group is removed.
     */
    private final Map<String, SyncCommandGroup> groups = new HashMap<String, SyncCommandGroup>();
    private final Map<Integer, Object> commandKeys = new HashMap<Integer, Object>();
    private final Map<Integer, CommandListener> commandListeners = new HashMap<Integer, CommandListener>();
    private final Map<Integer, Choice> choices = new HashMap<Integer, Choice>();
    private final Map<Integer, ChoiceSetListener> choiceListeners = new HashMap<Integer, ChoiceSetListener>();

    /**
     * Ids only count up and are never reused within one grouper. A late answer for a removed
     * command therefore finds no listener rather than a newer one.
     */
    private int nextCommandId = 1;
    private int nextChoiceId = 1;
    private int nextCorrelationId = FIRST_CORRELATION_ID;

    public SyncCommandGrouper(SyncProxyALM proxy) {
        this.proxy = proxy;
    }

    /**
     * Starts a new group of the name, removing from SYNC what an earlier group of that name added.
     */
    public synchronized SyncCommandGroup createGroup(String name) {
        // The old group's commands and choice sets are deleted from SYNC, so the head unit stops
        // offering entries that no listener answers any more.
        SyncCommandGroup old = groups.remove(name);
        if (old != null) {
            old.remove();
        }
        SyncCommandGroup group = new SyncCommandGroup(name);
        groups.put(name, group);
        return group;
    }

    /**
     * @return the group of the name, or null if none was created
     */
    public synchronized SyncCommandGroup getGroup(String name) {
        return groups.get(name);
    }

    /**
     * Hands a command SYNC reports to the listener it was added with.
     *
     * @return true if the command is one of a group's
     */
    public boolean onCommand(Integer cmdId) {
        CommandListener listener;
        Object key;
        // Only the lookups are locked. The listener runs outside the lock, so a slow listener does
        // not hold up other threads adding commands or handling answers.
        synchronized (this) {
            listener = commandListeners.get(cmdId);
            key = commandKeys.get(cmdId);
        }
        if (listener == null) {
            LogHelper.d(TAG, "no command with id " + cmdId);
            return false;
        }
        listener.onCommand(key);
        return true;
    }

    /**
     * Hands a choice SYNC reports to the listener of its choice set.
     *
     * @return true if the choice is one of a group's choice sets
     */
    public boolean onChoice(Integer choiceId) {
        ChoiceSetListener listener;
        Choice choice;
        synchronized (this) {
            listener = choiceListeners.get(choiceId);
            choice = choices.get(choiceId);
        }
        // Only SyncChoiceDataModel choices carry the data listeners need, so any other choice is
        // treated as unknown.
        if (listener == null || !(choice instanceof SyncChoiceDataModel)) {
            LogHelper.d(TAG, "no choice with id " + choiceId);
            return false;
        }
        listener.onChoice((SyncChoiceDataModel) choice);
        return true;
    }

    final synchronized int nextCorrelationId() {
        return nextCorrelationId++;
    }

    /**
     * A failed send is only logged. Its id mappings stay, so removing the group later still sends
     * a delete for it.
     */
    final void send(RPCRequest request) {
        try {
            proxy.sendRPCRequest(request);
        } catch (SyncException e) {
            LogHelper.e(TAG, "failed to send " + request.getClass().getSimpleName(), e);
        }
    }

    /**
     * Commands, choice sets and interactions added together and sent to SYNC by {@link #pushCommands()}.
     */
    public class SyncCommandGroup {

        private final String name;
        private final List<RPCRequest> pending = new ArrayList<RPCRequest>();
        private final List<Integer> commandIds = new ArrayList<Integer>();
        private final List<Integer> choiceSetIds = new ArrayList<Integer>();
        private final List<Integer> choiceIds = new ArrayList<Integer>();

        SyncCommandGroup(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Adds a command; the listener is told the key when the driver speaks or picks it.
         */
        public void addCommand(AddCommand command, Object key, CommandListener listener) {
            synchronized (SyncCommandGrouper.this) {
                // The id and correlation id are set on the command passed in, so one command
                // object must not be added twice.
                int cmdId = nextCommandId++;
                command.setCmdID(cmdId);
                command.setCorrelationID(nextCorrelationId());
                commandKeys.put(cmdId, key);
                commandListeners.put(cmdId, listener);
                commandIds.add(cmdId);
                pending.add(command);
            }
        }

        /**
         * Adds a request to send as it is, such as a PerformInteraction.
         */
        public void addCommand(RPCRequest request) {
            synchronized (SyncCommandGrouper.this) {
                // Requests added this way get no id mapping and are not deleted from SYNC when the
                // group is removed.
                pending.add(request);
            }
        }

        /**
         * Adds a choice set of the choices under the id; the listener is told the choice the driver makes.
         */
        public void buildChoiceSetCommand(int choiceSetId, List<Choice> choiceList, ChoiceSetListener listener) {
            synchronized (SyncCommandGrouper.this) {
                Vector<Choice> choiceSet = new Vector<Choice>();
                for (Choice choice : choiceList) {
                    // Each choice gets a fresh id, overwriting any it had. The choice set id comes
                    // from the caller and is not checked for reuse.
                    int choiceId = nextChoiceId++;
                    choice.setChoiceID(choiceId);
                    choices.put(choiceId, choice);
                    choiceListeners.put(choiceId, listener);
                    choiceIds.add(choiceId);
                    choiceSet.add(choice);
                }
                CreateInteractionChoiceSet create = new CreateInteractionChoiceSet();
                create.setInteractionChoiceSetID(choiceSetId);
                create.setChoiceSet(choiceSet);
                create.setCorrelationID(nextCorrelationId());
                choiceSetIds.add(choiceSetId);
                pending.add(create);
            }
        }

        /**
         * Sends what was added since the last push, in the order it was added.
         */
        public void pushCommands() {
            List<RPCRequest> toSend;
            synchronized (SyncCommandGrouper.this) {
                // Pending is copied and cleared under the lock, then sent outside it. A request
                // added meanwhile waits for the next push.
                toSend = new ArrayList<RPCRequest>(pending);
                pending.clear();
            }
            for (RPCRequest request : toSend) {
                send(request);
            }
        }

        /**
         * Forgets the group's commands and choices and removes those already sent from SYNC.
         */
        final void remove() {
            List<RPCRequest> deletes = new ArrayList<RPCRequest>();
            synchronized (SyncCommandGrouper.this) {
                for (Integer cmdId : commandIds) {
                    commandKeys.remove(cmdId);
                    commandListeners.remove(cmdId);
                    // A command never pushed is unknown to SYNC, so it is only dropped along with
                    // the pending list.
                    if (!isPending(cmdId, AddCommand.class)) {
                        DeleteCommand delete = new DeleteCommand();
                        delete.setCmdID(cmdId);
                        delete.setCorrelationID(nextCorrelationId());
                        deletes.add(delete);
                    }
                }
                // Choices are only forgotten here. SYNC is told to delete their choice sets below.
                for (Integer choiceId : choiceIds) {
                    choices.remove(choiceId);
                    choiceListeners.remove(choiceId);
                }
                for (Integer choiceSetId : choiceSetIds) {
                    if (!isPending(choiceSetId, CreateInteractionChoiceSet.class)) {
                        DeleteInteractionChoiceSet delete = new DeleteInteractionChoiceSet();
                        delete.setInteractionChoiceSetID(choiceSetId);
                        delete.setCorrelationID(nextCorrelationId());
                        deletes.add(delete);
                    }
                }
                commandIds.clear();
                choiceIds.clear();
                choiceSetIds.clear();
                // Requests added but not yet pushed are never sent.
                pending.clear();
            }
            // Deletes are sent outside the lock: commands first, then choice sets.
            for (RPCRequest delete : deletes) {
                send(delete);
            }
        }

        private boolean isPending(Integer id, Class<? extends RPCRequest> type) {
            for (RPCRequest request : pending) {
                // Both the id and the request type must match, since command ids and choice set
                // ids are counted apart and can be equal.
                if (type == AddCommand.class && request instanceof AddCommand
                        && id.equals(((AddCommand) request).getCmdID())) {
                    return true;
                }
                if (type == CreateInteractionChoiceSet.class && request instanceof CreateInteractionChoiceSet
                        && id.equals(((CreateInteractionChoiceSet) request).getInteractionChoiceSetID())) {
                    return true;
                }
            }
            return false;
        }
    }
}
