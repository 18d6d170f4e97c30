package com.fenbetia;

import java.util.Comparator;

/**
 * Orders Comparable items by their own compareTo.
 */
final class NaturalOrder implements Comparator<Object> {
	@SuppressWarnings("unchecked")
	@Override
	public int compare(final Object a, final Object b) {
		// Throws ClassCastException when a is not Comparable or rejects the type of b.
		return ((Comparable<Object>) a).compareTo(b);
	}
}
