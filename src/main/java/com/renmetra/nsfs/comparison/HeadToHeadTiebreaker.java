package com.renmetra.nsfs.comparison;

import com.renmetra.nsfs.Match;
import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.sports.Sport;

/**
 * More points won against the teams level on points with it ranks higher. Only matches already
 * played count: the schedule hands on no fixture that is still to come.
 */
public class HeadToHeadTiebreaker extends Tiebreaker {
	private static final long serialVersionUID = 300L;
	private static HeadToHeadTiebreaker instance = null;
	
	protected HeadToHeadTiebreaker() {}
	
	public static Tiebreaker getInstance() {
		if (instance == null)
			instance = new HeadToHeadTiebreaker();
		return instance;
	}
	
	public int compare(Team a, Team b) {
		return headToHeadPoints(b) - headToHeadPoints(a);
	}
	
	private static int headToHeadPoints(Team t) {
		Sport sport = t.getDivision().getSport();
		int points = 0;
		for (Match m : t.matchesAgainstTeamsWithSamePointTotal()) {
			// The list also holds the matches among the other teams of the group
			if (!m.involves(t)) {
				continue;
			}
			Team winner = m.winningTeam();
			if (winner == null) {
				points += sport.drawPoints();
			} else if (winner == t) {
				points += sport.winPoints();
			} else {
				points += sport.lossPoints();
			}
		}
		return points;
	}
	
	public String toString() {
		return "Head-to-Head";
	}
}
