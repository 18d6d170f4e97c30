package com.calvetra.baseball.core.config;

/**
 * A function to update an object.
 */
public interface UpdateFunc<M> {
    /**
     * Any exception thrown here is a load failure, so implementations need not wrap checked
     * errors.
     */
    M update() throws Exception;
}
