package com.brivovex.mobile.android.gameday.appstart.interactors;

/**
 * A start while a flow is running is ignored; a start after stop runs the flow anew.
 */
public interface LaunchFlowInteractor {

    /**
     * Loads what the first screen needs, then tells the listener where the app goes.
     */
    void startLaunchFlow(LaunchFlowListener listener);

    /**
     * Cancels the flow if it is not done yet.
     */
    void stopLaunchFlow();
}
