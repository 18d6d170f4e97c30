/*
 * Runs an action against a given state and returns a boolean.
 */
package com.calvetra.baseball.core.statemachine;

public interface Strategy<S extends State> {
    boolean executeStrategy(S state);
}
