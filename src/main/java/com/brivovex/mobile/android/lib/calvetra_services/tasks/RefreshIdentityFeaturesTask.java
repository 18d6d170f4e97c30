package com.brivovex.mobile.android.lib.calvetra_services.tasks;

import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.exception.identity.IdentityNotFoundException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

/**
 * Refreshes the features of an identity from the feature service in the background. It is
 * executed with a map holding the identity under {@link #PARAM_IDENTITY} and the feature
 * context under {@link #PARAM_FEATURE_CONTEXT}, and reports the identity with its new features.
 */
public class RefreshIdentityFeaturesTask extends BaseOnResponseTask<Map<String, Object>, Void, Identity> {

	public static final String PARAM_IDENTITY = "feature_identity";
	public static final String PARAM_FEATURE_CONTEXT = "feature_context";

	private static final String TAG = "RefreshIdentityFeaturesTask";

	private final IdentityManager identityManager;

	public RefreshIdentityFeaturesTask(OnResponse onResponse) {
		this(onResponse, IdentityManager.getInstance());
	}

	public RefreshIdentityFeaturesTask(OnResponse onResponse, IdentityManager identityManager) {
		super(onResponse);
		this.identityManager = identityManager;
	}

	@Override
	protected Identity doInBackground(Map<String, Object>... params) {
		// Only the first map is read. Executing with no map throws ArrayIndexOutOfBoundsException
		// in the background.
		Map<String, Object> taskParams = params[0];
		// Copied before any check, so the callback gets the identity and the context back even on
		// failure.
		getParamsMap().putAll(taskParams);

		Identity identity = (Identity) taskParams.get(PARAM_IDENTITY);
		if (identity == null) {
			setException(new IdentityNotFoundException("No identity to refresh the features of"));
			return null;
		}
		try {
			// The call's return value is ignored. A context that isn't a String throws
			// ClassCastException, which is caught below like any other failure.
			identityManager.getFeaturesForIdentity(identity, (String) taskParams.get(PARAM_FEATURE_CONTEXT));
		} catch (Exception e) {
			LogHelper.e(TAG, "unable to refresh the features", e);
			setException(e);
		}
		// Returned even on failure. onPostExecute then reports the exception and drops this value.
		return identity;
	}
}
