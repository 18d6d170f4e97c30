package com.brivovex.mobile.android.gameday.util;

import android.app.Activity;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.data.IdentityError;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.SponsorshipModel;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.views.AtBatToast;
import com.brivovex.mobile.android.lib.calvetra_services.data.CalvetraRequest;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.DuplicateUsernameException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.InvalidCredentialsException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.InvalidFingerprintException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.SingleSignonException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.fulfilllment.ExcessiveRedemptionFulfillmentException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.fulfilllment.FulfillmentException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.identity.IdentityNotFoundException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.optin.OptInSubscribeException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceConnectionException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.BasicIdentityType;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserCredentials;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserIdentity;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This is to support the identity call flow
 *
 */
public class LoginUtil {	
	
	/**
	 * Every callback is guarded by a null check, so with no listener set the flow still runs but
	 * reports nothing.
	 */
	LoginFlowListener _listener;
	public static final String TAG = "LoginUtil";
	
	public LoginUtil(){
	}


    /**
     * shows the toast message for the user's entitlement, if there is one
     */
    public static void showFeatureUpdateMessage(Activity activity, FeatureManager manager){
        // A null or whitespace-only message shows no toast.
        String message = manager.getToastMessageBasedOnUserEntitlement(manager.getUserEntitlementType());
        if(message != null && message.trim().length() >0)
            new AtBatToast(activity, R.drawable.icon_check_green, message).show();
    }
	
	/**
	 * This takes care of actual login user calls. Handles all the different exceptions and triggers the listener accordingly.
	 * Also if sponsorship is not null and not empty then sku would be pulled from sponsorship object and the respective fulfilment call would be made after correct login calls are made. 
	 * @param credentials
     */
	public void login(UserCredentials credentials, SponsorshipModel sponsorship){
		// A null opt-in list means no opt-in subscription is attempted.
		login(credentials, sponsorship, null);
	}
	public void login(UserCredentials credentials, SponsorshipModel sponsorship, ArrayList<String> optInList){
		try {
            // Empty credentials are rethrown as InvalidCredentialsException below, so the listener
            // sees INVALID_LOGIN, never EMAIL_PASSWORD_EMPTY.
            IdentityError errorOnFirstRun = validate(credentials);
            if(errorOnFirstRun == null) {
                UserIdentity userIdentity = IAPIdentityManager.getInstance().getUserIdentityFromService(credentials);
                // Runs even when the service returns a null identity; only the opt-in step below
                // checks for null.
                updateIdentityInfo(userIdentity, sponsorship);
                // Opt-ins are subscribed only after updateIdentityInfo returned without throwing,
                // so onFlowSuccess has already been sent by then.
                if (userIdentity != null && optInList != null && (optInList.size() > 0)) {
                    userIdentity.setOptin(true);
                    userIdentity.setOptinSubscriptions(optInList);
                    subscribeToOptIns(userIdentity);
                }
            }
            else
                throw new InvalidCredentialsException("username/pwd empty");
		} catch (IdentityNotFoundException e) {
			// email  does not exist.
			triggerFailure(IdentityError.INVALID_LOGIN, e);
		} catch (InvalidCredentialsException e) {
			// credentialis are invalid
			triggerFailure(IdentityError.INVALID_LOGIN, e);
		} catch (InvalidFingerprintException e) {
			// invalid fp
			triggerFailure(IdentityError.INVALID_LOGIN, e);
		} catch (ServiceException e) {
			// socket / server related
			triggerFailure(IdentityError.IDENTITY_SERVICE_CONNECTION_ERROR, e);
		} catch (SingleSignonException e) {
			// user signing in on different device
			triggerFailure(IdentityError.SINGLE_SIGN_ON_ERROR, e);
		} catch (ExcessiveRedemptionFulfillmentException e) {
			// some problem with fulfilment for the product
			triggerFailure(IdentityError.FULFILLMENT_EXCESSIVE_REDEEMS, e);
		} catch (FulfillmentException e) {
			// fulfilment of the product failed
			triggerFailure(IdentityError.FULFILLMENT_FAILURE, e);
		}
	}
	
