/*
 * Mutable holder shared by the caller and a FetchMFOperation: the caller sets the request before
 * the operation runs, and the operation clears the response slot and then fills it, so a response
 * still null afterwards means the fetch threw.
 */
package com.brivovex.mobile.android.lib.media.flows;

import com.brivovex.mobile.android.lib.media.request.MFRequestData;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

/**
 * Data of a {@link FetchMFOperation}: the media framework request, and its response once fetched.
 */
public class MFOperationData {

    private MFRequestData data;
    private UserVerifiedMediaResponse mfResponseData;

    public MFRequestData getData() {
        return data;
    }

    public void setData(MFRequestData data) {
        this.data = data;
    }

    public UserVerifiedMediaResponse getMfResponseData() {
        return mfResponseData;
    }

    public void setMfResponseData(UserVerifiedMediaResponse mfResponseData) {
        this.mfResponseData = mfResponseData;
    }
}
