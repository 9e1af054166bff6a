/*
 * Orders teams by total score for, more first, through one shared instance created on the first
 * getInstance call.
 */
package com.renmetra.nsfs.comparison;

import com.renmetra.nsfs.Team;

/**
 * More scored ranks higher.
 */
public class ScoreForTiebreaker extends Tiebreaker {
	private static final long serialVersionUID = 300L;
	private static ScoreForTiebreaker instance = null;
	
	protected ScoreForTiebreaker() {}
	
	public static Tiebreaker getInstance() {
		if (instance == null)
			instance = new ScoreForTiebreaker();
		return instance;
	}
	
	public int compare(Team a, Team b) {
		// Negative when a scored more: 9 against 5 gives 5 - 9 = -4.
		return b.getScoreFor() - a.getScoreFor();
	}
	
	public String toString() {
		return "Score For";
	}
}
