// Stand-in for Ford SYNC AppLink's EndAudioPassThruResponse (not served): the head unit's answer to an EndAudioPassThru request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class EndAudioPassThruResponse extends RPCResponse {
}
