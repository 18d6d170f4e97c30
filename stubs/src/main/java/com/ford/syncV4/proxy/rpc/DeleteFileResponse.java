// Stand-in for Ford SYNC AppLink's DeleteFileResponse (not served): the head unit's answer to a DeleteFile request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class DeleteFileResponse extends RPCResponse {
}
