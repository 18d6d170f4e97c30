// Stand-in for Ford SYNC AppLink's ChangeRegistrationResponse (not served): the head unit's answer to a ChangeRegistration request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class ChangeRegistrationResponse extends RPCResponse {
}
