// Stand-in for Ford SYNC AppLink's DeleteCommand (not served): the request to drop a menu entry and its voice
// commands added earlier under a command id.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCRequest;

public class DeleteCommand extends RPCRequest {

    private Integer cmdID;

    public Integer getCmdID() {
        return cmdID;
    }

    public void setCmdID(Integer cmdID) {
        this.cmdID = cmdID;
    }
}
