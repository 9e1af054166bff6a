package com.renmetra.nsfs.comparison;

import com.renmetra.nsfs.Team;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders two teams of one division, the better first: compare is negative when the first team
 * stands above the second and zero when this tiebreaker cannot part them. LeagueSystem sorts its
 * standings with its tiebreakers in list order.
 */
public abstract class Tiebreaker implements Comparator<Team>, Serializable {
	private static final long serialVersionUID = 300L;
	
	/**
	 * A tiebreaker holds no state, so any two of one kind are the same one. A loaded league system
	 * holds copies of the shared instances, and the lists still find them.
	 */
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass();
	}
	public int hashCode() {
		return getClass().hashCode();
	}
}
