// Stand-in for Ford SYNC AppLink's RPCRequest (not served): the base of the requests sent to the head unit,
// keeping the correlation id its sender gives it.
package com.ford.syncV4.proxy;

public abstract class RPCRequest {

    private Integer correlationID;

    public Integer getCorrelationID() {
        return correlationID;
    }

    public void setCorrelationID(Integer correlationID) {
        this.correlationID = correlationID;
    }
}
