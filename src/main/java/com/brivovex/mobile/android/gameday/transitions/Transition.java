/*
 * Declares two parameterless callbacks, forward and back, for implementations to define.
 */
package com.brivovex.mobile.android.gameday.transitions;

public interface Transition {
    public void forward();
    public void back();
}
