// Stand-in for Ford SYNC AppLink's SetAppIcon (not served): the request to show a file put earlier as the app's icon.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCRequest;

public class SetAppIcon extends RPCRequest {

    private String syncFileName;

    public String getSyncFileName() {
        return syncFileName;
    }

    public void setSyncFileName(String syncFileName) {
        this.syncFileName = syncFileName;
    }
}
