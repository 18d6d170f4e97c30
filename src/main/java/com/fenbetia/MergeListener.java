package com.fenbetia;

/**
 * Receives the steps of a merge of two sorted lists, by index into each list.
 */
interface MergeListener {
	/** left[i] has no equal in right; j is where it would go there. */
	void onlyLeft(int i, int j);

	/** right[j] has no equal in left; i is where it would go there. */
	void onlyRight(int i, int j);

	/** left[i] and right[j] are equal. */
	void both(int i, int j);
}
