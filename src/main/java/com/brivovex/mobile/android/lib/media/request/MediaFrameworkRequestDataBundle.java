package com.brivovex.mobile.android.lib.media.request;

import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.Streams;

import org.json.JSONObject;

/**
 * The media framework request settings an app ships in a raw JSON resource
 * (playbackScenario, platform, subject, auth, streamSelection), read into an {@link MFRequestData}.
 */
public class MediaFrameworkRequestDataBundle {

    private static final String TAG = "MediaFrameworkRequestDataBundle";

    private MFRequestData requestData;

    /**
     * @param rawResourceId id of the raw JSON resource holding the request settings
     */
    public MediaFrameworkRequestDataBundle(int rawResourceId) {
        // Any failure, such as a missing resource or bad JSON, is logged and leaves requestData
        // null instead of throwing.
        try {
            StringBuilder content = Streams.read(ContextProvider.getContext().getResources().openRawResource(rawResourceId));
            if (content != null) {
                requestData = parse(new JSONObject(content.toString()));
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "unable to read media framework request settings", e);
        }
    }

    private static MFRequestData parse(JSONObject json) {
        MFRequestData data = new MFRequestData();
        // The null fallback makes each missing key null rather than an empty string.
        data.setPlaybackScenario(json.optString("playbackScenario", null));
        data.setPlatform(json.optString("platform", null));
        data.setSubject(json.optString("subject", null));
        data.setAuthMethod(json.optString("auth", null));
        data.setStreamSelection(json.optString("streamSelection", null));
        return data;
    }

    /**
     * @return the request settings, null if the resource could not be read
     */
    public MFRequestData getRequestData() {
        return requestData;
    }
}
