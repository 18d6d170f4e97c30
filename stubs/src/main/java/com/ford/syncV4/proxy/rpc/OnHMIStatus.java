// Stand-in for Ford SYNC AppLink's OnHMIStatus (not served): the head unit's notice of how far the app is on its
// screen (in full, in part, in the background or not at all).
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.HMILevel;

public class OnHMIStatus {

    private HMILevel hmiLevel;

    public HMILevel getHmiLevel() {
        return hmiLevel;
    }

    public void setHmiLevel(HMILevel hmiLevel) {
        this.hmiLevel = hmiLevel;
    }
}
