/*
 * Lists identity and fulfillment failures, each tied to a fixed integer code, and maps that code
 * to display text through an OverrideStrings lookup. NO_ERROR carries -1 and resolves to empty
 * text.
 */
package com.brivovex.mobile.android.gameday.data;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;

public enum IdentityError {
	IDENTITY_SERVICE_CONNECTION_ERROR(0),
	INVALID_LOGIN(1),
	EMAIL_PASSWORD_EMPTY(2),
	EXCEPTION(3),
	SINGLE_SIGN_ON_ERROR(4),
	FULFILLMENT_FAILURE(5),
	FULFILLMENT_EXCESSIVE_REDEEMS(6),
	REGISTRATION_ERROR(7),
	NO_ERROR(-1);
	
	private final int errorCode;
	
	private IdentityError(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 * Switches on the numeric code rather than the constant, so the case labels must stay in step
	 * with the codes passed to the constructor. If a code changes without its label, it falls to
	 * the default and yields an empty string.
	 */
	public String getErrorText(final OverrideStrings overrideStrings) {
		
		String errorText = "";
		
		switch (errorCode) {
		case 0: // IDENTITY_SERVICE_CONNECTION_ERROR 
			errorText = overrideStrings.getString(R.string.identity_service_connection_error);
			break;
		
		case 1: // INVALID_LOGIN
			errorText = overrideStrings.getString(R.string.alert_invalid_login);
			break;
		
		case 2: // EMAIL_PASSWORD_EMPTY
			errorText = overrideStrings.getString(R.string.email_password_empty);
			break;
		
		case 3: // EXCEPTION
			errorText = overrideStrings.getString(R.string.exception);
			break;
		
		case 4: // SINGLE_SIGN_ON_ERROR
			errorText = overrideStrings.getString(R.string.single_signon_error);
			break;
		
		case 5: // FULFILLMENT_FAILURE
			errorText = overrideStrings.getString(R.string.fulfillment_failure);
			break;
		
		case 6: // FULFILLMENT_EXCESSIVE_REDEEMS
			errorText = overrideStrings.getString(R.string.fulfillment_excessive_redeems);
			break;
		
		// REGISTRATION_ERROR is shown with the first-name/last-name mismatch string resource.
		case 7: // REGISTRATION_ERROR
			errorText = overrideStrings.getString(R.string.mismatch_firstname_lastname);
			break;
		
		// NO_ERROR (-1) lands here and returns "".
		default:
			break;
		}
		
		return errorText;
	}
}
