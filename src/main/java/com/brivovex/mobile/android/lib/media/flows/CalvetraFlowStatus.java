package com.brivovex.mobile.android.lib.media.flows;

/**
 * Where a media flow ({@link MFFlow}) stands after one of its operations exited.
 */
public class CalvetraFlowStatus {

    private final String flowStep;
    private final boolean finished;
    private final boolean canAccessContent;

    public CalvetraFlowStatus(String flowStep, boolean finished, boolean canAccessContent) {
        this.flowStep = flowStep;
        this.finished = finished;
        this.canAccessContent = canAccessContent;
    }

    /**
     * @param state the state an operation of the flow exited in
     * @return the status of the flow: finished once the media framework answered, with access if it granted it
     */
    public static CalvetraFlowStatus fromState(String state) {
        boolean accessible = FetchMFOperation.STATE_CONTENT_ACCESSIBLE.equals(state);
        // Any other state, null included, gives an unfinished status without access. For example,
        // STATE_CONTENT_NOT_ACCESSIBLE gives finished true and access false.
        boolean finished = accessible || FetchMFOperation.STATE_CONTENT_NOT_ACCESSIBLE.equals(state);
        return new CalvetraFlowStatus(state, finished, accessible);
    }

    /**
     * @return the state of the operation that exited last
     */
    public String getFlowStep() {
        return flowStep;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean canAccessContent() {
        return canAccessContent;
    }
}
