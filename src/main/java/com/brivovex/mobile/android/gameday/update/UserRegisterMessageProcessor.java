package com.brivovex.mobile.android.gameday.update;

/**
 * The user has registered, which logs the new account in: processed as a login.
 */
public class UserRegisterMessageProcessor extends UserLoginMessageProcessor {
}
