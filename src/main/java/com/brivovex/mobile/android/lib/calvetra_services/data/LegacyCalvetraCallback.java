/*
 * Adapts an OkHttp callback to the legacy request flow: each outcome completes the given
 * LegacyFuture and, when an OnResponse was supplied, passes it the result or exception together
 * with the request's params. On success the listener runs before the future is released, while on
 * failure the future gets null first. A conversion error in onResponse counts as a failure.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/* package */ class LegacyCalvetraCallback implements Callback {
    private final DataRequest dataRequest;
    private final LegacyFuture future;
    private final OnResponse onResponseCallback;

    public LegacyCalvetraCallback(DataRequest request, LegacyFuture future, OnResponse onResponse) {
        this.dataRequest = request;
        this.onResponseCallback = onResponse;
        this.future = future;
    }

    private void legacyFailure(Exception e) {
        this.future.setResult(null);
        if (this.onResponseCallback != null) {
            this.onResponseCallback.failure(e, this.dataRequest.getParams());
        }
    }

    private void legacySuccess(Object data) {
        if (this.onResponseCallback != null) {
            this.onResponseCallback.success(data, this.dataRequest.getParams());
        }
        this.future.setResult(data);
    }

    @Override // com.squareup.okhttp.Callback
    public void onFailure(Request request, IOException e) {
        legacyFailure(e);
    }

    @Override // com.squareup.okhttp.Callback
    public void onResponse(Response response) throws IOException {
        try {
            // The response is converted using the request's return type and class, and any
            // exception from that conversion lands in the catch below.
            legacySuccess(DataFetcherOkHttp.getObject(response, this.dataRequest.getReturnType(), this.dataRequest.getReturnClass()));
        } catch (Exception e) {
            legacyFailure(e);
            // The failure is rethrown, wrapping the original cause, so the caller of onResponse
            // still sees the error after the future and listener were told.
            throw ((IOException) new IOException().initCause(e));
        }
    }
}
