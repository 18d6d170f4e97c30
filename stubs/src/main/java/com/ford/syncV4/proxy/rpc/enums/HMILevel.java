// Stand-in for Ford SYNC AppLink's HMILevel (not served): how far the app is on the head unit's screen.
package com.ford.syncV4.proxy.rpc.enums;

public enum HMILevel {
    HMI_FULL,
    HMI_LIMITED,
    HMI_BACKGROUND,
    HMI_NONE
}
