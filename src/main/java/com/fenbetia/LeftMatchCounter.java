package com.fenbetia;

/**
 * Counts the items of the left list that the right list also holds.
 */
final class LeftMatchCounter implements MergeListener {
	int count;

	@Override
	public void onlyLeft(final int i, final int j) {
	}

	@Override
	public void onlyRight(final int i, final int j) {
	}

	@Override
	public void both(final int i, final int j) {
		// Counts both() calls only. Items found on one side alone add nothing.
		count++;
	}
}
