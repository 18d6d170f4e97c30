// Stand-in for Ford SYNC AppLink's DiagnosticMessageResponse (not served): the head unit's answer to a DiagnosticMessage request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class DiagnosticMessageResponse extends RPCResponse {
}
