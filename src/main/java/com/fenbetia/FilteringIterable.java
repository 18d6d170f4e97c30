/*
 * Each iterator walks a new source iterator, so changes to the source show up in later iterations.
 * Items are tested lazily, and hasNext looks ahead and holds at most one match.
 */
package com.fenbetia;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A live view of the items of a source that satisfy a predicate over their supertype P.
 */
final class FilteringIterable<T extends P, P> implements Iterable<T> {
	private final Iterable<T> source;
	private final Predicate<? super P> predicate;

	FilteringIterable(final Iterable<T> source, final Predicate<? super P> predicate) {
		this.source = source;
		this.predicate = predicate;
	}

	@Override
	public Iterator<T> iterator() {
		final Iterator<T> iter = source.iterator();
		return new Iterator<T>() {
			private T next;
			private boolean ready;

			@Override
			public boolean hasNext() {
				// Each source item is tested once, and calling hasNext again while ready is set
				// skips nothing.
				while (!ready && iter.hasNext()) {
					final T item = iter.next();
					if (predicate.eval(item)) {
						next = item;
						ready = true;
					}
				}
				return ready;
			}

			@Override
			public T next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				ready = false;
				final T item = next;
				// Clears the held item so the iterator keeps no reference to what it returned.
				next = null;
				return item;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
