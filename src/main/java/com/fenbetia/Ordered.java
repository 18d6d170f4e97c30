package com.fenbetia;

import java.util.Comparator;

/**
 * An item with a place in time, e.g. when it was seen.
 */
public interface Ordered {
	Comparator<Ordered> COMPARATOR = new Comparator<Ordered>() {
		@Override
		public int compare(final Ordered a, final Ordered b) {
			final long x = a.getOrder();
			final long y = b.getOrder();
			// Compares without subtracting, so large or opposite-signed orders cannot overflow.
			return x < y ? -1 : (x == y ? 0 : 1);
		}
	};

	long getOrder();
}
