package com.renmetra.nsfs.util;

import java.util.Collections;
import java.util.List;

/**
 * The "^" and "v" buttons of the team and tiebreaker lists.
 */
public class Lists {
	/**
	 * Moves an item one place up (step -1) or down (step 1); nothing happens at either end or
	 * for an item not in the list.
	 */
	public static <T> void shift(List<T> list, T item, int step) {
		int i = list.indexOf(item);
		if (i >= 0 && i + step >= 0 && i + step < list.size()) {
			Collections.swap(list, i, i + step);
		}
	}
}
