// Stand-in for Ford SYNC AppLink's SubscribeButton (not served): the request to be told of a button's presses, as
// SyncProxyALM.subscribeButton sends it.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCRequest;
import com.ford.syncV4.proxy.rpc.enums.ButtonName;

public class SubscribeButton extends RPCRequest {

    private ButtonName buttonName;

    public ButtonName getButtonName() {
        return buttonName;
    }

    public void setButtonName(ButtonName buttonName) {
        this.buttonName = buttonName;
    }
}
