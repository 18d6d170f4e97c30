// Stand-in for Ford SYNC AppLink's GetDTCsResponse (not served): the head unit's answer to a GetDTCs request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class GetDTCsResponse extends RPCResponse {
}
