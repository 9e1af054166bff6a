package com.renmetra.nsfs.league;

import com.renmetra.nsfs.Match;
import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.sports.Sport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * A league's season: its matchdays in order, and how many of them have been played.
 */
public class Schedule implements Serializable {
	private static final long serialVersionUID = 300L;
	
	private ArrayList<ArrayList<Match>> matchdays;
	private int matchdaysPlayed;
	
	/**
	 * Each cycle is a round robin of all the league's teams by the circle method, so no team plays
	 * twice on a matchday. A pair meets in cycle c while c is below its number of meetings, and the
	 * home side changes from one cycle to the next. Matchdays left empty are dropped.
	 */
	Schedule(League league, Sport sport, boolean neutralGround) {
		matchdays = new ArrayList<ArrayList<Match>>();
		Vector<Team> teams = new Vector<Team>();
		for (Division d : league.getDivisions()) {
			teams.addAll(d.getTeams());
		}
		// With an odd count, whoever meets the gap has the matchday off
		if (teams.size() % 2 == 1) {
			teams.add(null);
		}
		int n = teams.size();
		int cycles = Math.max(league.divisionMatches(), league.nonDivisionMatches());
		for (int c = 0; c < cycles; c++) {
			Vector<Team> circle = new Vector<Team>(teams);
			for (int r = 0; r < n - 1; r++) {
				ArrayList<Match> matchday = new ArrayList<Match>();
				for (int i = 0; i < n / 2; i++) {
					Team a = circle.get(i);
					Team b = circle.get(n - 1 - i);
					if (a == null || b == null) {
						continue;
					}
					int meetings = a.getDivision() == b.getDivision() ? league.divisionMatches() : league.nonDivisionMatches();
					if (c < meetings) {
						matchday.add((c + r) % 2 == 0 ? new Match(a, b, sport, neutralGround) : new Match(b, a, sport, neutralGround));
					}
				}
				if (!matchday.isEmpty()) {
					matchdays.add(matchday);
				}
				// The first place stays, everyone else moves on one
				circle.add(1, circle.remove(n - 1));
			}
		}
	}
	
	public int numMatchdays() {
		return matchdays.size();
	}
	
	/**
	 * Plays one matchday and returns its matches; past the end of the season there are none.
	 */
	public ArrayList<Match> play(int matchday) {
		if (matchday >= matchdays.size()) {
			return new ArrayList<Match>();
		}
		for (Match m : matchdays.get(matchday)) {
			m.scorinate();
		}
		matchdaysPlayed = matchday + 1;
		return matchdays.get(matchday);
	}
	
	/**
	 * The matches played so far in which both sides are among the given teams. Fixtures still to
	 * come are left out, since an unplayed match would read as a 0-0 draw.
	 */
	public ArrayList<Match> matchesAmongTeams(Vector<Team> teams) {
		ArrayList<Match> among = new ArrayList<Match>();
		for (int d = 0; d < matchdaysPlayed; d++) {
			for (Match m : matchdays.get(d)) {
				if (teams.contains(m.homeTeam()) && teams.contains(m.awayTeam())) {
					among.add(m);
				}
			}
		}
		return among;
	}
}
