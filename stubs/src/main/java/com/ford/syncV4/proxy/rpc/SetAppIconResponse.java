// Stand-in for Ford SYNC AppLink's SetAppIconResponse (not served): the head unit's answer to a SetAppIcon request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class SetAppIconResponse extends RPCResponse {
}
