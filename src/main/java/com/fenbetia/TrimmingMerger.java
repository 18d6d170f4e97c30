package com.fenbetia;

import java.util.List;

/**
 * Moves the items common to both lists to their fronts, in order; i counts them.
 */
final class TrimmingMerger implements MergeListener {
	private final List<Object> left;
	private final List<Object> right;
	int i;

	@SuppressWarnings("unchecked")
	TrimmingMerger(final List<?> left, final List<?> right) {
		this.left = (List<Object>) left;
		this.right = (List<Object>) right;
	}

	@Override
	public void onlyLeft(final int l, final int r) {
	}

	@Override
	public void onlyRight(final int l, final int r) {
	}

	@Override
	public void both(final int l, final int r) {
		// Slot i is never past l or r while the merge reports indices in increasing order, since i
		// counts the pairs already seen. Entries past i keep their old contents.
		left.set(i, left.get(l));
		right.set(i, right.get(r));
		i++;
	}
}
