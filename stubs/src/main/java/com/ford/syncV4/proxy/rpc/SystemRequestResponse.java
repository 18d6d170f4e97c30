// Stand-in for Ford SYNC AppLink's SystemRequestResponse (not served): the head unit's answer to a SystemRequest request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class SystemRequestResponse extends RPCResponse {
}
