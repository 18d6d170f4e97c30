// Stand-in for Ford SYNC AppLink's DeleteInteractionChoiceSet (not served): the request to drop a choice set stored
// under an id.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCRequest;

public class DeleteInteractionChoiceSet extends RPCRequest {

    private Integer interactionChoiceSetID;

    public Integer getInteractionChoiceSetID() {
        return interactionChoiceSetID;
    }

    public void setInteractionChoiceSetID(Integer interactionChoiceSetID) {
        this.interactionChoiceSetID = interactionChoiceSetID;
    }
}
