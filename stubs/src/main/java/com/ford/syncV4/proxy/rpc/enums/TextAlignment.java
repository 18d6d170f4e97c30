// Stand-in for Ford SYNC AppLink's TextAlignment (not served): how SyncProxyALM.show aligns its text.
package com.ford.syncV4.proxy.rpc.enums;

public enum TextAlignment {
    LEFT_ALIGNED
}
