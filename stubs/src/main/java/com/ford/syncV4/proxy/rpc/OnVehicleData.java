// Stand-in for Ford SYNC AppLink's OnVehicleData (not served): the head unit's notice of changed vehicle data.
package com.ford.syncV4.proxy.rpc;

public class OnVehicleData {
}
