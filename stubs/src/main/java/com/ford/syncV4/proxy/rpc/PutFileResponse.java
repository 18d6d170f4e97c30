// Stand-in for Ford SYNC AppLink's PutFileResponse (not served): the head unit's answer to a PutFile request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class PutFileResponse extends RPCResponse {
}
