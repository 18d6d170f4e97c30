// Stand-in for Ford SYNC AppLink's ScrollableMessageResponse (not served): the head unit's answer to a ScrollableMessage request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class ScrollableMessageResponse extends RPCResponse {
}
