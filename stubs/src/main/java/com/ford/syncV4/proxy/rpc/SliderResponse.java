// Stand-in for Ford SYNC AppLink's SliderResponse (not served): the head unit's answer to a Slider request.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class SliderResponse extends RPCResponse {
}
