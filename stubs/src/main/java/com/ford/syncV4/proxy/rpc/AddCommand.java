// Stand-in for Ford SYNC AppLink's AddCommand (not served): the request adding a menu entry and its voice commands.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCRequest;

import java.util.Vector;

public class AddCommand extends RPCRequest {

    private Integer cmdID;
    private String menuName;
    private Vector<String> vrCommands;

    public Integer getCmdID() {
        return cmdID;
    }

    public void setCmdID(Integer cmdID) {
        this.cmdID = cmdID;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public Vector<String> getVrCommands() {
        return vrCommands;
    }

    public void setVrCommands(Vector<String> vrCommands) {
        this.vrCommands = vrCommands;
    }
}
