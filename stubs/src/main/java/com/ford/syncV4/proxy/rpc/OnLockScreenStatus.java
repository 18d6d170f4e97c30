// Stand-in for Ford SYNC AppLink's OnLockScreenStatus (not served): the head unit's notice of the lock screen state.
package com.ford.syncV4.proxy.rpc;

public class OnLockScreenStatus {
}
