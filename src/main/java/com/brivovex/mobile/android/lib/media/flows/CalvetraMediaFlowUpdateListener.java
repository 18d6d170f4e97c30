package com.brivovex.mobile.android.lib.media.flows;

/**
 * Told of the progress of a media flow as a {@link CalvetraFlowStatus}.
 */
public abstract class CalvetraMediaFlowUpdateListener implements MFFlow.FlowUpdateListener {

    /**
     * @param status where the flow stands
     * @param source the state of the operation that reported it
     */
    public abstract void onMediaFlowUpdate(CalvetraFlowStatus status, String source);

    @Override
    public void enter(String stage) {
        // The raw stage is passed too, so subclasses can react to states that fromState leaves
        // unfinished.
        onMediaFlowUpdate(CalvetraFlowStatus.fromState(stage), stage);
    }
}