	/**
	 * This takes care of registering and logging in user if the registration is successful. The original identity object from the registration page is passed to be used. Handles all the different exceptions and triggers the listener accordingly.
	 * Also if sponsorship is not null and not empty then sku would be pulled from sponsorship object and the respective fulfilment call would be made after correct login calls are made. 
	 * @param userIdentity - identity of the user to register
	 * @param sponsorship
	 */
	public void register(UserIdentity userIdentity, SponsorshipModel sponsorship){
		
		// The same identity object passed in is registered and then handed to updateIdentityInfo
		// and onFlowSuccess.
		try {
			// DuplicateUsernameException can only come from this call, and it is reported as
			// REGISTRATION_ERROR.
			IAPIdentityManager.getInstance().registerUser(userIdentity);
			updateIdentityInfo(userIdentity, sponsorship);
		} catch (IdentityNotFoundException e) {
			// email  does not exist.
			triggerFailure(IdentityError.INVALID_LOGIN, e);
		} catch (InvalidCredentialsException e) {
			// credentialis are invalid
			triggerFailure(IdentityError.INVALID_LOGIN, e);
		} catch (InvalidFingerprintException e) {
			// invalid fp
			triggerFailure(IdentityError.INVALID_LOGIN, e);
		} catch (ServiceException e) {
			// socket / server related
			triggerFailure(IdentityError.IDENTITY_SERVICE_CONNECTION_ERROR, e);
		} catch (SingleSignonException e) {
			// user signing in on different device
			triggerFailure(IdentityError.SINGLE_SIGN_ON_ERROR, e);
		} catch (ExcessiveRedemptionFulfillmentException e) {
			// some problem with fulfilment for the product
			triggerFailure(IdentityError.FULFILLMENT_EXCESSIVE_REDEEMS, e);
		} catch (FulfillmentException e) {
			// fulfilment of the product failed
			triggerFailure(IdentityError.FULFILLMENT_FAILURE, e);
		} catch (DuplicateUsernameException e) {
			// email id already exists
			triggerFailure(IdentityError.REGISTRATION_ERROR, e);
        }
	}
	
	/**
	 * fulfills the sponsorship if any, links the authenticated identities and loads the features of the primary identity. Raises corresponding exceptions incase of failure
	 * @param userIdentity
	 * @param sponsorship
	 * @throws InvalidCredentialsException
	 * @throws InvalidFingerprintException
	 * @throws SingleSignonException
	 * @throws IdentityNotFoundException
	 * @throws ServiceException
	 * @throws ExcessiveRedemptionFulfillmentException
	 * @throws FulfillmentException
	 */
	private void updateIdentityInfo(UserIdentity userIdentity, SponsorshipModel sponsorship) throws InvalidCredentialsException, InvalidFingerprintException, SingleSignonException, IdentityNotFoundException, ServiceException, ExcessiveRedemptionFulfillmentException, FulfillmentException{
		// Holds a linking failure until the features have been loaded in the finally block, then
		// it is rethrown.
		Exception savedFailure = null;
		// if a sponsorship exists which needs to be redeemed as part of login flow.
		if(sponsorship != null && !TextUtils.isEmpty(sponsorship.getSku())){
			// Fulfilment runs outside the try below. If it throws, linking, feature loading and
			// all success callbacks are skipped, and the caller maps the exception to a failure.
			LogHelper.d(TAG, "this is sponsorship flow, sku is:" + sponsorship.getSku());
			IAPIdentityManager.getInstance().fulfill(userIdentity, sponsorship.getSku(), DeviceHelper.getGeneratedDeviceId());
			SponsorHelper.recordTrialParticipation(sponsorship.getName());
		}
		try{
			/*
			 * We have to record how many identities existed before this operation. If > 1 then we successfully linked an identity.
			 */
			final List<Identity> identities = IAPIdentityManager.getInstance().getAuthenticatedIdentities();
			// Counted before linking. Two or more identities (e.g. 2) fire onLinkingSuccess; a
			// single identity (1) does not.
			int numberOfOriginalIdentities = identities.size();
			IAPIdentityManager.getInstance().linkIdentitiesAndSetPrimary(identities);
			if(numberOfOriginalIdentities > 1 && _listener != null){
				_listener.onLinkingSuccess();
			}
			
		}
		catch (ServiceException exception){
			LogHelper.e(TAG, "unable to link this user", exception);
			// On a failed link the USER identity is cleared, so features below load for whatever
			// primary identity remains.
			IAPIdentityManager.getInstance().clearIdentity(BasicIdentityType.USER);
			savedFailure = exception;
		}
		finally{
			// load the features of the primary identity whether or not linking succeeded
			if(IAPIdentityManager.getInstance().getPrimaryIdentity() !=null)
				IAPIdentityManager.getInstance().getFeaturesForIdentity(IAPIdentityManager.getInstance().getPrimaryIdentity(), FeatureManager.getFeatureContextForFeatureService());
		}
		if(savedFailure != null){
			// Only a ServiceException is ever stored in savedFailure, so this cast holds. The
			// caller reports it as IDENTITY_SERVICE_CONNECTION_ERROR.
			throw (ServiceException)savedFailure;
		}
		else{
			if(_listener != null){
				// Sent for any non-null sponsorship, including one whose sku was empty and so was
				// not fulfilled above.
				if(sponsorship != null){
					_listener.onSponsorshipRequestSuccess();
				}
				// Sent only when fulfilment, if any, and linking both completed without an
				// exception.
				_listener.onFlowSuccess(userIdentity);
			}
		}
		
	}
	
