// Stand-in for Ford SYNC AppLink's PerformAudioPassThruResponse (not served): the head unit's answer to a PerformAudioPassThru request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class PerformAudioPassThruResponse extends RPCResponse {
}
