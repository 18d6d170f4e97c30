// Stand-in for Ford SYNC AppLink's GetVehicleDataResponse (not served): the head unit's answer to a GetVehicleData request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class GetVehicleDataResponse extends RPCResponse {
}
