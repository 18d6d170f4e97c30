package com.brivovex.mobile.android.lib.media.flows;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.operations.Operation;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.media.request.CalvetraMediaFrameworkUtil;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

/**
 * Fetches the media URL of the request from the media framework. The session key the
 * framework answers with is kept for the next request. The operation exits in
 * {@link #STATE_CONTENT_ACCESSIBLE} when the media can be played, else in
 * {@link #STATE_CONTENT_NOT_ACCESSIBLE}.
 */
public class FetchMFOperation extends Operation<MFOperationData> {

    public static final String STATE_CONTENT_ACCESSIBLE = "fetchMediaFramework.accessible";
    public static final String STATE_CONTENT_NOT_ACCESSIBLE = "fetchMediaFramework.notAccessible";

    public FetchMFOperation(MFOperationData operationData) {
        super(operationData);
    }

    @Override
    protected void execute(MFOperationData operationData) throws CalvetraException {
        // Cleared first so that, if the fetch throws, getState reports not accessible instead of
        // reusing an earlier response.
        operationData.setMfResponseData(null);
        UserVerifiedMediaResponse response = new CalvetraMediaFrameworkUtil().fetchMediaUrl(operationData.getData());
        operationData.setMfResponseData(response);
        // An empty session key leaves the stored one in place. commit writes before execute
        // returns.
        if (!TextUtils.isEmpty(response.getSessionKey())) {
            PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).edit()
                    .putString(MFFlow.SESSION_KEY_PREF, response.getSessionKey())
                    .commit();
        }
    }

    @Override
    protected String getState() {
        // Any response counts as accessible; its content is not checked here.
        return getOperationData().getMfResponseData() != null ? STATE_CONTENT_ACCESSIBLE : STATE_CONTENT_NOT_ACCESSIBLE;
    }
}
