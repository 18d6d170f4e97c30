// Stand-in for Ford SYNC AppLink's OnTouchEvent (not served): the head unit's notice of a touch on its screen.
package com.ford.syncV4.proxy.rpc;

public class OnTouchEvent {
}
