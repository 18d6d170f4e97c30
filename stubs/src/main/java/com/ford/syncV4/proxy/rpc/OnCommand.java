// Stand-in for Ford SYNC AppLink's OnCommand (not served): the head unit's notice that the driver picked a menu entry
// or spoke a voice command, by the command id it was added with.
package com.ford.syncV4.proxy.rpc;

public class OnCommand {

    private Integer cmdID;

    public Integer getCmdID() {
        return cmdID;
    }

    public void setCmdID(Integer cmdID) {
        this.cmdID = cmdID;
    }
}
