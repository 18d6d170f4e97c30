// Stand-in for Ford SYNC AppLink's ListFilesResponse (not served): the head unit's answer to a ListFiles request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class ListFilesResponse extends RPCResponse {
}
