/*
 * Orders teams by score for minus score against, larger difference first, with one shared instance
 * made on first use.
 */
package com.renmetra.nsfs.comparison;

import com.renmetra.nsfs.Team;

/**
 * The better score difference (for minus against) ranks higher.
 */
public class ScoreDifferenceTiebreaker extends Tiebreaker {
	private static final long serialVersionUID = 300L;
	private static ScoreDifferenceTiebreaker instance = null;
	
	protected ScoreDifferenceTiebreaker() {}
	
	public static Tiebreaker getInstance() {
		if (instance == null)
			instance = new ScoreDifferenceTiebreaker();
		return instance;
	}
	
	public int compare(Team a, Team b) {
		// Example: a at 9 for and 3 against (+6), b at 5 for and 6 against (-1) give -1 - 6 = -7,
		// so a ranks first.
		return (b.getScoreFor() - b.getScoreAgainst()) - (a.getScoreFor() - a.getScoreAgainst());
	}
	
	public String toString() {
		return "Score Difference";
	}
}
