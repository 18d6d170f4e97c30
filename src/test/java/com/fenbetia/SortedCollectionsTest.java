/*
 * Checks the static helpers of SortedCollections on small integer lists. It covers set sizes and
 * similarity of two sorted lists, a merge walk reported through a listener, in-place trimming,
 * removal, deduplication and retention by marks, filtering, time-based selection, order and prefix
 * checks, and byte and string conversions. The list helper builds mutable lists because several
 * helpers change their argument. Seen gives select and min an Ordered item whose order is a plain
 * time.
 */
package com.fenbetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class SortedCollectionsTest {

	/**
	 * Natural integer order as an explicit comparator, for the overloads that take one.
	 */
	private static final Comparator<Integer> ORDER = new Comparator<Integer>() {
		@Override
		public int compare(Integer a, Integer b) {
			return a.compareTo(b);
		}
	};

	/**
	 * Copies the items into an ArrayList, because Arrays.asList is fixed-size and the in-place
	 * helpers remove elements.
	 */
	private static List<Integer> list(Integer... items) {
		return new ArrayList<Integer>(Arrays.asList(items));
	}

	private static final class Seen implements Ordered {
		final long time;

		Seen(long time) {
			this.time = time;
		}

		@Override
		public long getOrder() {
			return time;
		}
	}

	@Test
	public void setSizesOfTwoSortedLists() {
		List<Integer> left = list(1, 3, 5, 7);
		List<Integer> right = list(3, 4, 5, 8, 9);

		// Left 1,3,5,7 and right 3,4,5,8,9 share 3 and 5. The intersection is therefore 2, the
		// union 4+5-2=7, the symmetric difference 7-2=5, and the similarity 2/7.
		assertEquals(2, SortedCollections.intersectionSize(left, right, ORDER));
		assertEquals(2, SortedCollections.intersectionSize(left, right));
		assertEquals(7, SortedCollections.unionSize(left, right, ORDER));
		assertEquals(5, SortedCollections.symmetricDifferenceSize(left, right, ORDER));
		assertEquals(2, SortedCollections.countLeftMatched(left, right, ORDER));
		assertEquals(2f / 7f, SortedCollections.similarity(left, right, ORDER), 0.0001f);
		assertEquals(0, SortedCollections.intersectionSize(list(), right, ORDER));
	}

	@Test
	public void mergeReportsEachStepWithBothIndexes() {
		final StringBuilder steps = new StringBuilder();
		// Merging 1,3 with 2,3,4 gives these steps: 1 only on the left at (0,0), 2 only on the
		// right at (1,0), 3 in both at (1,1), and 4 only on the right at (2,2). Each step reports
		// the current left and right indexes.
		SortedCollections.merge(list(1, 3), list(2, 3, 4), new MergeListener() {
			@Override
			public void onlyLeft(int i, int j) {
				steps.append("L").append(i).append(j).append(' ');
			}

			@Override
			public void onlyRight(int i, int j) {
				steps.append("R").append(i).append(j).append(' ');
			}

			@Override
			public void both(int i, int j) {
				steps.append("B").append(i).append(j).append(' ');
			}
		});

		assertEquals("L00 R10 B11 R22 ", steps.toString());
	}

	@Test
	public void retainCommonTrimsBothListsToTheSharedItems() {
		List<Integer> left = list(1, 2, 4, 6, 9);
		List<Integer> right = list(2, 3, 6, 9, 10);

		// Both lists are cut down in place to 2,6,9, the values found in each.
		SortedCollections.retainCommon(left, right, ORDER);

		assertEquals(list(2, 6, 9), left);
		assertEquals(list(2, 6, 9), right);
	}

	@Test
	public void removeAndFilterByPredicate() {
		List<Integer> items = list(1, 2, 2, 3);
		SortedCollections.removeEqual(items, 2, ORDER);
		assertEquals(list(1, 3), items);

		Iterable<Integer> odd = SortedCollections.filter(list(1, 2, 3, 4, 5), new Predicate<Integer>() {
			@Override
			public boolean eval(Integer item) {
				return item % 2 == 1;
			}
		});
		assertEquals(list(1, 3, 5), SortedCollections.toList(odd));
		// the view is live: it can be walked again
		assertEquals(list(1, 3, 5), SortedCollections.toList(odd));
	}

	@Test
	public void selectAsksTheSelectorWithTheGivenTime() {
		List<Seen> seen = Arrays.asList(new Seen(100), new Seen(900), new Seen(400));
		// At now=1000 with a limit of 700, the item at 100 is 900 old and is dropped. The items at
		// 900 and 400 are 100 and 600 old, so they are kept in their input order.
		List<Seen> recent = SortedCollections.select(seen, 1000, new Selector() {
			@Override
			public boolean select(Ordered item, long now) {
				return now - item.getOrder() < 700;
			}
		});

		assertEquals(2, recent.size());
		assertEquals(900, recent.get(0).time);
		assertEquals(400, recent.get(1).time);
		assertEquals(100, SortedCollections.min(seen).getOrder());
	}

	@Test
	public void dedupeAndOrderChecks() {
		List<Integer> items = list(1, 1, 2, 3, 3, 3);
		SortedCollections.dedupe(items, ORDER);
		assertEquals(list(1, 2, 3), items);

		assertTrue(SortedCollections.isSubset(list(1, 3), list(1, 2, 3), ORDER));
		assertFalse(SortedCollections.isSubset(list(1, 4), list(1, 2, 3), ORDER));
		assertTrue(SortedCollections.isSubsetOfEither(list(1, 2, 3), list(2), ORDER));
		assertTrue(SortedCollections.startsWith(list(1, 2), list(1, 2, 3), ORDER));
		assertTrue(SortedCollections.endsWith(list(2, 3), list(1, 2, 3), ORDER));
		assertFalse(SortedCollections.endsWith(list(1, 3), list(1, 2, 3), ORDER));
		assertTrue(SortedCollections.compareLexical(list(1, 2), list(1, 3), ORDER) < 0);
		// This union keeps the first list's order and appends only the right list's new items,
		// giving 3,1,2 rather than a sorted result.
		assertEquals(list(3, 1, 2), SortedCollections.union(list(3, 1), list(1, 2)));
		assertEquals(Integer.valueOf(7), SortedCollections.maxElement(list(4, 7, 1), ORDER));
		assertEquals(Integer.valueOf(1), SortedCollections.minElement(list(4, 7, 1), ORDER));
		assertEquals(2, SortedCollections.mismatchCount(list(1, 2), list(1, 3), ORDER));
	}

	@Test
	public void retainByMarks() {
		List<Integer> kept = list(1, 2, 3);
		// The marks index the list by position: retain keeps the positions marked true, and
		// retainUnmarked keeps the false ones.
		SortedCollections.retain(kept, new boolean[]{true, false, true});
		assertEquals(list(1, 3), kept);

		List<Integer> unmarked = list(1, 2, 3);
		SortedCollections.retainUnmarked(unmarked, new boolean[]{true, false, true});
		assertEquals(Collections.singletonList(2), unmarked);
	}

	@Test
	public void bytesAreUtf8AndBigEndian() {
		assertArrayEquals(new byte[]{(byte) 0xc3, (byte) 0xa9}, SortedCollections.toBytes("\u00e9"));
		assertEquals("\u00e9t\u00e9", SortedCollections.fromBytes(SortedCollections.toBytes("\u00e9t\u00e9")));
		// 258 is 0x102, so its four big-endian bytes are 0,0,1,2. The value -1 read as unsigned is
		// 255 for a byte and 4294967295, which is 2^32-1, for an int.
		assertArrayEquals(new byte[]{0, 0, 1, 2}, SortedCollections.intBytes(258));
		assertEquals(255, SortedCollections.unsignedByte((byte) -1));
		assertEquals(4294967295L, SortedCollections.unsignedInt(-1));
		assertEquals("a, b", SortedCollections.join(Arrays.asList("a", "b"), ", "));
	}

	@Test
	public void elementsTheComparatorFindsEqualAreNotDistinct() {
		// Distinctness is judged by the comparator, so two strings that differ only in case count
		// as equal under a case-insensitive order.
		assertFalse(SortedCollections.isDistinct(Arrays.asList("Cubs", "CUBS"), String.CASE_INSENSITIVE_ORDER));
		assertTrue(SortedCollections.isDistinct(Arrays.asList("Cubs", "Indians"), String.CASE_INSENSITIVE_ORDER));
	}
}
