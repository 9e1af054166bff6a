package com.renmetra.nsfs.comparison;

import com.renmetra.nsfs.Team;

/**
 * The higher ratio of score for to score against ranks higher.
 */
public class ScoreRatioTiebreaker extends Tiebreaker {
	private static final long serialVersionUID = 300L;
	private static ScoreRatioTiebreaker instance = null;
	
	protected ScoreRatioTiebreaker() {}
	
	public static Tiebreaker getInstance() {
		if (instance == null)
			instance = new ScoreRatioTiebreaker();
		return instance;
	}
	
	public int compare(Team a, Team b) {
		return Double.compare(ratio(b), ratio(a));
	}
	
	/**
	 * With nothing against, any score for is better than every finite ratio, and none at all
	 * counts as even (1), rather than the NaN of 0 / 0 that would sort above everything.
	 */
	private static double ratio(Team t) {
		if (t.getScoreAgainst() == 0) {
			return t.getScoreFor() == 0 ? 1 : Double.POSITIVE_INFINITY;
		}
		return (double) t.getScoreFor() / t.getScoreAgainst();
	}
	
	public String toString() {
		return "Score Ratio";
	}
}
