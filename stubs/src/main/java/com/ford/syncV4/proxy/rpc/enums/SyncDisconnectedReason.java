// Stand-in for Ford SYNC AppLink's SyncDisconnectedReason (not served): why a proxy closed, as passed to
// IProxyListenerALM.onProxyClosed. The app names no reason, and the stand-in proxy, having no transport
// to lose, never closes on its own, so no constant is declared.
package com.ford.syncV4.proxy.rpc.enums;

public enum SyncDisconnectedReason {
}
