/*
 * Declares a state that handles one StateMessage and returns a boolean result.
 */
package com.calvetra.baseball.core.statemachine;

public interface State<M extends StateMessage> {
    boolean handleStateMessage(M m);
}