	/**
	 * dispatches an error to the registered listener.
	 * @param error - the generic error categoroy
	 * @param exception - appropriate calvetra exception to signify some category of error
	 */
	private void triggerFailure(IdentityError error, CalvetraException exception){
		// Without a listener the failure is dropped with no log entry.
		if(_listener != null)
			_listener.onFailure(error, exception);
	}
	
	/**
	 * sets the listener notified of the login flow's results
	 * @param listener
	 */
	public void setListener(LoginFlowListener listener){
		// Replaces any previous listener; null is allowed and silences all callbacks.
		this._listener = listener;
	}
	
	/* subscribes the user to the opt-ins set on the identity */
	private void subscribeToOptIns(UserIdentity userIdentity){
		// Opt-in failures are only logged; they never reach the listener and do not undo the
		// login.
		try {
			CalvetraRequest.getInstance().subscribeUserToOptIns(userIdentity);
		} catch (ServiceConnectionException e) {
			LogHelper.e(TAG, "Service connection exception while trying to subscribe user"+e.getMessage());
		} catch (OptInSubscribeException e) {
			LogHelper.e(TAG, "Could not optin user: "+e.getMessage());
		}
	}
	
	private IdentityError validate(UserCredentials credentials) {
    	IdentityError validateLogin = null;
    	// Whitespace-only values count as empty: an email of "  " gives EMAIL_PASSWORD_EMPTY, as
    	// do null credentials.
    	if (credentials == null || credentials.getEmailAddress() == null || credentials.getPassword() == null || credentials.getEmailAddress().trim().length() == 0 || credentials.getPassword().trim().length() == 0) {
    		validateLogin = IdentityError.EMAIL_PASSWORD_EMPTY;
    	}
    	return validateLogin;
    }

	/**
	 * Listener for the results of the login flow
	 */
	public interface LoginFlowListener {
		/**
		 * success of the entire flow including any sponsorship flows
		 * @param userIdentity
		 */
		void onFlowSuccess(UserIdentity userIdentity);
		
		/**
		 * failure of some step (anything from login  to fulfilment of sponsorship)
		 */
		void onFailure(IdentityError error, CalvetraException exception);
		
		/**
		 * success of the sponsorship's fulfilment
		 */
		void onSponsorshipRequestSuccess();
		
		/**
		 * failure of the sponsorship's fulfilment
		 */
		void onSponsorshipRequestFailure();
		
		
		/**
	     * more than one identity was linked
	     */
		void onLinkingSuccess();
	}
}
