// Stand-in for Ford SYNC AppLink's ReadDIDResponse (not served): the head unit's answer to a ReadDID request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class ReadDIDResponse extends RPCResponse {
}
