// Stand-in for Ford SYNC AppLink's OnSystemRequest (not served): the head unit's notice of a system request.
package com.ford.syncV4.proxy.rpc;

public class OnSystemRequest {
}
