// Stand-in for Ford SYNC AppLink's CreateInteractionChoiceSet (not served): the request to store a set of choices
// under an id, for PerformInteraction requests to offer.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCRequest;

import java.util.Vector;

public class CreateInteractionChoiceSet extends RPCRequest {

    private Integer interactionChoiceSetID;
    private Vector<Choice> choiceSet;

    public Integer getInteractionChoiceSetID() {
        return interactionChoiceSetID;
    }

    public void setInteractionChoiceSetID(Integer interactionChoiceSetID) {
        this.interactionChoiceSetID = interactionChoiceSetID;
    }

    public Vector<Choice> getChoiceSet() {
        return choiceSet;
    }

    public void setChoiceSet(Vector<Choice> choiceSet) {
        this.choiceSet = choiceSet;
    }
}
