// Stand-in for Ford SYNC AppLink's SetDisplayLayoutResponse (not served): the head unit's answer to a SetDisplayLayout request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class SetDisplayLayoutResponse extends RPCResponse {
}
