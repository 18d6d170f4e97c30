/*
 * Static helpers for lists and iterables: size measures (intersection, union, symmetric
 * difference, similarity) on sorted distinct lists, removal and trimming in place, prefix, suffix,
 * order and subset checks, unsigned and byte conversions, and string encoding. The sorted-list
 * counts and retainCommon pass both lists to merge, which walks them in step and reports each
 * index pair to a MergeListener, then read the listener's result once merge returns. Costly checks
 * such as isSorted and isDistinct run only when assertionsOff is false. The static initializer
 * sets that flag and also builds charsetName, which toBytes and fromBytes depend on.
 */
package com.fenbetia;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class SortedCollections {
	/**
	 * Set once from the class's desired assertion status; when true, the guarded sorted and
	 * distinct checks are skipped entirely.
	 */
	private static final boolean assertionsOff;
	static {
		// decode the stored string with a rotating XOR key
		final char[] chars = "!WzhD".toCharArray();
		// The key depends on index % 5, so it repeats every five characters.
		int index = 0;
		do {
			final int key;
			switch (index % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 124;
				break;
			}
			// Each character is replaced in place, so after the loop the array holds the decoded
			// name.
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < chars.length);
		// charsetName is declared further down, but a static initializer may assign a blank final
		// by its simple name before its declaration.
		charsetName = new String(chars).intern();

		boolean enabled = SortedCollections.class.desiredAssertionStatus();
		assertionsOff = !enabled;
	}

	@Deprecated
	private SortedCollections() {
	}

	/**
	 * Initialized after the static block runs, as static initializers run in textual order.
	 */
	private static final Comparator<Object> naturalOrder = new NaturalOrder();

	/**
	 * Remove everything matching predicate.
	 */
	public static <T> void removeMatching(final Iterable<T> list,
			final Predicate<? super T> predicate) {
		// The iterator must support remove; otherwise the first match throws
		// UnsupportedOperationException.
		for (Iterator<T> iter = list.iterator(); iter.hasNext();) {
			final T item = iter.next();
			if (predicate.eval(item)) {
				iter.remove();
			}
		}
	}

	/**
	 * Remove all elements equal to item.
	 */
	public static <T> void removeEqual(final Iterable<T> list,
			final T item, final Comparator<? super T> comparator) {
		removeMatching(list, new EqualsPredicate<T>(comparator,
				item));
	}

	/**
	 * Filter collection on predicate.
	 */
	public static <T> Iterable<T> filter(final Iterable<T> collection, Predicate<? super T> predicate) {
		// Filtering is done by FilteringIterable, which wraps the given collection.
		return new FilteringIterable<T,T>(collection, predicate);
	}

	/**
	 * @return the intersection size of two sorted collections, using natural ordering.
	 */
	public static <T extends Comparable<T>> int intersectionSize(final List<? extends T> list1,
			final List<? extends T> list2) {
		return intersectionSize(list1, list2, naturalOrder);
	}

	/**
	 * @return the intersection size of two sorted collections.
	 */
	public static <T> int intersectionSize(final List<? extends T> list1,
			final List<? extends T> list2, final Comparator<T> comparator) {
		// The counter is filled by merge's callbacks and read only afterwards.
		final IntersectionCounter monitor = new IntersectionCounter();
		merge(list1, list2, monitor, comparator);
		if (!assertionsOff) {
			assert monitor.count <= Math.min(list1.size(), list2.size());
		}
		return monitor.count;
	}

	/**
	 * @return the count of how many elements in left collection are also in the right collection.
	 */
	public static <T> int countLeftMatched(final List<? extends T> list1,
			final List<? extends T> list2, final Comparator<T> comparator) {
		final LeftMatchCounter monitor = new LeftMatchCounter();
		merge(list1, list2, monitor, comparator);
		if (!assertionsOff) {
			assert monitor.count <= list1.size();
		}
		return monitor.count;
	}

	/**
	 * @return the size of the difference of two sorted collections.
	 */
	public static <T> int symmetricDifferenceSize(final List<? extends T> list1,
			final List<? extends T> list2, final Comparator<T> comparator) {
		// Each shared element is counted once in each list, so it is subtracted twice: sizes 3 and
		// 4 with 2 shared give 3 + 4 - 4 = 3.
		int symmDiff = list1.size() + list2.size() - 2 * intersectionSize(list1, list2, comparator);
		if (!assertionsOff) {
			assert symmDiff <= list1.size() + list2.size();
		}
		return symmDiff;
	}

	/**
	 * @return the size of the union of two sorted collections.
	 */
	public static <T> int unionSize(final List<? extends T> list1,
			final List<? extends T> list2, final Comparator<T> comparator) {
		// Sizes 3 and 4 with 2 shared give a union of 5; inputs must be sorted and distinct, as
		// merge requires.
		return list1.size() + list2.size() - intersectionSize(list1, list2, comparator);
	}

	/**
	 * Trim two sorted collections to contain only elements common to both.
	 */
	public static <T, X extends T, Y extends T> void retainCommon(final List<X> list1,
			final List<Y> list2, final Comparator<T> comparator) {
		final TrimmingMerger monitor = new TrimmingMerger(list1, list2);
		merge(list1, list2, monitor, comparator);
		// Removes from the end until list1 has monitor.i elements, so no remaining element shifts.
		for (; list1.size() > monitor.i; list1.remove(list1.size() - 1)) {
			// do nothing
		}
		// list2 is cut to the same length, which is why the following assertion expects equal
		// sizes.
		for (; list2.size() > monitor.i; list2.remove(list2.size() - 1)) {
			// do nothing
		}
		if (!assertionsOff) {
			assert list1.size() == list2.size();
		}
	}

	public static int unsignedByte(byte b) {
		// Masking drops sign extension: (byte) -1 gives 255.
		return 0xff & b;
	}

	public static int unsignedShort(short i) {
		return 0xffff & i;
	}

	public static long unsignedInt(int i) {
		// The long mask keeps the value non-negative: -1 gives 4294967295.
		return 0xffffffffL & i;
	}

	public static byte[] intBytes(int i) {
		// array() returns the buffer's full backing array of 4 bytes, in ByteBuffer's default
		// big-endian order.
		return intBuffer(i).array();
	}

	public static byte[] longBytes(long i) {
		return longBuffer(i).array();
	}

	public static ByteBuffer intBuffer(int i) {
		// After putInt the position is at 4, so a caller reading from the returned buffer must
		// flip or rewind it first.
		return ByteBuffer.allocate(4).putInt(i);
	}

	public static ByteBuffer longBuffer(long i) {
		return ByteBuffer.allocate(8).putLong(i);
	}

	private static final String charsetName;

	public static byte[] toBytes(String s) {
		if (s == null) {
			return null;
		}
		try {
			// An encoding the platform does not support surfaces as an unchecked RuntimeException
			// rather than a checked one.
			return s.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String fromBytes(byte bytes[]) {
		if (bytes == null) {
			return null;
		}
		try {
			// A null array gives null rather than an exception, mirroring toBytes.
			return new String(bytes, charsetName);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T extends Comparable<? super T>> T min(final T a, final T b) {
		return minBy(a, b, naturalOrder);
	}

	public static <T> T minBy(final T a, final T b, final Comparator<? super T> comparator) {
		// On a tie b is returned.
		return comparator.compare(a, b) >= 0 ? b : a;
	}

	public static <T extends Comparable<? super T>> T max(final T a, final T b) {
		return max(a, b, naturalOrder);
	}

	public static <T> T max(final T a, final T b, final Comparator<? super T> comparator) {
		// On a tie a is returned, so max(a, b) and minBy(a, b) pick different objects when they
		// compare equal.
		return comparator.compare(a, b) >= 0 ? a : b;
	}

	public static <T> T maxElement(final Iterable<T> list,
			final Comparator<? super T> comparator) {
		T t = null;
		for (final T item : list) {
			// Because item is passed first, a later element equal to the current maximum replaces
			// it; an empty iterable yields null.
			t = t == null ? item : max(item, t, comparator);
		}
		return t;
	}

	public static <T extends Ordered>
	List<T> select(final Collection<T> collection, final long now, final Selector selector) {
		// The filtered view is copied into a new ArrayList, so the result does not change with the
		// collection.
		return toList(filter(collection, new SelectionFilter(selector, now)));
	}

	public static Ordered min(Collection<? extends Ordered> items) {
		assert !items.isEmpty();
		// Collections.min throws NoSuchElementException on an empty collection; the assertion
		// above only catches that when assertions are enabled.
		return Collections.min(items, Ordered.COMPARATOR);
	}

	public static <T> List<T> toList(final Iterable<T> collection) {
		final List<T> list = new ArrayList<T>();
		for (final T item : collection) {
			list.add(item);
		}
		return list;
	}

	public static <T extends Comparable<T>> int differenceSize(final List<? extends T> oldUrls,
			final List<? extends T> newUrls) {
		// This goes to the three-argument mismatchCount, which compares every pair and needs no
		// sorting.
		return mismatchCount(oldUrls, newUrls, naturalOrder);
	}

	public static <T extends Comparable<T>> int mismatchCount(final List<? extends T> oldUrls,
			final List<? extends T> newUrls) {
		// Unlike differenceSize, this route uses merge and therefore needs sorted, distinct lists.
		return symmetricDifferenceSize(oldUrls, newUrls, naturalOrder);
	}

	public static <T> int mismatchCount(final List<? extends T> oldUrls,
			final List<? extends T> newUrls, final Comparator<T> comparator) {
		if (!assertionsOff) {
			assert isDistinct(oldUrls, comparator);
		}
		if (!assertionsOff) {
			assert isDistinct(newUrls, comparator);
		}
		// Starts from the total size and subtracts 2 for each old element found in the new list:
		// {a,b} and {b,c} give 4 - 2 = 2.
		int mismatchCount = oldUrls.size() + newUrls.size();
		for (T oldUrl : oldUrls) {
			for (T newUrl : newUrls) {
				if (comparator.compare(oldUrl, newUrl) == 0) {
					mismatchCount -= 2;
					// Stops at the first match so one old element never subtracts more than 2.
					break;
				}
			}
		}
		if (!assertionsOff) {
			assert oldUrls.size() + newUrls.size() >= mismatchCount;
		}
		return mismatchCount;
	}

	/**
	 * @return similarity of two lists: intersection size over union size.
	 */
	public static <T> float similarity(final List<? extends T> cells1,
			final List<? extends T> cells2, final Comparator<T> comparator) {
		// When both lists are empty this is 0/0, which yields NaN in float division.
		return (float) intersectionSize(cells1, cells2, comparator)
				/ unionSize(cells1, cells2, comparator);
	}

	/**
	 * @return true if right starts with the elements of left.
	 */
	public static <T> boolean startsWith(final Collection<T> items1,
			final Collection<T> items2, final Comparator<? super T> comparator) {
		if (items1.size() > items2.size()) {
			return false;
		}
		final Iterator<T> iter2 = items2.iterator();
		for (T item1 : items1) {
			if (comparator.compare(item1, iter2.next()) != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the elements of set1 followed by those of set2 not in set1.
	 */
	public static <T> List<T> union(final List<? extends T> set1, final List<? extends T> set2) {
		// The cast comparator is used only by the distinctness checks; membership below is tested
		// with contains.
		return union(set1, set2, (Comparator<T>) naturalOrder);
	}

	/**
	 * @return the elements of set1 followed by those of set2 not in set1.
	 */
	public static <T> List<T> union(final List<? extends T> set1, final List<? extends T> set2,
				final Comparator<T> comparator) {
		if (!assertionsOff) {
			assert isDistinct(set1, comparator);
		}
		if (!assertionsOff) {
			assert isDistinct(set2, comparator);
		}
		final List<T> newList = new ArrayList<T>(set1);
		for (T item : set2) {
			// List.contains decides by equals, not by the comparator.
			if (!set1.contains(item)) {
				newList.add(item);
			}
		}
		return newList;
	}

	/**
	 * Retain elements where set[i] is true, removing elements where it's false.
	 */
	public static <T> void retain(List<T> list, boolean[] set) {
		retainWhen(list, set, true);
	}

	/**
	 * Retain elements where set[i] is false, removing elements where it's true.
	 */
	public static <T> void retainUnmarked(List<T> list, boolean[] set) {
		retainWhen(list, set, false);
	}

	private static <T> void retainWhen(List<T> list, boolean[] set, boolean when) {
		int i = 0;
		for (Iterator<T> iter = list.iterator(); iter.hasNext(); i++) {
			iter.next();
			// XOR is true when set[i] differs from when, so retain drops false slots and
			// retainUnmarked drops true ones; the array needs at least one slot per element.
			if (set[i] ^ when) {
				iter.remove();
			}
		}
	}

	/**
	 * @return true if elements are mutually distinct, using natural ordering.
	 * Warning: fast but uses extra memory.
	 */
	public static <T extends Comparable<? super T>> boolean isDistinct(final Iterable<T> sortedSet) {
		return isDistinct(sortedSet, naturalOrder);
	}

	public static <T> boolean isDistinct(final Iterable<T> sortedSet,
			final Comparator<? super T> comparator) {
		Assertions.fail();

		// Copying and sorting lets this work on unsorted input, at O(n log n) time and a second
		// list of memory.
		final List<T> copy = new ArrayList<T>();
		for (T i : sortedSet) {
			copy.add(i);
		}
		Collections.sort(copy, comparator);

		final Iterator<T> it = copy.iterator();
		if (!it.hasNext()) {
			return true;
		}
		T last = it.next();
		while (it.hasNext()) {
			T i = it.next();
			// After sorting, any duplicates are neighbours, so one adjacent comparison per pair is
			// enough.
			if (comparator.compare(last, i) == 0) {
				return false;
			}
			last = i;
		}
		return true;
	}

	/**
	 * @return true if elements are in increasing order, using natural ordering.
	 * May not return particularly useful information if some objects are not distinct;
	 * they may compare equal in any order.
	 */
	public static <T extends Comparable<? super T>> boolean isSorted(
			final Iterable<T> sortedSet) {
		return isSorted(sortedSet, naturalOrder);
	}

	public static <T> boolean isSorted(final Iterable<T> sortedSet,
			final Comparator<? super T> comparator) {
		Assertions.fail();

		final Iterator<T> it = sortedSet.iterator();
		if (!it.hasNext()) {
			return true;
		}
		T last = it.next();
		while (it.hasNext()) {
			T i = it.next();
			// Only a strict decrease fails, so equal neighbours still count as sorted.
			if (comparator.compare(last, i) > 0) {
				return false;
			}
			last = i;
		}
		return true;
	}

	/**
	 * @return true if either collection is a subset of the other, using natural ordering.
	 */
	public static <T> boolean isSubset(final Collection<T> left, final Collection<T> right) {
		// Despite the name, this is true when either collection is contained in the other.
		return isSubsetOfEither(left, right, naturalOrder);
	}

	/**
	 * @return true if left is a subset of right, {1},{1} | {1,2},{1,2}
	 */
	public static <T> boolean isSubset(final Collection<T> left, final Collection<T> right,
		final Comparator<? super T> comparator) {
		// A larger left cannot be contained; otherwise each left element is sought by a full scan
		// of right.
		if (left.size() <= right.size()) {
			nextLeft:
			for (T l : left) {
				for (Iterator<T> rit = right.iterator(); rit.hasNext();) {
					if (comparator.compare(rit.next(), l) == 0) {
						// A match moves on to the next left element; falling out of the inner loop
						// means no match was found.
						continue nextLeft;
					}
				}
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * @return true if sameElements(left, right) or left contains right, or right contains left,
	 */
	public static <T>boolean isSubsetOfEither(final Collection<T> sub, final Collection<T> sup,
			final Comparator<? super T> comparator) {
		// The smaller collection is tested as the subset; with equal sizes, sup is tested against
		// sub.
		return sub.size() < sup.size()
			? isSubset(sub, sup, comparator)
			: isSubset(sup, sub, comparator);
	}

	public static <T> boolean sameElements(final Collection<T> left, final Collection<T> right,
		final Comparator<? super T> comparator) {
		// Order matters: [1,2] and [2,1] are not the same elements here.
		return left.size() == right.size() && compareLexical(left, right, comparator) == 0;
	}

	public static <T> int compareLexical(final Collection<T> left, final Collection<T> right,
		final Comparator<? super T> comparator) {
		final int leftSize = left.size(), rightSize = right.size();
		final int maxIndex = Math.min(leftSize, rightSize);
		final Iterator<T> lit = left.iterator(), rit = right.iterator();
		for (int i = 0; i < maxIndex; ++i) {
			final int cmp = comparator.compare(lit.next(), rit.next());
			if (cmp != 0)
				return cmp;
		}
		// With equal common elements the shorter sorts first: [1,2] against [1,2,3] gives -1.
		return leftSize - rightSize;
	}

	/**
	 * Remove duplicates.
	 */
	public static <T extends Comparable<? super T>> void dedupe(final Iterable<T> list) {
		dedupe(list, naturalOrder);
	}

	/**
	 * Remove duplicates.
	 */
	public static <T> void dedupe(final Iterable<T> list,
			final Comparator<? super T> comparator) {
		if (!assertionsOff) {
			assert isSorted(list, comparator);
		}
		final Iterator<T> iter = list.iterator();
		if (iter.hasNext()) {
			T last = iter.next();
			while (iter.hasNext()) {
				final T current = iter.next();
				// Equal elements are adjacent in a sorted list, so comparing with the previous
				// element finds each duplicate.
				if (comparator.compare(last, current) == 0) {
					iter.remove();
				}
				// After a removal current equals last, so moving last on keeps the comparison
				// correct.
				last = current;
			}
			if (!assertionsOff) {
				assert isDistinct(list, comparator);
			}
		}
	}

	public static <T extends Comparable<T>> void merge(final List<? extends T> left, final List<? extends T> right,
			final MergeListener merge) {
		// The double cast lets the raw Object comparator pass as Comparator<T>.
		merge(left, right, merge, (Comparator<T>) (Comparator<?>) naturalOrder);
	}

	/**
	 * Merges two sorted sets.  left and right must be in sorted order (using
	 * comparator) without duplicates (using comparator).
	 */
	public static <T> void merge(final List<? extends T> left, final List<? extends T> right,
			final MergeListener merge, final Comparator<T> comparator) {
		if (!assertionsOff) {
			assert isSorted(left, comparator);
		}
		if (!assertionsOff) {
			assert isSorted(right, comparator);
		}
		if (!assertionsOff) {
			assert isDistinct(left, comparator);
		}
		if (!assertionsOff) {
			assert isDistinct(right, comparator);
		}
		int i = 0;
		int j = 0;
		for (; i < left.size() && j < right.size();) {
			final T leftCell = left.get(i);
			final T rightCell = right.get(j);
			final int cmp = comparator.compare(leftCell, rightCell);
			if (cmp < 0) {
				// Only the advancing index moves; the other is passed unchanged so the listener
				// sees both positions.
				merge.onlyLeft(i++, j);
			} else if (cmp > 0) {
				merge.onlyRight(i, j++);
			} else {
				merge.both(i++, j++);
			}
		}
		for (; i < left.size(); i++) {
			// Once right is used up, the leftovers are reported with j fixed at right.size().
			merge.onlyLeft(i, right.size());
		}
		for (; j < right.size(); j++) {
			// Likewise, remaining right elements are reported with i fixed at left.size().
			merge.onlyRight(left.size(), j);
		}
	}

	/**
	 * @return true if right ends with the elements of left.
	 */
	public static <T> boolean endsWith(final List<T> left, final List<T> right,
		final Comparator<? super T> comparator) {
		if (left.size() > right.size()) {
			return false;
		}
		// Both iterators start past the last element, so the lists are compared from the end
		// backwards.
		final ListIterator<T> rit = right.listIterator(right.size()),
				lit = left.listIterator(left.size());
		for (; lit.hasPrevious();) {
			// rit.previous() cannot run out because left is no longer than right.
			final T l = lit.previous(), r = rit.previous();
			if (comparator.compare(l, r) != 0) {
				return false;
			}
		}
		return true;
	}

	public static <T> T minElement(Iterable<T> list, Comparator<? super T> comparator) {
		T t = null;
		for (final T item : list) {
			// With <= a later element equal to the current minimum replaces it; an empty iterable
			// yields null.
			t = t == null ? item : (comparator.compare(item, t) <= 0 ? item : t);
		}
		return t;
	}

	public static String join(final List<String> list, final String separator) {
		if (list.isEmpty()) {
			return "";
		}
		final String first = list.get(0);
		// Capacity is estimated from the first item's length: ["ab","c"] with "," reserves (2 + 1)
		// * 2 = 6 and produces "ab,c".
		final StringBuilder buffer = new StringBuilder((first.length() + separator.length())* list.size());
		for (Iterator<String> iter = list.iterator(); ;) {
			final String item = iter.next();
			buffer.append(item);
			// Breaking before the append puts the separator only between items, never after the
			// last.
			if (!iter.hasNext()) {
				break;
			}
			buffer.append(separator);
		}
		return buffer.toString();
	}
}
