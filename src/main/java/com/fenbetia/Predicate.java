package com.fenbetia;

/**
 * A test on a single item.
 */
public interface Predicate<T> {
	/**
	 * True means the item matches. FilteringIterable yields only such items.
	 */
	boolean eval(T item);
}
