// Stand-in for Ford SYNC AppLink's RPCResponse (not served): the base of the head unit's answers,
// carrying the correlation id of the request it answers.
package com.ford.syncV4.proxy;

/**
 * Unlike AppLink's, carries no success flag or result code.
 */
public abstract class RPCResponse {

    private Integer correlationID;

    public Integer getCorrelationID() {
        return correlationID;
    }

    public void setCorrelationID(Integer correlationID) {
        this.correlationID = correlationID;
    }
}
