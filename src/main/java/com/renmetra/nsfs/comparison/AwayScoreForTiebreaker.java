/*
 * Ranks teams by away score for, more first, under the Tiebreaker comparator contract; getInstance
 * builds one shared instance on first call.
 */
package com.renmetra.nsfs.comparison;

import com.renmetra.nsfs.Team;

/**
 * More scored in away matches ranks higher.
 */
public class AwayScoreForTiebreaker extends Tiebreaker {
	private static final long serialVersionUID = 300L;
	private static AwayScoreForTiebreaker instance = null;
	
	protected AwayScoreForTiebreaker() {}
	
	public static Tiebreaker getInstance() {
		if (instance == null)
			instance = new AwayScoreForTiebreaker();
		return instance;
	}
	
	public int compare(Team a, Team b) {
		// b minus a: away scores of 4 and 1 give 1 - 4 = -3, so a sorts first.
		return b.getAwayScoreFor() - a.getAwayScoreFor();
	}
	
	public String toString() {
		return "Away Score For";
	}
}
