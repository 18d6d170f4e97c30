// Stand-in for Ford SYNC AppLink's OnKeyboardInput (not served): the head unit's notice of keyboard input.
package com.ford.syncV4.proxy.rpc;

public class OnKeyboardInput {
}
