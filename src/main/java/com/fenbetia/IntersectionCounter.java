package com.fenbetia;

/**
 * Counts the items found in both lists of a merge.
 */
final class IntersectionCounter implements MergeListener {
	int count;

	@Override
	public void onlyLeft(final int i, final int j) {
	}

	@Override
	public void onlyRight(final int i, final int j) {
	}

	@Override
	public void both(final int i, final int j) {
		// One per both() call. The other steps are ignored.
		count++;
	}
}
