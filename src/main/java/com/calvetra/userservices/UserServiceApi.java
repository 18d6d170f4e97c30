package com.calvetra.userservices;

import com.calvetra.userservices.model.identity.Email;
import com.calvetra.userservices.model.profile.ProfileWrapper;
import com.calvetra.userservices.model.request.PasswordRequest;
import com.calvetra.userservices.model.response.ApplicationTokenResponse;
import com.calvetra.userservices.model.response.BooleanResponse;
import com.calvetra.userservices.model.response.EmailResponse;
import com.calvetra.userservices.model.response.FeatureResponse;
import com.calvetra.userservices.model.response.HasPinResponse;
import com.calvetra.userservices.model.response.IdentityResponse;
import com.calvetra.userservices.model.token.ProviderAccessToken;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit Interface for backing the Interactor.
 */
public interface UserServiceApi {

    /**
     * Fetch an OAuth application access token.
     * @param authString Basic Auth header
     * @return The TokenResponse
     */
    @POST("oauth/token?grant_type=client_credentials")
    Observable<ApplicationTokenResponse> getApplicationToken(@Header("Authorization") String authString);

    /**
     * Register with the MLB api.
     * @param authKey Required application auth key
     * @param json A JSON object.
     * @return An IdentityResponse object.
     */
    @Headers("Content-Type: application/json")
    @PUT("v2/user/identity")
    Observable<IdentityResponse> register(
            @Header("Authorization") String authKey,
            @Body RequestBody json);

    /**
     * Log in with the MLB api.
     * @param authKey Required application auth key.
     * @param json A JSON object.
     * @return An IdentityResponse object.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/user/identity")
    Observable<IdentityResponse> login(@Header("Authorization") String authKey, @Body RequestBody json);

    /**
     * Get user features
     *
     * @param authKey Required application auth key.
     * @param userId The user id.
     * @param featureContextCsv A comma-delimited list of Feature-Context codes.
     * @return A FeatureResponse object with feature codes and values.
     */
    @GET("v2/user/{userId}/feature/entitled")
    Observable<FeatureResponse> getFeatures(
            @Header("Authorization") String authKey,
            @Path("userId") String userId,
            @Query("featureContextNames") String featureContextCsv);

    /**
     * Get email associated with account identified by the UAT header.
     * @return The configured user email address.
     */
    @Headers("Content-Type: application/json")
    @GET("v2/user/{userId}/email")
    Observable<EmailResponse> getEmail(
            @Header("Authorization") String userAccessToken,
            @Path("userId") String userId);

    /**
     * Update email associated with account identified by the UAT header.
     * @return True if the operation was successful.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/user/{userId}/email")
    Observable<BooleanResponse> updateEmail(
            @Header("Authorization") String userAccessToken,
            @Path("userId") String userId,
            @Body Email email);

    /**
     *  Fetch the user profile of the user referenced by the user access token header.
     * @param userAccessToken OAuth user access token
     * @param userId User an ID token
     * @return The user profile of the user's account.
     */
    @Headers("Content-Type: application/json")
    @GET("v2/user/{userId}/profile?filterList=firstName,lastName&groupName=all")
    Observable<ProfileWrapper> getProfile(
            @Header("Authorization") String userAccessToken,
            @Path("userId") String userId);

    /** Update the user profile for the user referenced by the user access token header.
     * @param userAccessToken OAuth access token
     * @param userId User ID token
     * @param profile The profile to store.
     * @return True if profile was successfully updated (no error is thrown).
     */
    @Headers("Content-Type: application/json")
    @POST("v2/user/{userId}/profile?filterList=firstName,lastName&groupName=all")
    Observable<BooleanResponse> updateProfile(
            @Header("Authorization") String userAccessToken,
           @Path("userId") String userId,
           @Body ProfileWrapper profile);

    /**
     * Update the password for a particular user.
     * @param passwordRequest New passwords
     * @return Observed Boolean, true if success.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/user/{userId}/password")
    Observable<BooleanResponse> updatePassword(
            @Header("Authorization") String userAccessToken,
            @Path("userId") String userId,
            @Body PasswordRequest passwordRequest);

    /**
     * Reset a password of a user.
     * @param authString Authorization string.
     * @param email The email address to initiate the reset for.
     * @return A boolean result.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/user/password")
    Observable<BooleanResponse> resetPassword(
        @Header("Authorization") String authString,
        @Query("email") String email);

    /**
     * Check to see if the user already has a pin assigned.
     * @return True if a pin is already assigned to the user.
     */
    @Headers("Content-Type: application/json")
    @GET("v2/user/{userId}/pin?what=isSet")
    Observable<HasPinResponse> hasPin(
            @Header("Authorization") String userAccessToken,
            @Path("userId") String userId);

    /**
     * Create a pin for a particular user.
     * @param userAccessToken OAuth access token
     * @param userId An ID token
     * @param pin New pin.
     * @return True if assigned successfully.
     */
    @Headers("Content-Type: application/json")
    @PUT("v2/user/{userId}/pin?what=value")
    Observable<BooleanResponse> createPin(
            @Header("Authorization") String userAccessToken,
            @Path("userId") String userId,
            @Query("value") String pin);

    /**
     * Update the pin for a particular user.
     * @param oldPin The user's current pin.
     * @return True if assigned successfully.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/user/{userId}/pin")
    Observable<BooleanResponse> updatePin(
            @Header("Authorization") String userAccessToken,
            @Path("userId") String userId,
            @Query("value") String oldPin,
            @Query("newValue") String newPin);

    /**
     * Reset the pin value.
     * @return True if success.
     */
    @Headers("Content-Type: application/json")
    @GET("v2/user/{userId}/pin?what=value")
    Observable<BooleanResponse> resetPin(
            @Header("Authorization") String userAccessToken,
            @Path("userId") String userId);

    /**
     * Verify a pin value.
     * @param pin Value to check against.
     * @return True if pin is valid.
     */
    @Headers("Content-Type: application/json")
    @GET("v2/user/{userId}/pin?what=verificationLevel")
    Observable<BooleanResponse> verifyPin(
            @Header("Authorization") String userAccessToken,
            @Path("userId") String userId,
            @Query("value") String pin);

    /**
     * Associate an existing account with another provider.
     * @param uat User Access Token (required).
     * @return True if the account was linked.
     */
    @PUT("v2/user/{userId}/link")
    Observable<BooleanResponse> linkTo(
            @Header("Authorization") String uat,
            @Path("userId") String userId,
            @Body ProviderAccessToken providerAccessToken);
}
