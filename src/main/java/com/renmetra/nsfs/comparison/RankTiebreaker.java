/*
 * Orders teams by their double rank, higher first, through one instance created on first use.
 */
package com.renmetra.nsfs.comparison;

import com.renmetra.nsfs.Team;

/**
 * The higher rank ranks higher.
 */
public class RankTiebreaker extends Tiebreaker {
	private static final long serialVersionUID = 300L;
	private static RankTiebreaker instance = null;
	
	protected RankTiebreaker() {}
	
	public static Tiebreaker getInstance() {
		if (instance == null)
			instance = new RankTiebreaker();
		return instance;
	}
	
	public int compare(Team a, Team b) {
		// Arguments are swapped: a at 20 and b at 10 give Double.compare(10, 20), negative, so a
		// comes first.
		return Double.compare(b.getRank(), a.getRank());
	}
	
	public String toString() {
		return "Rank";
	}
}
