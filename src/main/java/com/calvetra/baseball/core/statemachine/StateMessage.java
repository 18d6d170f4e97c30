/*
 * Pairs an integer message code with the Strategy meant to run for it. Both fields have setters,
 * so an instance can be retargeted or reused after construction.
 */
package com.calvetra.baseball.core.statemachine;

/**
 * Contains a service message and execution strategy.
 */
public abstract class StateMessage<S extends Strategy> {

    private int message;
    private S strategy;

    public StateMessage(int message, S strategy) {
        this.message = message;
        this.strategy = strategy;
    }

    public int getMessage() {
        return message;
    }

    public S getStrategy() {
        return strategy;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public void setStrategy(S strategy) {
        this.strategy = strategy;
    }

}
