// Stand-in for Ford SYNC AppLink's Show (not served): the request to show two lines of text, as
// SyncProxyALM.show sends it.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCRequest;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;

public class Show extends RPCRequest {

    private String mainField1;
    private String mainField2;
    private TextAlignment alignment;

    public String getMainField1() {
        return mainField1;
    }

    public void setMainField1(String mainField1) {
        this.mainField1 = mainField1;
    }

    public String getMainField2() {
        return mainField2;
    }

    public void setMainField2(String mainField2) {
        this.mainField2 = mainField2;
    }

    public TextAlignment getAlignment() {
        return alignment;
    }

    public void setAlignment(TextAlignment alignment) {
        this.alignment = alignment;
    }
}
