/*
 * Holds a current state that can be replaced, and accepts messages to handle.
 */
package com.calvetra.baseball.core.statemachine;

public interface StateContext<M extends StateMessage, S extends State> {
    void setState(S state);

    S getState();

    boolean handleMessage(M message);
}
