package com.fenbetia;

/**
 * Guards checks that are too costly for normal runs: they may only run where assertions are on.
 */
final class Assertions {
	/**
	 * Read once when the class loads. Changing the assertion status later has no effect here.
	 */
	private static final boolean enabled = Assertions.class.desiredAssertionStatus();

	private Assertions() {
	}

	/**
	 * Fails when called with assertions off.
	 */
	static void fail() {
		if (!enabled) {
			throw new IllegalStateException("check only meant to run with assertions on");
		}
	}
}
