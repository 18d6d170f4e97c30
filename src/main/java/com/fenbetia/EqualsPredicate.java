package com.fenbetia;

import java.util.Comparator;

/**
 * Matches the items that compare equal to a given item.
 */
final class EqualsPredicate<T> implements Predicate<T> {
	private final Comparator<? super T> comparator;
	private final T item;

	EqualsPredicate(final Comparator<? super T> comparator, final T item) {
		this.comparator = comparator;
		this.item = item;
	}

	@Override
	public boolean eval(final T other) {
		// The given item goes first to the comparator. Equality means compare == 0, not equals().
		return comparator.compare(item, other) == 0;
	}
}
