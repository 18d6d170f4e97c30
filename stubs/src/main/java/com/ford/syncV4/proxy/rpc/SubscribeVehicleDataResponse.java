// Stand-in for Ford SYNC AppLink's SubscribeVehicleDataResponse (not served): the head unit's answer to a SubscribeVehicleData request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class SubscribeVehicleDataResponse extends RPCResponse {
}
