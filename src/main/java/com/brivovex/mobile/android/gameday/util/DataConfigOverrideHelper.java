/*
 * Decrypts override content with CalvetraCrypto.decryptSimple and returns null instead of throwing
 * when decryption fails.
 */
package com.brivovex.mobile.android.gameday.util;

import com.brivovex.mobile.android.lib.calvetra_services.util.CalvetraCrypto;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class DataConfigOverrideHelper {

	public static final String REQUEST_NAME = "dataconfigOverride";
	public static final String TAG = "DataConfigOverrideHelper";

	public static Runnable fetchDataOverridesFromServer = new Runnable() {

			@Override
			public void run() {


			}
		};

	/**
	 * 
	 * @param content encrypted content
	 * @param args for decrypt
	 * @return decrypted content or null if exception occurred
	 */
	public static String decryptOverrides(final String content, final String args) {

		String ret = null;

		try
		{
			// decryptSimple takes args first and content second, the reverse of this method's
			// parameter order. Any exception is logged and leaves ret null.
			ret = CalvetraCrypto.decryptSimple(args, content);
		} catch(Exception e) {
			LogHelper.e(TAG, "failed to decrypt overrides");
		}

		return ret;
	}

}
