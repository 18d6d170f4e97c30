// Stand-in for Ford SYNC AppLink's OnButtonPress (not served): the head unit's notice of a pressed button.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.ButtonName;

public class OnButtonPress {

    private ButtonName buttonName;

    public ButtonName getButtonName() {
        return buttonName;
    }

    public void setButtonName(ButtonName buttonName) {
        this.buttonName = buttonName;
    }
}
