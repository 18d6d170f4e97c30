/*
 * Maps a message-type tag to a processor, creating a new instance on each call.
 */
package com.brivovex.mobile.android.gameday.update;

import android.text.TextUtils;

public class AtBatUpdateFactory {
    /**
     * Tags are compared with case-sensitive equals against the MESSAGE_TYPE extra put into intents
     * by AtBatUpdateReceiver.
     */
    public static final String TYPE_FEATURE_UPDATE="feature_update";
    public static final String TYPE_USER_LOGOUT="user_logout";
    public static final String TYPE_USER_LOGIN="user_login";
    public static final String TYPE_USER_REGISTER="user_register";


    /**
     * Returns null only for a null or empty tag; any other unrecognized tag, such as "score",
     * falls through to a DefaultMessageProcessor.
     */
    public static AtBatMessageProcessor getMessageProcessor(String urlTag) {
        if(TextUtils.isEmpty(urlTag)) {
            return null;
        }

        if(TYPE_FEATURE_UPDATE.equals(urlTag)) {
            return new FeatureUpdateMessageProcessor();
        } else if(TYPE_USER_LOGIN.equals(urlTag)) {
            return new UserLoginMessageProcessor();
        } else if(TYPE_USER_LOGOUT.equals(urlTag)) {
            return new UserLogoutMessageProcessor();
        } else if(TYPE_USER_REGISTER.equals(urlTag)) {
            return new UserRegisterMessageProcessor();
        } else {
            return new DefaultMessageProcessor();
        }
    }
}
