// Stand-in for Ford SYNC AppLink's UnsubscribeVehicleDataResponse (not served): the head unit's answer to an UnsubscribeVehicleData request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class UnsubscribeVehicleDataResponse extends RPCResponse {
}
