/*
 * Sends one request to the media service and turns each way it can fail into an exception: a
 * missing token, a failed or unreadable request, a refused authorization, a blackout, or an answer
 * without a stream URL. The answer is stored in the operation data only when all checks pass.
 * getState reads the flow state from whether that answer is set.
 */
package com.brivovex.mobile.android.gameday.mlbn.flows;

import android.net.Uri;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceConnectionException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.operations.Operation;
import com.brivovex.mobile.android.lib.media.data.MediaFrameworkStatus.AuthStatus;
import com.brivovex.mobile.android.lib.media.data.MediaFrameworkStatus.BlackoutStatus;

import org.json.JSONObject;

/**
 * Asks the MLB Network media service for the live stream. The stream is handed over only when the service
 * authorized the user's token and the user's location is not blacked out.
 */
public class FetchMLBNMFOperation extends Operation<MLBNMFOperationData> {

    /**
     * Flow states reported by getState; which one applies depends only on whether a response was
     * stored.
     */
    public static final String STATE_CONTENT_ACCESSIBLE = "fetchMLBNMediaFramework.accessible";
    public static final String STATE_CONTENT_NOT_ACCESSIBLE = "fetchMLBNMediaFramework.notAccessible";

    static final String DATA_SOURCE = "mlbnmediaframework";

    private final OverrideStrings overrideStrings;

    public FetchMLBNMFOperation(MLBNMFOperationData operationData, OverrideStrings overrideStrings) {
        super(operationData);
        this.overrideStrings = overrideStrings;
    }

    @Override
    protected void execute(MLBNMFOperationData operationData) throws CalvetraException {
        // Cleared first so that a failure anywhere below leaves no answer from an earlier run, and
        // getState reports not accessible.
        operationData.setResponseData(null);
        MLBNRequestData requestData = operationData.getRequestData();
        String notAvailable = overrideStrings.getString(R.string.not_available_message_mlbn);

        // Without a token the service is not asked at all, and the user gets the not available
        // message.
        if (TextUtils.isEmpty(requestData.getAuthToken())) {
            throw new ServiceException("no MLB Network token for the user", notAvailable);
        }

        JSONObject response;
        try {
            // Token and platform are URL-encoded; the coordinates go as Double.toString text, so
            // 40.75 becomes "40.75".
            response = (JSONObject) DataRequestBuilder.request(DATA_SOURCE)
                    .forceRefresh()
                    .withUrlParam("authToken", Uri.encode(requestData.getAuthToken()))
                    .withUrlParam("latitude", Double.toString(requestData.getLatitude()))
                    .withUrlParam("longitude", Double.toString(requestData.getLongitude()))
                    .withUrlParam("platform", Uri.encode(requestData.getPlatform()))
                    .fetchSync();
        } catch (Exception e) {
            // Any exception in the request, including a failed cast when the answer is not a
            // JSONObject, becomes a connection error.
            throw new ServiceConnectionException("unable to reach the MLB Network media service", e);
        }

        MLBNMFResponseData responseData = new MLBNMFResponseData(response);
        // The checks run in order: authorization, then blackout, then stream URL. The first that
        // fails throws, with the raw status in the message and the not available text as the
        // second argument.
        if (AuthStatus.from(responseData.authStatus) != AuthStatus.AUTHORIZED_STATUS) {
            throw new ServiceException("user is not authorized for MLB Network: " + responseData.authStatus, notAvailable);
        }
        if (BlackoutStatus.from(responseData.blackoutStatus) != BlackoutStatus.NOT_BLACKED_OUT) {
            throw new ServiceException("MLB Network is blacked out: " + responseData.blackoutStatus, notAvailable);
        }
        if (TextUtils.isEmpty(responseData.getMediaUrl())) {
            throw new ServiceException("no MLB Network stream", notAvailable);
        }
        operationData.setResponseData(responseData);
    }

    @Override
    protected String getState() {
        return getOperationData().getResponseData() != null ? STATE_CONTENT_ACCESSIBLE : STATE_CONTENT_NOT_ACCESSIBLE;
    }
}
