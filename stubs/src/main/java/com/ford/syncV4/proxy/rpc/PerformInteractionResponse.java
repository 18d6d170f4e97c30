// Stand-in for Ford SYNC AppLink's PerformInteractionResponse (not served): the head unit's answer to a
// PerformInteraction, with the id of the choice the driver made (none when the driver made no choice).
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class PerformInteractionResponse extends RPCResponse {

    private Integer choiceID;

    public Integer getChoiceID() {
        return choiceID;
    }

    public void setChoiceID(Integer choiceID) {
        this.choiceID = choiceID;
    }
}
