package com.fenbetia;

/**
 * Chooses items by their order at a given time.
 */
public interface Selector {
	/**
	 * The time comes in as now, so a selection at a given time can be repeated.
	 */
	boolean select(Ordered item, long now);
}
