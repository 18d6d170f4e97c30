package com.fenbetia;

/**
 * A predicate asking a selector about each item at a fixed time.
 */
final class SelectionFilter implements Predicate<Ordered> {
	private final Selector selector;
	private final long now;

	SelectionFilter(final Selector selector, final long now) {
		this.selector = selector;
		this.now = now;
	}

	@Override
	public boolean eval(final Ordered item) {
		// Every item is judged against the same time, fixed at construction.
		return selector.select(item, now);
	}
}
