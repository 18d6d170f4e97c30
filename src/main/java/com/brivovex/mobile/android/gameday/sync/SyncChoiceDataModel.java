package com.brivovex.mobile.android.gameday.sync;

import com.ford.syncV4.proxy.rpc.Choice;

/**
 * A choice offered on SYNC together with what it stands for (a game, a team, or a word such as "more"), so that the
 * listener of its choice set knows what the driver picked.
 */
public class SyncChoiceDataModel extends Choice {

    private final Object data;

    public SyncChoiceDataModel(Choice choice, Object data) {
        // Only the menu name, voice commands and choice id are copied. The grouper sets the id
        // again when the choice is added to a set.
        setMenuName(choice.getMenuName());
        setVrCommands(choice.getVrCommands());
        setChoiceID(choice.getChoiceID());
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
