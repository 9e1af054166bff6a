/*
 * Orders teams by points, more first, each team counted under the sport its own division reports;
 * one shared instance is built on first use.
 */
package com.renmetra.nsfs.comparison;

import com.renmetra.nsfs.Team;

/**
 * More points, by the sport of the teams' division, ranks higher.
 */
public class PointsTiebreaker extends Tiebreaker {
	private static final long serialVersionUID = 300L;
	private static PointsTiebreaker instance = null;
	
	protected PointsTiebreaker() {}
	
	public static Tiebreaker getInstance() {
		if (instance == null)
			instance = new PointsTiebreaker();
		return instance;
	}
	
	public int compare(Team a, Team b) {
		// Each side's points come from its own division's sport, which Division reads from the
		// league system.
		return b.getPoints(b.getDivision().getSport()) - a.getPoints(a.getDivision().getSport());
	}
	
	public String toString() {
		return "Points";
	}
}
