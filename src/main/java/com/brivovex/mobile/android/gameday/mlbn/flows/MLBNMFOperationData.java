package com.brivovex.mobile.android.gameday.mlbn.flows;

/**
 * Data of a {@link FetchMLBNMFOperation}: the request to the MLB Network media service and its answer.
 */
public class MLBNMFOperationData {

    private MLBNRequestData requestData;
    /**
     * Null until an operation succeeds; FetchMLBNMFOperation clears it at the start of each run.
     */
    private MLBNMFResponseData responseData;

    public MLBNRequestData getRequestData() {
        return requestData;
    }

    public void setRequestData(MLBNRequestData requestData) {
        this.requestData = requestData;
    }

    public MLBNMFResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(MLBNMFResponseData responseData) {
        this.responseData = responseData;
    }
}
